/*
 * Builds the phone-side settings screen for a watch face and keeps three things in step: stored
 * preferences, the on-screen controls, and a small live preview. onCreateView opens the
 * "ChromeLeather_Prefs" store, then runs setupBooleans (stored values into fields), setupVariables
 * (find and wire controls), setPremiumOptions (check, enable or grey out controls by purchase
 * state) and saveDefaultColorTheme. User input arrives through onCheckedChanged, onClick and
 * per-spinner listeners. These usually commit the new value, mirror it in a field, redraw the
 * DrawWatchFace preview when it is ready, and raise isUpdateWidget once setup is done. Settings
 * reach the watch as urgent data items on "/watch_face_config", and color themes are kept as
 * comma-separated lines in a .thm file.
 */
package com.peltera.watchface.chromeleather.fragments;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.activities.PreviewDialog;
import com.peltera.watchface.chromeleather.data.WatchFace;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Fab;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;
import java.io.File;
import java.util.ArrayList;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.AdapterView;
import com.peltera.watchface.chromeleather.services.LiveWallpaperService;
import com.peltera.watchface.chromeleather.utils.DateFormatter;
import com.peltera.watchface.chromeleather.utils.HapticListner;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.lang.reflect.Field;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import me.grantland.widget.AutofitTextView;
import com.peltera.watchface.chromeleather.utils.TopFadeScrollView;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.peltera.watchface.chromeleather.services.AlarmService;
import android.widget.Toast;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.widget.EditText;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import org.xmlpull.v1.XmlPullParserException;
import com.peltera.watchface.chromeleather.adapters.ColorThemeAdapter;
import java.util.Iterator;

/**
 * The fragment is itself the checked-change and click listener for most controls. One
 * onCheckedChanged and one onClick can then dispatch by view id instead of each control needing
 * its own anonymous class. Spinners, the seek bar, the wallpaper buttons and the widget buttons
 * are the exception: setupVariables gives them anonymous listeners. The theme load and save
 * buttons also end up with anonymous ones, because a later setOnClickListener replaces this.
 */
public class SettingsFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener  {


    /**
     * A second store, apart from SharedPreferences, read through getLong and getInt. It supplies
     * weatherLastChecked, weatherCondition and currentTemp, and it is passed to Utils.timeToCheck
     * when deciding on weather refreshes. A new one is built on every onCreateView, so readers
     * that run before that see null; syncData and syncSettings test for null before reading
     * weather values from it.
     */
    private PelteraData pelteraData;
    /**
     * Surface the preview DrawWatchFace paints into. Tapping it commits previewActive true and
     * opens a PreviewDialog. The preference listener reacts to that flag by stopping this small
     * preview's refresh while the dialog is showing.
     */
    private ImageView canvasImageView;
    /**
     * Preview renderer. setupVariables creates it only when the drawWatchFaceReady preference is
     * false, so it can stay null. Most callers test it for null and then isWatchfaceReady before
     * calling endWatchRefresh, onDraw, start or one of its setters.
     */
    private DrawWatchFace drawWatchFace;

    /**
     * Kept from onCreateView. rootview is the inflated settings layout, and every findViewById in
     * this fragment searches it. No control exists until onCreateView has inflated it and
     * setupVariables has looked the control up.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootview;



    /**
     * Holds the most recent location-permission dialog, built either by
     * showPermissionRationaleDialog or by onGpsPermissionDenied. Each build replaces the previous
     * reference.
     */
    private AlertDialog dialog;
    /**
     * Created when the preview canvas is tapped. onPause and onResume forward their calls to it
     * while it is non-null, so the larger preview pauses and resumes with the fragment.
     */
    private PreviewDialog previewDialog;

    // Shared Preference
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";
    /**
     * Registered in onCreateView and removed in onDestroy. It copies stored values back into
     * fields and controls when one of the keys below changes, including keys written by other
     * components. The field reference matters: SharedPreferences keeps its listeners only weakly,
     * so an anonymous listener held nowhere else could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener
      preferenceListener =
      new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String s) {
          Log.d(TAG, "onSharedPreferenceChanged: " + s);
          try {
            // Each case re-reads its key with the same default setupBooleans uses, stores it in
            // the matching field, and touches the control only once setupVariables has created it.
            // If the control's state differs, setChecked runs onCheckedChanged, which commits the
            // value just read, so the stored value ends up unchanged.
            switch (s) {
              case "isUnreadNotificationsSwitch":
                isUnreadNotificationsSwitch = sharedPreferences.getBoolean(s, true);
                if (unreadNotificationsSwitch != null) {
                  unreadNotificationsSwitch.setChecked(isUnreadNotificationsSwitch);
                }
                break;
              case "wallpaperTintColorPicker":
                // The tint is read straight from preferences rather than from
                // wallpaperTintColorPicker, because the field may still hold the previous color
                // when this fires. OVERLAY blends the tint into the wallpaper preview. With
                // tinting off, the filter is cleared so the untouched image shows.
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
              // Besides the switch, the digital time-zone label switches between PlainText and
              // DisabledText to match the stored value. The spinner's enabled state is handled by
              // onCheckedChanged, which setChecked triggers whenever the switch actually changes
              // state.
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
              // Tapping the canvas commits previewActive true. While that flag is true the small
              // preview stops refreshing, and it restarts when the flag goes back to false. This
              // case does not test drawWatchFace for null; a null renderer ends in the
              // NullPointerException handler below, which only prints the trace.
              case "previewActive":
                boolean previewActive = sharedPreferences.getBoolean(s, false);
                if (previewActive) {
                  drawWatchFace.endWatchRefresh();
                } else {
                  drawWatchFace.start();
                }
                break;
              // Any change to displayRewardsVideo re-runs displayRewards. That method decides,
              // from this flag and isPremium, whether the widget and colors reward overlays are
              // visible.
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
    /**
     * Static, so every instance of this fragment shares one preferences object and one editor;
     * onCreateView reassigns both. Most writes through prefEditor use commit, which stores
     * synchronously and returns only after the value is saved. Listeners and readers therefore see
     * the new value immediately.
     */
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;
    /**
     * Both are filled by setupThemeFiles before each theme read or write. themesFilePath is the
     * "Color Themes" directory, and colorThemes is the .thm file inside it.
     */
    private File themesFilePath;
    private File colorThemes;



    // Fab Buttons
    private Fab syncButton;





    /**
     * The watch face shown in the feature card by loadFeatureWatchface. Its store URL decides
     * whether the download button launches an installed app or opens the listing.
     */
    private WatchFace featureWatchFace;

    // Title TextViews
    private TextView basicTitle;
    private TextView premiumTitle;

    // Basic Settings
    private Switch armyTimeSwitch;
    private Switch drawCompsSwitch;
    private Switch interactiveOptionsSwitch;
    private Switch animateSwitch;
    private Switch animateAnalogSwitch;
    private Switch everyOtherSwitch;

    private TextView everyOtherTextView;
    private TextView weatherTextView;
    private TextView interactiveOptionsTextView;
    private TextView animateTextView;
    private TextView animateAnalogTextView;

    // LinearLayouts
    private LinearLayout armyTimeSwitchLayout;
    private LinearLayout drawCompsSwitchLayout;
    private LinearLayout interactiveOptionsLayout;
    private LinearLayout animateSwitchLayout;
    private LinearLayout animateAnalogLayout;
    private LinearLayout everyOtherLayout;

    // Premium Settings
    private Switch background1Switch;
    private Switch background2Switch;
    private Switch glow1Switch;
    private Switch glow2Switch;
    private LinearLayout background1SwitchLayout;
    private LinearLayout background2SwitchLayout;
    private LinearLayout glow1SwitchLayout;
    private LinearLayout glow2SwitchLayout;

    private Switch analogSwitch;
    private Switch smoothSwitch;
    private Switch digitalSwitch;
    private LinearLayout digitalSwitchLayout;
    private LinearLayout analogSwitchLayout;
    private LinearLayout smoothLayout;


    private Switch numbersSwitch;
    private LinearLayout numbersSwitchLayout;
    private TextView frameTextView;
    private RadioGroup numbersRadioGroup;
    private RadioButton romanRadio;
    private RadioButton numbersRadio;
    private LinearLayout numbersRadioGroupLayout;
    private TextView numbersTextView;
    private TextView numbersColorTextView;
    private ImageButton numberColorImageButton;
    private int numberColorPicker;
    private Switch alwaysAmbientSwitch;
    private TextView alwaysAmbientTextView;
    private LinearLayout alwaysAmbientSwitchLayout;
    private LinearLayout ambientModeRadioGroupLayout;
    private LinearLayout ambientModeTextLayout;
    private RadioGroup ambientModeRadioGroup;
    private RadioButton outlineRadio;
    private RadioButton fullColorRadio;
    private RadioButton grayscaleRadio;
    private RadioButton glowRadio;
    private TextView ambientModeTextView;
    private LinearLayout background1ColorLayout;
    private TextView wallpaperTextView;
    private TextView background1ColorTextView;
    private TextView background1TextView;
    /**
     * The *ColorPicker ints hold packed ARGB colors. setColors loads fifteen of them from
     * preferences, using color resources as defaults, and changeColorTheme overwrites the same
     * fifteen. The button tints in setupVariables read preferences first and fall back to these
     * fields.
     */
    private int background1ColorPicker;
    private LinearLayout glow1ColorLayout;
    private TextView glow1TextView;
    private TextView glow1ColorTextView;
    private int glow1ColorPicker;
    private LinearLayout background2ColorLayout;
    private TextView background2TextView;
    private TextView background2ColorTextView;
    private int background2ColorPicker;
    private LinearLayout glow2ColorLayout;
    private TextView glow2TextView;
    private TextView glow2ColorTextView;
    private int glow2ColorPicker;
    private ImageButton background1ColorImageButton;
    private ImageButton background2ColorImageButton;
    private ImageButton glow1ColorImageButton;
    private ImageButton glow2ColorImageButton;
    private Switch glowSwitch;
    private LinearLayout glowSwitchLayout;
    private TextView glowTextView;
    private ImageButton glowColorImageButton;
    private LinearLayout glowColorLayout;
    private TextView glowColorTextView;
    private int glowColorPicker;
    private Switch unreadNotificationsSwitch;
    private Switch weatherSwitch;
    private RadioGroup tempRadioGroup;
    private RadioButton celciusRadio;
    private RadioButton farenheitRadio;
    private Switch watchSwitch;
    private Switch phoneSwitch;
    private TextView peekCardTextView;
    private TextView placementTextView;
    private RadioGroup peekCardRadioGroup;
    private LinearLayout peekCardRadioGroupLayout;
    private LinearLayout peekCardTextLayout;
    private RadioButton peekCardSmallRadio;
    private RadioButton peekCardLargeRadio;
    private TextView unreadNotificationsTextView;
    private Switch stepSwitch;
    private TextView watchTextView;
    private TextView phoneTextView;
    private LinearLayout weatherSwitchLayout;
    private LinearLayout weatherRadioLayout;
    private LinearLayout watchSwitchLayout;
    private LinearLayout phoneSwitchLayout;
    private LinearLayout unreadNotificationsLayout;
    private LinearLayout stepSwitchLayout;
    private TextView stepTextView;
    private CheckBox watchPercentCheckBox;
    private TextView watchPercentTextView;
    private CheckBox phonePercentCheckBox;
    private TextView phonePercentTextView;
    private Spinner weatherSpinner;
    /**
     * The full provider list from R.array.weather_array. weatherProvider is an index into this
     * array, not a spinner position, because setWeatherProviders may show only some of these
     * entries.
     */
    private String[] weatherProviderArray;
    private int weatherProvider;
    /**
     * Package-private and replaced by setWeatherProviders each time the spinner's provider list is
     * rebuilt.
     */
    ArrayAdapter<String> weatherProviderAdapter;
    private Button unlockButton;
    private TextView ambientColorTextView;
    private LinearLayout ambientColorLayout;
    private ImageButton ambientColorImageButton;
    private int ambientColorPicker;
    private TextView secondsColorTextView;
    private ImageButton secondsColorImageButton;
    private LinearLayout secondsColorLayout;
    private int secondsColorPicker;
    private TextView minutesColorTextView;
    private ImageButton minutesColorImageButton;
    private LinearLayout minutesColorLayout;
    private int minutesColorPicker;
    private TextView hoursColorTextView;
    private ImageButton hoursColorImageButton;
    private LinearLayout hoursColorLayout;
    private int hoursColorPicker;
    private TextView dateTextView;
    private LinearLayout dateSwitchLayout;
    private Switch dateSwitch;

    private TextView weatherLastCheckedTextView;

    private TextView weatherLastCheckedInfoTextView;

    private Spinner analogTimeZoneSpinner;
    private LinearLayout analogTimeZoneLayout;
    private TextView analogTimeZoneTextView;
    /**
     * analogTimeZoneSelectedId is the literal "default" for spinner position 0, or otherwise a
     * zone id taken from timeZoneArrayList. analogTimeZoneSelected keeps the position itself so
     * setPremiumOptions can reselect it. syncData sends the id string, not the position.
     */
    private String analogTimeZoneSelectedId;
    private int analogTimeZoneSelected;

    private LinearLayout digitalTimeZoneLayout;
    private TextView digitalTimeZoneTextView;
    private Spinner digitalTimeZoneSpinner;
    /**
     * Same pair for the digital clock: a zone id or "default", plus the spinner position stored
     * under digitalTimeZoneSelected.
     */
    private String digitalTimeZoneSelectedId;
    private int digitalTimeZoneSelected;

    /**
     * Sale banner shown or hidden by displaySale.
     */
    private RelativeLayout saleRelativeLayout;

    private final String TAG = "SettingsFragment";



    private Spinner gradientQtySpinner;
    private TextView gradientQtyTextView;
    private LinearLayout gradientQtyLayout;
    /**
     * Count of gradient colors, from 2 to 6. The gradient spinner maps position p to p + 2, so
     * position 3 stores 5. The default is 2.
     */
    private int gradientQty;
    private Spinner digitalActionSpinner;
    private TextView digitalActionTextView;
    private LinearLayout digitalActionLayout;

    private Button refreshButton;

    /**
     * A button's index in this list is the value toggleWidgetButtons stores as widgetImage. The
     * add order in setupVariables, button1 through button8, must therefore match the indices 0 to
     * 7 passed by the click handlers.
     */
    private ArrayList<ImageButton> widgetButtonsArrayList;
    private ImageButton widgetButton1;
    private ImageButton widgetButton2;
    private ImageButton widgetButton3;
    private ImageButton widgetButton4;
    private ImageButton widgetButton5;
    private ImageButton widgetButton6;
    private ImageButton widgetButton7;
    private ImageButton widgetButton8;

    private ImageButton largeWallpaperButton;
    private ImageButton middleWallpaperButton;
    private ImageButton smallWallpaperButton;
    private ImageButton topWallpaperButton;
    private ImageButton bottomWallpaperButton;
    private ImageButton setLiveWallpaperButton;
    private ImageView wallpaperImageView;


    private Spinner animationSpeedSpinner;
    private TextView animationSpeedTextView;
    private LinearLayout animationSpeedLayout;
    /**
     * Labels for the speed spinner. Position p stores speed p + 1; for example, position 2 stores
     * 3. setPremiumOptions reverses this when reselecting.
     */
    private String[] animationSpeedArray = new String[] {"1", "2", "3", "4", "5"};
    private TextView animationSnowQtyTextView;
    private LinearLayout animationSnowQtyLayout;
    private String[] animationSnowQtyArray = new String[] {"1", "2", "3", "4", "5", "6"};
    private SeekBar animationSnowQtySeekBar;
    private int animationSnowQty;
    private int animationSpeed;

    /**
     * Labels for the gradient spinner. Position p stores gradientQty p + 2, and setPremiumOptions
     * maps a stored 6 back to position 4.
     */
    private String[] gradientQtyArray = new String[] {"2", "3", "4", "5", "6"};

    /**
     * screenMode holds the value written by the ambient radio buttons: outline 0, full color 1,
     * grayscale 2, glow 3. The four constants equal those numbers, but the handlers and
     * setPremiumOptions write and compare the literals.
     */
    private int screenMode;
    private final int OUTLINE_MODE = 0;
    private final int FULL_COLOR_MODE = 1;
    private final int GRAYSCALE_MODE = 2;
    private final int GLOW_MODE = 3;

    /**
     * Passed to DateFormatter when building the date format labels in setupVariables.
     */
    private boolean isAbrev = false;

    /**
     * Per-instance counter, pre-incremented into the "id" of every data item that syncData,
     * syncSettings and syncTheme build. Successive items with otherwise equal content therefore
     * still differ. It starts at 0 on each new instance, so the first id sent is 1.
     */
    private int messageIncrement = 0;



    private Spinner dateFormatSpinner;
    private TextView dateFormatTextView;
    private LinearLayout dateFormatLayout;
    private String [] dateFormatArray;
    /**
     * Stored 1-based. Spinner position 0 saves 1, and the default of 2 selects position 1 when
     * setPremiumOptions subtracts one.
     */
    private int dateFormat;

    private TextView themeTextView;
    private LinearLayout themeLayout;

    private TextView drawCompsTextView;


    private Spinner awakeTimeSpinner;
    private TextView awakeTimeTextView;
    /**
     * Labels in seconds. The awake-time listener maps position p to the matching millisecond
     * constant; position 3, for example, stores FIFTEEN_SECONDS, 15000. setPremiumOptions maps
     * stored milliseconds back to positions, and any unknown value selects position 0.
     */
    private String[] awakeTimeArray = new String[] {"5", "7", "10", "15", "20"};
    private int awakeTime;
    private final int FIVE_SECONDS = 5000;
    private final int SEVEN_SECONDS = 7000;
    private final int TEN_SECONDS = 10000;
    private final int FIFTEEN_SECONDS = 15000;
    private final int TWENTY_SECONDS = 20000;

    private ImageButton highlightColorImageButton;
    private ImageButton highlight1ColorImageButton;
    private ImageButton highlight2ColorImageButton;
    private TextView highlightColorTextView;
    private TextView highlight1ColorTextView;
    private TextView highlight2ColorTextView;
    private LinearLayout highlightColorLayout;
    private LinearLayout highlight1ColorLayout;
    private LinearLayout highlight2ColorLayout;
    private int highlightColorPicker;
    private int highlight1ColorPicker;
    private int highlight2ColorPicker;
    private LinearLayout wallpaperTintColorLayout;
    private ImageButton wallpaperTintColorImageButton;
    private TextView wallpaperTintColorTextView;
    private int wallpaperTintColorPicker;

    private ImageButton led1ColorImageButton;
    private LinearLayout led1ColorLayout;
    private int led1ColorPicker;
    private TextView led1ColorTextView;
    private ImageButton led2ColorImageButton;
    private LinearLayout led2ColorLayout;
    private int led2ColorPicker;
    private TextView led2ColorTextView;
    private ImageButton led3ColorImageButton;
    private LinearLayout led3ColorLayout;
    private int led3ColorPicker;
    private TextView led3ColorTextView;
    private ImageButton led4ColorImageButton;
    private LinearLayout led4ColorLayout;
    private int led4ColorPicker;
    private TextView led4ColorTextView;
    private ImageButton led5ColorImageButton;
    private LinearLayout led5ColorLayout;
    private int led5ColorPicker;
    private TextView led5ColorTextView;
    private ImageButton led6ColorImageButton;
    private LinearLayout led6ColorLayout;
    private int led6ColorPicker;
    private TextView led6ColorTextView;

    private LinearLayout text1ColorLayout;
    private LinearLayout text2ColorLayout;
    private ImageButton text1ColorImageButton;
    private ImageButton text2ColorImageButton;
    private TextView text1ColorTextView;
    private TextView text2ColorTextView;
    private int text1ColorPicker;
    private int text2ColorPicker;
    private LinearLayout backgroundColorLayout;

    private Switch batterySaverSwitch;
    private Switch backgroundSwitch;

    private LinearLayout backgroundSwitchLayout;
    private TextView backgroundTextView;
    private TextView backgroundColorTextView;
    private int backgroundColorPicker;
    private ImageButton backgroundColorImageButton;

    /**
     * Both pulsator layouts start their attention animation in setupVariables, whatever their
     * visibility. Whether they are seen depends on the reward overlays that displayRewards shows
     * or hides.
     */
    private PulsatorLayout widgetPulsatorLayout;

    private PulsatorLayout colorsPulsatorLayout;

    private RelativeLayout widgetRewardsRelativeLayout;
    private RelativeLayout colorsRewardsRelativeLayout;
    private Button saveColorsButton;
    private Button loadColorsButton;
    private ImageButton widgetUnlockButton;
    private ImageButton colorsUnlockButton;
    /**
     * Set by unlockColors and unlockWidget after a reward and kept only in memory, so a new
     * instance starts with both false. isColorsUnlocked also lets syncData send the theme colors
     * to the watch without premium.
     */
    private boolean isColorsUnlocked = false;
    private boolean isWidgetUnlocked = false;
    /**
     * Saved to and restored from the instance state, and set true in setPremiumOptions for premium
     * users. The enable/disable decision itself comes from isPremium.
     */
    private boolean premiumVersion;
    private boolean premiumTitle_display = true;


    /**
     * Values stored under touchDigitalAction. The digital action spinner maps positions 0 and 1 to
     * the first two constants and any other position to DIGITAL_ALARM. setPremiumOptions maps them
     * back to positions 0 to 2.
     */
    private final int DIGITAL_STOPWATCH = 0;
    private final int DIGITAL_TIMER = 1;
    private final int DIGITAL_ALARM = 2;

    private String[] digitalActionArray;

    /**
     * Read from MainActivity.isPremiumVersion in onCreateView, or set later by setPremiumVersion.
     * It gates the speed and gradient spinners' writes, the reward overlays and the premium
     * section of syncData. setPremiumOptions takes the purchase state as its own argument.
     */
    private boolean isPremium = false;

    private int touchDigitalAction;

    /**
     * The *_display flags are fixed per build and applied once by setVisibility in setupVariables.
     * False hides a row with GONE, so it takes no space, and controls inside a hidden row are
     * still wired and still receive programmatic changes.
     */
    private boolean basicTitle_display = true;

    private boolean armyTime_display = true;
    private boolean analogClock_display = false;

    private boolean interactiveOptions_display = true;
    private boolean unreadNotifications_display = true;

    private boolean weather_display = true;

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
    private LinearLayout numbersColorLayout;
    private LinearLayout textColorLayout;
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

    private TextView wallpaperTintTextView;
    private Switch wallpaperTintSwitch;

    private int textColorPicker;
    private ImageButton textColorImageButton;
    private TextView textColorTextView;

    private boolean awakeTime_display = true;

    private boolean drawComps_display = true;

    private boolean digitalClock_display = true;
    private boolean smoothSecondHand_display = false;
    /**
     * False until setPremiumOptions finishes. Handlers raise isUpdateWidget only when this is
     * true, so the many setChecked and setSelection calls made during setup do not request widget
     * updates.
     */
    private boolean everythingSetup = false;
    private boolean date_display = true;
    /**
     * The is* booleans mirror the stored preferences. setupBooleans, the change handlers and the
     * preference listener write them; setPremiumOptions applies them to controls, and syncData
     * sends them to the watch.
     */
    private boolean isInteractiveOptionsSwitch;
    private boolean isEveryOther;
    private boolean isBackgroundSwitch;
    private boolean isBackground1Switch;
    private boolean isBackground2Switch;

    private boolean isGlowSwitch;
    private boolean isGlow1Switch;
    private boolean isGlow2Switch;

    private boolean isNumbersSwitch;
    private boolean isAlwaysAmbient;
    private boolean isAnimated;
    private boolean isAnalogAnimated;
    private boolean isArmyTimeSwitch;
    private boolean isDrawCompsSwitch;
    private boolean isAnalogSwitch;
    private boolean isDigitalSwitch;
    private boolean isSmoothSwitch;
    private boolean isLargePeek;
    private boolean isStepSwitch;
    private boolean isWatchPercent;
    private boolean isPhonePercent;
    /**
     * Filled by loadTimesZones. Index 0 is the localized default label, followed by the zone ids
     * in sorted order. Both time-zone spinners are built on this list.
     */
    private ArrayList<String> timeZoneArrayList;
    private boolean isWeatherSwitch;
    private boolean isWatchSwitch;
    private boolean isPhoneSwitch;
    private boolean isRomanRadio;
    private boolean isUnreadNotificationsSwitch;
    private boolean isDateSwitch;
    private boolean isWallpaperTintSwitch;
    private boolean isCelciusRadio;
    private boolean isFarenheitRadio;
    private Switch hourlyVibrtateSwitch;
    private TextView hourlyVibrtateTextView;
    private boolean isHourlyVibrateSwitch;
    /**
     * Mirrors isBatterySaver. batterySaverMode updates it, and setPremiumOptions uses it to check
     * batterySaverSwitch.
     */
    private boolean isBatterySaver;

  /**
   * The setup order is a dependency chain. Preferences must be open before setupBooleans reads
   * them, setupBooleans fills the fields that setupVariables and setPremiumOptions apply, and
   * setPremiumOptions needs the controls setupVariables looked up. The view is returned only after
   * all of this, so the layout shows its final state on first draw.
   */
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView()");
    this.inflater = inflater;
    this.container = container;

    // Keeps this fragment object across configuration changes. Fields such as drawWatchFace and
    // messageIncrement therefore survive while onCreateView rebuilds the views on the same
    // instance.
    setRetainInstance(true);

    rootview = inflater.inflate(R.layout.fragment_settings_tab, container, false);

