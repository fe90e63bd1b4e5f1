package com.peltera.watchface.chromeleather.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;

public class SettingsFragment extends Fragment
    implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
  private final String TAG = "SettingsFragment";
  private static SharedPreferences sharedPrefs;
  private static SharedPreferences.Editor prefEditor;

  private final int OUTLINE_MODE = 0;
  private final int FULL_COLOR_MODE = 1;
  private final int GRAYSCALE_MODE = 2;
  private final int GLOW_MODE = 3;
  private boolean isAbrev = false;
  private String[] animationSpeedArray = new String[] {"1", "2", "3", "4", "5"};
  private String[] animationSnowQtyArray = new String[] {"1", "2", "3", "4", "5", "6"};
  private String[] gradientQtyArray = new String[] {"2", "3", "4", "5", "6"};
  private int messageIncrement = 0;
  private final int DIGITAL_STOPWATCH = 0;
  private final int DIGITAL_TIMER = 1;
  private final int DIGITAL_ALARM = 2;
  private String[] awakeTimeArray = new String[] {"5", "7", "10", "15", "20"};
  private final int FIVE_SECONDS = 5000;
  private final int SEVEN_SECONDS = 7000;
  private final int TEN_SECONDS = 10000;
  private final int FIFTEEN_SECONDS = 15000;
  private final int TWENTY_SECONDS = 20000;
  private boolean basicTitle_display = true;
  private boolean premiumTitle_display = true;
  private boolean armyTime_display = true;
  private boolean analogClock_display = false;
  private boolean smoothSecondHand_display = false;
  private boolean digitalClock_display = true;
  private boolean date_display = true;
  private boolean interactiveOptions_display = true;
  private boolean unreadNotifications_display = true;
  private boolean animate_display = false;
  private boolean backgroundSwitch_display = true;
  private boolean background1Switch_display = false;
  private boolean background2Switch_display = false;
  private boolean backgroundColor_display = false;
  private boolean background1Color_display = true;
  private boolean background2Color_display = true;
  private boolean glowSwitch_display = true;
  private boolean glow1Switch_display = false;
  private boolean glow2Switch_display = false;
  private boolean glowColor_display = true;
  private boolean glow1Color_display = true;
  private boolean glow2Color_display = true;
  private boolean clockNumbers_display = false;
  private boolean numbersType_display = false;
  private boolean peekCards_display = true;
  private boolean ambientMode_display = true;
  private boolean alwaysAmbient_display = true;
  private boolean drawComps_display = true;
  private boolean awakeTime_display = true;
  private boolean highlightColor_display = true;
  private boolean highlight1Color_display = true;
  private boolean highlight2Color_display = true;
  private boolean led1Color_display = false;
  private boolean led2Color_display = false;
  private boolean led3Color_display = false;
  private boolean led4Color_display = false;
  private boolean led5Color_display = false;
  private boolean led6Color_display = false;
  private boolean ambientColor_display = true;
  private boolean numbersColor_display = false;
  private boolean textColor_display = false;
  private boolean text1Color_display = true;
  private boolean text2Color_display = true;
  private boolean wallpaperTintColor_display = true;
  private boolean secondsColor_display = true;
  private boolean minutesColor_display = true;
  private boolean hoursColor_display = true;
  private boolean theme_display = true;
  private boolean watchBattery_display = true;
  private boolean phoneBattery_display = true;
  private boolean stepCounter_display = true;
  private boolean weather_display = true;
  private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";

  private boolean everythingSetup = false;
  private boolean isPremium;
  private boolean premiumVersion;
  private boolean isUnreadNotificationsSwitch;
  private boolean isAnalogAnimated;
  private boolean isDigitalSwitch;
  private boolean isHourlyVibrateSwitch;
  private boolean isDateSwitch;
  private boolean isWatchSwitch;
  private boolean isWatchPercent;
  private boolean isPhoneSwitch;
  private boolean isPhonePercent;
  private boolean isStepSwitch;
  private boolean isWeatherSwitch;
  private Switch unreadNotificationsSwitch;
  private Switch animateAnalogSwitch;
  private Switch digitalSwitch;
  private Switch hourlyVibrtateSwitch;
  private Switch dateSwitch;
  private Switch watchSwitch;
  private CheckBox watchPercentCheckBox;
  private Switch phoneSwitch;
  private CheckBox phonePercentCheckBox;
  private Switch stepSwitch;
  private Switch weatherSwitch;
  private View rootview;
  private LayoutInflater inflater;
  private ViewGroup container;
  private PelteraData pelteraData;
  private RelativeLayout saleRelativeLayout;
  private DrawWatchFace drawWatchFace;
  private TextView digitalTimeZoneTextView;
  private TextView dateFormatTextView;
  private ImageView wallpaperImageView;
  private boolean isWallpaperTintSwitch;
  private int wallpaperTintColorPicker;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView()");
    this.inflater = inflater;
    this.container = container;

    setRetainInstance(true);

    rootview = inflater.inflate(R.layout.fragment_settings_tab, container, false);

    sharedPrefs = getContext().getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE);
    prefEditor = sharedPrefs.edit();
    sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);

    pelteraData = new PelteraData(getContext(), "data", "PLACEHOLDER_DATA_KEY");

    if (savedInstanceState != null) {
      premiumVersion = savedInstanceState.getBoolean("premiumVersion", false);
    } else {
      premiumVersion = false;
    }

    prefEditor.putBoolean("isUpdateWidget", false).commit();

    setupBooleans();
    setupVariables();
    isPremium = MainActivity.isPremiumVersion();
    setPremiumOptions(isPremium);
    saveDefaultColorTheme();

    return rootview;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("premiumVersion", premiumVersion);

    super.onSaveInstanceState(outState);
  }

  private SharedPreferences.OnSharedPreferenceChangeListener
      preferenceListener =
      new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String s) {
          Log.d(TAG, "onSharedPreferenceChanged: " + s);
          try {
            switch (s) {
              case "isUnreadNotificationsSwitch":
                isUnreadNotificationsSwitch = sharedPreferences.getBoolean(s, true);
                if (unreadNotificationsSwitch != null) {
                  unreadNotificationsSwitch.setChecked(isUnreadNotificationsSwitch);
                }
                break;
              case "wallpaperTintColorPicker":
                if (isWallpaperTintSwitch) {
                  wallpaperImageView.setColorFilter(
                      sharedPrefs.getInt(
                          "wallpaperTintColorPicker",
                          wallpaperTintColorPicker),
                      PorterDuff.Mode.OVERLAY);
                } else {
                  wallpaperImageView.setColorFilter(null);
                }
                break;
              case "isAnalogAnimated":
                isAnalogAnimated = sharedPreferences.getBoolean(s, false);
                if (animateAnalogSwitch != null) {
                  animateAnalogSwitch.setChecked(isAnalogAnimated);
                }
                break;
              case "isDigitalSwitch":
                isDigitalSwitch = sharedPreferences.getBoolean(s, true);
                if (digitalSwitch != null) {
                  digitalSwitch.setChecked(isDigitalSwitch);
                  if (isDigitalSwitch) {
                    digitalTimeZoneTextView.setTextAppearance(getContext(), R.style.PlainText);
                  } else {
                    digitalTimeZoneTextView.setTextAppearance(getContext(), R.style.DisabledText);
                  }
                }
                break;
              case "isHourlyVibrateSwitch":
                isHourlyVibrateSwitch = sharedPreferences.getBoolean(s, false);
                if (hourlyVibrtateSwitch != null) {
                  hourlyVibrtateSwitch.setChecked(isHourlyVibrateSwitch);
                }
                break;
              case "isDateSwitch":
                isDateSwitch = sharedPreferences.getBoolean(s, true);
                if (dateSwitch != null) {
                  dateSwitch.setChecked(isDateSwitch);
                  if (isDateSwitch) {
                    dateFormatTextView.setTextAppearance(getContext(), R.style.PlainText);
                  } else {
                    dateFormatTextView.setTextAppearance(getContext(), R.style.DisabledText);
                  }
                }
                break;
              case "isWatchSwitch":
                isWatchSwitch = sharedPreferences.getBoolean(s, false);
                if (watchSwitch != null) {
                  watchSwitch.setChecked(isWatchSwitch);
                }
                break;
              case "isWatchPercent":
                isWatchPercent = sharedPreferences.getBoolean(s, false);
                if (watchPercentCheckBox != null) {
                  watchPercentCheckBox.setChecked(isWatchPercent);
                }
                break;
              case "isPhoneSwitch":
                isPhoneSwitch = sharedPreferences.getBoolean(s, false);
                if (phoneSwitch != null) {
                  phoneSwitch.setChecked(isPhoneSwitch);
                }
                break;
              case "isPhonePercent":
                isPhonePercent = sharedPreferences.getBoolean(s, false);
                if (phonePercentCheckBox != null) {
                  phonePercentCheckBox.setChecked(isPhonePercent);
                }
                break;
              case "isStepSwitch":
                isStepSwitch = sharedPreferences.getBoolean(s, false);
                if (stepSwitch != null) {
                  stepSwitch.setChecked(isStepSwitch);
                }
                break;
              case "isWeatherSwitch":
                isWeatherSwitch = sharedPreferences.getBoolean(s, false);
                if (weatherSwitch != null) {
                  weatherSwitch.setChecked(isWeatherSwitch);
                }
                break;
              case "previewActive":
                boolean previewActive = sharedPreferences.getBoolean(s, false);
                if (previewActive) {
                  drawWatchFace.endWatchRefresh();
                } else {
                  drawWatchFace.start();
                }
                break;
              case "displayRewardsVideo":
                displayRewards();
                break;
              default:
                break;
            }
          } catch (NullPointerException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

  public void displaySale(Boolean display) {
    if (!MainActivity.isPremiumVersion() && display) {
      saleRelativeLayout.setVisibility(View.VISIBLE);
    } else {
      saleRelativeLayout.setVisibility(View.GONE);
    }
  }
}
