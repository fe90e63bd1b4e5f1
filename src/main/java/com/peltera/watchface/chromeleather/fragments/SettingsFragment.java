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

public class SettingsFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener  {


    private PelteraData pelteraData;
    private ImageView canvasImageView;
    private DrawWatchFace drawWatchFace;

    private LayoutInflater inflater;
    private ViewGroup container;
    private View rootview;



    private AlertDialog dialog;
    private PreviewDialog previewDialog;

    // Shared Preference
    private final String SHARED_PREF_NAME;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;
    private File themesFilePath;
    private File colorThemes;



    // Fab Buttons
    private Fab syncButton;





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
    private String[] weatherProviderArray;
    private int weatherProvider;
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
    private String analogTimeZoneSelectedId;
    private int analogTimeZoneSelected;

    private LinearLayout digitalTimeZoneLayout;
    private TextView digitalTimeZoneTextView;
    private Spinner digitalTimeZoneSpinner;
    private String digitalTimeZoneSelectedId;
    private int digitalTimeZoneSelected;

    private RelativeLayout saleRelativeLayout;

    private final String TAG;



    private Spinner gradientQtySpinner;
    private TextView gradientQtyTextView;
    private LinearLayout gradientQtyLayout;
    private int gradientQty;
    private Spinner digitalActionSpinner;
    private TextView digitalActionTextView;
    private LinearLayout digitalActionLayout;

    private Button refreshButton;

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
    private String[] animationSpeedArray;
    private TextView animationSnowQtyTextView;
    private LinearLayout animationSnowQtyLayout;
    private String[] animationSnowQtyArray;
    private SeekBar animationSnowQtySeekBar;
    private int animationSnowQty;
    private int animationSpeed;

    private String[] gradientQtyArray;

    private int screenMode;
    private final int OUTLINE_MODE;
    private final int FULL_COLOR_MODE;
    private final int GRAYSCALE_MODE;
    private final int GLOW_MODE;

    private boolean isAbrev;

    private int messageIncrement;



    private Spinner dateFormatSpinner;
    private TextView dateFormatTextView;
    private LinearLayout dateFormatLayout;
    private String [] dateFormatArray;
    private int dateFormat;

    private TextView themeTextView;
    private LinearLayout themeLayout;

    private TextView drawCompsTextView;


    private Spinner awakeTimeSpinner;
    private TextView awakeTimeTextView;
    private String[] awakeTimeArray;
    private int awakeTime;
    private final int FIVE_SECONDS;
    private final int SEVEN_SECONDS;
    private final int TEN_SECONDS;
    private final int FIFTEEN_SECONDS;
    private final int TWENTY_SECONDS;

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

    private Switch isBatterySaverSwitch;
    private Switch backgroundSwitch;

    private LinearLayout backgroundSwitchLayout;
    private TextView backgroundTextView;
    private TextView backgroundColorTextView;
    private int backgroundColorPicker;
    private ImageButton backgroundColorImageButton;

    private PulsatorLayout widgetPulsatorLayout;

    private PulsatorLayout colorsPulsatorLayout;

    private RelativeLayout widgetRewardsRelativeLayout;
    private RelativeLayout colorsRewardsRelativeLayout;
    private Button saveColorsButton;
    private Button loadColorsButton;
    private ImageButton widgetUnlockButton;
    private ImageButton colorsUnlockButton;
    private boolean isColorsUnlocked;
    private boolean isWidgetUnlocked;
    private boolean premiumVersion;
    private boolean premiumTitle_display;


    private final int DIGITAL_STOPWATCH;
    private final int DIGITAL_TIMER;
    private final int DIGITAL_ALARM;

    private String[] digitalActionArray;

    private boolean isPremium;

    private int touchDigitalAction;

    private boolean basicTitle_display;

    private boolean armyTime_display;
    private boolean analogClock_display;

    private boolean interactiveOptions_display;
    private boolean unreadNotifications_display;

    private boolean weather_display;

    private boolean animate_display;

    private boolean backgroundSwitch_display;
    private boolean background1Switch_display;
    private boolean background2Switch_display;
    private boolean backgroundColor_display;
    private boolean background1Color_display;
    private boolean background2Color_display;
    private boolean glowSwitch_display;
    private boolean glow1Switch_display;
    private boolean glow2Switch_display;
    private boolean glowColor_display;
    private boolean glow1Color_display;
    private boolean glow2Color_display;
    private boolean clockNumbers_display;
    private boolean numbersType_display;
    private boolean peekCards_display;
    private boolean ambientMode_display;
    private boolean alwaysAmbient_display;
    private LinearLayout numbersColorLayout;
    private LinearLayout textColorLayout;
    private boolean highlightColor_display;
    private boolean highlight1Color_display;
    private boolean highlight2Color_display;
    private boolean led1Color_display;
    private boolean led2Color_display;
    private boolean led3Color_display;
    private boolean led4Color_display;
    private boolean led5Color_display;
    private boolean led6Color_display;
    private boolean ambientColor_display;
    private boolean numbersColor_display;
    private boolean textColor_display;
    private boolean text1Color_display;
    private boolean text2Color_display;
    private boolean wallpaperTintColor_display;
    private boolean secondsColor_display;
    private boolean minutesColor_display;
    private boolean hoursColor_display;
    private boolean theme_display;

    private boolean watchBattery_display;
    private boolean phoneBattery_display;
    private boolean stepCounter_display;

    private TextView wallpaperTintTextView;
    private Switch wallpaperTintSwitch;

    private int textColorPicker;
    private ImageButton textColorImageButton;
    private TextView textColorTextView;

    private boolean awakeTime_display;

    private boolean drawComps_display;

    private boolean digitalClock_display;
    private boolean smoothSecondHand_display;
    private boolean everythingSetup;
    private boolean date_display;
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
    private boolean isBatterySaver;
}