    // MODE_PRIVATE keeps the file readable only by this app. The static field is reassigned on
    // every onCreateView, replacing any earlier instance's reference.
    sharedPrefs = getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    prefEditor = sharedPrefs.edit();
    // Registered here and unregistered in onDestroy. Registering again on a retained instance adds
    // the same listener object, which SharedPreferences stores only once.
    sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceListener);

    // A fresh store object is made on each onCreateView. The weather values in setupVariables,
    // syncData and syncSettings, and the weather timing checks, all read through it.
    pelteraData = new PelteraData(getContext(), "data", "CHANGE_ME_16CHAR");

    // The restored value only feeds premiumVersion. Which controls are enabled is decided further
    // down from MainActivity.isPremiumVersion.
    if (savedInstanceState != null) {
      premiumVersion = savedInstanceState.getBoolean("premiumVersion", false);
    } else {
      premiumVersion = false;
    }

    // Starts each view creation with isUpdateWidget false. Setup-time setChecked calls cannot
    // raise it because everythingSetup is still false; only later user changes set it true.
    prefEditor.putBoolean("isUpdateWidget", false).commit();

    setupBooleans();
    setupVariables();
    // isPremium comes from the activity rather than from instance state. setPremiumOptions
    // receives it, enables or disables the premium controls, and ends with syncSettings.
    isPremium = MainActivity.isPremiumVersion();
    setPremiumOptions(isPremium);
    // Runs on every creation. It rewrites the theme file so the five built-in themes sit at the
    // top again, whatever the user has deleted or added since.
    saveDefaultColorTheme();

    return rootview;
  }

  /**
   * Only premiumVersion is written. Every other setting is already committed to preferences and is
   * re-read on the next onCreateView.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("premiumVersion", premiumVersion);

    super.onSaveInstanceState(outState);
  }

  /**
   * Shows the sale banner only when display is true and MainActivity reports no premium purchase.
   * Every other combination hides it with GONE.
   */
  public void displaySale(Boolean display) {
    if (!MainActivity.isPremiumVersion() && display) {
      saleRelativeLayout.setVisibility(View.VISIBLE);
    } else {
      saleRelativeLayout.setVisibility(View.GONE);
    }
  }


    /**
     * Looks up each control in rootview, applies its fixed *_display visibility and attaches
     * listeners. Checked, selected and enabled states are set afterwards by setPremiumOptions, so
     * calling this alone leaves controls at their layout defaults. It reads timeZoneArrayList
     * through loadTimesZones, tints color buttons from preferences, and at the end creates the
     * preview renderer only when drawWatchFaceReady is false.
     */
    public void setupVariables() {

        Log.d("SettingsFragment", "setupVariables()");

        // Premium/Basic Titles
        basicTitle = rootview.findViewById(R.id.basicTitle_textView);
        setVisibility(basicTitle, basicTitle_display);

        premiumTitle = rootview.findViewById(R.id.premiumTitle_textView);
        setVisibility(premiumTitle, premiumTitle_display);

        // Sale RelativeLayout
        saleRelativeLayout = rootview.findViewById(R.id.sale_relativeLayout);

        // Army time
        armyTimeSwitchLayout = rootview.findViewById(R.id.armyTime_linearLayout);
        setVisibility(armyTimeSwitchLayout, armyTime_display);
        armyTimeSwitch = null;
        armyTimeSwitch = rootview.findViewById(R.id.armyTime_switch);
        armyTimeSwitch.setOnCheckedChangeListener(this);
        // Haptic feedback is enabled on the view and a HapticListner is attached as touch
        // listener. The same pair is applied to nearly every interactive control below; the touch
        // listener runs before the click or check handling.
        armyTimeSwitch.setHapticFeedbackEnabled(true);
        armyTimeSwitch.setOnTouchListener(new HapticListner());

                /* Analog Clock */

        // Analog Switch
        analogSwitchLayout = rootview.findViewById(R.id.analog_linearLayout);
        setVisibility(analogSwitchLayout, analogClock_display);

        // TimeZone Layout
        analogTimeZoneLayout = rootview.findViewById(R.id.analogTimeZone_linearLayout);
        setVisibility(analogTimeZoneLayout, analogClock_display);

        analogSwitch = null;
        analogSwitch = rootview.findViewById(R.id.analog_switch);
        analogSwitch.setOnCheckedChangeListener(this);
        analogSwitch.setHapticFeedbackEnabled(true);
        analogSwitch.setOnTouchListener(new HapticListner());

        hourlyVibrtateSwitch = null;
        hourlyVibrtateSwitch = rootview.findViewById(R.id.hourlyVibrate_switch);
        hourlyVibrtateSwitch.setOnCheckedChangeListener(this);
        hourlyVibrtateSwitch.setHapticFeedbackEnabled(true);
        hourlyVibrtateSwitch.setOnTouchListener(new HapticListner());

        hourlyVibrtateTextView = rootview.findViewById(R.id.hourlyVibrate_textView);

        // Analog TimeZone Spinner
        analogTimeZoneSpinner = rootview.findViewById(R.id.analog_timezone_spinner);

        // Reads Spinner's private mPopup field by reflection and, when it is a ListPopupWindow,
        // caps the drop-down at 500 pixels so the long zone list scrolls. A missing field, a
        // different popup class or access refusal is caught and ignored, and the spinner keeps its
        // default height.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(analogTimeZoneSpinner);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {

        }

        // Analog TextView
        analogTimeZoneTextView = rootview.findViewById(R.id.analog_timezone_textView);

        // Must run before either time-zone adapter is built, because both spinners take
        // timeZoneArrayList as their data.
        loadTimesZones();

        // The drop-down uses the plain spinner item layout too, so the open list matches the
        // closed spinner's look.
        ArrayAdapter<String> analogAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, timeZoneArrayList);
        analogAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        analogTimeZoneSpinner.setAdapter(analogAdapter);

        analogTimeZoneSpinner.setHapticFeedbackEnabled(true);

        analogTimeZoneSpinner.setOnTouchListener(new HapticListner());

        // Spinners call onItemSelected when the adapter first lays out and when setSelection is
        // called, not only on user picks. This handler therefore also runs during
        // setPremiumOptions and re-commits the values already stored.
        analogTimeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SettingsFragment", "Analog Time Zone Position: " + position + ", ID: " + timeZoneArrayList.get(position));

                prefEditor.putInt("analogTimeZoneSelected", position).commit();
                analogTimeZoneSelected = position;

                // Position 0 is the localized default label, so the literal "default" is saved
                // instead and the stored value does not depend on the device language. Any other
                // position saves the zone id; position 4, for example, saves
                // timeZoneArrayList.get(4).
                if (position == 0) {
                    analogTimeZoneSelectedId = "default";
                    prefEditor.putString("analogTimeZoneSelectedId", analogTimeZoneSelectedId).commit();
                }
                else {
                    analogTimeZoneSelectedId = timeZoneArrayList.get(position);
                    prefEditor.putString("analogTimeZoneSelectedId", analogTimeZoneSelectedId).commit();
                }

                // The preview is stopped, told to reload its time zones from the values just
                // committed, and restarted. This is skipped when no renderer exists or it is not
                // ready.
                if (drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.endWatchRefresh();
                    drawWatchFace.setTimeZones();
                    drawWatchFace.start();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Smooth second hand
        smoothLayout = rootview.findViewById(R.id.smooth_linearLayout);
        setVisibility(smoothLayout, smoothSecondHand_display);

        smoothSwitch = rootview.findViewById(R.id.smooth_switch);
        smoothSwitch.setOnCheckedChangeListener(this);
        smoothSwitch.setHapticFeedbackEnabled(true);
        smoothSwitch.setOnTouchListener(new HapticListner());

                /* DIGITAL */

        // Digital Switch
        digitalSwitchLayout = rootview.findViewById(R.id.digital_linearLayout);
        setVisibility(digitalSwitchLayout, digitalClock_display);

        digitalSwitch = rootview.findViewById(R.id.digital_switch);
        digitalSwitch.setOnCheckedChangeListener(this);
        digitalSwitch.setHapticFeedbackEnabled(true);
        digitalSwitch.setOnTouchListener(new HapticListner());

        // Digital TimeZone Spinner
        digitalTimeZoneSpinner = rootview.findViewById(R.id.digital_timezone_spinner);

        // Same 500-pixel drop-down cap as the analog spinner; any failure leaves the digital
        // spinner's popup unchanged.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(digitalTimeZoneSpinner);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {

        }

        // TimeZone TextView
        digitalTimeZoneTextView = rootview.findViewById(R.id.digital_timezone_textView);

        // Shares the list with the analog spinner, so one position means the same zone in both.
        ArrayAdapter<String> digitalAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, timeZoneArrayList);
        digitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        digitalTimeZoneSpinner.setAdapter(digitalAdapter);

        digitalTimeZoneSpinner.setHapticFeedbackEnabled(true);

        digitalTimeZoneSpinner.setOnTouchListener(new HapticListner());

        // Mirrors the analog handler with the digital keys: position 0 becomes "default", other
        // positions store the zone id, and a ready preview is stopped, reloaded and restarted.
        digitalTimeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SettingsFragment", "**-** Digital Time Zone Position: " + position + ", ID: " + timeZoneArrayList.get(position));

                prefEditor.putInt("digitalTimeZoneSelected", position).commit();
                digitalTimeZoneSelected = position;

                if (position == 0) {
                    digitalTimeZoneSelectedId = "default";
                    prefEditor.putString("digitalTimeZoneSelectedId", digitalTimeZoneSelectedId).commit();
                }
                else {
                    digitalTimeZoneSelectedId = timeZoneArrayList.get(position);
                    prefEditor.putString("digitalTimeZoneSelectedId", digitalTimeZoneSelectedId).commit();
                }

                if (drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.endWatchRefresh();
                    drawWatchFace.setTimeZones();
                    drawWatchFace.start();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Digital Action LinearLayout
        digitalActionLayout = rootview.findViewById(R.id.digitalInteractiveAction_linearLayout);
        // The digital action row shares digitalClock_display with the digital switch row, so the
        // two show or hide together.
        setVisibility(digitalActionLayout, digitalClock_display);

        // Digital TextView
        digitalActionTextView = rootview.findViewById(R.id.digital_action_textView);

        // Digital Action Spinner
        digitalActionArray = getResources().getStringArray(R.array.digital_action_array);

        // Labels come from R.array.digital_action_array. Their order must match the
        // position-to-constant mapping in the listener below.
        ArrayAdapter<String> digitalSpinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, digitalActionArray);
        digitalSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        digitalActionSpinner = rootview.findViewById(R.id.digital_action_spinner);
        digitalActionSpinner.setAdapter(digitalSpinnerAdapter);

        digitalActionSpinner.setHapticFeedbackEnabled(true);
        digitalActionSpinner.setOnTouchListener(new HapticListner());
        digitalActionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SettingsFragment", "DigitalAction: " + parent.getAdapter().getItem(position).toString());

                // Position 0 stores DIGITAL_STOPWATCH and 1 stores DIGITAL_TIMER. Every other
                // position, including any extra entry added to the array, stores DIGITAL_ALARM.
                if (position == 0) {
                    touchDigitalAction = DIGITAL_STOPWATCH;
                    prefEditor.putInt("touchDigitalAction", touchDigitalAction).commit();
                }
                else if (position == 1) {
                    touchDigitalAction = DIGITAL_TIMER;
                    prefEditor.putInt("touchDigitalAction", touchDigitalAction).commit();
                }
                else {
                    touchDigitalAction = DIGITAL_ALARM;
                    prefEditor.putInt("touchDigitalAction", touchDigitalAction).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Battery Saver Switch
        batterySaverSwitch = rootview.findViewById(R.id.batterySaver_switch);

        // The battery saver switch has no visibility flag, so it always shows. Its changes go to
        // onCheckedChanged, which hands isChecked to batterySaverMode.
        batterySaverSwitch.setHapticFeedbackEnabled(true);
        batterySaverSwitch.setOnTouchListener(new HapticListner());
        batterySaverSwitch.setOnCheckedChangeListener(this);

        // Date Switch Layout
        dateSwitchLayout = rootview.findViewById(R.id.date_linearLayout);
        setVisibility(dateSwitchLayout, date_display);

        // Date Switch
        dateSwitch = rootview.findViewById(R.id.date_switch);
        dateSwitch.setOnCheckedChangeListener(this);
        dateSwitch.setHapticFeedbackEnabled(true);
        dateSwitch.setOnTouchListener(new HapticListner());

        // Date textView
        dateTextView = rootview.findViewById(R.id.date_textView);

        // The date format labels come from DateFormatter, built with 1, 1 and isAbrev. What gets
        // stored is the spinner position plus one, not the label text.
        dateFormatArray = new DateFormatter(1, 1, isAbrev).getDateFormats();

        // Date Format TextView
        dateFormatTextView = rootview.findViewById(R.id.dateFormat_textView);

        // Date Format Adapter
        ArrayAdapter<String> dateFormatAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, dateFormatArray);

        // Specify the layout to use when the list of choices appears
        dateFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        dateFormatSpinner = rootview.findViewById(R.id.dateFormat_spinner);

        // Same reflection cap on the date format drop-down: 500 pixels when the popup is a
        // ListPopupWindow, unchanged otherwise.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            // Get private mPopup member variable and try cast to ListPopupWindow
            android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(dateFormatSpinner);

            // Set popupWindow height to 500px
            popupWindow.setHeight(500);
        }
        catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {

        }

        // Apply the adapter to the spinner
        dateFormatSpinner.setAdapter(dateFormatAdapter);

        dateFormatSpinner.setHapticFeedbackEnabled(true);
        dateFormatSpinner.setOnTouchListener(new HapticListner());
        dateFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.d("SettingsFragment", "Date Format: " + parent.getAdapter().getItem(position).toString() + " Position: " + position + " id: " + id);

                // Position 0 stores 1, position 3 stores 4. The isUpdateWidget flag is raised here
                // on every call, including the call made when setPremiumOptions reselects the
                // stored format.
                dateFormat = position + 1;
                prefEditor.putInt("dateFormat", dateFormat).commit();
                prefEditor.putBoolean("isUpdateWidget", true).commit();

                // Only the date text is rebuilt; unlike the time-zone handlers, the preview is not
                // stopped and restarted.
                if (drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.setDateStrings();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Interactive options
        interactiveOptionsLayout = rootview.findViewById(R.id.interactiveOptions_linearLayout);
        setVisibility(interactiveOptionsLayout, interactiveOptions_display);

        interactiveOptionsSwitch = rootview.findViewById(R.id.interactiveOptions_switch);
        interactiveOptionsSwitch.setOnCheckedChangeListener(this);
        interactiveOptionsSwitch.setHapticFeedbackEnabled(true);
        interactiveOptionsSwitch.setOnTouchListener(new HapticListner());

        // Interactive option textView
        interactiveOptionsTextView = rootview.findViewById(R.id.interactiveOptions_textView);

        // Unread/Peek Card Options
        unreadNotificationsLayout = rootview.findViewById(R.id.unreadNotifications_linearLayout);
        setVisibility(unreadNotificationsLayout, unreadNotifications_display);

        unreadNotificationsSwitch = rootview.findViewById(R.id.unreadNotifications_switch);
        unreadNotificationsSwitch.setOnCheckedChangeListener(this);
        unreadNotificationsSwitch.setHapticFeedbackEnabled(true);
        unreadNotificationsSwitch.setOnTouchListener(new HapticListner());

        // Unreads/Peeks TextView
        unreadNotificationsTextView = rootview.findViewById(R.id.unreadNotifications_textView);

                /* Animate */

        // Animation Switch Layout
        animateSwitchLayout = rootview.findViewById(R.id.animateSwitch_linearLayout);
        setVisibility(animateSwitchLayout, animate_display);

        // Animation Speed Layout
        animationSpeedLayout = rootview.findViewById(R.id.animationSpeed_linearLayout);
        setVisibility(animationSpeedLayout, animate_display);

        animateSwitch = rootview.findViewById(R.id.animate_switch);

        // findViewById returns null when the layout lacks an id. Here the switch is tested before
        // wiring, and setupVariables continues either way.
        if (animateSwitch != null) {
            animateSwitch.setOnCheckedChangeListener(this);
            animateSwitch.setHapticFeedbackEnabled(true);
            animateSwitch.setOnTouchListener(new HapticListner());
        }

        // Animation textView
        animateTextView = rootview.findViewById(R.id.animateSwitch_textView);

        // Animation every other layout
        everyOtherLayout = rootview.findViewById(R.id.every_other_linearLayout);
        // The every-other row is always hidden, while its switch is still wired and set by
        // setPremiumOptions.
        setVisibility(everyOtherLayout, false);

        everyOtherSwitch = rootview.findViewById(R.id.every_other_switch);

        if (everyOtherSwitch != null) {
            everyOtherSwitch.setOnCheckedChangeListener(this);
            everyOtherSwitch.setHapticFeedbackEnabled(true);
            everyOtherSwitch.setOnTouchListener(new HapticListner());
        }

        // Every Other textView
        everyOtherTextView = rootview.findViewById(R.id.every_other_textView);

        //Animation Speed TextView
        animationSpeedTextView = rootview.findViewById(R.id.animationSpeed_textView);

        // Animation Speed Spinner
        ArrayAdapter<String> animationSpeedAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, animationSpeedArray);
        animationSpeedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        animationSpeedSpinner = rootview.findViewById(R.id.animationSpeed_spinner);
        animationSpeedSpinner.setAdapter(animationSpeedAdapter);

        animationSpeedSpinner.setHapticFeedbackEnabled(true);
        animationSpeedSpinner.setOnTouchListener(new HapticListner());
        animationSpeedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SettingsFragment", "Animation Speed: " + parent.getAdapter().getItem(position).toString() + " Position: " + position + " id: " + id);
                // The speed write is bracketed by okToGetSpeed: committed false before any change
                // and true afterwards, on every call, including calls where nothing is saved.
                prefEditor.putBoolean("okToGetSpeed", false).commit();

                // Speed is saved only for premium users with a ready preview; otherwise the
                // spinner shows the choice but animationSpeed keeps its old value. Position p
                // saves p + 1, and an unexpected position saves 2.
                if (drawWatchFace != null && isPremium && drawWatchFace.isWatchfaceReady()) {
                    switch (position) {
                        case 0:
                            animationSpeed = 1;
                            prefEditor.putInt("animationSpeed", animationSpeed).commit();
                            break;
                        case 1:
                            animationSpeed = 2;
                            prefEditor.putInt("animationSpeed", animationSpeed).commit();
                            break;
                        case 2:
                            animationSpeed = 3;
                            prefEditor.putInt("animationSpeed", animationSpeed).commit();
                            break;
                        case 3:
                            animationSpeed = 4;
                            prefEditor.putInt("animationSpeed", animationSpeed).commit();
                            break;
                        case 4:
                            animationSpeed = 5;
                            prefEditor.putInt("animationSpeed", animationSpeed).commit();
                            break;
                        default:
                            animationSpeed = 2;
                            prefEditor.putInt("animationSpeed", animationSpeed).commit();
                            break;
                    }
                }

                prefEditor.putBoolean("okToGetSpeed", true).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Animation Snow Qty Seekbar
        animationSnowQtyLayout = rootview.findViewById(R.id.animationSnowQty_linearLayout);
        setVisibility(animationSnowQtyLayout, animate_display);

        animationSnowQtyTextView = rootview.findViewById(R.id.animationSnowQty_textView);

        animationSnowQtySeekBar = rootview.findViewById(R.id.animationSnowQty_seekBar);
        animationSnowQtySeekBar.setHapticFeedbackEnabled(true);
        animationSnowQtySeekBar.setOnTouchListener(new HapticListner());
        // A SeekBar clamps progress to its current max, which starts at 100. The first setProgress
        // therefore caps a stored 125 at 100, and the call after setMax(250) restores the real
        // value.
        animationSnowQtySeekBar.setProgress(animationSnowQty);
        animationSnowQtySeekBar.setMax(250);
        animationSnowQtySeekBar.setProgress(animationSnowQty);
        animationSnowQtySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the finger lifts, so a drag commits once rather than on each
                // step. The stored range is 0 to 250, with 125 as the default from setupBooleans.
                animationSnowQty = seekBar.getProgress();
                prefEditor.putInt("animationSnowQty", animationSnowQty).commit();

                if (drawWatchFace != null) {
                    drawWatchFace.isWatchfaceReady();
                }
            }
        });

        // The gradient count row is hidden. Its spinner still follows the glow2 switch in
        // setPremiumOptions and onCheckedChanged.
        gradientQtyLayout = rootview.findViewById(R.id.gradientQty_linearLayout);
        setVisibility(gradientQtyLayout, false);

        // Gradient Qty TextView
        gradientQtyTextView = rootview.findViewById(R.id.gradientQty_textView);
        gradientQtyTextView.setText(getText(R.string.colors));

        // Gradient Qty Spinner
        ArrayAdapter<String> gradientQtyAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, gradientQtyArray);
        gradientQtyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        gradientQtySpinner = rootview.findViewById(R.id.gradientQty_spinner);
        gradientQtySpinner.setAdapter(gradientQtyAdapter);

        gradientQtySpinner.setHapticFeedbackEnabled(true);
        gradientQtySpinner.setOnTouchListener(new HapticListner());
        gradientQtySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Saved only for premium users with a ready preview. Position p saves p + 2, so
                // position 0 saves 2 and position 4 saves 6; anything else falls back to 2.
                if (drawWatchFace != null && isPremium && drawWatchFace.isWatchfaceReady()) {
                    switch (position) {
                        case 0:
                            gradientQty = 2;
                            prefEditor.putInt("gradientQty", gradientQty).commit();
                            break;
                        case 1:
                            gradientQty = 3;
                            prefEditor.putInt("gradientQty", gradientQty).commit();
                            break;
                        case 2:
                            gradientQty = 4;
                            prefEditor.putInt("gradientQty", gradientQty).commit();
                            break;
                        case 3:
                            gradientQty = 5;
                            prefEditor.putInt("gradientQty", gradientQty).commit();
                            break;
                        case 4:
                            gradientQty = 6;
                            prefEditor.putInt("gradientQty", gradientQty).commit();
                            break;
                        default:
                            gradientQty = 2;
                            prefEditor.putInt("gradientQty", gradientQty).commit();
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The animate-analog row is hidden, yet batterySaverMode and setPremiumOptions still set
        // its switch.
        animateAnalogLayout = rootview.findViewById(R.id.animateAnalog_linearLayout);
        setVisibility(animateAnalogLayout, false);

        // Animate analog switch
        animateAnalogSwitch = rootview.findViewById(R.id.animateAnalog_switch);

        if (animateAnalogSwitch != null) {
            animateAnalogSwitch.setOnCheckedChangeListener(this);
            animateAnalogSwitch.setHapticFeedbackEnabled(true);
            animateAnalogSwitch.setOnTouchListener(new HapticListner());
        }

        // Animate analog textView
        animateAnalogTextView = rootview.findViewById(R.id.animateAnalogSwitch_textView);

                /* Background */

        backgroundSwitchLayout = rootview.findViewById(R.id.backgroundSwitch_linearLayout);
        setVisibility(backgroundSwitchLayout, backgroundSwitch_display);

        backgroundSwitch = rootview.findViewById(R.id.background_switch);
        backgroundSwitch.setOnCheckedChangeListener(this);
        backgroundSwitch.setHapticFeedbackEnabled(true);
        backgroundSwitch.setOnTouchListener(new HapticListner());

        backgroundTextView = rootview.findViewById(R.id.background_textView);
        // Several labels are set in code and differ from the field names: glow shows as stitching,
        // glow1 as outline, and glow2 as gradient. The gradient count follows glow2, which matches
        // that label.
        backgroundTextView.setText(getString(R.string.background));

                /* Background 1 */

        background1SwitchLayout = rootview.findViewById(R.id.background1Switch_linearLayout);
        setVisibility(background1SwitchLayout, background1Switch_display);

        background1Switch = rootview.findViewById(R.id.background1_switch);
        background1Switch.setOnCheckedChangeListener(this);
        background1Switch.setHapticFeedbackEnabled(true);
        background1Switch.setOnTouchListener(new HapticListner());

        background1TextView = rootview.findViewById(R.id.background1_textView);

                /* Background 2 */

        background2SwitchLayout = rootview.findViewById(R.id.background2Switch_linearLayout);
        setVisibility(background2SwitchLayout, background2Switch_display);

        background2Switch = rootview.findViewById(R.id.background2_switch);
        background2Switch.setOnCheckedChangeListener(this);
        background2Switch.setHapticFeedbackEnabled(true);
        background2Switch.setOnTouchListener(new HapticListner());

        background2TextView = rootview.findViewById(R.id.background2_textView);

                /* Glow */

        glowSwitchLayout = rootview.findViewById(R.id.glowSwitch_linearLayout);
        setVisibility(glowSwitchLayout, glowSwitch_display);

        glowSwitch = rootview.findViewById(R.id.glow_switch);
        glowSwitch.setOnCheckedChangeListener(this);
        glowSwitch.setHapticFeedbackEnabled(true);
        glowSwitch.setOnTouchListener(new HapticListner());

        glowTextView = rootview.findViewById(R.id.glow_textView);
        glowTextView.setText(getString(R.string.stitching));

                /* Glow 1 */

        glow1SwitchLayout = rootview.findViewById(R.id.glow1Switch_linearLayout);
        setVisibility(glow1SwitchLayout, glow1Switch_display);

        glow1Switch = rootview.findViewById(R.id.glow1_switch);
        glow1Switch.setOnCheckedChangeListener(this);
        glow1Switch.setHapticFeedbackEnabled(true);
        glow1Switch.setOnTouchListener(new HapticListner());

        glow1TextView = rootview.findViewById(R.id.glow1_textView);
        glow1TextView.setText(getString(R.string.outline));

                /* Glow 2 */

        glow2SwitchLayout = rootview.findViewById(R.id.glow2Switch_linearLayout);
        setVisibility(glow2SwitchLayout, glow2Switch_display);

        glow2Switch = rootview.findViewById(R.id.glow2_switch);
        glow2Switch.setOnCheckedChangeListener(this);
        glow2Switch.setHapticFeedbackEnabled(true);
        glow2Switch.setOnTouchListener(new HapticListner());

        glow2TextView = rootview.findViewById(R.id.glow2_textView);
        glow2TextView.setText(getString(R.string.gradient));

        //DRAW NUMBERS SWITCH
        numbersSwitchLayout = rootview.findViewById(R.id.numbersSwitch_linearLayout);
        setVisibility(numbersSwitchLayout, clockNumbers_display);

        //DRAW NUMBERS SWITCH
        numbersSwitch = rootview.findViewById(R.id.numbers_switch);
        numbersSwitch.setOnCheckedChangeListener(this);
        numbersSwitch.setHapticFeedbackEnabled(true);
        numbersSwitch.setOnTouchListener(new HapticListner());

        //NUMBERS TEXT VIEW
        numbersTextView = rootview.findViewById(R.id.numbers_textView);

        // Numbers Type LinearLayout
        numbersRadioGroupLayout = rootview.findViewById(R.id.numbersType_linearLayout);
        setVisibility(numbersRadioGroupLayout, clockNumbers_display);

        // Numbers Type LinearLayout
        numbersRadioGroupLayout = rootview.findViewById(R.id.numbersType_linearLayout);
        setVisibility(numbersRadioGroupLayout, numbersType_display);

        // Numbers RadioGroup
        numbersRadioGroup = rootview.findViewById(R.id.numbers_radioGroup);

        //DRAW NUMBERS RADIO BUTTON
        numbersRadio = rootview.findViewById(R.id.numbers_radioButton);
        numbersRadio.setOnCheckedChangeListener(this);
        numbersRadio.setHapticFeedbackEnabled(true);
        numbersRadio.setOnTouchListener(new HapticListner());

        //DRAW ROMAN NUMBERS RADIO BUTTON
        romanRadio = rootview.findViewById(R.id.roman_radioButton);
        romanRadio.setOnCheckedChangeListener(this);
        romanRadio.setHapticFeedbackEnabled(true);
        romanRadio.setOnTouchListener(new HapticListner());

        // Set before setPremiumOptions runs. If this changes the switch from its layout state,
        // onCheckedChanged enables or disables the two numeral radio buttons wired just above. The
        // preview does not exist yet and everythingSetup is false, so no redraw or widget flag
        // follows.
        numbersSwitch.setChecked(isNumbersSwitch);

        // Peek Card TextLayout
        peekCardTextLayout = rootview.findViewById(R.id.peekCardText_linearLayout);
        // Peek card rows are hidden when hasAndroidWear2 is true. setPeekCards applies the same
        // rule again after that flag changes.
        setVisibility(peekCardTextLayout, showPeekCard());

        // Peek Card RadioGroup Layout
        peekCardRadioGroupLayout = rootview.findViewById(R.id.peekCardRadio_linearLayout);
        setVisibility(peekCardRadioGroupLayout, showPeekCard());

        // Peek Card TextView
        peekCardTextView = rootview.findViewById(R.id.peekCard_textView);

        // Peek Card RadioGroup
        peekCardRadioGroup = rootview.findViewById(R.id.peekCard_radioGroup);

        // Peek Card RadioButtons
        peekCardSmallRadio = rootview.findViewById(R.id.peekCard_small_radioButton);
        peekCardSmallRadio.setOnCheckedChangeListener(this);
        peekCardSmallRadio.setHapticFeedbackEnabled(true);
        peekCardSmallRadio.setOnTouchListener(new HapticListner());

        peekCardLargeRadio = rootview.findViewById(R.id.peekCard_large_radioButton);
        peekCardLargeRadio.setOnCheckedChangeListener(this);
        peekCardLargeRadio.setHapticFeedbackEnabled(true);
        peekCardLargeRadio.setOnTouchListener(new HapticListner());

        // Ambient Mode Text Layout
        ambientModeTextLayout = rootview.findViewById(R.id.screenMode_linearLayout);
        setVisibility(ambientModeTextLayout, ambientMode_display);

        // Ambient Mode Radio Group Layout
        ambientModeRadioGroupLayout = rootview.findViewById(R.id.ambientModeRadio_linearLayout);
        setVisibility(ambientModeRadioGroupLayout, ambientMode_display);

        // Ambient Mode TextView
        ambientModeTextView = rootview.findViewById(R.id.screenMode_textView);
        ambientModeTextView.setText(R.string.screen_mode);

        // Ambient Mode RadioGroup
        ambientModeRadioGroup = rootview.findViewById(R.id.ambientMode_radioGroup);

        // Outline RadioButton
        outlineRadio = rootview.findViewById(R.id.screenMode_outline_radioButton);
        outlineRadio.setOnCheckedChangeListener(this);
        outlineRadio.setHapticFeedbackEnabled(true);
        outlineRadio.setOnTouchListener(new HapticListner());

        // Grayscale RadioButton
        grayscaleRadio = rootview.findViewById(R.id.screenMode_grayscale_radioButton);
        grayscaleRadio.setOnCheckedChangeListener(this);
        grayscaleRadio.setHapticFeedbackEnabled(true);
        grayscaleRadio.setOnTouchListener(new HapticListner());

        // Glow RadioButton

        glowRadio = rootview.findViewById(R.id.screenMode_glow_radioButton);
        // The glow screen-mode button is hidden with GONE but keeps its listener.
        // setPremiumOptions still checks it for a stored screenMode of 3 and batterySaverMode
        // still unchecks it.
        glowRadio.setVisibility(View.GONE);
        glowRadio.setOnCheckedChangeListener(this);
        glowRadio.setHapticFeedbackEnabled(true);
        glowRadio.setOnTouchListener(new HapticListner());

        // Full Color RadioButton
        fullColorRadio = rootview.findViewById(R.id.screenMode_fullColor_radioButton);
        fullColorRadio.setOnCheckedChangeListener(this);
        fullColorRadio.setHapticFeedbackEnabled(true);
        fullColorRadio.setOnTouchListener(new HapticListner());

        // Always Ambient Switch
        alwaysAmbientSwitchLayout = rootview.findViewById(R.id.alwaysAmbientSwitch_linearLayout);
        setVisibility(alwaysAmbientSwitchLayout, alwaysAmbient_display);

        alwaysAmbientSwitch = rootview.findViewById(R.id.alwaysAmbient_switch);
        alwaysAmbientSwitch.setOnCheckedChangeListener(this);
        alwaysAmbientSwitch.setHapticFeedbackEnabled(true);
        alwaysAmbientSwitch.setOnTouchListener(new HapticListner());

        alwaysAmbientTextView = rootview.findViewById(R.id.alwaysAmbient_textView);

        // Draw Complications Switch
        drawCompsSwitchLayout = rootview.findViewById(R.id.drawCompsSwitch_linearLayout);
        setVisibility(drawCompsSwitchLayout, drawComps_display);

        drawCompsSwitch = rootview.findViewById(R.id.drawComps_switch);
        drawCompsSwitch.setOnCheckedChangeListener(this);
        drawCompsSwitch.setHapticFeedbackEnabled(true);
        drawCompsSwitch.setOnTouchListener(new HapticListner());

        drawCompsTextView = rootview.findViewById(R.id.drawComps_textView);

        // Awake Duration TextView
        awakeTimeTextView = rootview.findViewById(R.id.awakeTime_textView);

        // Awake Duration Spinner
        ArrayAdapter<String> awakeTimeAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, awakeTimeArray);
        awakeTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        awakeTimeSpinner = rootview.findViewById(R.id.awakeTime_spinner);
        awakeTimeSpinner.setAdapter(awakeTimeAdapter);

        awakeTimeSpinner.setHapticFeedbackEnabled(true);
        awakeTimeSpinner.setOnTouchListener(new HapticListner());
        awakeTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SettingsFragment", "DigitalAction: " + parent.getAdapter().getItem(position).toString());

                // Any awake time longer than five seconds leaves battery saver mode. Position 0 is
                // exactly what batterySaverMode selects, so that selection does not undo the mode
                // it came from.
                if (position != 0) {
                    batterySaverMode(false);
                }

                // Position p maps to the milliseconds in awakeTimeArray order: position 2 stores
                // 10000. A position outside 0 to 4 stores FIVE_SECONDS.
                if (position == 0) {
                    awakeTime = FIVE_SECONDS;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 1) {
                    awakeTime = SEVEN_SECONDS;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 2) {
                    awakeTime = TEN_SECONDS;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 3) {
                    awakeTime = FIFTEEN_SECONDS;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 4) {
                    awakeTime = TWENTY_SECONDS;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else {
                    awakeTime = FIVE_SECONDS;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

                /* COLORS */

        // Background Color
        backgroundColorLayout = rootview.findViewById(R.id.backgroundColor_linearLayout);
        setVisibility(backgroundColorLayout, backgroundColor_display);

        backgroundColorTextView = rootview.findViewById(R.id.backgroundColor_textView);

        backgroundColorImageButton = rootview.findViewById(R.id.backgroundColor_imageButton);
        backgroundColorImageButton.setOnClickListener(this);
        backgroundColorImageButton.setHapticFeedbackEnabled(true);
        backgroundColorImageButton.setOnTouchListener(new HapticListner());
        // The tint is read from preferences, with the field as fallback. A stored color therefore
        // shows even for buttons whose field setColors does not load.
        backgroundColorImageButton.setColorFilter(sharedPrefs.getInt("backgroundColorPicker", backgroundColorPicker));

        // Background 1 Color
        background1ColorLayout = rootview.findViewById(R.id.background1Color_linearLayout);
        setVisibility(background1ColorLayout, background1Color_display);

        background1ColorTextView = rootview.findViewById(R.id.background1Color_textView);

        background1ColorImageButton = rootview.findViewById(R.id.background1Color_imageButton);
        background1ColorImageButton.setOnClickListener(this);
        background1ColorImageButton.setHapticFeedbackEnabled(true);
        background1ColorImageButton.setOnTouchListener(new HapticListner());
        background1ColorImageButton.setColorFilter(sharedPrefs.getInt("background1ColorPicker", background1ColorPicker));

        // Background 2 Color
        background2ColorLayout = rootview.findViewById(R.id.background2Color_linearLayout);
        setVisibility(background2ColorLayout, background2Color_display);

        background2ColorTextView = rootview.findViewById(R.id.background2Color_textView);

        background2ColorImageButton = rootview.findViewById(R.id.background2Color_imageButton);
        background2ColorImageButton.setOnClickListener(this);
        background2ColorImageButton.setHapticFeedbackEnabled(true);
        background2ColorImageButton.setOnTouchListener(new HapticListner());
        background2ColorImageButton.setColorFilter(sharedPrefs.getInt("background2ColorPicker", background2ColorPicker));

        // Highlight Color
        highlightColorLayout = rootview.findViewById(R.id.highlightColor_linearLayout);
        setVisibility(highlightColorLayout, highlightColor_display);

        highlightColorTextView = rootview.findViewById(R.id.highlightColor_textView);
        // The highlight rows are labeled 1, 2 and 3, while the fields are highlight, highlight1
        // and highlight2. Each label number is one more than the field suffix.
        highlightColorTextView.setText(getString(R.string.highlight_color) + " 1");

        highlightColorImageButton = rootview.findViewById(R.id.highlightColor_imageButton);
        highlightColorImageButton.setOnClickListener(this);
        highlightColorImageButton.setHapticFeedbackEnabled(true);
        highlightColorImageButton.setOnTouchListener(new HapticListner());
        highlightColorImageButton.setColorFilter(sharedPrefs.getInt("highlightColorPicker", highlightColorPicker));

        // Highlight 1 Color
        highlight1ColorLayout = rootview.findViewById(R.id.highlight1Color_linearLayout);
        setVisibility(highlight1ColorLayout, highlight1Color_display);

        highlight1ColorTextView = rootview.findViewById(R.id.highlight1Color_textView);
        highlight1ColorTextView.setText(getString(R.string.highlight_color) + " 2");

        highlight1ColorImageButton = rootview.findViewById(R.id.highlight1Color_imageButton);
        highlight1ColorImageButton.setOnClickListener(this);
        highlight1ColorImageButton.setHapticFeedbackEnabled(true);
        highlight1ColorImageButton.setOnTouchListener(new HapticListner());
        highlight1ColorImageButton.setColorFilter(sharedPrefs.getInt("highlight1ColorPicker", highlight1ColorPicker));

        // Highlight 2 Color
        highlight2ColorLayout = rootview.findViewById(R.id.highlight2Color_linearLayout);
        setVisibility(highlight2ColorLayout, highlight2Color_display);

        highlight2ColorTextView = rootview.findViewById(R.id.highlight2Color_textView);
        highlight2ColorTextView.setText(getString(R.string.highlight_color) + " 3");

        highlight2ColorImageButton = rootview.findViewById(R.id.highlight2Color_imageButton);
        highlight2ColorImageButton.setOnClickListener(this);
        highlight2ColorImageButton.setHapticFeedbackEnabled(true);
        highlight2ColorImageButton.setOnTouchListener(new HapticListner());
        highlight2ColorImageButton.setColorFilter(sharedPrefs.getInt("highlight2ColorPicker", highlight2ColorPicker));

        // LED 1 Color
        led1ColorLayout = rootview.findViewById(R.id.led1Color_linearLayout);
        setVisibility(led1ColorLayout, led1Color_display);

        led1ColorTextView = rootview.findViewById(R.id.led1Color_textView);
        // The six LED rows are labeled as gradient colors 1 to 6. Their rows are hidden by the
        // led*Color_display flags.
        led1ColorTextView.setText(getString(R.string.gradient) + " 1");

        led1ColorImageButton = rootview.findViewById(R.id.led1Color_imageButton);
        led1ColorImageButton.setOnClickListener(this);
        led1ColorImageButton.setHapticFeedbackEnabled(true);
        led1ColorImageButton.setOnTouchListener(new HapticListner());
        led1ColorImageButton.setColorFilter(sharedPrefs.getInt("led1ColorPicker", led1ColorPicker));

        // LED 2 Color
        led2ColorLayout = rootview.findViewById(R.id.led2Color_linearLayout);
        setVisibility(led2ColorLayout, led2Color_display);

        led2ColorTextView = rootview.findViewById(R.id.led2Color_textView);
        led2ColorTextView.setText(getString(R.string.gradient) + " 2");

        led2ColorImageButton = rootview.findViewById(R.id.led2Color_imageButton);
        led2ColorImageButton.setOnClickListener(this);
        led2ColorImageButton.setHapticFeedbackEnabled(true);
        led2ColorImageButton.setOnTouchListener(new HapticListner());
        led2ColorImageButton.setColorFilter(sharedPrefs.getInt("led2ColorPicker", led2ColorPicker));

        // LED 3 Color
        led3ColorLayout = rootview.findViewById(R.id.led3Color_linearLayout);
        setVisibility(led3ColorLayout, led3Color_display);

        led3ColorTextView = rootview.findViewById(R.id.led3Color_textView);
        led3ColorTextView.setText(getString(R.string.gradient) + " 3");

        led3ColorImageButton = rootview.findViewById(R.id.led3Color_imageButton);
        led3ColorImageButton.setOnClickListener(this);
        led3ColorImageButton.setHapticFeedbackEnabled(true);
        led3ColorImageButton.setOnTouchListener(new HapticListner());
        led3ColorImageButton.setColorFilter(sharedPrefs.getInt("led3ColorPicker", led3ColorPicker));

        // LED 4 Color
        led4ColorLayout = rootview.findViewById(R.id.led4Color_linearLayout);
        setVisibility(led4ColorLayout, led4Color_display);

        led4ColorTextView = rootview.findViewById(R.id.led4Color_textView);
        led4ColorTextView.setText(getString(R.string.gradient) + " 4");

        led4ColorImageButton = rootview.findViewById(R.id.led4Color_imageButton);
        led4ColorImageButton.setOnClickListener(this);
        led4ColorImageButton.setHapticFeedbackEnabled(true);
        led4ColorImageButton.setOnTouchListener(new HapticListner());
        led4ColorImageButton.setColorFilter(sharedPrefs.getInt("led4ColorPicker", led4ColorPicker));

        // LED 5 Color
        led5ColorLayout = rootview.findViewById(R.id.led5Color_linearLayout);
        setVisibility(led5ColorLayout, led5Color_display);

        led5ColorTextView = rootview.findViewById(R.id.led5Color_textView);
        led5ColorTextView.setText(getString(R.string.gradient) + " 5");

        led5ColorImageButton = rootview.findViewById(R.id.led5Color_imageButton);
        led5ColorImageButton.setOnClickListener(this);
        led5ColorImageButton.setHapticFeedbackEnabled(true);
        led5ColorImageButton.setOnTouchListener(new HapticListner());
        led5ColorImageButton.setColorFilter(sharedPrefs.getInt("led5ColorPicker", led5ColorPicker));

        // LED 6 Color
        led6ColorLayout = rootview.findViewById(R.id.led6Color_linearLayout);
        setVisibility(led6ColorLayout, led6Color_display);

        led6ColorTextView = rootview.findViewById(R.id.led6Color_textView);
        led6ColorTextView.setText(getString(R.string.gradient) + " 6");

        led6ColorImageButton = rootview.findViewById(R.id.led6Color_imageButton);
        led6ColorImageButton.setOnClickListener(this);
        led6ColorImageButton.setHapticFeedbackEnabled(true);
        led6ColorImageButton.setOnTouchListener(new HapticListner());
        led6ColorImageButton.setColorFilter(sharedPrefs.getInt("led6ColorPicker", led6ColorPicker));

        // Glow Color
        glowColorLayout = rootview.findViewById(R.id.glowColor_linearLayout);
        setVisibility(glowColorLayout, glowColor_display);

        glowColorTextView = rootview.findViewById(R.id.glowColor_textView);
        // The glow color rows are labeled current date, watch battery and phone battery. Those
        // labels describe what each color paints; the field names do not.
        glowColorTextView.setText(getString(R.string.current_date));

        glowColorImageButton = rootview.findViewById(R.id.glowColor_imageButton);
        glowColorImageButton.setOnClickListener(this);
        glowColorImageButton.setHapticFeedbackEnabled(true);
        glowColorImageButton.setOnTouchListener(new HapticListner());
        glowColorImageButton.setColorFilter(sharedPrefs.getInt("glowColorPicker", glowColorPicker));

        // Glow 1 Color
        glow1ColorLayout = rootview.findViewById(R.id.glow1Color_linearLayout);
        setVisibility(glow1ColorLayout, glow1Color_display);

        glow1ColorTextView = rootview.findViewById(R.id.glow1Color_textView);
        glow1ColorTextView.setText(getString(R.string.watch_battery));

        glow1ColorImageButton = rootview.findViewById(R.id.glow1Color_imageButton);
        glow1ColorImageButton.setOnClickListener(this);
        glow1ColorImageButton.setHapticFeedbackEnabled(true);
        glow1ColorImageButton.setOnTouchListener(new HapticListner());
        glow1ColorImageButton.setColorFilter(sharedPrefs.getInt("glow1ColorPicker", glow1ColorPicker));

        // Glow 2 Color
        glow2ColorLayout = rootview.findViewById(R.id.glow2Color_linearLayout);
        setVisibility(glow2ColorLayout, glow2Color_display);

        glow2ColorTextView = rootview.findViewById(R.id.glow2Color_textView);
        glow2ColorTextView.setText(getString(R.string.phone_battery));

        glow2ColorImageButton = rootview.findViewById(R.id.glow2Color_imageButton);
        glow2ColorImageButton.setOnClickListener(this);
        glow2ColorImageButton.setHapticFeedbackEnabled(true);
        glow2ColorImageButton.setOnTouchListener(new HapticListner());
        glow2ColorImageButton.setColorFilter(sharedPrefs.getInt("glow2ColorPicker", glow2ColorPicker));

        // Ambient Outline Color
        ambientColorLayout = rootview.findViewById(R.id.ambientOutlineColor_linearLayout);
        setVisibility(ambientColorLayout, ambientColor_display);

        ambientColorTextView = rootview.findViewById(R.id.ambientOutlineColor_textView);
        ambientColorTextView.setText(getString(R.string.ambient_mode));

        ambientColorImageButton = rootview.findViewById(R.id.ambientOutlineColor_imageButton);
        ambientColorImageButton.setOnClickListener(this);
        ambientColorImageButton.setHapticFeedbackEnabled(true);
        ambientColorImageButton.setOnTouchListener(new HapticListner());
        ambientColorImageButton.setColorFilter(sharedPrefs.getInt("ambientColorPicker", ambientColorPicker));

        // Numbers Color
        numbersColorLayout = rootview.findViewById(R.id.numbersColor_linearLayout);
        setVisibility(numbersColorLayout, numbersColor_display);

        numbersColorTextView = rootview.findViewById(R.id.numbersColor_textView);

        numberColorImageButton = rootview.findViewById(R.id.numbersColor_imageButton);
        numberColorImageButton.setOnClickListener(this);
        numberColorImageButton.setHapticFeedbackEnabled(true);
        numberColorImageButton.setOnTouchListener(new HapticListner());
        numberColorImageButton.setColorFilter(sharedPrefs.getInt("numberColorPicker", numberColorPicker));

        // Wallpaper Tint Color
        wallpaperTintColorLayout = rootview.findViewById(R.id.wallpaperTintColor_linearLayout);
        setVisibility(wallpaperTintColorLayout, wallpaperTintColor_display);

        wallpaperTintColorTextView = rootview.findViewById(R.id.wallpaperTintColor_textView);

        wallpaperTintColorImageButton = rootview.findViewById(R.id.wallpaperTintColor_imageButton);
        wallpaperTintColorImageButton.setOnClickListener(this);
        wallpaperTintColorImageButton.setHapticFeedbackEnabled(true);
        wallpaperTintColorImageButton.setOnTouchListener(new HapticListner());
        wallpaperTintColorImageButton.setColorFilter(sharedPrefs.getInt("wallpaperTintColorPicker", wallpaperTintColorPicker));

        // SecondsColor
        secondsColorLayout = rootview.findViewById(R.id.secondsColor_linearLayout);
        setVisibility(secondsColorLayout, secondsColor_display);

        secondsColorTextView = rootview.findViewById(R.id.secondsColor_textView);

        secondsColorImageButton = rootview.findViewById(R.id.secondsColor_imageButton);
        secondsColorImageButton.setOnClickListener(this);
        secondsColorImageButton.setHapticFeedbackEnabled(true);
        secondsColorImageButton.setOnTouchListener(new HapticListner());
        secondsColorImageButton.setColorFilter(sharedPrefs.getInt("secondsColorPicker", secondsColorPicker));

        // MinutesColor
        minutesColorLayout = rootview.findViewById(R.id.minutesColor_linearLayout);
        setVisibility(minutesColorLayout, minutesColor_display);

        minutesColorTextView = rootview.findViewById(R.id.minutesColor_textView);

        minutesColorImageButton = rootview.findViewById(R.id.minutesColor_imageButton);
        minutesColorImageButton.setOnClickListener(this);
        minutesColorImageButton.setHapticFeedbackEnabled(true);
        minutesColorImageButton.setOnTouchListener(new HapticListner());
        minutesColorImageButton.setColorFilter(sharedPrefs.getInt("minutesColorPicker", minutesColorPicker));

        // HoursColor
        hoursColorLayout = rootview.findViewById(R.id.hoursColor_linearLayout);
        setVisibility(hoursColorLayout, hoursColor_display);

        hoursColorTextView = rootview.findViewById(R.id.hoursColor_textView);

        hoursColorImageButton = rootview.findViewById(R.id.hoursColor_imageButton);
        hoursColorImageButton.setOnClickListener(this);
        hoursColorImageButton.setHapticFeedbackEnabled(true);
        hoursColorImageButton.setOnTouchListener(new HapticListner());
        hoursColorImageButton.setColorFilter(sharedPrefs.getInt("hoursColorPicker", hoursColorPicker));

        // TextColor
        textColorLayout = rootview.findViewById(R.id.textColor_linearLayout);
        setVisibility(textColorLayout, textColor_display);

        textColorTextView = rootview.findViewById(R.id.textColor_textView);

        textColorImageButton = rootview.findViewById(R.id.textColor_imageButton);
        textColorImageButton.setOnClickListener(this);
        textColorImageButton.setHapticFeedbackEnabled(true);
        textColorImageButton.setOnTouchListener(new HapticListner());
        textColorImageButton.setColorFilter(sharedPrefs.getInt("textColorPicker", textColorPicker));

        // Text 1 Color
        text1ColorLayout = rootview.findViewById(R.id.text1Color_linearLayout);
        setVisibility(text1ColorLayout, text1Color_display);

        text1ColorTextView = rootview.findViewById(R.id.text1Color_textView);
        // text1 is labeled weather conditions and text2 step counter.
        text1ColorTextView.setText(getString(R.string.weather_conditions));

        text1ColorImageButton = rootview.findViewById(R.id.text1Color_imageButton);
        text1ColorImageButton.setOnClickListener(this);
        text1ColorImageButton.setHapticFeedbackEnabled(true);
        text1ColorImageButton.setOnTouchListener(new HapticListner());
        text1ColorImageButton.setColorFilter(sharedPrefs.getInt("text1ColorPicker", text1ColorPicker));

        // Text 2 Color
        text2ColorLayout = rootview.findViewById(R.id.text2Color_linearLayout);
        setVisibility(text2ColorLayout, text2Color_display);

        text2ColorTextView = rootview.findViewById(R.id.text2Color_textView);
        text2ColorTextView.setText(getString(R.string.step_counter));

        text2ColorImageButton = rootview.findViewById(R.id.text2Color_imageButton);
        text2ColorImageButton.setOnClickListener(this);
        text2ColorImageButton.setHapticFeedbackEnabled(true);
        text2ColorImageButton.setOnTouchListener(new HapticListner());
        text2ColorImageButton.setColorFilter(sharedPrefs.getInt("text2ColorPicker", text2ColorPicker));

        // Theme Color
        themeLayout = rootview.findViewById(R.id.colorTheme_linearLayout);
        setVisibility(themeLayout, theme_display);

        themeTextView = rootview.findViewById(R.id.colorTheme_textView);

        // A view keeps only one click listener, so the anonymous listener set next replaces this
        // one. Clicks go to loadColors here and to setColorsName for the save button, never
        // through onClick.
        loadColorsButton = rootview.findViewById(R.id.load_colors_button);
        loadColorsButton.setOnClickListener(this);
        loadColorsButton.setHapticFeedbackEnabled(true);
        loadColorsButton.setOnTouchListener(new HapticListner());
        loadColorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadColors();
            }
        });

        saveColorsButton = rootview.findViewById(R.id.save_colors_button);
        saveColorsButton.setOnClickListener(this);
        saveColorsButton.setHapticFeedbackEnabled(true);
        saveColorsButton.setOnTouchListener(new HapticListner());
        saveColorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorsName();
            }
        });

                /* BATTERY */

        // Watch
        watchSwitchLayout = rootview.findViewById(R.id.watchSwitch_linearLayout);
        setVisibility(watchSwitchLayout, watchBattery_display);

        watchSwitch = rootview.findViewById(R.id.watch_switch);
        watchSwitch.setOnCheckedChangeListener(this);
        watchSwitch.setHapticFeedbackEnabled(true);
        watchSwitch.setOnTouchListener(new HapticListner());

        watchTextView = rootview.findViewById(R.id.watch_textView);

        // Watch Percent
        watchPercentCheckBox = rootview.findViewById(R.id.watchPercent_check);
        watchPercentCheckBox.setOnCheckedChangeListener(this);
        watchPercentCheckBox.setHapticFeedbackEnabled(true);
        watchPercentCheckBox.setOnTouchListener(new HapticListner());

        watchPercentTextView = rootview.findViewById(R.id.watchPercent_textView);

        // Phone Battery
        phoneSwitchLayout = rootview.findViewById(R.id.phoneSwitch_linearLayout);
        setVisibility(phoneSwitchLayout, phoneBattery_display);

        phoneSwitch = rootview.findViewById(R.id.phone_switch);
        phoneSwitch.setOnCheckedChangeListener(this);
        phoneSwitch.setHapticFeedbackEnabled(true);
        phoneSwitch.setOnTouchListener(new HapticListner());

        phoneTextView = rootview.findViewById(R.id.phone_textView);

        // Phone Percent
        phonePercentCheckBox = rootview.findViewById(R.id.phonePercent_check);
        phonePercentCheckBox.setOnCheckedChangeListener(this);
        phonePercentCheckBox.setHapticFeedbackEnabled(true);
        phonePercentCheckBox.setOnTouchListener(new HapticListner());

        phonePercentTextView = rootview.findViewById(R.id.phonePercent_textView);

        // STEPS

        // Step Counter
        stepSwitchLayout = rootview.findViewById(R.id.stepSwitch_linearLayout);
        setVisibility(stepSwitchLayout, stepCounter_display);

        stepSwitch = rootview.findViewById(R.id.step_switch);
        stepSwitch.setOnCheckedChangeListener(this);
        stepSwitch.setHapticFeedbackEnabled(true);
        stepSwitch.setOnTouchListener(new HapticListner());

        stepTextView = rootview.findViewById(R.id.step_textView);

        // Weather

        // Weather Layout
        weatherSwitchLayout = rootview.findViewById(R.id.weatherSwitch_linearLayout);
        setVisibility(weatherSwitchLayout, weather_display);

        //Weather Radio Layout
        weatherRadioLayout = rootview.findViewById(R.id.weatherRadio_linearLayout);
        setVisibility(weatherRadioLayout, weather_display);

        weatherSwitch = rootview.findViewById(R.id.weather_switch);
        weatherSwitch.setOnCheckedChangeListener(this);
        weatherSwitch.setHapticFeedbackEnabled(true);
        weatherSwitch.setOnTouchListener(new HapticListner());

        weatherTextView = rootview.findViewById(R.id.weather_textView);
        tempRadioGroup = rootview.findViewById(R.id.temp_radioGroup);

        celciusRadio = rootview.findViewById(R.id.celsius_radioButton);
        celciusRadio.setOnCheckedChangeListener(this);
        celciusRadio.setHapticFeedbackEnabled(true);
        celciusRadio.setOnTouchListener(new HapticListner());

        farenheitRadio = rootview.findViewById(R.id.fahrenheit_radioButton);
        farenheitRadio.setOnCheckedChangeListener(this);
        farenheitRadio.setHapticFeedbackEnabled(true);
        farenheitRadio.setOnTouchListener(new HapticListner());

        // The full provider name list. The listener below maps a selected name back to its index
        // in this array.
        weatherProviderArray = getResources().getStringArray(R.array.weather_array);

        weatherProviderAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, weatherProviderArray);
        weatherProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weatherSpinner = rootview.findViewById(R.id.weather_spinner);
        weatherSpinner.setAdapter(weatherProviderAdapter);

        weatherSpinner.setHapticFeedbackEnabled(true);
        weatherSpinner.setOnTouchListener(new HapticListner());
        weatherSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String weatherProviderSelected = parent.getAdapter().getItem(position).toString();
                Log.d("SettingsFragment", "Weather Provider: " + weatherProviderSelected);

                // Finds the index in the full array whose label equals the selection, because
                // setWeatherProviders may show only some providers and spinner positions then
                // differ from array indices. With duplicate labels the last match wins; with no
                // match weatherProvider keeps its previous value.
                for (int i = 0; i < weatherProviderArray.length; i++) {
                    if (weatherProviderSelected.equals(weatherProviderArray[i])) {
                        weatherProvider = i;
                    }
                }

                prefEditor.putInt("weatherProvider", weatherProvider).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        weatherLastCheckedTextView = rootview.findViewById(R.id.weatherLastChecked_textView);

        weatherLastCheckedInfoTextView = rootview.findViewById(R.id.weatherLastCheckedInfo_textView);
        // The last weather check time is formatted by Utils.getDateForWeather from the value
        // stored in pelteraData; setLastWeatherUpdate refreshes it later.
        weatherLastCheckedInfoTextView.setText(Utils.getDateForWeather(pelteraData.getLong("weatherLastChecked")));

        // The button belongs to MainActivity, so each setupVariables call re-registers this
        // instance as its click and long-click listener, replacing whatever an earlier instance
        // attached.
        syncButton = (Fab) MainActivity.getFab();
        syncButton.setOnClickListener(this);
        setFabColors();
        syncButton.setHapticFeedbackEnabled(true);
        syncButton.setOnTouchListener(new HapticListner());
        syncButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so no click, and therefore no sync,
                // follows it.
                toggleFace();
                return true;
            }
        });

        unlockButton = rootview.findViewById(R.id.unlock_button);
        unlockButton.setOnClickListener(this);
        unlockButton.setHapticFeedbackEnabled(true);
        unlockButton.setOnTouchListener(new HapticListner());

        refreshButton = rootview.findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(this);
        refreshButton.setHapticFeedbackEnabled(true);
        refreshButton.setOnTouchListener(new HapticListner());

        frameTextView = rootview.findViewById(R.id.widgetFrameTitle_textView);
        wallpaperTextView = rootview.findViewById(R.id.wallpaperTitle_textView);
        wallpaperTintTextView = rootview.findViewById(R.id.wallpaperTint_textView);
        placementTextView = rootview.findViewById(R.id.wallpaperPlacementTitle_textView);

        widgetButton1 = rootview.findViewById(R.id.widget_button1);
        widgetButton1.setHapticFeedbackEnabled(true);
        widgetButton1.setOnTouchListener(new HapticListner());
        widgetButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is both the button's index in widgetButtonsArrayList and the
                // widgetImage value stored. button1 passes 0 and button8 passes 7.
                toggleWidgetButtons(0);
            }
        });

        widgetButton2 = rootview.findViewById(R.id.widget_button2);
        widgetButton2.setHapticFeedbackEnabled(true);
        widgetButton2.setOnTouchListener(new HapticListner());
        widgetButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWidgetButtons(1);
            }
        });

        widgetButton3 = rootview.findViewById(R.id.widget_button3);
        widgetButton3.setHapticFeedbackEnabled(true);
        widgetButton3.setOnTouchListener(new HapticListner());
        widgetButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWidgetButtons(2);
            }
        });

        widgetButton4 = rootview.findViewById(R.id.widget_button4);
        widgetButton4.setHapticFeedbackEnabled(true);
        widgetButton4.setOnTouchListener(new HapticListner());
        widgetButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWidgetButtons(3);
            }
        });

        widgetButton5 = rootview.findViewById(R.id.widget_button5);
        widgetButton5.setHapticFeedbackEnabled(true);
        widgetButton5.setOnTouchListener(new HapticListner());
        widgetButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWidgetButtons(4);
            }
        });

        widgetButton6 = rootview.findViewById(R.id.widget_button6);
        widgetButton6.setHapticFeedbackEnabled(true);
        widgetButton6.setOnTouchListener(new HapticListner());
        widgetButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWidgetButtons(5);
            }
        });

        widgetButton7 = rootview.findViewById(R.id.widget_button7);
        widgetButton7.setHapticFeedbackEnabled(true);
        widgetButton7.setOnTouchListener(new HapticListner());
        widgetButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWidgetButtons(6);
            }
        });

        widgetButton8 = rootview.findViewById(R.id.widget_button8);
        widgetButton8.setHapticFeedbackEnabled(true);
        widgetButton8.setOnTouchListener(new HapticListner());
        widgetButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWidgetButtons(7);
            }
        });

        // Built after all eight buttons are found. Loops in toggleWidgetButtons, setPremiumOptions
        // and unlockWidget walk it in this order.
        widgetButtonsArrayList = new ArrayList<>();
        widgetButtonsArrayList.add(widgetButton1);
        widgetButtonsArrayList.add(widgetButton2);
        widgetButtonsArrayList.add(widgetButton3);
        widgetButtonsArrayList.add(widgetButton4);
        widgetButtonsArrayList.add(widgetButton5);
        widgetButtonsArrayList.add(widgetButton6);
        widgetButtonsArrayList.add(widgetButton7);
        widgetButtonsArrayList.add(widgetButton8);

        largeWallpaperButton = rootview.findViewById(R.id.largeWallpaper_button);
        largeWallpaperButton.setHapticFeedbackEnabled(true);
        largeWallpaperButton.setOnTouchListener(new HapticListner());
        largeWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Size 0 means large and 1 means small, as setWallpaperButtons reads them.
                selectWallpaper(0);
            }
        });

        smallWallpaperButton = rootview.findViewById(R.id.smallWallpaper_button);
        smallWallpaperButton.setHapticFeedbackEnabled(true);
        smallWallpaperButton.setOnTouchListener(new HapticListner());
        smallWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWallpaper(1);
            }
        });

        wallpaperImageView = rootview.findViewById(R.id.wallpaper_imageView);
        wallpaperImageView.setHapticFeedbackEnabled(true);
        wallpaperImageView.setOnTouchListener(new HapticListner());
        wallpaperImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -101 means no tint
                int tintColor = -101;
                // The current tint color is used only while tinting is switched on.
                if (isWallpaperTintSwitch) {
                    tintColor = wallpaperTintColorPicker;
                }

                // wallpaperImage 5, the default, shows the bundled drawable, passed as "integer_"
                // plus its resource id. Any other value shows wallpaper.jpg under
                // Utils.THEMES_FILE_PATH.
                int wallpaperImageSelect = sharedPrefs.getInt("wallpaperImage", 5);
                if (wallpaperImageSelect == 5) {
                    Utils.displayImage(getContext(), "integer_" + R.drawable.wallpaper, tintColor);
                }
                else {
                    Utils.displayImage(getContext(), Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg", tintColor);
                }
            }
        });

        // Shows the current wallpaper choice right away. Its tint is applied later by
        // onCheckedChanged or the preference listener.
        setWallpaperPreview();

        wallpaperTintSwitch = rootview.findViewById(R.id.wallpaperTint_switch);
        wallpaperTintSwitch.setOnCheckedChangeListener(this);
        wallpaperTintSwitch.setHapticFeedbackEnabled(true);
        wallpaperTintSwitch.setOnTouchListener(new HapticListner());

        topWallpaperButton = rootview.findViewById(R.id.wallpaperPlacementTop_button);
        topWallpaperButton.setHapticFeedbackEnabled(true);
        topWallpaperButton.setOnTouchListener(new HapticListner());
        topWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Placement values are 2 for top, 3 for middle and 4 for bottom.
                // setWallpaperButtons then paints the chosen button with the accent color.
                prefEditor.putInt("wallpaperPlacement", 2).commit();
                setWallpaperButtons();
            }
        });

        middleWallpaperButton = rootview.findViewById(R.id.wallpaperPlacementMiddle_button);
        middleWallpaperButton.setHapticFeedbackEnabled(true);
        middleWallpaperButton.setOnTouchListener(new HapticListner());
        middleWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefEditor.putInt("wallpaperPlacement", 3).commit();
                setWallpaperButtons();
            }
        });

        bottomWallpaperButton = rootview.findViewById(R.id.wallpaperPlacementBottom_button);
        bottomWallpaperButton.setHapticFeedbackEnabled(true);
        bottomWallpaperButton.setOnTouchListener(new HapticListner());
        bottomWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefEditor.putInt("wallpaperPlacement", 4).commit();
                setWallpaperButtons();
            }
        });

        setLiveWallpaperButton = rootview.findViewById(R.id.setWallpaper_button);
        setLiveWallpaperButton.setHapticFeedbackEnabled(true);
        setLiveWallpaperButton.setOnTouchListener(new HapticListner());
        setLiveWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system live wallpaper chooser with LiveWallpaperService preselected,
                // so the user only confirms.
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(getContext(), LiveWallpaperService.class));
                startActivity(intent);
            }
        });

        setWallpaperButtons();

                /* REWARDS */
        widgetRewardsRelativeLayout = rootview.findViewById(R.id.widgetRewards_relativeLayout);

        widgetPulsatorLayout = rootview.findViewById(R.id.widgetAttention_pulsatorLayout);
        // Both attention animations start now whatever their overlay's visibility. displayRewards
        // alone decides whether they can be seen.
        widgetPulsatorLayout.start();

        colorsRewardsRelativeLayout = rootview.findViewById(R.id.colorsRewards_relativeLayout);

        colorsPulsatorLayout = rootview.findViewById(R.id.colorsAttention_pulsatorLayout);
        colorsPulsatorLayout.start();

        widgetUnlockButton = rootview.findViewById(R.id.widgetUnlock_imageButton);
        widgetUnlockButton.setHapticFeedbackEnabled(true);
        widgetUnlockButton.setOnTouchListener(new HapticListner());
        widgetUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Action 0 is the widget reward; the colors button below passes 1. A start event
                // is logged to Firebase Analytics with an empty bundle.
                displayRewardsVideo(0);

                FirebaseAnalytics.getInstance(getContext()).logEvent("rewards_widget_start", new Bundle());
            }
        });

        colorsUnlockButton = rootview.findViewById(R.id.colorsUnlock_imageButton);
        colorsUnlockButton.setHapticFeedbackEnabled(true);
        colorsUnlockButton.setOnTouchListener(new HapticListner());
        colorsUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayRewardsVideo(1);

                FirebaseAnalytics.getInstance(getContext()).logEvent("rewards_colors_start", new Bundle());
            }
        });

        canvasImageView = rootview.findViewById(R.id.watch_canvas_imageView);
        canvasImageView.setHapticFeedbackEnabled(true);
        canvasImageView.setOnTouchListener(new HapticListner());
        canvasImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Committing previewActive first makes the preference listener stop the small
                // preview before the larger PreviewDialog starts drawing.
                prefEditor.putBoolean("previewActive", true).commit();
                previewDialog = new PreviewDialog(getContext(), R.style.DarkPickerDialogTheme);
                previewDialog.show();
            }
        });

        // drawWatchFaceReady keeps this from creating a second renderer while one is recorded as
        // ready. onPause and onDestroy set it false, so the next view creation builds a fresh
        // renderer. When it is already true, the existing drawWatchFace field is kept.
        if (!sharedPrefs.getBoolean("drawWatchFaceReady", false)) {
            drawWatchFace = new DrawWatchFace(getContext(), canvasImageView, false, 300);
            drawWatchFace.createWatch();
            prefEditor.putBoolean("drawWatchFaceReady", true).commit();
        }

    }


    /**
     * Rebuilds the weather spinner from weatherProvidersString, a dash-separated list of indices
     * into weatherProviderArray with default "0-1". It then selects the entry equal to the stored
     * weatherProvider. For example, "0-2" with weatherProvider 2 shows two entries, the labels at
     * indices 0 and 2, and selects position 1. When no entry matches, position 0 is selected.
     */
    public void setWeatherProviders() {
        String providerStrings = sharedPrefs.getString("weatherProvidersString", "0-1");
        final String[] providerStringsStringArray = providerStrings.split("-");
        String[] weatherProvidersArray = new String[providerStringsStringArray.length];
        int weatherProvidersSpinnerPosition = 0;
        try {
            for (int i = 0; i < providerStringsStringArray.length; i++) {
                weatherProvidersArray[i] = weatherProviderArray[Integer.parseInt(providerStringsStringArray[i])];
                if (weatherProvider == Integer.parseInt(providerStringsStringArray[i])) {
                    weatherProvidersSpinnerPosition = i;
                }
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        weatherProviderAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, weatherProvidersArray);

        // Specify the layout to use when the list of choices appears
        weatherProviderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        weatherSpinner.setAdapter(weatherProviderAdapter);
        weatherSpinner.setSelection(weatherProvidersSpinnerPosition);

    }

    /**
     * Stores the size first so setWallpaperButtons shows the new choice before the picker dialog
     * opens.
     */
    private void selectWallpaper(int wallpaperSize) {
        prefEditor.putInt("wallpaperSize", wallpaperSize).commit();
        setWallpaperButtons();
        displayWallpaperPickerDialog();
    }

    /**
     * Paints the selected size and placement buttons with the theme accent and the others white.
     * Defaults are small (1) and top (2). A placement outside 2 to 4 leaves all three placement
     * tints as they were.
     */
    private void setWallpaperButtons() {
        if (sharedPrefs.getInt("wallpaperSize", 1) == 0) {//large
            setButtonColorOverlay(largeWallpaperButton, getThemeAccentColor());
            setButtonColorOverlay(smallWallpaperButton, getContext().getResources().getColor(R.color.white));
        } else {
            setButtonColorOverlay(largeWallpaperButton, getContext().getResources().getColor(R.color.white));
            setButtonColorOverlay(smallWallpaperButton, getThemeAccentColor());
        }

        if (sharedPrefs.getInt("wallpaperPlacement", 2) == 2) {//top
            setButtonColorOverlay(topWallpaperButton, getThemeAccentColor());
            setButtonColorOverlay(middleWallpaperButton, getContext().getResources().getColor(R.color.white));
            setButtonColorOverlay(bottomWallpaperButton, getContext().getResources().getColor(R.color.white));
        } else if (sharedPrefs.getInt("wallpaperPlacement", 2) == 3) {//middle
            setButtonColorOverlay(topWallpaperButton, getContext().getResources().getColor(R.color.white));
            setButtonColorOverlay(middleWallpaperButton, getThemeAccentColor());
            setButtonColorOverlay(bottomWallpaperButton, getContext().getResources().getColor(R.color.white));
        } else if (sharedPrefs.getInt("wallpaperPlacement", 2) == 4) {//bottom
            setButtonColorOverlay(topWallpaperButton, getContext().getResources().getColor(R.color.white));
            setButtonColorOverlay(middleWallpaperButton, getContext().getResources().getColor(R.color.white));
            setButtonColorOverlay(bottomWallpaperButton, getThemeAccentColor());
        }
    }

    /**
     * On Lollipop and later reads android:colorAccent; earlier versions look up the app's own
     * colorAccent attribute by name. resolveAttribute with resolveRefs true follows references, so
     * outValue.data holds the final color.
     */
    private int getThemeAccentColor() {
        int colorAttr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorAttr = android.R.attr.colorAccent;
        } else {
            //Get colorAccent defined for AppCompat
            colorAttr = getContext().getResources().getIdentifier("colorAccent", "attr", getContext().getPackageName());
        }
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(colorAttr, outValue, true);
        return outValue.data;
    }

    /**
     * Offers two sources. Default commits wallpaperImage 5 and refreshes the preview. Custom
     * commits 6 and starts MainActivity with action selectWallpaper and request code 10012. Cancel
     * leaves everything unchanged. The preview shows the bundled wallpaper drawable.
     */
    private void displayWallpaperPickerDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.wallpaper_picker_layout, null);
        builder.setTitle(R.string.live_wallpaper);
        builder.setMessage(R.string.select_own_wallpaper_desc);
        ImageView wallpaperPreview = (ImageView) view.findViewById(R.id.wallpaperPreview_imageView);
        wallpaperPreview.setImageResource(R.drawable.wallpaper);
        builder.setView(view);
        builder.setPositiveButton(R.string.default_word, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                prefEditor.putInt("wallpaperImage", 5).commit();

                setWallpaperPreview();
            }
        });

        builder.setNegativeButton(R.string.custom, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                prefEditor.putInt("wallpaperImage", 6).commit();

                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setAction("selectWallpaper");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 10012);
            }
        });

        builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();
        // Applied after show, once the dialog window exists, so the window wraps its content
        // instead of using the theme's default width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns early when called before setupVariables has found the image view. Value 5 shows the
     * small bundled drawable; anything else loads wallpaper.jpg through Glide, falling back to the
     * same drawable on error.
     */
    public void setWallpaperPreview() {
        if (wallpaperImageView == null) {
            return;
        }
        if (sharedPrefs.getInt("wallpaperImage", 5) == 5) {
            wallpaperImageView.setImageResource(R.drawable.wallpaper_small);
        } else {
            File file = new File(Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg");
            try {
                // The signature is the file length, "@" and the last-modified time. A replaced
                // wallpaper.jpg therefore gets a new cache key and is reloaded instead of being
                // served from Glide's cache. A missing file gives length 0 and modification time
                // 0.
                Glide.with(getContext()).load(Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg").error(R.drawable.wallpaper_small).signature(new StringSignature(file.length() + "@" + file.lastModified())).into(wallpaperImageView);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
    }

    /**
     * Marks only the button at widgetId selected and clears the rest. An id outside 0 to 7 clears
     * all of them and is still stored.
     */
    private void toggleWidgetButtons(int widgetId) {
        for (int i = 0; i < widgetButtonsArrayList.size(); i++) {
            if (i == widgetId) {
                widgetButtonsArrayList.get(i).setSelected(true);
            } else {
                widgetButtonsArrayList.get(i).setSelected(false);
            }
        }
        // After storing the choice, widgets are updated through Utils and resetLiveWallpaper is
        // raised. Every call, including the one setPremiumOptions makes for premium users, does
        // both.
        prefEditor.putInt("widgetImage", widgetId).commit();
        Utils.updateWidgets(getContext(), sharedPrefs);
        prefEditor.putBoolean("resetLiveWallpaper", true).commit();
    }

    private void setButtonColorOverlay(ImageButton imageButton, int color) {
        imageButton.setColorFilter(color);
    }

    /**
     * Without a face, or before the view exists, hides the feature card; exceptions there are
     * printed and ignored. Otherwise fills in the title, a download or open button, and an
     * animated preview that opens full size when tapped.
     */
    public void loadFeatureWatchface(WatchFace watchFace) {
        if (watchFace == null || rootview == null) {
            try {
                final LinearLayout mainLayout = (LinearLayout) rootview.findViewById(R.id.featureMain_layout);
                if (mainLayout != null) {
                    mainLayout.setVisibility(View.GONE);
                }
            } catch (NullPointerException npe) {
                npe.printStackTrace();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            featureWatchFace = watchFace;
            AutofitTextView featureTitleTextView = (AutofitTextView) rootview.findViewById(R.id.featureTitle_textView);
            featureTitleTextView.setText(featureWatchFace.getName());


            Button downloadButton = (Button) rootview.findViewById(R.id.featureDownload_button);
            downloadButton.setHapticFeedbackEnabled(true);
            downloadButton.setOnTouchListener(new HapticListner());
            downloadButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (Utils.appInstalled(getContext(), featureWatchFace.getPlayUrl().replace("market://details?id=", ""))) {
                        try {
                            Intent LaunchIntent = getContext().getPackageManager().getLaunchIntentForPackage(featureWatchFace.getPlayUrl().replace("market://details?id=", ""));
                            getContext().startActivity(LaunchIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featureWatchFace.getPlayUrl())));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            if (Utils.appInstalled(getContext(), featureWatchFace.getPlayUrl().replace("market://details?id=", ""))) {
                downloadButton.setText(R.string.open);
            } else {
                downloadButton.setText(R.string.download_button);
            }
            final ImageView gifImageView = (ImageView) rootview.findViewById(R.id.featureGif_imageView);
            // asGif decodes the animation. DiskCacheStrategy.SOURCE caches the original download,
            // so the popup below reuses it instead of fetching again.
            Glide.with(getContext()).load(featureWatchFace.getAnimatedGif())
                    .asGif()
                    .error(R.drawable.watchface_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(gifImageView);

            gifImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A title-less dialog shows the same animation larger. Tapping the image
                    // dismisses it, and the null background drops the default window frame around
                    // it.
                    final Dialog dialog = new Dialog(getContext());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.screenshot_gif_popup_layout);
                    final ImageView imgGif = (ImageView) dialog.findViewById(R.id.screenshot_popup_imageview);

                    Glide.with(getContext()).load(featureWatchFace.getAnimatedGif())
                            .asGif()
                            .error(R.drawable.watchface_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imgGif);

                    imgGif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }

                    });
                    dialog.getWindow().setBackgroundDrawable(null);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Peek card options apply only when hasAndroidWear2 is false; it defaults to false, so they
     * show unless that flag has been set.
     */
    private boolean showPeekCard() {
        if (sharedPrefs.getBoolean("hasAndroidWear2", false)) {
            return false;
        }
        return true;
    }

    /**
     * Re-applies the peek card rule to both rows, for use after hasAndroidWear2 changes.
     */
    public void setPeekCards() {
        setVisibility(peekCardTextLayout, showPeekCard());
        setVisibility(peekCardRadioGroupLayout, showPeekCard());
    }

    /**
     * Copies stored values into fields with a default for each key, then loads the theme colors
     * through setColors. It does nothing before sharedPrefs exists. A default here must match the
     * one used for the same key elsewhere: isDigitalSwitch is true in both places and
     * isWeatherSwitch false.
     */
    public void setupBooleans() {
        if (sharedPrefs != null) {
            isArmyTimeSwitch = sharedPrefs.getBoolean("isArmyTimeSwitch", false);
            isAnalogSwitch = sharedPrefs.getBoolean("isAnalogSwitch", true);
            isHourlyVibrateSwitch = sharedPrefs.getBoolean("isHourlyVibrateSwitch", false);
            analogTimeZoneSelected = sharedPrefs.getInt("analogTimeZoneSelected", 0);
            analogTimeZoneSelectedId = sharedPrefs.getString("analogTimeZoneSelectedId", "default");
            isDigitalSwitch = sharedPrefs.getBoolean("isDigitalSwitch", true);
            digitalTimeZoneSelected = sharedPrefs.getInt("digitalTimeZoneSelected", 0);
            digitalTimeZoneSelectedId = sharedPrefs.getString("digitalTimeZoneSelectedId", "default");
            isSmoothSwitch = sharedPrefs.getBoolean("isSmoothSwitch", false);
            isWatchSwitch = sharedPrefs.getBoolean("isWatchSwitch", false);
            isPhoneSwitch = sharedPrefs.getBoolean("isPhoneSwitch", false);
            isWatchPercent = sharedPrefs.getBoolean("isWatchPercent", false);
            isPhonePercent = sharedPrefs.getBoolean("isPhonePercent", false);
            isDateSwitch = sharedPrefs.getBoolean("isDateSwitch", true);
            isStepSwitch = sharedPrefs.getBoolean("isStepSwitch", false);
            isWeatherSwitch = sharedPrefs.getBoolean("isWeatherSwitch", false);
            isCelciusRadio = sharedPrefs.getBoolean("isCelciusRadio", true);
            isFarenheitRadio = sharedPrefs.getBoolean("isFarenheitRadio", false);
            isRomanRadio = sharedPrefs.getBoolean("isRomanRadio", true);
            isInteractiveOptionsSwitch = sharedPrefs.getBoolean("isInteractiveOptionsSwitch", true);
            isUnreadNotificationsSwitch = sharedPrefs.getBoolean("isUnreadNotificationsSwitch", true);
            isWallpaperTintSwitch = sharedPrefs.getBoolean("isWallpaperTintSwitch", false);
            isBackgroundSwitch = sharedPrefs.getBoolean("isBackgroundSwitch", true);
            isBackground1Switch = sharedPrefs.getBoolean("isBackground1Switch", false);
            isBackground2Switch = sharedPrefs.getBoolean("isBackground2Switch", false);
            isGlowSwitch = sharedPrefs.getBoolean("isGlowSwitch", true);
            isGlow1Switch = sharedPrefs.getBoolean("isGlow1Switch", false);
            isGlow2Switch = sharedPrefs.getBoolean("isGlow2Switch", true);
            isNumbersSwitch = sharedPrefs.getBoolean("isNumbersSwitch", true);
            isAlwaysAmbient = sharedPrefs.getBoolean("isAlwaysAmbient", false);
            screenMode = sharedPrefs.getInt("screenMode", 0);
            weatherProvider = sharedPrefs.getInt("weatherProvider", 0);
            isLargePeek = sharedPrefs.getBoolean("isLargePeek", false);
            touchDigitalAction = sharedPrefs.getInt("touchDigitalAction", 0);
            awakeTime = sharedPrefs.getInt("awakeTime", FIVE_SECONDS);
            isDrawCompsSwitch = sharedPrefs.getBoolean("isDrawCompsSwitch", true);
            isBatterySaver = sharedPrefs.getBoolean("isBatterySaver", false);
            // Default 2 is 1-based and selects date format position 1.
            dateFormat = sharedPrefs.getInt("dateFormat", 2);
            isAnimated = sharedPrefs.getBoolean("isAnimated", false);
            animationSpeed = sharedPrefs.getInt("animationSpeed", 1);
            isEveryOther = sharedPrefs.getBoolean("isEveryOther", true);
            isAnalogAnimated = sharedPrefs.getBoolean("isAnalogAnimated", false);
            // The default of 125 is half the seek bar's 250 maximum.
            animationSnowQty = sharedPrefs.getInt("animationSnowQty", 125);
            gradientQty = sharedPrefs.getInt("gradientQty", 2);

            setColors();
        }
    }
    /**
     * Enabling turns off smooth seconds, interactive options, complications and both animations,
     * selects outline mode and awake position 0. Each change runs its own handler, which commits
     * it. None of those branches calls batterySaverMode(false), so enabling does not undo itself.
     * Disabling only clears the flag and unchecks the switch; the switch's handler re-enters with
     * false and stops because it is already unchecked. The isBatterySaver put is stored by the
     * next commit through prefEditor.
     */
    private void batterySaverMode(boolean isEnabled){
        Log.d("SettingsFragment", "batterySaverMode: " + isEnabled);
        if(isEnabled){
            isBatterySaver = true;
            prefEditor.putBoolean("isBatterySaver", true);
            smoothSwitch.setChecked(false);
            interactiveOptionsSwitch.setChecked(false);
            outlineRadio.setChecked(true);
            grayscaleRadio.setChecked(false);
            glowRadio.setChecked(false);
            fullColorRadio.setChecked(false);
            awakeTimeSpinner.setSelection(0);
            drawCompsSwitch.setChecked(false);
            animateSwitch.setChecked(false);
            animateAnalogSwitch.setChecked(false);
        }
        else{
            isBatterySaver = false;
            prefEditor.putBoolean("isBatterySaver", false);
            batterySaverSwitch.setChecked(false);
        }
    }
    /**
     * Null views are skipped. Hidden views use GONE, not INVISIBLE, so they take no layout space.
     */
    private void setVisibility(View view, boolean setVisible){
        if(view != null){
            if(setVisible){
                view.setVisibility(View.VISIBLE);
            }
            else{
                view.setVisibility(View.GONE);
            }
        }
    }

    // Enables the free settings, then enables or greys out the premium-only ones depending on the purchase state.
    public void setPremiumOptions(boolean premium) {
        // Skipped entirely until sharedPrefs exists. One try covers the whole body, so an
        // exception part-way skips the remaining updates, including everythingSetup and
        // syncSettings, and is only printed.
        if (sharedPrefs != null) {
            try {
                //military time
                armyTimeSwitch.setEnabled(true);
                // The controls before the premium branch are enabled for all users. setChecked
                // fires onCheckedChanged while everythingSetup is false, so stored values are
                // re-committed without raising isUpdateWidget.
                armyTimeSwitch.setChecked(isArmyTimeSwitch);

                //Analog
                analogSwitch.setEnabled(true);
                analogSwitch.setChecked(isAnalogSwitch);
                if (isAnalogSwitch) {
                    hourlyVibrtateTextView.setTextAppearance(getContext(), R.style.PlainText);
                    analogTimeZoneTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    hourlyVibrtateTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    analogTimeZoneTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }
                // The hourly vibrate switch and the analog time-zone spinner follow the analog
                // switch, the same rule onCheckedChanged applies when it is toggled.
                hourlyVibrtateSwitch.setEnabled(isAnalogSwitch);
                hourlyVibrtateSwitch.setChecked(isHourlyVibrateSwitch);
                analogTimeZoneSpinner.setEnabled(isAnalogSwitch);
                // setSelection fires the time-zone listener, which re-commits this position and
                // its id.
                analogTimeZoneSpinner.setSelection(analogTimeZoneSelected);

                //digital
                digitalSwitch.setEnabled(true);
                digitalSwitch.setChecked(isDigitalSwitch);
                if (isDigitalSwitch) {
                    digitalTimeZoneTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    digitalTimeZoneTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }
                digitalTimeZoneSpinner.setEnabled(isDigitalSwitch);
                digitalTimeZoneSpinner.setSelection(digitalTimeZoneSelected);

                // Enables the action spinner according to the digital switch, then selects the
                // stored action. A value outside the three constants leaves the current selection.
                setDigitalAction();
                switch (touchDigitalAction) {
                    case DIGITAL_STOPWATCH:
                        digitalActionSpinner.setSelection(0);
                        break;
                    case DIGITAL_TIMER:
                        digitalActionSpinner.setSelection(1);
                        break;
                    case DIGITAL_ALARM:
                        digitalActionSpinner.setSelection(2);
                        break;
                }

                //date
                dateSwitch.setEnabled(true);
                dateSwitch.setChecked(isDateSwitch);

                if (isDateSwitch) {
                    dateFormatTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    dateFormatTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }

                dateFormatSpinner.setEnabled(isDateSwitch);
                // dateFormat is 1-based, so stored 3 selects position 2.
                if (dateFormat - 1 <= dateFormatArray.length) {
                    dateFormatSpinner.setSelection(dateFormat - 1);
                }

                //battery saver
                batterySaverSwitch.setChecked(isBatterySaver);

                //smooth seconds
                smoothSwitch.setEnabled(true);
                smoothSwitch.setChecked(isSmoothSwitch);

                //weather
                setWeatherProviders();

                //if purchased
                if (premium) {
                    // Premium users: every premium control is enabled, shown in PlainText at full
                    // opacity and set to its stored value. The unlock button and sale banner are
                    // removed.
                    premiumVersion = true;
                    displaySale(false);
                    unlockButton.setEnabled(false);
                    unlockButton.setVisibility(View.GONE);
                    // A null test covers layouts without this scroll view. Turning off the bottom
                    // fade removes the overlay that otherwise sits over the last rows.
                    TopFadeScrollView scroll = rootview.findViewById(R.id.settings_topFadeScrollView);
                    if (scroll != null) {
                        scroll.setShowbottomFade(false);
                    }

                    //Interactive Options
                    interactiveOptionsSwitch.setEnabled(true);
                    interactiveOptionsSwitch.setChecked(isInteractiveOptionsSwitch);
                    interactiveOptionsTextView.setTextAppearance(getContext(), R.style.PlainText);

                    //unread notifications
                    unreadNotificationsSwitch.setEnabled(true);
                    unreadNotificationsSwitch.setChecked(isUnreadNotificationsSwitch);
                    unreadNotificationsTextView.setTextAppearance(getContext(), R.style.PlainText);

                    //animate
                    animateSwitch.setEnabled(true);
                    animateSwitch.setChecked(isAnimated);
                    animateTextView.setTextAppearance(getContext(), R.style.PlainText);

                    if (isAnimated) {
                        animationSpeedTextView.setTextAppearance(getContext(), R.style.PlainText);
                        animationSnowQtyTextView.setTextAppearance(getContext(), R.style.PlainText);
                    } else {
                        animationSpeedTextView.setTextAppearance(getContext(), R.style.DisabledText);
                        animationSnowQtyTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    }

                    animationSnowQtySeekBar.setEnabled(isAnimated);
                    animationSpeedSpinner.setEnabled(isAnimated);
                    // Stored speeds 1 to 5 map to positions 0 to 4; another value leaves the
                    // spinner where it is.
                    switch (animationSpeed) {
                        case 1:
                            animationSpeedSpinner.setSelection(0);
                            break;
                        case 2:
                            animationSpeedSpinner.setSelection(1);
                            break;
                        case 3:
                            animationSpeedSpinner.setSelection(2);
                            break;
                        case 4:
                            animationSpeedSpinner.setSelection(3);
                            break;
                        case 5:
                            animationSpeedSpinner.setSelection(4);
                            break;
                    }

                    //every other
                    everyOtherSwitch.setEnabled(true);
                    everyOtherSwitch.setChecked(isEveryOther);
                    everyOtherTextView.setTextAppearance(getContext(), R.style.PlainText);

                    //gradient
                    if (isGlow2Switch) {
                        // The gradient count is editable only while glow2, the gradient switch, is
                        // on. onCheckedChanged keeps the same rule when glow2 changes.
                        gradientQtyTextView.setTextAppearance(getContext(), R.style.PlainText);
                        gradientQtySpinner.setEnabled(true);
                    } else {
                        gradientQtyTextView.setTextAppearance(getContext(), R.style.DisabledText);
                        gradientQtySpinner.setEnabled(false);
                    }
                    switch (gradientQty) {
                        case 2:
                            gradientQtySpinner.setSelection(0);
                            break;
                        case 3:
                            gradientQtySpinner.setSelection(1);
                            break;
                        case 4:
                            gradientQtySpinner.setSelection(2);
                            break;
                        case 5:
                            gradientQtySpinner.setSelection(3);
                            break;
                        case 6:
                            gradientQtySpinner.setSelection(4);
                            break;
                    }

                    //animate analog
                    animateAnalogSwitch.setEnabled(true);
                    animateAnalogSwitch.setChecked(isAnalogAnimated);
                    animateAnalogTextView.setTextAppearance(getContext(), R.style.PlainText);

                    //wallpaper
                    frameTextView.setTextAppearance(getContext(), R.style.PlainText);
                    wallpaperTextView.setTextAppearance(getContext(), R.style.PlainText);
                    wallpaperTintTextView.setTextAppearance(getContext(), R.style.PlainText);
                    placementTextView.setTextAppearance(getContext(), R.style.PlainText);

                    for (int i = 0; i < widgetButtonsArrayList.size(); i++){
                        widgetButtonsArrayList.get(i).setEnabled(true);
                        widgetButtonsArrayList.get(i).setAlpha(1f);
                    }
                    // Reselects the stored widget and, through toggleWidgetButtons, commits
                    // widgetImage again, updates widgets and raises resetLiveWallpaper each time
                    // this branch runs.
                    toggleWidgetButtons(sharedPrefs.getInt("widgetImage", 0));
                    largeWallpaperButton.setEnabled(true);
                    smallWallpaperButton.setEnabled(true);
                    wallpaperImageView.setEnabled(true);
                    wallpaperImageView.setAlpha(1f);
                    topWallpaperButton.setEnabled(true);
                    middleWallpaperButton.setEnabled(true);
                    bottomWallpaperButton.setEnabled(true);
                    setLiveWallpaperButton.setEnabled(true);
                    setWallpaperButtons();
                    setButtonColorOverlay(setLiveWallpaperButton, getContext().getResources().getColor(R.color.white));

                    wallpaperTintSwitch.setEnabled(true);
                    wallpaperTintSwitch.setChecked(isWallpaperTintSwitch);
                    wallpaperTintSwitch.setTextAppearance(getContext(), R.style.PlainText);

                    // displayRewards checks the isPremium field, not the premium argument. In
                    // onCreateView both come from MainActivity.isPremiumVersion.
                    displayRewards();

                    //background
                    backgroundSwitch.setEnabled(true);
                    backgroundSwitch.setChecked(isBackgroundSwitch);
                    backgroundTextView.setTextAppearance(getContext(), R.style.PlainText);
                    background1Switch.setEnabled(true);
                    background1Switch.setChecked(isBackground1Switch);
                    background1TextView.setTextAppearance(getContext(), R.style.PlainText);
                    background2Switch.setEnabled(true);
                    background2Switch.setChecked(isBackground2Switch);
                    background2TextView.setTextAppearance(getContext(), R.style.PlainText);

                    //glow
                    glowSwitch.setEnabled(true);
                    glowSwitch.setChecked(isGlowSwitch);
                    glowTextView.setTextAppearance(getContext(), R.style.PlainText);
                    glow1Switch.setEnabled(true);
                    glow1Switch.setChecked(isGlow1Switch);
                    glow1TextView.setTextAppearance(getContext(), R.style.PlainText);
                    glow2Switch.setEnabled(true);
                    glow2Switch.setChecked(isGlow2Switch);
                    glow2TextView.setTextAppearance(getContext(), R.style.PlainText);

                    //numbers
                    numbersSwitch.setEnabled(true);
                    numbersTextView.setTextAppearance(getContext(), R.style.PlainText);

                    // The numeral type radios are enabled only while numbers are on. Both branches
                    // still restore the stored roman/arabic choice, so switching numbers on later
                    // shows it.
                    if (isNumbersSwitch) {
                        numbersRadioGroup.setEnabled(true);
                        numbersRadio.setEnabled(true);
                        numbersRadio.setTextAppearance(getContext(), R.style.PlainText);
                        numbersRadio.setChecked(!isRomanRadio);
                        romanRadio.setEnabled(true);
                        romanRadio.setTextAppearance(getContext(), R.style.PlainText);
                        romanRadio.setChecked(isRomanRadio);
                        refreshButton.setEnabled(true);
                    } else {
                        numbersRadioGroup.setEnabled(false);
                        numbersRadio.setEnabled(false);
                        numbersRadio.setTextAppearance(getContext(), R.style.DisabledText);
                        numbersRadio.setChecked(!isRomanRadio);
                        romanRadio.setEnabled(false);
                        romanRadio.setTextAppearance(getContext(), R.style.DisabledText);
                        romanRadio.setChecked(isRomanRadio);
                    }

                    //peek card
                    peekCardTextView.setTextAppearance(getContext(), R.style.PlainText);
                    peekCardRadioGroup.setEnabled(true);
                    peekCardSmallRadio.setEnabled(true);
                    peekCardSmallRadio.setTextAppearance(getContext(), R.style.PlainText);
                    peekCardLargeRadio.setEnabled(true);
                    peekCardLargeRadio.setTextAppearance(getContext(), R.style.PlainText);

                    // Exactly one peek card size is checked, taken from isLargePeek.
                    if (!isLargePeek) {
                        peekCardSmallRadio.setChecked(true);
                        peekCardLargeRadio.setChecked(false);
                    }else{
                        peekCardSmallRadio.setChecked(false);
                        peekCardLargeRadio.setChecked(true);
                    }

                    //ambient
                    ambientModeTextView.setTextAppearance(getContext(), R.style.PlainText);
                    ambientModeRadioGroup.setEnabled(true);
                    outlineRadio.setEnabled(true);
                    outlineRadio.setTextAppearance(getContext(), R.style.PlainText);
                    grayscaleRadio.setEnabled(true);
                    grayscaleRadio.setTextAppearance(getContext(), R.style.PlainText);
                    glowRadio.setEnabled(true);
                    glowRadio.setTextAppearance(getContext(), R.style.PlainText);
                    fullColorRadio.setEnabled(true);
                    fullColorRadio.setTextAppearance(getContext(), R.style.PlainText);
                    // Stored screenMode 1 checks full color, 2 grayscale and 3 glow. Any other
                    // value, including 0, checks outline.
                    switch (screenMode) {
                        case 2:
                            outlineRadio.setChecked(false);
                            grayscaleRadio.setChecked(true);
                            glowRadio.setChecked(false);
                            fullColorRadio.setChecked(false);
                            break;
                        case 3:
                            outlineRadio.setChecked(false);
                            grayscaleRadio.setChecked(false);
                            glowRadio.setChecked(true);
                            fullColorRadio.setChecked(false);
                            break;
                        case 1:
                            outlineRadio.setChecked(false);
                            grayscaleRadio.setChecked(false);
                            glowRadio.setChecked(false);
                            fullColorRadio.setChecked(true);
                            break;
                        default:
                            outlineRadio.setChecked(true);
                            grayscaleRadio.setChecked(false);
                            glowRadio.setChecked(false);
                            fullColorRadio.setChecked(false);
                            break;
                    }

                    //always ambient
                    alwaysAmbientSwitch.setEnabled(true);
                    alwaysAmbientSwitch.setChecked(isAlwaysAmbient);
                    alwaysAmbientTextView.setTextAppearance(getContext(), R.style.PlainText);

                    drawCompsSwitch.setEnabled(true);
                    drawCompsSwitch.setChecked(isDrawCompsSwitch);
                    drawCompsTextView.setTextAppearance(getContext(), R.style.PlainText);

                    awakeTimeTextView.setTextAppearance(getContext(), R.style.PlainText);
                    awakeTimeSpinner.setEnabled(true);
                    // Stored milliseconds map back to awake positions; an unknown value selects
                    // position 0. That selection runs the awake listener, which re-commits the
                    // value.
                    switch (awakeTime) {
                        case FIVE_SECONDS:
                            awakeTimeSpinner.setSelection(0);
                            break;
                        case SEVEN_SECONDS:
                            awakeTimeSpinner.setSelection(1);
                            break;
                        case TEN_SECONDS:
                            awakeTimeSpinner.setSelection(2);
                            break;
                        case FIFTEEN_SECONDS:
                            awakeTimeSpinner.setSelection(3);
                            break;
                        case TWENTY_SECONDS:
                            awakeTimeSpinner.setSelection(4);
                            break;
                        default:
                            awakeTimeSpinner.setSelection(0);
                            break;
                    }

                    //theme
                    backgroundColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    background1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    background2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    highlightColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    highlight1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    highlight2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    led1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    led2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    led3ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    led4ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    led5ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    led6ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    glowColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    glow1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    glow2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    ambientColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    numbersColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    textColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    text1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    text2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    wallpaperTintColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    secondsColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    minutesColorTextView.setTextAppearance(getContext(), R.style.PlainText);
                    hoursColorTextView.setTextAppearance(getContext(), R.style.PlainText);

                    // Color buttons are enabled and made fully opaque here. The free branch
                    // disables them and dims them to half opacity.
                    backgroundColorImageButton.setEnabled(true);
                    background1ColorImageButton.setEnabled(true);
                    background2ColorImageButton.setEnabled(true);
                    highlightColorImageButton.setEnabled(true);
                    highlight1ColorImageButton.setEnabled(true);
                    highlight2ColorImageButton.setEnabled(true);
                    led1ColorImageButton.setEnabled(true);
                    led2ColorImageButton.setEnabled(true);
                    led3ColorImageButton.setEnabled(true);
                    led4ColorImageButton.setEnabled(true);
                    led5ColorImageButton.setEnabled(true);
                    led6ColorImageButton.setEnabled(true);
                    glowColorImageButton.setEnabled(true);
                    glow1ColorImageButton.setEnabled(true);
                    glow2ColorImageButton.setEnabled(true);
                    ambientColorImageButton.setEnabled(true);
                    numberColorImageButton.setEnabled(true);
                    textColorImageButton.setEnabled(true);
                    text1ColorImageButton.setEnabled(true);
                    text2ColorImageButton.setEnabled(true);
                    wallpaperTintColorImageButton.setEnabled(true);
                    secondsColorImageButton.setEnabled(true);
                    minutesColorImageButton.setEnabled(true);
                    hoursColorImageButton.setEnabled(true);

                    backgroundColorImageButton.setAlpha(1f);
                    background1ColorImageButton.setAlpha(1f);
                    background2ColorImageButton.setAlpha(1f);
                    highlightColorImageButton.setAlpha(1f);
                    highlight1ColorImageButton.setAlpha(1f);
                    highlight2ColorImageButton.setAlpha(1f);
                    led1ColorImageButton.setAlpha(1f);
                    led2ColorImageButton.setAlpha(1f);
                    led3ColorImageButton.setAlpha(1f);
                    led4ColorImageButton.setAlpha(1f);
                    led5ColorImageButton.setAlpha(1f);
                    led6ColorImageButton.setAlpha(1f);
                    glowColorImageButton.setAlpha(1f);
                    glow1ColorImageButton.setAlpha(1f);
                    glow2ColorImageButton.setAlpha(1f);
                    ambientColorImageButton.setAlpha(1f);
                    numberColorImageButton.setAlpha(1f);
                    textColorImageButton.setAlpha(1f);
                    text1ColorImageButton.setAlpha(1f);
                    text2ColorImageButton.setAlpha(1f);
                    wallpaperTintColorImageButton.setAlpha(1f);
                    secondsColorImageButton.setAlpha(1f);
                    minutesColorImageButton.setAlpha(1f);
                    hoursColorImageButton.setAlpha(1f);

                    themeTextView.setTextAppearance(getContext(), R.style.PlainText);
                    loadColorsButton.setEnabled(true);
                    saveColorsButton.setEnabled(true);

                    //watch
                    watchSwitch.setEnabled(true);
                    watchSwitch.setChecked(isWatchSwitch);
                    watchTextView.setTextAppearance(getContext(), R.style.PlainText);
                    // The percent check box follows its battery switch: usable and PlainText only
                    // while the switch is on.
                    watchPercentCheckBox.setEnabled(isWatchSwitch);
                    watchPercentCheckBox.setChecked(isWatchPercent);
                    if (isWatchSwitch) {
                        watchPercentTextView.setTextAppearance(getContext(), R.style.PlainText);
                    } else {
                        watchPercentTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    }

                    //phone
                    phoneSwitch.setEnabled(true);
                    phoneSwitch.setChecked(isPhoneSwitch);
                    phoneTextView.setTextAppearance(getContext(), R.style.PlainText);
                    phonePercentCheckBox.setEnabled(isPhoneSwitch);
                    phonePercentCheckBox.setChecked(isPhonePercent);
                    if (isPhoneSwitch) {
                        phonePercentTextView.setTextAppearance(getContext(), R.style.PlainText);
                    } else {
                        phonePercentTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    }

                    //step
                    stepSwitch.setEnabled(true);
                    stepSwitch.setChecked(isStepSwitch);
                    stepTextView.setTextAppearance(getContext(), R.style.PlainText);

                    //weather
                    weatherSwitch.setEnabled(true);
                    weatherSwitch.setChecked(isWeatherSwitch);
                    weatherTextView.setTextAppearance(getContext(), R.style.PlainText);

                    //weather sub settings
                    if (isWeatherSwitch) {
                        tempRadioGroup.setEnabled(true);
                        celciusRadio.setEnabled(true);
                        celciusRadio.setTextAppearance(getContext(), R.style.PlainText);
                        celciusRadio.setChecked(isCelciusRadio);
                        farenheitRadio.setEnabled(true);
                        farenheitRadio.setTextAppearance(getContext(), R.style.PlainText);
                        farenheitRadio.setChecked(isFarenheitRadio);
                        refreshButton.setEnabled(true);
                        weatherSpinner.setEnabled(true);
                    } else {
                        tempRadioGroup.setEnabled(false);
                        celciusRadio.setEnabled(false);
                        celciusRadio.setTextAppearance(getContext(), R.style.DisabledText);
                        celciusRadio.setChecked(isCelciusRadio);
                        farenheitRadio.setEnabled(false);
                        farenheitRadio.setTextAppearance(getContext(), R.style.DisabledText);
                        farenheitRadio.setChecked(isFarenheitRadio);
                        refreshButton.setEnabled(false);
                        weatherSpinner.setEnabled(false);
                    }
                    weatherLastCheckedTextView.setTextAppearance(getContext(), R.style.PlainText);
                    weatherLastCheckedInfoTextView.setTextAppearance(getContext(), R.style.PlainTextColored);
                } else {
                    // Free users: premium controls are disabled, labels use DisabledText and
                    // buttons drop to half opacity. Their stored values and checked states are
                    // left as they are.
                    interactiveOptionsSwitch.setEnabled(false);
                    interactiveOptionsTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    unreadNotificationsSwitch.setEnabled(false);
                    unreadNotificationsTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    animateSwitch.setEnabled(false);
                    animateTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    everyOtherSwitch.setEnabled(false);
                    everyOtherTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    animationSpeedSpinner.setEnabled(false);
                    animationSpeedTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    animationSnowQtySeekBar.setEnabled(false);
                    animationSnowQtyTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    gradientQtySpinner.setEnabled(false);
                    gradientQtyTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    animateAnalogSwitch.setEnabled(false);
                    animateAnalogTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    frameTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    wallpaperTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    wallpaperTintTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    placementTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    // Widget buttons are also deselected, so no widget appears chosen while
                    // locked.
                    for (int i = 0; i < widgetButtonsArrayList.size(); i++){
                        widgetButtonsArrayList.get(i).setSelected(false);
                        widgetButtonsArrayList.get(i).setEnabled(false);
                        widgetButtonsArrayList.get(i).setAlpha(.5f);
                    }

                    // Wallpaper buttons are painted medium dark grey, replacing the accent and
                    // white tints setWallpaperButtons applies.
                    setButtonColorOverlay(largeWallpaperButton, getContext().getResources().getColor(R.color.mediumdarkgrey));
                    setButtonColorOverlay(smallWallpaperButton, getContext().getResources().getColor(R.color.mediumdarkgrey));
                    setButtonColorOverlay(topWallpaperButton, getContext().getResources().getColor(R.color.mediumdarkgrey));
                    setButtonColorOverlay(middleWallpaperButton, getContext().getResources().getColor(R.color.mediumdarkgrey));
                    setButtonColorOverlay(bottomWallpaperButton, getContext().getResources().getColor(R.color.mediumdarkgrey));
                    setButtonColorOverlay(setLiveWallpaperButton, getContext().getResources().getColor(R.color.mediumdarkgrey));
                    largeWallpaperButton.setEnabled(false);
                    smallWallpaperButton.setEnabled(false);
                    wallpaperImageView.setEnabled(false);
                    wallpaperImageView.setAlpha(.5f);
                    topWallpaperButton.setEnabled(false);
                    middleWallpaperButton.setEnabled(false);
                    bottomWallpaperButton.setEnabled(false);
                    setLiveWallpaperButton.setEnabled(false);

                    wallpaperTintSwitch.setEnabled(false);
                    wallpaperTintSwitch.setTextAppearance(getContext(), R.style.DisabledText);

                    displayRewards();

                    backgroundSwitch.setEnabled(false);
                    backgroundTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    background1Switch.setEnabled(false);
                    background1TextView.setTextAppearance(getContext(), R.style.DisabledText);
                    background2Switch.setEnabled(false);
                    background2TextView.setTextAppearance(getContext(), R.style.DisabledText);
                    glowSwitch.setEnabled(false);
                    glowTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    glow1Switch.setEnabled(false);
                    glow1TextView.setTextAppearance(getContext(), R.style.DisabledText);
                    glow2Switch.setEnabled(false);
                    glow2TextView.setTextAppearance(getContext(), R.style.DisabledText);
                    numbersSwitch.setEnabled(false);
                    numbersTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    numbersRadioGroup.setEnabled(false);
                    numbersRadio.setEnabled(false);
                    numbersRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    romanRadio.setEnabled(false);
                    romanRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    refreshButton.setEnabled(false);
                    peekCardTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    peekCardRadioGroup.setEnabled(false);
                    peekCardSmallRadio.setEnabled(false);
                    peekCardSmallRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    peekCardLargeRadio.setEnabled(false);
                    peekCardLargeRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    ambientModeTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    ambientModeRadioGroup.setEnabled(false);
                    outlineRadio.setEnabled(false);
                    outlineRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    grayscaleRadio.setEnabled(false);
                    grayscaleRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    glowRadio.setEnabled(false);
                    glowRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    fullColorRadio.setEnabled(false);
                    fullColorRadio.setTextAppearance(getContext(), R.style.DisabledText);

                    alwaysAmbientSwitch.setEnabled(false);
                    alwaysAmbientTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    drawCompsSwitch.setEnabled(false);
                    drawCompsTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    awakeTimeTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    awakeTimeSpinner.setEnabled(false);

                    backgroundColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    background1ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    background2ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    highlightColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    highlight1ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    highlight2ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    led1ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    led2ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    led3ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    led4ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    led5ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    led6ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    glowColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    glow1ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    glow2ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    ambientColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    numbersColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    textColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    text1ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    text2ColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    wallpaperTintColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    secondsColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    minutesColorTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    hoursColorTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    backgroundColorImageButton.setEnabled(false);
                    background1ColorImageButton.setEnabled(false);
                    background2ColorImageButton.setEnabled(false);
                    highlightColorImageButton.setEnabled(false);
                    highlight1ColorImageButton.setEnabled(false);
                    highlight2ColorImageButton.setEnabled(false);
                    led1ColorImageButton.setEnabled(false);
                    led2ColorImageButton.setEnabled(false);
                    led3ColorImageButton.setEnabled(false);
                    led4ColorImageButton.setEnabled(false);
                    led5ColorImageButton.setEnabled(false);
                    led6ColorImageButton.setEnabled(false);
                    glowColorImageButton.setEnabled(false);
                    glow1ColorImageButton.setEnabled(false);
                    glow2ColorImageButton.setEnabled(false);
                    ambientColorImageButton.setEnabled(false);
                    numberColorImageButton.setEnabled(false);
                    textColorImageButton.setEnabled(false);
                    text1ColorImageButton.setEnabled(false);
                    text2ColorImageButton.setEnabled(false);
                    wallpaperTintColorImageButton.setEnabled(false);
                    secondsColorImageButton.setEnabled(false);
                    minutesColorImageButton.setEnabled(false);
                    hoursColorImageButton.setEnabled(false);

                    backgroundColorImageButton.setAlpha(.5f);
                    background1ColorImageButton.setAlpha(.5f);
                    background2ColorImageButton.setAlpha(.5f);
                    highlightColorImageButton.setAlpha(.5f);
                    highlight1ColorImageButton.setAlpha(.5f);
                    highlight2ColorImageButton.setAlpha(.5f);
                    led1ColorImageButton.setAlpha(.5f);
                    led2ColorImageButton.setAlpha(.5f);
                    led3ColorImageButton.setAlpha(.5f);
                    led4ColorImageButton.setAlpha(.5f);
                    led5ColorImageButton.setAlpha(.5f);
                    led6ColorImageButton.setAlpha(.5f);
                    glowColorImageButton.setAlpha(.5f);
                    glow1ColorImageButton.setAlpha(.5f);
                    glow2ColorImageButton.setAlpha(.5f);
                    ambientColorImageButton.setAlpha(.5f);
                    numberColorImageButton.setAlpha(.5f);
                    textColorImageButton.setAlpha(.5f);
                    text1ColorImageButton.setAlpha(.5f);
                    text2ColorImageButton.setAlpha(.5f);
                    wallpaperTintColorImageButton.setAlpha(.5f);
                    secondsColorImageButton.setAlpha(.5f);
                    minutesColorImageButton.setAlpha(.5f);
                    hoursColorImageButton.setAlpha(.5f);

                    themeTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    loadColorsButton.setEnabled(false);
                    saveColorsButton.setEnabled(false);

                    //Watch
                    watchSwitch.setEnabled(false);
                    watchTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    watchPercentCheckBox.setEnabled(false);
                    watchPercentTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    //Phone
                    phoneSwitch.setEnabled(false);
                    phoneTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    phonePercentCheckBox.setEnabled(false);
                    phonePercentTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    //Step
                    stepSwitch.setEnabled(false);
                    stepTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    //weather
                    weatherSwitch.setEnabled(false);
                    weatherTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    weatherSpinner.setEnabled(false);
                    weatherLastCheckedTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    weatherLastCheckedInfoTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    //weather sub settings
                    tempRadioGroup.setEnabled(false);
                    celciusRadio.setEnabled(false);
                    celciusRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    farenheitRadio.setEnabled(false);
                    farenheitRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    refreshButton.setEnabled(false);
                }

                // Marks setup complete, so later user changes raise isUpdateWidget, then tries the
                // one-time settings sync.
                everythingSetup = true;
                syncSettings();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Both overlays are visible only when displayRewardsVideo is true and isPremium is false. Null
     * tests allow calls from the preference listener before setupVariables has found the layouts.
     */
    public void displayRewards(){
        if(sharedPrefs.getBoolean("displayRewardsVideo", false) && !isPremium) {
            if (widgetRewardsRelativeLayout != null) {
                widgetRewardsRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (colorsRewardsRelativeLayout != null) {
                colorsRewardsRelativeLayout.setVisibility(View.VISIBLE);
            }
            

        } else {
            if (widgetRewardsRelativeLayout != null) {
                widgetRewardsRelativeLayout.setVisibility(View.GONE);
            }
            if (colorsRewardsRelativeLayout != null) {
                colorsRewardsRelativeLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Action 0 starts the widget reward and 1 the colors reward; any other value starts nothing.
     * Both start MainActivity with action displayRewardsAd, the action number as rewardsAdAction,
     * and FLAG_ACTIVITY_NEW_TASK.
     */
    private void displayRewardsVideo(int rewardsAdAction){
        Intent rewardsIntent = new Intent(getContext(), MainActivity.class);
        
        switch (rewardsAdAction){
            case 0:
                rewardsIntent.setAction("displayRewardsAd");
                rewardsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rewardsIntent.putExtra("rewardsAdAction", 0);
                startActivity(rewardsIntent);
                break;
            case 1:
                rewardsIntent.setAction("displayRewardsAd");
                rewardsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rewardsIntent.putExtra("rewardsAdAction", 1);
                startActivity(rewardsIntent);
                break;
        }
    }
    
    /**
     * Enables the widget and wallpaper controls for this session without premium, the same steps
     * as the wallpaper part of setPremiumOptions' premium branch. A reward event is logged first.
     */
    public void unlockWidget(){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.logEvent("rewards_widget_reward", new Bundle());
        
        // Kept in memory only; it is not written to preferences.
        isWidgetUnlocked = true;
        
        widgetRewardsRelativeLayout.setVisibility(View.GONE);
        
        frameTextView.setTextAppearance(getContext(), R.style.PlainText);
        wallpaperTextView.setTextAppearance(getContext(), R.style.PlainText);
        wallpaperTintTextView.setTextAppearance(getContext(), R.style.PlainText);
        placementTextView.setTextAppearance(getContext(), R.style.PlainText);

        for (int i = 0; i < widgetButtonsArrayList.size(); i++){
            widgetButtonsArrayList.get(i).setEnabled(true);
            widgetButtonsArrayList.get(i).setAlpha(1.0f);
        }

        toggleWidgetButtons(sharedPrefs.getInt("widgetImage", 0));

        largeWallpaperButton.setEnabled(true);
        smallWallpaperButton.setEnabled(true);
        wallpaperImageView.setEnabled(true);
        wallpaperImageView.setAlpha(1.0f);
        topWallpaperButton.setEnabled(true);
        middleWallpaperButton.setEnabled(true);
        bottomWallpaperButton.setEnabled(true);
        setLiveWallpaperButton.setEnabled(true);
        
        setWallpaperButtons();
        setButtonColorOverlay(setLiveWallpaperButton, getContext().getResources().getColor(R.color.white));
        
        wallpaperTintSwitch.setEnabled(true);
        wallpaperTintSwitch.setChecked(isWallpaperTintSwitch);
        wallpaperTintSwitch.setTextAppearance(getContext(), R.style.PlainText);

    }

    /**
     * Enables every color control and the theme load and save buttons for this session after a
     * colors reward. isColorsUnlocked also makes syncData include the colors.
     */
    public void unlockColors(){
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.logEvent("rewards_colors_reward", new Bundle());
        
        isColorsUnlocked = true;

        colorsRewardsRelativeLayout.setVisibility(View.GONE);
        
        backgroundColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        background1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        background2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        highlightColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        highlight1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        highlight2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led3ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led4ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led5ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        led6ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        glowColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        glow1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        glow2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        ambientColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        numbersColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        textColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        text1ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        text2ColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        wallpaperTintColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        secondsColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        minutesColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        hoursColorTextView.setTextAppearance(getContext(), R.style.PlainText);
        
        backgroundColorImageButton.setEnabled(true);
        background1ColorImageButton.setEnabled(true);
        background2ColorImageButton.setEnabled(true);
        highlightColorImageButton.setEnabled(true);
        highlight1ColorImageButton.setEnabled(true);
        highlight2ColorImageButton.setEnabled(true);
        led1ColorImageButton.setEnabled(true);
        led2ColorImageButton.setEnabled(true);
        led3ColorImageButton.setEnabled(true);
        led4ColorImageButton.setEnabled(true);
        led5ColorImageButton.setEnabled(true);
        led6ColorImageButton.setEnabled(true);
        glowColorImageButton.setEnabled(true);
        glow1ColorImageButton.setEnabled(true);
        glow2ColorImageButton.setEnabled(true);
        ambientColorImageButton.setEnabled(true);
        numberColorImageButton.setEnabled(true);
        textColorImageButton.setEnabled(true);
        text1ColorImageButton.setEnabled(true);
        text2ColorImageButton.setEnabled(true);
        wallpaperTintColorImageButton.setEnabled(true);
        secondsColorImageButton.setEnabled(true);
        minutesColorImageButton.setEnabled(true);
        hoursColorImageButton.setEnabled(true);

        backgroundColorImageButton.setAlpha(1.0f);
        background1ColorImageButton.setAlpha(1.0f);
        background2ColorImageButton.setAlpha(1.0f);
        highlightColorImageButton.setAlpha(1.0f);
        highlight1ColorImageButton.setAlpha(1.0f);
        highlight2ColorImageButton.setAlpha(1.0f);
        led1ColorImageButton.setAlpha(1.0f);
        led2ColorImageButton.setAlpha(1.0f);
        led3ColorImageButton.setAlpha(1.0f);
        led4ColorImageButton.setAlpha(1.0f);
        led5ColorImageButton.setAlpha(1.0f);
        led6ColorImageButton.setAlpha(1.0f);
        glowColorImageButton.setAlpha(1.0f);
        glow1ColorImageButton.setAlpha(1.0f);
        glow2ColorImageButton.setAlpha(1.0f);
        ambientColorImageButton.setAlpha(1.0f);
        numberColorImageButton.setAlpha(1.0f);
        textColorImageButton.setAlpha(1.0f);
        text1ColorImageButton.setAlpha(1.0f);
        text2ColorImageButton.setAlpha(1.0f);
        wallpaperTintColorImageButton.setAlpha(1.0f);
        secondsColorImageButton.setAlpha(1.0f);
        minutesColorImageButton.setAlpha(1.0f);
        hoursColorImageButton.setAlpha(1.0f);
        
        themeTextView.setTextAppearance(getContext(), R.style.PlainText);
        loadColorsButton.setEnabled(true);
        saveColorsButton.setEnabled(true);
    }

    // Handles the checked-state changes of the settings controls and saves them to preferences.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches by view id. Most cases set the field, commit the preference, redraw a ready
        // preview and, once everythingSetup is true, raise isUpdateWidget. Turning on a
        // power-heavy feature first calls batterySaverMode(false).
        switch(buttonView.getId()) {
            case R.id.every_other_switch:
                if(isChecked) {
                    isEveryOther = true;
                    prefEditor.putBoolean("isEveryOther", true).commit();
                } else {
                    isEveryOther = false;
                    prefEditor.putBoolean("isEveryOther", false).commit();
                }

                break;
            // Turning analog animation on leaves battery saver mode; turning it off only stores
            // false.
            case R.id.animateAnalog_switch:
                if(isChecked) {
                    batterySaverMode(false);
                    isAnalogAnimated = true;
                    prefEditor.putBoolean("isAnalogAnimated", true).commit();
                } else {
                    isAnalogAnimated = false;
                    prefEditor.putBoolean("isAnalogAnimated", false).commit();
                }

                break;
            case R.id.wallpaperTint_switch:
                if(isChecked) {
                    isWallpaperTintSwitch = true;
                    prefEditor.putBoolean("isWallpaperTintSwitch", true).commit();
                    // The tint uses the field, which setColors and changeColorTheme keep current,
                    // and OVERLAY blending, the same as the preference listener.
                    wallpaperImageView.setColorFilter(wallpaperTintColorPicker, PorterDuff.Mode.OVERLAY);
                } else {
                    isWallpaperTintSwitch = false;
                    prefEditor.putBoolean("isWallpaperTintSwitch", false).commit();
                    wallpaperImageView.setColorFilter(null);
                }

                break;
            case R.id.unreadNotifications_switch:
                if(isChecked) {
                    isUnreadNotificationsSwitch = true;
                    prefEditor.putBoolean("isUnreadNotificationsSwitch", true).commit();
                } else {
                    isUnreadNotificationsSwitch = false;
                    prefEditor.putBoolean("isUnreadNotificationsSwitch", false).commit();
                }

                break;
            case R.id.hourlyVibrate_switch:
                if(isChecked) {
                    isHourlyVibrateSwitch = true;
                    prefEditor.putBoolean("isHourlyVibrateSwitch", true).commit();
                } else {
                    isHourlyVibrateSwitch = false;
                    prefEditor.putBoolean("isHourlyVibrateSwitch", false).commit();
                }

                break;
            case R.id.glow2_switch:
                if(isChecked) {
                    isGlow2Switch = true;
                    prefEditor.putBoolean("isGlow2Switch", true).commit();

                    // The gradient count control follows this switch in both directions, matching
                    // setPremiumOptions.
                    gradientQtyTextView.setTextAppearance(getContext(), R.style.PlainText);
                    gradientQtySpinner.setEnabled(true);
                } else {
                    isGlow2Switch = false;
                    prefEditor.putBoolean("isGlow2Switch", false).commit();

                    gradientQtyTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    gradientQtySpinner.setEnabled(false);
                }

                // Background, glow and numbers changes only need onDraw. Time-zone, numeral and
                // temperature changes stop and restart the preview instead.
                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.interactiveOptions_switch:
                if(isChecked) {
                    batterySaverMode(false);
                    isInteractiveOptionsSwitch = true;
                    prefEditor.putBoolean("isInteractiveOptionsSwitch", true).commit();
                } else {
                    isInteractiveOptionsSwitch = false;
                    prefEditor.putBoolean("isInteractiveOptionsSwitch", false).commit();
                }

                break;
            case R.id.background2_switch:
                if(isChecked) {
                    isBackground2Switch = true;
                    prefEditor.putBoolean("isBackground2Switch", true).commit();
                } else {
                    isBackground2Switch = false;
                    prefEditor.putBoolean("isBackground2Switch", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.glow1_switch:
                if(isChecked) {
                    isGlow1Switch = true;
                    prefEditor.putBoolean("isGlow1Switch", true).commit();
                } else {
                    isGlow1Switch = false;
                    prefEditor.putBoolean("isGlow1Switch", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.background1_switch:
                if(isChecked) {
                    isBackground1Switch = true;
                    prefEditor.putBoolean("isBackground1Switch", true).commit();
                } else {
                    isBackground1Switch = false;
                    prefEditor.putBoolean("isBackground1Switch", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // The numeral type radios become usable only while numbers are drawn. Their checked
            // states are left alone, so the stored choice returns when numbers are switched on
            // again.
            case R.id.numbers_switch:
                if(isChecked) {
                    isNumbersSwitch = true;
                    prefEditor.putBoolean("isNumbersSwitch", true).commit();

                    numbersRadio.setEnabled(true);
                    numbersRadio.setTextAppearance(getContext(), R.style.PlainText);
                    romanRadio.setEnabled(true);
                    romanRadio.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    isNumbersSwitch = false;
                    prefEditor.putBoolean("isNumbersSwitch", false).commit();

                    numbersRadio.setEnabled(false);
                    numbersRadio.setTextAppearance(getContext(), R.style.DisabledText);
                    romanRadio.setEnabled(false);
                    romanRadio.setTextAppearance(getContext(), R.style.DisabledText);
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.animate_switch:
                if(isChecked) {
                    batterySaverMode(false);
                    isAnimated = true;
                    prefEditor.putBoolean("isAnimated", true).commit();

                    // The seek bar is enabled after the if/else, from isAnimated, so it follows
                    // the switch either way.
                    animationSpeedSpinner.setEnabled(true);
                    animationSpeedTextView.setTextAppearance(getContext(), R.style.PlainText);
                    animationSnowQtyTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    isAnimated = false;
                    prefEditor.putBoolean("isAnimated", false).commit();

                    animationSpeedSpinner.setEnabled(false);
                    animationSpeedTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    animationSnowQtyTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }

                animationSnowQtySeekBar.setEnabled(isAnimated);

                break;
            case R.id.armyTime_switch:
                if(isChecked) {
                    isArmyTimeSwitch = true;
                    prefEditor.putBoolean("isArmyTimeSwitch", true).commit();
                } else {
                    isArmyTimeSwitch = false;
                    prefEditor.putBoolean("isArmyTimeSwitch", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Complications change no preview drawing, so only the stored flag and the widget
            // update flag change.
            case R.id.drawComps_switch:
                if(isChecked) {
                    batterySaverMode(false);
                    isDrawCompsSwitch = true;
                    prefEditor.putBoolean("isDrawCompsSwitch", true).commit();
                } else {
                    isDrawCompsSwitch = false;
                    prefEditor.putBoolean("isDrawCompsSwitch", false).commit();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Enabling clears isThirdPartyCompStep. When isFitAccount is false it asks
            // MainActivity to choose a fitness account, then starts the step and refresh services.
            // Disabling stops the step service and sends UnRegisterBattery to the refresh service.
            // The preview is stopped and restarted rather than only redrawn.
            case R.id.step_switch:
                if(isChecked) {
                    isStepSwitch = true;
                    prefEditor.putBoolean("isStepSwitch", true).commit();
                    prefEditor.putBoolean("isThirdPartyCompStep", false).commit();

                    if(!sharedPrefs.getBoolean("isFitAccount", false)) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.setAction("SelectFitAccount");
                        startActivity(intent);
                    }

                    Utils.stepServiceAction(getContext(), "getSteps");
                    Utils.refreshServiceAction(getContext(), "Start");
                } else {
                    isStepSwitch = false;
                    prefEditor.putBoolean("isStepSwitch", false).commit();

                    Utils.stepServiceAction(getContext(), "Stop");
                    Utils.refreshServiceAction(getContext(), "UnRegisterBattery");
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.endWatchRefresh();
                    drawWatchFace.start();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.watchPercent_check:
                if(isChecked) {
                    isWatchPercent = true;
                    prefEditor.putBoolean("isWatchPercent", true).commit();
                } else {
                    isWatchPercent = false;
                    prefEditor.putBoolean("isWatchPercent", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.phonePercent_check:
                if(isChecked) {
                    isPhonePercent = true;
                    prefEditor.putBoolean("isPhonePercent", true).commit();
                } else {
                    isPhonePercent = false;
                    prefEditor.putBoolean("isPhonePercent", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Turning the digital clock on clears isThirdPartyCompDigital. setDigitalAction runs
            // after the field changes, so the action spinner follows the new state.
            case R.id.digital_switch:
                if(isChecked) {
                    isDigitalSwitch = true;
                    prefEditor.putBoolean("isDigitalSwitch", true).commit();
                    prefEditor.putBoolean("isThirdPartyCompDigital", false).commit();

                    setDigitalAction();

                    digitalTimeZoneSpinner.setEnabled(true);
                    digitalTimeZoneTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    isDigitalSwitch = false;
                    prefEditor.putBoolean("isDigitalSwitch", false).commit();

                    setDigitalAction();

                    digitalTimeZoneSpinner.setEnabled(false);
                    digitalTimeZoneTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.date_switch:
                if(isChecked) {
                    isDateSwitch = true;
                    prefEditor.putBoolean("isDateSwitch", true).commit();
                    prefEditor.putBoolean("isThirdPartyCompDate", false).commit();

                    dateFormatSpinner.setEnabled(true);
                    dateFormatTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    isDateSwitch = false;
                    prefEditor.putBoolean("isDateSwitch", false).commit();

                    dateFormatSpinner.setEnabled(false);
                    dateFormatTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // The analog switch gates the hourly vibrate switch and the analog time-zone spinner,
            // the same rule setPremiumOptions applies on setup.
            case R.id.analog_switch:
                if(isChecked) {
                    isAnalogSwitch = true;
                    prefEditor.putBoolean("isAnalogSwitch", true).commit();

                    hourlyVibrtateSwitch.setEnabled(true);
                    hourlyVibrtateTextView.setTextAppearance(getContext(), R.style.PlainText);

                    analogTimeZoneSpinner.setEnabled(true);
                    analogTimeZoneTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    isAnalogSwitch = false;
                    prefEditor.putBoolean("isAnalogSwitch", false).commit();

                    hourlyVibrtateSwitch.setEnabled(false);
                    hourlyVibrtateTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    analogTimeZoneSpinner.setEnabled(false);
                    analogTimeZoneTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Enabling clears isThirdPartyCompPhone, starts the refresh service and tells
            // AlarmService to set the phone battery alarm. Disabling sends UnRegisterBattery and
            // cancels that alarm.
            case R.id.phone_switch:
                if(isChecked) {
                    isPhoneSwitch = true;
                    prefEditor.putBoolean("isPhoneSwitch", true).commit();
                    prefEditor.putBoolean("isThirdPartyCompPhone", false).commit();

                    phonePercentCheckBox.setEnabled(true);
                    phonePercentTextView.setTextAppearance(getContext(), R.style.PlainText);

                    Utils.refreshServiceAction(getContext(), "Start");

                    Intent intent = new Intent(getContext(), AlarmService.class);
                    intent.setAction("SetPhoneBatteryAlarm");

                    // Started as a foreground service start. On Android 8 and later, AlarmService
                    // must call startForeground shortly after each such start.
                    ContextCompat.startForegroundService(getContext(), intent);
                } else {
                    isPhoneSwitch = false;
                    prefEditor.putBoolean("isPhoneSwitch", false).commit();

                    phonePercentCheckBox.setEnabled(false);
                    phonePercentTextView.setTextAppearance(getContext(), R.style.DisabledText);

                    Utils.refreshServiceAction(getContext(), "UnRegisterBattery");

                    Intent intent = new Intent(getContext(), AlarmService.class);
                    intent.setAction("CancelPhoneBatteryAlarm");

                    ContextCompat.startForegroundService(getContext(), intent);
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.watch_switch:
                if(isChecked) {
                    isWatchSwitch = true;
                    prefEditor.putBoolean("isWatchSwitch", true).commit();
                    prefEditor.putBoolean("isThirdPartyCompWatch", false).commit();

                    watchPercentCheckBox.setEnabled(true);
                    watchPercentTextView.setTextAppearance(getContext(), R.style.PlainText);
                } else {
                    isWatchSwitch = false;
                    prefEditor.putBoolean("isWatchSwitch", false).commit();

                    watchPercentCheckBox.setEnabled(false);
                    watchPercentTextView.setTextAppearance(getContext(), R.style.DisabledText);
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.background_switch:
                if(isChecked) {
                    isBackgroundSwitch = true;
                    prefEditor.putBoolean("isBackgroundSwitch", true).commit();
                } else {
                    isBackgroundSwitch = false;
                    prefEditor.putBoolean("isBackgroundSwitch", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.glow_switch:
                if(isChecked) {
                    isGlowSwitch = true;
                    prefEditor.putBoolean("isGlowSwitch", true).commit();
                } else {
                    isGlowSwitch = false;
                    prefEditor.putBoolean("isGlowSwitch", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Both branches commit updateTime 30 and ask a ready preview to re-apply its seconds
            // timing. Only the smooth flag differs.
            case R.id.smooth_switch:
                if(isChecked) {
                    batterySaverMode(false);
                    isSmoothSwitch = true;
                    prefEditor.putBoolean("isSmoothSwitch", true).commit();
                    prefEditor.putInt("updateTime", 30).commit();

                    if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                        drawWatchFace.updateSeconds();
                    }
                } else {
                    isSmoothSwitch = false;
                    prefEditor.putBoolean("isSmoothSwitch", false).commit();
                    prefEditor.putInt("updateTime", 30).commit();

                    if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                        drawWatchFace.updateSeconds();
                    }
                }

                break;
            // The battery saver switch hands its state straight to batterySaverMode, which records
            // it and, when enabling, turns the other power-heavy settings off.
            case R.id.batterySaver_switch:
                batterySaverMode(isChecked);

                break;
            // inAmbientMode is written together with isAlwaysAmbient. The preview reloads its
            // ambient colors before redrawing.
            case R.id.alwaysAmbient_switch:
                if(isChecked) {
                    isAlwaysAmbient = true;

                    prefEditor.putBoolean("isAlwaysAmbient", true).commit();
                    prefEditor.putBoolean("inAmbientMode", true).commit();
                } else {
                    isAlwaysAmbient = false;

                    prefEditor.putBoolean("isAlwaysAmbient", false).commit();
                    prefEditor.putBoolean("inAmbientMode", false).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.setAmbientScreenColors();
                    drawWatchFace.onDraw();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // In a RadioGroup, checking one button unchecks the previous one, so two cases run.
            // Only the checked case stores screenMode. The outline case also calls
            // batterySaverMode(false) when outline becomes unchecked, so outline to grayscale
            // leaves battery saver twice.
            case R.id.screenMode_fullColor_radioButton:
                if(isChecked) {
                    screenMode = 1;
                    prefEditor.putInt("screenMode", 1).commit();
                    batterySaverMode(false);

                    if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                        drawWatchFace.setAmbientScreenColors();
                        drawWatchFace.onDraw();
                    }
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.screenMode_glow_radioButton:
                if(isChecked) {
                    screenMode = 3;
                    prefEditor.putInt("screenMode", 3).commit();
                    batterySaverMode(false);

                    if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                        drawWatchFace.setAmbientScreenColors();
                        drawWatchFace.onDraw();
                    }
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            case R.id.screenMode_grayscale_radioButton:
                if(isChecked) {
                    screenMode = 2;
                    prefEditor.putInt("screenMode", 2).commit();
                    batterySaverMode(false);

                    if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                        drawWatchFace.setAmbientScreenColors();
                        drawWatchFace.onDraw();
                    }
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Checking outline is the battery-saver choice, so it does not leave that mode.
            // Leaving outline does, through the else branch.
            case R.id.screenMode_outline_radioButton:
                if(isChecked) {
                    screenMode = 0;
                    prefEditor.putInt("screenMode", 0).commit();

                    if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                        drawWatchFace.setAmbientScreenColors();
                        drawWatchFace.onDraw();
                    }
                } else {
                    batterySaverMode(false);
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // The roman button has no case of its own, so isRomanRadio is derived from this
            // button: checked stores false and unchecked stores true. A ready preview is stopped,
            // reloads its numerals and restarts.
            case R.id.numbers_radioButton:
                if(isChecked) {
                    isRomanRadio = false;
                    prefEditor.putBoolean("isRomanRadio", false).commit();
                } else {
                    isRomanRadio = true;
                    prefEditor.putBoolean("isRomanRadio", true).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.endWatchRefresh();
                    drawWatchFace.setNumbers();
                    drawWatchFace.start();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Only the small button is handled. When the large button is picked, the small one's
            // uncheck stores isLargePeek true.
            case R.id.peekCard_small_radioButton:
                if(isChecked) {
                    isLargePeek = false;
                    prefEditor.putBoolean("isLargePeek", false).commit();
                } else {
                    isLargePeek = true;
                    prefEditor.putBoolean("isLargePeek", true).commit();
                }

                break;
            // Only celsius is handled. Fahrenheit is always stored as the opposite, and the
            // preview reloads the temperature between a stop and a start.
            case R.id.celsius_radioButton:
                if(isChecked) {
                    isCelciusRadio = true;
                    isFarenheitRadio = false;

                    prefEditor.putBoolean("isCelciusRadio", true).commit();
                    prefEditor.putBoolean("isFarenheitRadio", isFarenheitRadio).commit();
                } else {
                    isCelciusRadio = false;
                    isFarenheitRadio = true;

                    prefEditor.putBoolean("isCelciusRadio", false).commit();
                    prefEditor.putBoolean("isFarenheitRadio", isFarenheitRadio).commit();
                }

                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.endWatchRefresh();
                    drawWatchFace.setTemp();
                    drawWatchFace.start();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
            // Turning weather on clears isThirdPartyCompWeather, then turns weather on at once if
            // location permission is held; otherwise it shows the rationale or requests
            // permission. The switch stays visually on while waiting. Turning it off calls
            // turnWeatherOff, which re-enters this case with false and stops there because the
            // switch is already unchecked.
            case R.id.weather_switch:
                if(isChecked) {
                    prefEditor.putBoolean("isThirdPartyCompWeather", false).commit();

                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        turnWeatherOn();
                    } else {
                        if(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            Log.d("SettingsFragment", "Permission not granted, show rationale dialog");

                            showPermissionRationaleDialog();
                        } else {
                            Log.d("SettingsFragment", "Permission not granted, don't show rationale dialog");

                            requestGpsPermission();
                        }
                    }
                } else {
                    turnWeatherOff();
                }

                // The preview restarts whichever branch ran, including when permission is still
                // pending.
                if(drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                    drawWatchFace.endWatchRefresh();
                    drawWatchFace.start();
                }

                if(everythingSetup) {
                    prefEditor.putBoolean("isUpdateWidget", true).commit();
                }

                break;
        }
    }

    /**
     * Enables or disables the digital action label and spinner depending on the digital switch.
     */
    private void setDigitalAction() {
        // Re-finds the label if it is still null. The spinner is not re-found, so setupVariables
        // must have set it before this runs.
        if (digitalActionTextView == null) {
            digitalActionTextView = rootview.findViewById(R.id.digital_action_textView);
        }
        if (digitalActionTextView != null) {
            if (isDigitalSwitch) {
                digitalActionTextView.setTextAppearance(getContext(), R.style.PlainText);
                digitalActionSpinner.setEnabled(true);
            } else {
                digitalActionTextView.setTextAppearance(getContext(), R.style.DisabledText);
                digitalActionSpinner.setEnabled(false);
            }
        }
    }

    /**
     * Starts the weather alarm and enables the weather controls.
     */
    private void turnWeatherOn(){
        Log.d("SettingsFragment", "Permission already granted");
        isWeatherSwitch = true;
        // Committed before the alarm and service start, so both read the enabled state.
        prefEditor.putBoolean("isWeatherSwitch", true).commit();
        Intent alarm = new Intent(getContext(), AlarmService.class);
        alarm.setAction("SetWeatherAlarm");
        // Asks AlarmService to set the weather alarm as a foreground service start.
        ContextCompat.startForegroundService(getContext(), alarm);

        // 45 × 60 × 1000 is 2,700,000 ms, a 45-minute window. Utils.timeToCheck's result for it is
        // what the weather service's Start receives.
        Utils.weatherServiceAction(getContext(), "Start", Utils.timeToCheck(pelteraData, "weatherLastChecked", 45 * (60 * 1000)));
        celciusRadio.setEnabled(true);
        celciusRadio.setTextAppearance(getContext(), R.style.PlainText);
        farenheitRadio.setEnabled(true);
        farenheitRadio.setTextAppearance(getContext(), R.style.PlainText);
        refreshButton.setEnabled(true);
        weatherSpinner.setEnabled(true);
    }

    /**
     * Stops weather updates and disables the weather controls.
     */
    private void turnWeatherOff() {
        // Sets the switch off first so calls from the permission dialogs also update the control.
        // The nested onCheckedChanged call runs this method again and stops at the
        // already-unchecked switch.
        weatherSwitch.setChecked(false);
        isWeatherSwitch = false;
        prefEditor.putBoolean("isWeatherSwitch", false).commit();

        // Stop is passed the same 45-minute timeToCheck result turnWeatherOn uses.
        Utils.weatherServiceAction(getContext(), "Stop", Utils.timeToCheck(pelteraData, "weatherLastChecked", 45 * (60 * 1000)));
        celciusRadio.setEnabled(false);
        celciusRadio.setTextAppearance(getContext(), R.style.DisabledText);
        farenheitRadio.setEnabled(false);
        farenheitRadio.setTextAppearance(getContext(), R.style.DisabledText);
        refreshButton.setEnabled(false);
        weatherSpinner.setEnabled(false);
    }

    /**
     * Displays rationale for requesting the location permission.
     */
    private void showPermissionRationaleDialog() {
        Log.d("SettingsFragment", "showing permission rationale dialog");
        // Not cancelable, so the user must answer. Yes requests the permission and No takes the
        // denial path that turns weather off.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getContext().getString(R.string.perm_gps_access))
                .setMessage(getContext().getString(R.string.perm_gps_access_explination))
                .setPositiveButton(getContext().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestGpsPermission();
                    }
                })
                .setNegativeButton(getContext().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onGpsPermissionDenied();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Calls the system's method to request a permission.
     */
    private void requestGpsPermission() {
        Log.d("SettingsFragment", "Requesting permission");
        // Request code 1 identifies the location permission request
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                1);
    }

    /**
     * Called after the user granted the GPS permission.
     */
    public void onGpsPermissionGranted() {
        // Same effect as the switch finding permission already held: weather is committed on, its
        // alarm and service start, and its controls are enabled.
        Log.d("SettingsFragment", "Permission granted. Turning weather on.");
        turnWeatherOn();
    }

    /**
     * Called after the user denied location permissions.
     */
    public void onGpsPermissionDenied() {
        Log.d("SettingsFragment", "Permission denied.");
        // Both buttons share one listener, which first turns weather off. Only the neutral
        // "change" button also starts MainActivity with action gotoSettings. Cancelling with back
        // or an outside tap also turns weather off, so every way out of this dialog leaves weather
        // disabled.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                turnWeatherOff();

                switch (id) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        Intent settingsIntent = new Intent(getContext(), MainActivity.class);
                        settingsIntent.setAction("gotoSettings");
                        startActivity(settingsIntent);
                        break;
                }
            }
        };
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getContext().getString(R.string.perm_gps_denied))
                .setMessage(getContext().getString(R.string.perm_gps_denied_explination))
                .setPositiveButton(android.R.string.ok, listener)
                .setNeutralButton(getContext().getString(R.string.change), listener)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        turnWeatherOff();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Checks whether the location permission is granted and prompts the user for it if not.
     */
    public void checkGpsPermission() {
        // Same three-way decision as the weather switch. requireActivity throws
        // IllegalStateException when the fragment is detached, and that, like any other exception
        // here, is printed and ignored.
        try {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                //Permission to access the location is granted
                Log.d("SettingsFragment", "Permission already granted");
                onGpsPermissionGranted();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Log.d("SettingsFragment", "Permission not granted, show rationale dialog");
                    showPermissionRationaleDialog();
                } else {
                    Log.d("SettingsFragment", "Permission not granted, don't show rationale dialog");
                    requestGpsPermission();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks on the settings buttons.
     *
     * @param view View that was clicked.
     */
    @Override
    public void onClick(View view) {
        // Only ids whose view still has this fragment as click listener reach here. The theme
        // buttons, widget buttons and wallpaper buttons use their own listeners instead.
        switch (view.getId()) {
            case R.id.unlock_button:
                Log.d("SettingsFragment", "Unlock Premium");
                Intent unlockIntent = new Intent(getContext(), MainActivity.class);
                unlockIntent.setAction("purchasePremium");
                startActivity(unlockIntent);
                break;
            case R.id.sync_button:
                Log.d("SettingsFragment", "Sending Data");
                // Sends the current settings before asking MainActivity to show an interstitial
                // ad, so the sync happens even if the ad never appears.
                syncData();
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setAction("displayInterstitialAd");
                startActivity(intent);
                break;
            case R.id.refresh_button:
                // A 5-minute window is 300,000 ms. When timeToCheck returns 0 a refresh is sent,
                // passing that same value again; any other result shows the wait toast.
                if (Utils.timeToCheck(pelteraData, "weatherLastChecked", 5 * 60 * 1000) == 0) {
                    Utils.weatherServiceAction(getContext(), "Refresh", Utils.timeToCheck(pelteraData, "weatherLastChecked", 5 * 60 * 1000));
                } else {
                    Toast.makeText(getContext(), R.string.manually_refresh_weather_5_min, Toast.LENGTH_SHORT).show();
                }
                break;
            // Each color button only asks MainActivity to show the matching picker by action name.
            // The new color is stored and applied outside this fragment.
            case R.id.highlight1Color_imageButton:
                Intent highlight1PickerIntent = new Intent(getContext(), MainActivity.class);
                highlight1PickerIntent.setAction("showHighlight1ColorPicker");
                startActivity(highlight1PickerIntent);
                break;
            case R.id.highlight2Color_imageButton:
                Intent highlight2PickerIntent = new Intent(getContext(), MainActivity.class);
                highlight2PickerIntent.setAction("showHighlight2ColorPicker");
                startActivity(highlight2PickerIntent);
                break;
            case R.id.background1Color_imageButton:
                Intent background1PickerIntent = new Intent(getContext(), MainActivity.class);
                background1PickerIntent.setAction("showBackground1ColorPicker");
                startActivity(background1PickerIntent);
                break;
            case R.id.background2Color_imageButton:
                Intent background2PickerIntent = new Intent(getContext(), MainActivity.class);
                background2PickerIntent.setAction("showBackground2ColorPicker");
                startActivity(background2PickerIntent);
                break;
            case R.id.glow1Color_imageButton:
                Intent glow1PickerIntent = new Intent(getContext(), MainActivity.class);
                glow1PickerIntent.setAction("showGlow1ColorPicker");
                startActivity(glow1PickerIntent);
                break;
            case R.id.glow2Color_imageButton:
                Intent glow2PickerIntent = new Intent(getContext(), MainActivity.class);
                glow2PickerIntent.setAction("showGlow2ColorPicker");
                startActivity(glow2PickerIntent);
                break;
            case R.id.text1Color_imageButton:
                Intent text1PickerIntent = new Intent(getContext(), MainActivity.class);
                text1PickerIntent.setAction("showText1ColorPicker");
                startActivity(text1PickerIntent);
                break;
            case R.id.text2Color_imageButton:
                Intent text2PickerIntent = new Intent(getContext(), MainActivity.class);
                text2PickerIntent.setAction("showText2ColorPicker");
                startActivity(text2PickerIntent);
                break;
            case R.id.secondsColor_imageButton:
                Intent secondsPickerIntent = new Intent(getContext(), MainActivity.class);
                secondsPickerIntent.setAction("showSecondsColorPicker");
                startActivity(secondsPickerIntent);
                break;
            case R.id.minutesColor_imageButton:
                Intent minutesPickerIntent = new Intent(getContext(), MainActivity.class);
                minutesPickerIntent.setAction("showMinutesColorPicker");
                startActivity(minutesPickerIntent);
                break;
            case R.id.hoursColor_imageButton:
                Intent hoursPickerIntent = new Intent(getContext(), MainActivity.class);
                hoursPickerIntent.setAction("showHoursColorPicker");
                startActivity(hoursPickerIntent);
                break;
            case R.id.ambientOutlineColor_imageButton:
                Intent ambientOutlineColorIntent = new Intent(getContext(), MainActivity.class);
                ambientOutlineColorIntent.setAction("showAmbientColorPicker");
                startActivity(ambientOutlineColorIntent);
                break;
            case R.id.wallpaperTintColor_imageButton:
                Intent wallpaperTintColorIntent = new Intent(getContext(), MainActivity.class);
                wallpaperTintColorIntent.setAction("showWallpaperTintColorPicker");
                startActivity(wallpaperTintColorIntent);
                break;
            case R.id.led1Color_imageButton:
                Intent led1PickerIntent = new Intent(getContext(), MainActivity.class);
                led1PickerIntent.setAction("showLed1ColorPicker");
                startActivity(led1PickerIntent);
                break;
            case R.id.led2Color_imageButton:
                Intent led2PickerIntent = new Intent(getContext(), MainActivity.class);
                led2PickerIntent.setAction("showLed2ColorPicker");
                startActivity(led2PickerIntent);
                break;
            case R.id.led3Color_imageButton:
                Intent led3PickerIntent = new Intent(getContext(), MainActivity.class);
                led3PickerIntent.setAction("showLed3ColorPicker");
                startActivity(led3PickerIntent);
                break;
            case R.id.led4Color_imageButton:
                Intent led4PickerIntent = new Intent(getContext(), MainActivity.class);
                led4PickerIntent.setAction("showLed4ColorPicker");
                startActivity(led4PickerIntent);
                break;
            case R.id.led5Color_imageButton:
                Intent led5PickerIntent = new Intent(getContext(), MainActivity.class);
                led5PickerIntent.setAction("showLed5ColorPicker");
                startActivity(led5PickerIntent);
                break;
            case R.id.led6Color_imageButton:
                Intent led6PickerIntent = new Intent(getContext(), MainActivity.class);
                led6PickerIntent.setAction("showLed6ColorPicker");
                startActivity(led6PickerIntent);
                break;
            case R.id.highlightColor_imageButton:
                Intent highlightPickerIntent = new Intent(getContext(), MainActivity.class);
                highlightPickerIntent.setAction("showHighlightColorPicker");
                startActivity(highlightPickerIntent);
                break;
            case R.id.backgroundColor_imageButton:
                Intent backgroundPickerIntent = new Intent(getContext(), MainActivity.class);
                backgroundPickerIntent.setAction("showBackgroundColorPicker");
                startActivity(backgroundPickerIntent);
                break;
            case R.id.textColor_imageButton:
                Intent textPickerIntent = new Intent(getContext(), MainActivity.class);
                textPickerIntent.setAction("showTextColorPicker");
                startActivity(textPickerIntent);
                break;
            case R.id.glowColor_imageButton:
                Intent glowPickerIntent = new Intent(getContext(), MainActivity.class);
                glowPickerIntent.setAction("showGlowColorPicker");
                startActivity(glowPickerIntent);
                break;
            case R.id.numbersColor_imageButton:
                Intent numberColorIntent = new Intent(getContext(), MainActivity.class);
                numberColorIntent.setAction("showNumberColorPicker");
                startActivity(numberColorIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current settings to the watch as an urgent data item.
     */
    public void syncData() {
        // All items use the "/watch_face_config" path. The fresh id from messageIncrement makes
        // each put differ from the last, so the watch receives it as a change.
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/watch_face_config");
        putDataMapReq.getDataMap().putInt("id", ++messageIncrement);
        putDataMapReq.getDataMap().putInt("type", 0);
        putDataMapReq.getDataMap().putBoolean("connectedToPhone", true);
        // Phone battery is included only while that feature is on; "-%" is the value sent when
        // nothing has been stored.
        if (sharedPrefs.getBoolean("isPhoneSwitch", false)) {
            Log.d("SettingsFragment", "syncSettings() Phone Battery: " + sharedPrefs.getString("phoneBattery", "-%"));
            putDataMapReq.getDataMap().putString("phoneBattery", sharedPrefs.getString("phoneBattery", "-%"));
        }
        // Weather values come from pelteraData, -1 for an unknown condition and 0 for temperature.
        if (sharedPrefs.getBoolean("isWeatherSwitch", false) && pelteraData != null) {
            Log.d("SettingsFragment", "syncData() weatherCondition: " + pelteraData.getInt("weatherCondition", -1));
            putDataMapReq.getDataMap().putInt("weatherCondition", pelteraData.getInt("weatherCondition", -1));
            Log.d("SettingsFragment", "syncData() currentTemp: " + pelteraData.getInt("currentTemp", 0));
            putDataMapReq.getDataMap().putInt("currentTemp", pelteraData.getInt("currentTemp", 0));
        }

        // Sync general settings
        putDataMapReq.getDataMap().putString("isArmyTimeSwitch", String.valueOf(isArmyTimeSwitch));
        // Most flags go as the strings "true" or "false", while the background, glow and animated
        // flags go as booleans. The watch side must read each key with the matching type.
        putDataMapReq.getDataMap().putString("isAnalogSwitch", String.valueOf(isAnalogSwitch));
        putDataMapReq.getDataMap().putString("isHourlyVibrateSwitch", String.valueOf(isHourlyVibrateSwitch));
        putDataMapReq.getDataMap().putString("analogTimeZoneSelectedId", analogTimeZoneSelectedId);
        putDataMapReq.getDataMap().putString("isDigitalSwitch", String.valueOf(isDigitalSwitch));
        putDataMapReq.getDataMap().putString("digitalTimeZoneSelectedId", digitalTimeZoneSelectedId);
        putDataMapReq.getDataMap().putInt("touchDigitalAction", touchDigitalAction);
        putDataMapReq.getDataMap().putString("isDateSwitch", String.valueOf(isDateSwitch));
        putDataMapReq.getDataMap().putInt("dateFormat", dateFormat);
        putDataMapReq.getDataMap().putString("isSmoothSwitch", String.valueOf(isSmoothSwitch));
        putDataMapReq.getDataMap().putInt("screenMode", screenMode);
        putDataMapReq.getDataMap().putInt("awakeTime", awakeTime);

        // Sync colors
        if (isPremium || isColorsUnlocked) {
            // Fields are refreshed from preferences first, so colors chosen through MainActivity's
            // pickers are included even if this fragment never saw them change.
            setColors();
            putDataMapReq.getDataMap().putInt("background1ColorPicker", background1ColorPicker);
            putDataMapReq.getDataMap().putInt("background2ColorPicker", background2ColorPicker);
            putDataMapReq.getDataMap().putInt("highlightColorPicker", highlightColorPicker);
            putDataMapReq.getDataMap().putInt("highlight1ColorPicker", highlight1ColorPicker);
            putDataMapReq.getDataMap().putInt("highlight2ColorPicker", highlight2ColorPicker);
            putDataMapReq.getDataMap().putInt("glowColorPicker", glowColorPicker);
            putDataMapReq.getDataMap().putInt("glow1ColorPicker", glow1ColorPicker);
            putDataMapReq.getDataMap().putInt("glow2ColorPicker", glow2ColorPicker);
            putDataMapReq.getDataMap().putInt("text1ColorPicker", text1ColorPicker);
            putDataMapReq.getDataMap().putInt("text2ColorPicker", text2ColorPicker);
            putDataMapReq.getDataMap().putInt("secondsColorPicker", secondsColorPicker);
            putDataMapReq.getDataMap().putInt("minutesColorPicker", minutesColorPicker);
            putDataMapReq.getDataMap().putInt("hoursColorPicker", hoursColorPicker);
            putDataMapReq.getDataMap().putInt("ambientColorPicker", ambientColorPicker);
        }

        // Sync premium settings
        if (isPremium) {
            // Premium keys are sent only for premium users. Free users' items leave out
            // isPremiumVersion entirely.
            putDataMapReq.getDataMap().putString("isPremiumVersion", "true");

            putDataMapReq.getDataMap().putString("isInteractiveOptionsSwitch", String.valueOf(isInteractiveOptionsSwitch));
            putDataMapReq.getDataMap().putString("isUnreadNotificationsSwitch", String.valueOf(isUnreadNotificationsSwitch));
            putDataMapReq.getDataMap().putString("isLargePeek", String.valueOf(isLargePeek));
            putDataMapReq.getDataMap().putString("isDrawCompsSwitch", String.valueOf(isDrawCompsSwitch));
            putDataMapReq.getDataMap().putString("isWatchSwitch", String.valueOf(isWatchSwitch));
            putDataMapReq.getDataMap().putString("isPhoneSwitch", String.valueOf(isPhoneSwitch));
            putDataMapReq.getDataMap().putString("isWatchPercent", String.valueOf(isWatchPercent));
            putDataMapReq.getDataMap().putString("isPhonePercent", String.valueOf(isPhonePercent));
            putDataMapReq.getDataMap().putString("isStepSwitch", String.valueOf(isStepSwitch));
            putDataMapReq.getDataMap().putString("isWeatherSwitch", String.valueOf(isWeatherSwitch));
            putDataMapReq.getDataMap().putString("isCelciusRadio", String.valueOf(isCelciusRadio));
            putDataMapReq.getDataMap().putBoolean("isBackgroundSwitch", isBackgroundSwitch);
            putDataMapReq.getDataMap().putString("isAnalogAnimated", String.valueOf(isAnalogAnimated));
            putDataMapReq.getDataMap().putString("isAlwaysAmbient", String.valueOf(isAlwaysAmbient));
            putDataMapReq.getDataMap().putString("isNumbersSwitch", String.valueOf(isNumbersSwitch));
            putDataMapReq.getDataMap().putBoolean("isGlowSwitch", isGlowSwitch);
            putDataMapReq.getDataMap().putBoolean("isGlow1Switch", isGlow1Switch);
            putDataMapReq.getDataMap().putBoolean("isGlow2Switch", isGlow2Switch);
            putDataMapReq.getDataMap().putBoolean("isAnimated", isAnimated);
            putDataMapReq.getDataMap().putInt("animationSpeed", animationSpeed);
            putDataMapReq.getDataMap().putInt("animationSnowQty", animationSnowQty);

            // The third-party flags are read straight from preferences, since no field mirrors
            // them.
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompDigital", sharedPrefs.getBoolean("isThirdPartyCompDigital", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompDate", sharedPrefs.getBoolean("isThirdPartyCompDate", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompWatch", sharedPrefs.getBoolean("isThirdPartyCompWatch", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompPhone", sharedPrefs.getBoolean("isThirdPartyCompPhone", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompWeather", sharedPrefs.getBoolean("isThirdPartyCompWeather", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompStep", sharedPrefs.getBoolean("isThirdPartyCompStep", false));
        }

        // Urgent items are delivered without the usual batching delay.
        PutDataRequest request = putDataMapReq.asPutDataRequest().setUrgent();
        Utils.sendDataToWatch(request, getContext());
    }

    /**
     * These accessors let the host reach views and the preview. They return null until
     * setupVariables has run.
     */
    public Switch getWatchSwitch() {
        return watchSwitch;
    }

    public Switch getPhoneSwitch() {
        return phoneSwitch;
    }

    public Switch getDigitalSwitch() {
        return digitalSwitch;
    }

    public Switch getAnalogSwitch() {
        return analogSwitch;
    }

    public Switch getDateSwitch() {
        return dateSwitch;
    }

    public Switch getStepSwitch() {
        return stepSwitch;
    }

    public Switch getWeatherSwitch() {
        return weatherSwitch;
    }

    public Switch getBackgroundSwitch() {
        return backgroundSwitch;
    }

    public Switch getBackground2Switch() {
        return background2Switch;
    }

    public TextView getDigitalActionTextView() {
        Log.d("SettingsFragment", "getDigitalActionTextView()");
        return digitalActionTextView;
    }

    public Spinner getDigitalActionSpinner() {
        Log.d("SettingsFragment", "getDigitalActionSpinner()");
        return digitalActionSpinner;
    }

    public DrawWatchFace getDrawWatchFace() {
        return drawWatchFace;
    }

    /**
     * A null button means this instance has no views yet, so MainActivity is asked to reload its
     * fragments instead of tinting.
     */
    public void setImageButtonColor(ImageButton imageButton, int color) {
        Log.d("SettingsFragment", "setImageButtonColor()");
        if (imageButton != null) {
            imageButton.setColorFilter(color);
        } else {
            MainActivity.reloadFragments();
        }
    }

    public ImageButton getBackgroundColorImageButton() {
        return backgroundColorImageButton;
    }

    public ImageButton getBackground1ColorImageButton() {
        return background1ColorImageButton;
    }

    public ImageButton getBackground2ColorImageButton() {
        return background2ColorImageButton;
    }

    public ImageButton getHighlightColorImageButton() {
        Log.d("SettingsFragment", "getText2ColorImageButton()");
        return highlightColorImageButton;
    }

    public ImageButton getHighlight1ColorImageButton() {
        return highlight1ColorImageButton;
    }

    public ImageButton getHighlight2ColorImageButton() {
        return highlight2ColorImageButton;
    }

    public ImageButton getLed1ColorImageButton() {
        return led1ColorImageButton;
    }

    public ImageButton getLed2ColorImageButton() {
        return led2ColorImageButton;
    }

    public ImageButton getLed3ColorImageButton() {
        return led3ColorImageButton;
    }

    public ImageButton getLed4ColorImageButton() {
        return led4ColorImageButton;
    }

    public ImageButton getLed5ColorImageButton() {
        return led5ColorImageButton;
    }

    public ImageButton getLed6ColorImageButton() {
        return led6ColorImageButton;
    }

    public ImageButton getGlowColorImageButton() {
        Log.d("SettingsFragment", "getText2ColorImageButton()");
        return glowColorImageButton;
    }

    public ImageButton getGlow1ColorImageButton() {
        return glow1ColorImageButton;
    }

    public ImageButton getGlow2ColorImageButton() {
        return glow2ColorImageButton;
    }

    public ImageButton getNumberColorImageButton() {
        return numberColorImageButton;
    }

    public ImageButton getAmbientColorImageButton() {
        return ambientColorImageButton;
    }

    public ImageButton getTextColorImageButton() {
        Log.d("SettingsFragment", "getTextColorImageButton()");
        return textColorImageButton;
    }

    public ImageButton getText1ColorImageButton() {
        Log.d("SettingsFragment", "getText1ColorImageButton()");
        return text1ColorImageButton;
    }

    public ImageButton getText2ColorImageButton() {
        Log.d("SettingsFragment", "getText2ColorImageButton()");
        return text2ColorImageButton;
    }

    public ImageButton getWallpaperTintColorImageButton() {
        return wallpaperTintColorImageButton;
    }

    public ImageButton getSecondsColorImageButton() {
        return secondsColorImageButton;
    }

    public ImageButton getMinutesColorImageButton() {
        return minutesColorImageButton;
    }

    public ImageButton getHoursColorImageButton() {
        Log.d("SettingsFragment", "getHoursColorImageButton()");
        return hoursColorImageButton;
    }


    public ImageView getCanvasImageView() {
        return canvasImageView;
    }

    /**
     * The ripple uses the seconds color and the background tint the main highlight color. Call it
     * again after those colors change.
     */
    public void setFabColors() {
        if (syncButton != null) {
            syncButton.setRippleColor(secondsColorPicker);
            syncButton.setBackgroundTintList(ColorStateList.valueOf(highlightColorPicker));
        }
    }

    /**
     * Re-reads weatherLastChecked from pelteraData and formats it with Utils.getDateForWeather.
     */
    public void setLastWeatherUpdate() {
        weatherLastCheckedInfoTextView.setText(Utils.getDateForWeather(
                pelteraData.getLong("weatherLastChecked")));
    }


    /**
     * Loads the time zones from an xml file
     */
    @SuppressWarnings("ResourceType")
    private void loadTimesZones() {
        timeZoneArrayList = new ArrayList<>();

        try {
            // Skips to the first start tag, the root, then steps past it. Each child start tag
            // adds attribute 0 as a zone id, nextText consumes its text, and the inner loop moves
            // to the child's end. The outer loop ends at the root's end tag.
            XmlResourceParser xrp = getResources().getXml(R.xml.timezones);

            while (xrp.next() != XmlResourceParser.START_TAG) ;
            xrp.next();
            while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                while (xrp.getEventType() != XmlResourceParser.START_TAG) {
                    if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        return;
                    }
                    xrp.next();
                }

                // Attribute order matters: the first attribute on each element is taken as the id,
                // whatever its name.
                String timeZoneId = xrp.getAttributeValue(0);
                xrp.nextText();
                timeZoneArrayList.add(timeZoneId);

                while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                    xrp.next();
                }

                xrp.next();
            }
            xrp.close();
        } catch (XmlPullParserException xppe) {
            Log.e("SettingsFragment", "Ill-formatted timezones.xml file");
        } catch (IOException ioe) {
            Log.e("SettingsFragment", "Unable to read timezones.xml file");
        }
        // Sorted by string order, then the localized default label is inserted at index 0. This is
        // what makes position 0 mean "default" in both spinners. Reaching end of document inside
        // the loop returns before this step.
        Collections.sort(timeZoneArrayList);
        timeZoneArrayList.add(0, getString(R.string.default_time_zone));
    }


    /// Time Zone stuff Done!

    public void setColors() {
        // Loads the fifteen theme colors, defaulting to color resources. The order here,
        // background1 through wallpaper tint, matches the fields after the name in saveColors and
        // the parameters of changeColorTheme.
        background1ColorPicker = sharedPrefs.getInt("background1ColorPicker",
                getResources().getColor(R.color.background1));
        background2ColorPicker = sharedPrefs.getInt("background2ColorPicker",
                getResources().getColor(R.color.background2));
        highlightColorPicker = sharedPrefs.getInt("highlightColorPicker",
                getResources().getColor(R.color.highlight));
        highlight1ColorPicker = sharedPrefs.getInt("highlight1ColorPicker",
                getResources().getColor(R.color.highlight1));
        highlight2ColorPicker = sharedPrefs.getInt("highlight2ColorPicker",
                getResources().getColor(R.color.highlight2));
        glowColorPicker = sharedPrefs.getInt("glowColorPicker",
                getResources().getColor(R.color.glow));
        glow1ColorPicker = sharedPrefs.getInt("glow1ColorPicker",
                getResources().getColor(R.color.glow1));
        glow2ColorPicker = sharedPrefs.getInt("glow2ColorPicker",
                getResources().getColor(R.color.glow2));
        secondsColorPicker = sharedPrefs.getInt("secondsColorPicker",
                getResources().getColor(R.color.seconds));
        minutesColorPicker = sharedPrefs.getInt("minutesColorPicker",
                getResources().getColor(R.color.minutes));
        hoursColorPicker = sharedPrefs.getInt("hoursColorPicker",
                getResources().getColor(R.color.hours));
        text1ColorPicker = sharedPrefs.getInt("text1ColorPicker",
                getResources().getColor(R.color.text1));
        text2ColorPicker = sharedPrefs.getInt("text2ColorPicker",
                getResources().getColor(R.color.text2));
        ambientColorPicker = sharedPrefs.getInt("ambientColorPicker",
                getResources().getColor(R.color.ambient));
        wallpaperTintColorPicker = sharedPrefs.getInt("wallpaperTintColorPicker",
                getResources().getColor(R.color.wallpaper));
    }

    /**
     * Colors Save
     */
    private void saveColors(String colorName, String themeColors, boolean defaultTheme) {

        // A theme line is the name followed by fifteen comma-separated ARGB ints, 16 fields, which
        // is what loadColors expects. Non-default themes are appended to the file. Default themes
        // are prepended: the file is read, the new line placed first, and everything rewritten.
        Log.d("SettingsFragment", "saveColors: " + colorName);
        setupThemeFiles();
        String colorString;

        // Fields are refreshed from preferences unless the name equals the default_color_theme
        // string.
        if (!colorName.equals(getContext().getString(R.string.default_color_theme)))
            setColors();

        // With themeColors null the current fields are written. Otherwise the given string,
        // already fifteen comma-separated ints, follows the name unchanged.
        if (themeColors == null)
            colorString = colorName + "," + background1ColorPicker + "," +
                    background2ColorPicker + "," + highlightColorPicker + "," +
                    highlight1ColorPicker + "," + highlight2ColorPicker + "," +
                    glowColorPicker + "," + glow1ColorPicker + "," +
                    glow2ColorPicker + "," + secondsColorPicker + "," +
                    minutesColorPicker + "," + hoursColorPicker + "," +
                    text1ColorPicker + "," + text2ColorPicker + "," +
                    ambientColorPicker + "," + wallpaperTintColorPicker;
        else
            colorString = colorName + "," + themeColors;

        Log.d("SettingsFragment", "colorString; " + colorString);
        try {
            // Append mode adds the line after any existing themes without reading the file.
            if (!defaultTheme) {
                Log.d("SettingsFragment", "Save Color Theme: " + colorName);
                FileWriter fileWriter = new FileWriter(colorThemes, true);
                fileWriter.append(colorString + "\n");
                fileWriter.flush();
                fileWriter.close();

            } else {
                // Prepending is what orders the built-ins. saveDefaultColorTheme saves Blue & Red,
                // Red & Yellow, Camouflage, Blue & Pink, then Default, so the file ends up
                // starting Default, Blue & Pink, Camouflage, Red & Yellow, Blue & Red.
                if (colorThemes.exists()) {
                    ArrayList<String> tempColorThemes = new ArrayList<>();
                    BufferedReader br = new BufferedReader(new FileReader(colorThemes));
                    String line;

                    tempColorThemes.add(colorString);
                    while ((line = br.readLine()) != null) {
                        tempColorThemes.add(line);
                    }
                    br.close();
                    writeColorThemes(tempColorThemes);
                    Log.d("SettingsFragment", "Save Default Color Theme: " + colorName);
                } else {
                    FileWriter fileWriter = new FileWriter(colorThemes, true);
                    fileWriter.append(colorString + "\n");
                    fileWriter.flush();
                    fileWriter.close();
                    Log.d("SettingsFragment", "Save Default Color Theme: " + colorName);
                }
                // defaultSaved is committed after each default theme is written.
                prefEditor.putBoolean("defaultSaved", true).commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * SHARED_PREF_NAME split on "_" gives "ChromeLeather" as the file's base name.
     * Environment.getDataDirectory is /data, so the file is /data/data/<package>/Color
     * Themes/ChromeLeather.thm. The directory is created only when missing.
     */
    private void setupThemeFiles() {
        String[] colorThemeName = SHARED_PREF_NAME.split("_");

        themesFilePath = new File(Environment.getDataDirectory()
                + "/data/" + getContext().getPackageName() + "/Color Themes/");

        if (!themesFilePath.exists())
            themesFilePath.mkdirs();

        // Only the path is set here; the file itself is created by the first FileWriter that opens
        // it.
        colorThemes = new File(themesFilePath + "/" + colorThemeName[0] + ".thm");
    }

    /**
     * Asks for a theme name. A builder button listener always dismisses the dialog, so the
     * positive button's listener is replaced after show, when the button exists. An empty name
     * then keeps the dialog open with a toast.
     */
    private void setColorsName() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.save_color_theme_layout, null);

        alertDialogBuilder.setTitle(R.string.create_color_theme);
        alertDialogBuilder.setMessage(R.string.color_theme_name);
        final EditText input = (EditText) promptView.findViewById(R.id.save_color_theme_editText);


        alertDialogBuilder.setView(promptView);


        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // getButton returns null before show, which is why this lookup comes after
        // alertDialog.show().
        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.getText().length() > 0) {
                    // After saving, the whole theme file is re-read and sent to the watch, so the
                    // watch gets the full list, not just the new entry.
                    saveColors(input.getText().toString(), null, false);
                    syncTheme(getThemesFile());
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.enter_color_theme_name, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Returns the file's lines in order. A missing or unreadable file gives an empty list after
     * the error is printed. try-with-resources closes the reader either way.
     */
    private ArrayList<String> getThemesFile() {
        Log.d("SettingsFragment", "getThemesFile()");
        setupThemeFiles();
        ArrayList<String> tempColorThemes = new ArrayList<>();

        String line;
        try (BufferedReader br = new BufferedReader(new FileReader(colorThemes))) {
            while ((line = br.readLine()) != null) {
                tempColorThemes.add(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("SettingsFragment", "error reading the file");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("SettingsFragment", "Error");
        }

        return tempColorThemes;
    }

    /**
     * Sends a short item with battery, weather and premium state, but only while settingsSynced is
     * false. The flag is committed before sending, so later calls send nothing.
     */
    public void syncSettings() {
        if (sharedPrefs != null) {
            if (!sharedPrefs.getBoolean("settingsSynced", false)) {
                Log.d("SettingsFragment", "syncSettings: ");
                // Committing before the send means a failed send is not retried by this method.
                prefEditor.putBoolean("settingsSynced", true).commit();
                PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/watch_face_config");
                // Increment the message id counter
                putDataMapRequest.getDataMap().putInt("id", ++messageIncrement);
                putDataMapRequest.getDataMap().putInt("type", 0);
                putDataMapRequest.getDataMap().putBoolean("connectedToPhone", true);

                if (sharedPrefs.getBoolean("isPhoneSwitch", false)) {
                    Log.d("SettingsFragment", "syncSettings() Phone Battery: " + sharedPrefs.getString("phoneBattery", "-%"));
                    putDataMapRequest.getDataMap().putString("phoneBattery",
                            sharedPrefs.getString("phoneBattery", "-%"));
                }

                if (sharedPrefs.getBoolean("isWeatherSwitch", false)) {
                    if (pelteraData != null) {
                        Log.d("SettingsFragment", "syncData() weatherCondition: " + pelteraData.getInt("weatherCondition", -1));
                        putDataMapRequest.getDataMap().putInt("weatherCondition", pelteraData.getInt("weatherCondition", -1));

                        Log.d("SettingsFragment", "syncData() currentTemp: " + pelteraData.getInt("currentTemp", 0));
                        putDataMapRequest.getDataMap().putInt("currentTemp", pelteraData.getInt("currentTemp", 0));
                    }
                }


                // Unlike syncData, this always sends isPremiumVersion, as "true" or "false".
                if (isPremium) {
                    putDataMapRequest.getDataMap().putString("isPremiumVersion", "true");
                } else {
                    putDataMapRequest.getDataMap().putString("isPremiumVersion", "false");
                }

                Utils.sendDataToWatch(putDataMapRequest.asPutDataRequest().setUrgent(), getContext());
            }
        }
    }

    /**
     * Sends the full theme list as a string array under themeFile, with an id and type but no
     * connectedToPhone key.
     */
    private void syncTheme(ArrayList<String> themeFile) {
        //Syncing Theme
        // Create DataRequest
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/watch_face_config");
        // Increment the message id counter
        putDataMapRequest.getDataMap().putInt("id", ++messageIncrement);
        putDataMapRequest.getDataMap().putInt("type", 0);

        Log.d("SettingsFragment", "Request Theme Sync: " + Arrays.deepToString(themeFile.toArray()));
        // The watch receives each theme line unchanged, so it must split the same 16-field format.
        putDataMapRequest.getDataMap().putStringArrayList("themeFile", themeFile);

        Utils.sendDataToWatch(putDataMapRequest.asPutDataRequest().setUrgent(), getContext());
    }

    /**
     * Callback type with one method taking a refresh flag.
     */
    public interface WeatherAlarm { public void onWeatherAlarm(boolean refresh); }

    /**
     * Lists saved themes through ColorThemeAdapter. Tapping one applies it through
     * changeColorTheme, and a long press offers deletion. An empty file shows the no-themes toast
     * instead.
     */
    private void loadColors(){
        Log.d("SettingsFragment", "loadColors()");
        final ArrayList<String> themesArrayList = getThemesFile();

        if(themesArrayList.size() > 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getContext().getString(R.string.select_color_theme));
            final ColorThemeAdapter colorThemeAdapter = new ColorThemeAdapter(getActivity(), themesArrayList);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setAdapter(colorThemeAdapter, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which){
                    // A valid line splits into 16 fields: index 0 is the name and 1 to 15 are the
                    // colors in changeColorTheme's parameter order. Any other field count applies
                    // the resource default colors instead.
                    String[] splStr = colorThemeAdapter.getItem(which).split(",");
                    if(splStr != null){
                        if(splStr.length == 16){
                            changeColorTheme(
                                    Integer.parseInt(splStr[1]),
                                    Integer.parseInt(splStr[2]),
                                    Integer.parseInt(splStr[3]),
                                    Integer.parseInt(splStr[4]),
                                    Integer.parseInt(splStr[5]),
                                    Integer.parseInt(splStr[6]),
                                    Integer.parseInt(splStr[7]),
                                    Integer.parseInt(splStr[8]),
                                    Integer.parseInt(splStr[9]),
                                    Integer.parseInt(splStr[10]),
                                    Integer.parseInt(splStr[11]),
                                    Integer.parseInt(splStr[12]),
                                    Integer.parseInt(splStr[13]),
                                    Integer.parseInt(splStr[14]),
                                    Integer.parseInt(splStr[15]));
                        }else{
                            changeColorTheme(
                                    getResources().getColor(R.color.background1),
                                    getResources().getColor(R.color.background2),
                                    getResources().getColor(R.color.highlight),
                                    getResources().getColor(R.color.highlight1),
                                    getResources().getColor(R.color.highlight2),
                                    getResources().getColor(R.color.glow),
                                    getResources().getColor(R.color.glow1),
                                    getResources().getColor(R.color.glow2),
                                    getResources().getColor(R.color.seconds),
                                    getResources().getColor(R.color.minutes),
                                    getResources().getColor(R.color.hours),
                                    getResources().getColor(R.color.text1),
                                    getResources().getColor(R.color.text2),
                                    getResources().getColor(R.color.ambient),
                                    getResources().getColor(R.color.wallpaper));
                        }
                    }else{
                        changeColorTheme(
                                getResources().getColor(R.color.background1),
                                getResources().getColor(R.color.background2),
                                getResources().getColor(R.color.highlight),
                                getResources().getColor(R.color.highlight1),
                                getResources().getColor(R.color.highlight2),
                                getResources().getColor(R.color.glow),
                                getResources().getColor(R.color.glow1),
                                getResources().getColor(R.color.glow2),
                                getResources().getColor(R.color.seconds),
                                getResources().getColor(R.color.minutes),
                                getResources().getColor(R.color.hours),
                                getResources().getColor(R.color.text1),
                                getResources().getColor(R.color.text2),
                                getResources().getColor(R.color.ambient),
                                getResources().getColor(R.color.wallpaper));
                    }
                }
            });

            final AlertDialog ad = builder.create();
            ad.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The long-click listener is attached in onShow because the dialog's list view
                    // is ready by then.
                    ad.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                            Log.d("Long Click!", "List Item #" + position + "was long clicked");
                            // The first five entries are the built-in themes and cannot be deleted
                            if(position > 4){
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getContext().getString(R.string.delete_color_theme));
                                builder.setMessage(getContext().getString(R.string.delete_color_theme_confirmation));
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.d("SettingsFragment", "Delete Theme: "+position);
                                        // Removes the entry from themesArrayList, notifies the
                                        // adapter, rewrites the file from that list, then sends
                                        // the re-read file to the watch.
                                        themesArrayList.remove(position);
                                        colorThemeAdapter.notifyDataSetChanged();
                                        writeColorThemes(themesArrayList);
                                        syncTheme(getThemesFile());
                                    }
                                });
                                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.d("SettingsFragment", "Cancel");
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            });
            ad.show();
        }else{
            Toast.makeText(getContext(), R.string.no_color_themes, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the file without the append flag, so its content is replaced by one line per entry,
     * each ending in a newline.
     */
    private void writeColorThemes(ArrayList<String> themesArrayList){
        setupThemeFiles();
        try {
            // An empty list leaves an empty file, which getThemesFile then reads as no themes.
            FileWriter fileWriter = new FileWriter(colorThemes);
            Iterator<String> iterator = themesArrayList.iterator();
            while (iterator.hasNext()) {
                fileWriter.append(iterator.next() + "\n");
            }
            fileWriter.flush();
            fileWriter.close();

        }catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each color it commits the preference, updates the field and retints its button, in that
     * order, so a reader of either sees the new value. Then MainActivity is told through
     * changeTheme, and a ready preview is stopped, reloads ambient colors, redrawn and restarted.
     */
    private void changeColorTheme(int background1Color, int background2Color, int highlightColor, int highlight1Color, int highlight2Color, int glowColor, int glow1Color, int glow2Color, int secondsColor, int minutesColor, int hoursColor, int text1Color, int text2Color, int ambientColor, int wallpaperTintColor){

        prefEditor.putInt("background1ColorPicker", background1Color).commit();
        background1ColorPicker = background1Color;
        setImageButtonColor(background1ColorImageButton, background1ColorPicker);

        prefEditor.putInt("background2ColorPicker", background2Color).commit();
        background2ColorPicker = background2Color;
        setImageButtonColor(background2ColorImageButton, background2ColorPicker);

        prefEditor.putInt("highlightColorPicker", highlightColor).commit();
        highlightColorPicker = highlightColor;
        setImageButtonColor(highlightColorImageButton, highlightColorPicker);

        prefEditor.putInt("highlight1ColorPicker", highlight1Color).commit();
        highlight1ColorPicker = highlight1Color;
        setImageButtonColor(highlight1ColorImageButton, highlight1ColorPicker);

        prefEditor.putInt("highlight2ColorPicker", highlight2Color).commit();
        highlight2ColorPicker = highlight2Color;
        setImageButtonColor(highlight2ColorImageButton, highlight2ColorPicker);

        prefEditor.putInt("glowColorPicker", glowColor).commit();
        glowColorPicker = glowColor;
        setImageButtonColor(glowColorImageButton, glowColorPicker);

        prefEditor.putInt("glow1ColorPicker", glow1Color).commit();
        glow1ColorPicker = glow1Color;
        setImageButtonColor(glow1ColorImageButton, glow1ColorPicker);

        prefEditor.putInt("glow2ColorPicker", glow2Color).commit();
        glow2ColorPicker = glow2Color;
        setImageButtonColor(glow2ColorImageButton, glow2ColorPicker);

        prefEditor.putInt("secondsColorPicker", secondsColor).commit();
        secondsColorPicker = secondsColor;
        setImageButtonColor(secondsColorImageButton, secondsColorPicker);

        prefEditor.putInt("minutesColorPicker", minutesColor).commit();
        minutesColorPicker = minutesColor;
        setImageButtonColor(minutesColorImageButton, minutesColorPicker);

        prefEditor.putInt("hoursColorPicker", hoursColor).commit();
        hoursColorPicker = hoursColor;
        setImageButtonColor(hoursColorImageButton, hoursColorPicker);

        prefEditor.putInt("text1ColorPicker", text1Color).commit();
        text1ColorPicker = text1Color;
        setImageButtonColor(text1ColorImageButton, text1ColorPicker);

        prefEditor.putInt("text2ColorPicker", text2Color).commit();
        text2ColorPicker = text2Color;
        setImageButtonColor(text2ColorImageButton, text2ColorPicker);

        prefEditor.putInt("ambientColorPicker", ambientColor).commit();
        ambientColorPicker = ambientColor;
        setImageButtonColor(ambientColorImageButton, ambientColorPicker);

        prefEditor.putInt("wallpaperTintColorPicker", wallpaperTintColor).commit();
        wallpaperTintColorPicker = wallpaperTintColor;
        setImageButtonColor(wallpaperTintColorImageButton, wallpaperTintColorPicker);

        // MainActivity with action changeTheme is started after all fifteen colors are committed,
        // so it sees the complete theme.
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setAction("changeTheme");
        startActivity(intent);

        // The preview reloads ambient colors before drawing; onDraw alone would keep the old
        // ambient set.
        if( (drawWatchFace != null) && (drawWatchFace.isWatchfaceReady()) ){
            drawWatchFace.endWatchRefresh();
            drawWatchFace.setAmbientScreenColors();
            drawWatchFace.onDraw();
            drawWatchFace.start();
        }
    }

    private void saveDefaultColorTheme(){
        // Runs on every creation. It removes the first five lines, the built-ins from the last
        // run, then saves the five built-ins again so they return to the top without duplicates.
        // Example: file [Default, Blue & Pink, Camouflage, Red & Yellow, Blue & Red, Mine] becomes
        // [Mine], then ends as the five built-ins followed by Mine.
        ArrayList<String> themesArrayList = getThemesFile();

        // Drop the five built-in themes at the top before saving them again
        if(themesArrayList.size() >= 5){
            if(themesArrayList.get(0) != null){
                themesArrayList.remove(0);
            }
            if(themesArrayList.get(0) != null){
                themesArrayList.remove(0);
            }
            if(themesArrayList.get(0) != null){
                themesArrayList.remove(0);
            }
            if(themesArrayList.get(0) != null){
                themesArrayList.remove(0);
            }
            if(themesArrayList.get(0) != null){
                themesArrayList.remove(0);
            }
        }

        // The file is rewritten before the built-ins are added, so the prepending in saveColors
        // starts from the user's themes only.
        writeColorThemes(themesArrayList);

        Log.d("SettingsFragment", "Save Default Color Theme");

        // Each string holds the fifteen color ints in setColors order; saveColors puts the name in
        // front to make a 16-field line.
        saveColors("Blue & Red",
                "-16751617,-16250872,-4325376,-12303292,-65536,-1,-1,-1,-2490368,-12040120,-11908534,-1,-1,-1629919,-6866117", true);
        saveColors("Red & Yellow",
                "-5373952,-16250872,-1536,-7456712,-10240,-1,-1,-1,-1519599,-6866117,-6866117,-1,-1,-2241778,-6866117", true);
        saveColors("Camouflage",
                "-5130620,-16250872,-11566517,-14389733,-5658500,-1,-1,-1,-7428004,-8543124,-8612246,-1,-1,-8599701,-6841744", true);
        saveColors("Blue & Pink",
                "-2855953,-16250872,-14707713,-12418111,-1800449,-1,-1,-1,-16679169,-12418111,-12418111,-1,-1,-16749825,-1545988", true);
        // Default is built from the color resources, so it always matches the defaults setColors
        // and loadColors fall back to.
        saveColors("Default",
                String.valueOf(getResources().getColor(R.color.background1)) + "," +
                        String.valueOf(getResources().getColor(R.color.background2)) + "," +
                        String.valueOf(getResources().getColor(R.color.highlight)) + "," +
                        String.valueOf(getResources().getColor(R.color.highlight1)) + "," +
                        String.valueOf(getResources().getColor(R.color.highlight2)) + "," +
                        String.valueOf(getResources().getColor(R.color.glow)) + "," +
                        String.valueOf(getResources().getColor(R.color.glow1)) + "," +
                        String.valueOf(getResources().getColor(R.color.glow2)) + "," +
                        String.valueOf(getResources().getColor(R.color.seconds)) + "," +
                        String.valueOf(getResources().getColor(R.color.minutes)) + "," +
                        String.valueOf(getResources().getColor(R.color.hours)) + "," +
                        String.valueOf(getResources().getColor(R.color.text1)) + "," +
                        String.valueOf(getResources().getColor(R.color.text2)) + "," +
                        String.valueOf(getResources().getColor(R.color.ambient)) + "," +
                        String.valueOf(getResources().getColor(R.color.wallpaper)), true);
    }

    /**
     * Only the flag changes. Controls reflect it after setPremiumOptions runs again.
     */
    public void setPremiumVersion(boolean value){
        isPremium = value;
    }

    /**
     * Long press on the sync button. Activating commits isWatchfaceActive, starts the refresh
     * service and turns weather on if its switch is stored on. Deactivating clears the watch face,
     * both widget flags and the live wallpaper flag, stops both services and cancels the weather
     * alarm. 45 × 60 × 1000L is the same 2,700,000 ms window turnWeatherOn uses.
     */
    private void toggleFace(){

        boolean isActive = Utils.isFaceActive(sharedPrefs);
        if(!isActive) {
            prefEditor.putBoolean("isWatchfaceActive", true).commit();
            Utils.refreshServiceAction(getContext(), "Start");
            if(sharedPrefs.getBoolean("isWeatherSwitch", false)){
                turnWeatherOn();
            }
            Toast.makeText(getContext(), "Watchface is now Active", Toast.LENGTH_SHORT).show();
        }else{
            prefEditor.putBoolean("isWatchfaceActive", false).commit();
            prefEditor.putBoolean("isSmallWidgetActive", false).commit();
            prefEditor.putBoolean("isLargeWidgetActive", false).commit();
            prefEditor.putBoolean("isLiveWallpaperActive", false).commit();
            Utils.refreshServiceAction(getContext(), "Stop");
            Utils.weatherServiceAction(getContext(), "Stop",
                    Utils.timeToCheck(pelteraData, "weatherLastChecked", 45*60*1000L));
            Utils.cancelWeatherAlarm(getContext());
            Toast.makeText(getContext(), "Watchface is no longer Active", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears drawWatchFaceReady so the next setupVariables builds a new renderer. It also pauses a
     * preview dialog and stops the small preview's refresh.
     */
    @Override
    public void onPause() {
        Log.d("SettingsFragment", "onPause()");
        // Committed before the preview stops.
        prefEditor.putBoolean("drawWatchFaceReady", false).commit();
        if(previewDialog != null){
            previewDialog.onPause();
        }
        if( (drawWatchFace != null) && (drawWatchFace.isWatchfaceReady()) ){
            drawWatchFace.endWatchRefresh();
        }
        super.onPause();
    }

    /**
     * Resumes the preview dialog if one exists and restarts the small preview only when it is
     * ready. After onPause the renderer is still ready, so start runs again.
     */
    @Override
    public void onResume() {
        Log.d("SettingsFragment", "onResume()");
        if(previewDialog != null){
            previewDialog.onResume();
        }
        if( (drawWatchFace != null) && (drawWatchFace.isWatchfaceReady()) ){
            drawWatchFace.start();
        }
        super.onResume();
    }

    /**
     * Clears drawWatchFaceReady and drawWatchfaceSetup, stops a renderer that exists whether or
     * not it is ready, and unregisters the listener added in onCreateView.
     */
    @Override
    public void onDestroy() {
        Log.d("SettingsFragment", "onDestroy()");
        prefEditor.putBoolean("drawWatchFaceReady", false).commit();
        if( (drawWatchFace != null) ){
            drawWatchFace.endWatchRefresh();
        }
        // Unregistering here, before super.onDestroy, keeps the static sharedPrefs from notifying
        // a destroyed fragment.
        prefEditor.putBoolean("drawWatchfaceSetup", false).commit();
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
