package com.peltera.watchface.chromeleather.fragments;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.activities.PreviewDialog;
import com.peltera.watchface.chromeleather.services.LiveWallpaperService;
import com.peltera.watchface.chromeleather.utils.DateFormatter;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Fab;
import com.peltera.watchface.chromeleather.utils.HapticListner;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.lang.reflect.Field;
import java.util.ArrayList;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static SharedPreferences.Editor prefEditor;
    private static SharedPreferences sharedPrefs;

    private Switch alwaysAmbientSwitch;
    private LinearLayout alwaysAmbientSwitchLayout;
    private TextView alwaysAmbientTextView;
    private ImageButton ambientColorImageButton;
    private LinearLayout ambientColorLayout;
    private int ambientColorPicker;
    private TextView ambientColorTextView;
    private RadioGroup ambientModeRadioGroup;
    private LinearLayout ambientModeRadioGroupLayout;
    private LinearLayout ambientModeTextLayout;
    private TextView ambientModeTextView;
    private Switch analogSwitch;
    private LinearLayout analogSwitchLayout;
    private LinearLayout analogTimeZoneLayout;
    private int analogTimeZoneSelected;
    private String analogTimeZoneSelectedId;
    private Spinner analogTimeZoneSpinner;
    private TextView analogTimeZoneTextView;
    private LinearLayout animateAnalogLayout;
    private Switch animateAnalogSwitch;
    private TextView animateAnalogTextView;
    private Switch animateSwitch;
    private LinearLayout animateSwitchLayout;
    private TextView animateTextView;
    private int animationSnowQty;
    private LinearLayout animationSnowQtyLayout;
    private SeekBar animationSnowQtySeekBar;
    private TextView animationSnowQtyTextView;
    private int animationSpeed;
    private LinearLayout animationSpeedLayout;
    private Spinner animationSpeedSpinner;
    private TextView animationSpeedTextView;
    private Switch armyTimeSwitch;
    private LinearLayout armyTimeSwitchLayout;
    private int awakeTime;
    private Spinner awakeTimeSpinner;
    private TextView awakeTimeTextView;
    private ImageButton background1ColorImageButton;
    private LinearLayout background1ColorLayout;
    private int background1ColorPicker;
    private TextView background1ColorTextView;
    private Switch background1Switch;
    private LinearLayout background1SwitchLayout;
    private TextView background1TextView;
    private ImageButton background2ColorImageButton;
    private LinearLayout background2ColorLayout;
    private int background2ColorPicker;
    private TextView background2ColorTextView;
    private Switch background2Switch;
    private LinearLayout background2SwitchLayout;
    private TextView background2TextView;
    private ImageButton backgroundColorImageButton;
    private LinearLayout backgroundColorLayout;
    private int backgroundColorPicker;
    private TextView backgroundColorTextView;
    private Switch backgroundSwitch;
    private LinearLayout backgroundSwitchLayout;
    private TextView backgroundTextView;
    private TextView basicTitle;
    private ImageButton bottomWallpaperButton;
    private ImageView canvasImageView;
    private RadioButton celciusRadio;
    private PulsatorLayout colorsPulsatorLayout;
    private RelativeLayout colorsRewardsRelativeLayout;
    private ImageButton colorsUnlockButton;
    private int dateFormat;
    private String[] dateFormatArray;
    private Spinner dateFormatSpinner;
    private TextView dateFormatTextView;
    private Switch dateSwitch;
    private LinearLayout dateSwitchLayout;
    private TextView dateTextView;
    private PelteraData pelteraData;
    private String[] digitalActionArray;
    private LinearLayout digitalActionLayout;
    private Spinner digitalActionSpinner;
    private TextView digitalActionTextView;
    private Switch digitalSwitch;
    private LinearLayout digitalSwitchLayout;
    private int digitalTimeZoneSelected;
    private String digitalTimeZoneSelectedId;
    private Spinner digitalTimeZoneSpinner;
    private TextView digitalTimeZoneTextView;
    private Switch drawCompsSwitch;
    private LinearLayout drawCompsSwitchLayout;
    private TextView drawCompsTextView;
    private DrawWatchFace drawWatchFace;
    private LinearLayout everyOtherLayout;
    private Switch everyOtherSwitch;
    private TextView everyOtherTextView;
    private RadioButton farenheitRadio;
    private TextView frameTextView;
    private RadioButton fullColorRadio;
    private ImageButton glow1ColorImageButton;
    private LinearLayout glow1ColorLayout;
    private int glow1ColorPicker;
    private TextView glow1ColorTextView;
    private Switch glow1Switch;
    private LinearLayout glow1SwitchLayout;
    private TextView glow1TextView;
    private ImageButton glow2ColorImageButton;
    private LinearLayout glow2ColorLayout;
    private int glow2ColorPicker;
    private TextView glow2ColorTextView;
    private Switch glow2Switch;
    private LinearLayout glow2SwitchLayout;
    private TextView glow2TextView;
    private ImageButton glowColorImageButton;
    private LinearLayout glowColorLayout;
    private int glowColorPicker;
    private TextView glowColorTextView;
    private RadioButton glowRadio;
    private Switch glowSwitch;
    private LinearLayout glowSwitchLayout;
    private TextView glowTextView;
    private int gradientQty;
    private LinearLayout gradientQtyLayout;
    private Spinner gradientQtySpinner;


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

        loadTimesZones();

        ArrayAdapter<String> analogAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, timeZoneArrayList);
        analogAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        analogTimeZoneSpinner.setAdapter(analogAdapter);

        analogTimeZoneSpinner.setHapticFeedbackEnabled(true);

        analogTimeZoneSpinner.setOnTouchListener(new HapticListner());

        analogTimeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("SettingsFragment", "Analog Time Zone Position: " + position + ", ID: " + timeZoneArrayList.get(position));

                prefEditor.putInt("analogTimeZoneSelected", position).commit();
                analogTimeZoneSelected = position;

                if (position == 0) {
                    analogTimeZoneSelectedId = "default";
                    prefEditor.putString("analogTimeZoneSelectedId", analogTimeZoneSelectedId).commit();
                }
                else {
                    analogTimeZoneSelectedId = timeZoneArrayList.get(position);
                    prefEditor.putString("analogTimeZoneSelectedId", analogTimeZoneSelectedId).commit();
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

        ArrayAdapter<String> digitalAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, timeZoneArrayList);
        digitalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        digitalTimeZoneSpinner.setAdapter(digitalAdapter);

        digitalTimeZoneSpinner.setHapticFeedbackEnabled(true);

        digitalTimeZoneSpinner.setOnTouchListener(new HapticListner());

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
        setVisibility(digitalActionLayout, digitalClock_display);

        // Digital TextView
        digitalActionTextView = rootview.findViewById(R.id.digital_action_textView);

        // Digital Action Spinner
        digitalActionArray = getResources().getStringArray(R.array.digital_action_array);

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

                if (position == 0) {
                    touchDigitalAction = 0;
                    prefEditor.putInt("touchDigitalAction", touchDigitalAction).commit();
                }
                else if (position == 1) {
                    touchDigitalAction = 1;
                    prefEditor.putInt("touchDigitalAction", touchDigitalAction).commit();
                }
                else {
                    touchDigitalAction = 2;
                    prefEditor.putInt("touchDigitalAction", touchDigitalAction).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Battery Saver Switch
        isBatterySaverSwitch = rootview.findViewById(R.id.batterySaver_switch);

        isBatterySaverSwitch.setHapticFeedbackEnabled(true);
        isBatterySaverSwitch.setOnTouchListener(new HapticListner());
        isBatterySaverSwitch.setOnCheckedChangeListener(this);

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

        dateFormatArray = new DateFormatter(1, 1, isAbrev).getDateFormats();

        // Date Format TextView
        dateFormatTextView = rootview.findViewById(R.id.dateFormat_textView);

        // Date Format Adapter
        ArrayAdapter<String> dateFormatAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, dateFormatArray);

        // Specify the layout to use when the list of choices appears
        dateFormatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        dateFormatSpinner = rootview.findViewById(R.id.dateFormat_spinner);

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

                dateFormat = position + 1;
                prefEditor.putInt("dateFormat", dateFormat).commit();
                prefEditor.putBoolean("isUpdateWidget", true).commit();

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

        if (animateSwitch != null) {
            animateSwitch.setOnCheckedChangeListener(this);
            animateSwitch.setHapticFeedbackEnabled(true);
            animateSwitch.setOnTouchListener(new HapticListner());
        }

        // Animation textView
        animateTextView = rootview.findViewById(R.id.animateSwitch_textView);

        // Animation every other layout
        everyOtherLayout = rootview.findViewById(R.id.every_other_linearLayout);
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
                prefEditor.putBoolean("okToGetSpeed", false).commit();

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
                animationSnowQty = seekBar.getProgress();
                prefEditor.putInt("animationSnowQty", animationSnowQty).commit();

                if (drawWatchFace != null) {
                    drawWatchFace.isWatchfaceReady();
                }
            }
        });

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

        numbersSwitch.setChecked(isNumbersSwitch);

        // Peek Card TextLayout
        peekCardTextLayout = rootview.findViewById(R.id.peekCardText_linearLayout);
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

                if (position != 0) {
                    batterySaverMode(false);
                }

                if (position == 0) {
                    awakeTime = 5000;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 1) {
                    awakeTime = 7000;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 2) {
                    awakeTime = 10000;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 3) {
                    awakeTime = 15000;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else if (position == 4) {
                    awakeTime = 20000;
                    prefEditor.putInt("awakeTime", awakeTime).commit();
                }
                else {
                    awakeTime = 5000;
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
        weatherLastCheckedInfoTextView.setText(Utils.getDateForWeather(pelteraData.getLong("weatherLastChecked")));

        syncButton = (Fab) MainActivity.getFab();
        syncButton.setOnClickListener(this);
        setFabColors();
        syncButton.setHapticFeedbackEnabled(true);
        syncButton.setOnTouchListener(new HapticListner());
        syncButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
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
                if (isWallpaperTintSwitch) {
                    tintColor = wallpaperTintColorPicker;
                }

                int wallpaperImageSelect = sharedPrefs.getInt("wallpaperImage", 5);
                if (wallpaperImageSelect == 5) {
                    Utils.displayImage(getContext(), "integer_" + R.drawable.wallpaper, tintColor);
                }
                else {
                    Utils.displayImage(getContext(), Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg", tintColor);
                }
            }
        });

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
                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                        new ComponentName(getContext(), LiveWallpaperService.class));
                startActivity(intent);
            }
        });

        setWallpaperButtons();

                /* REWARDS */
        widgetRewardsRelativeLayout = rootview.findViewById(R.id.widgetRewards_relativeLayout);

        widgetPulsatorLayout = rootview.findViewById(R.id.widgetAttention_pulsatorLayout);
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
                prefEditor.putBoolean("previewActive", true).commit();
                previewDialog = new PreviewDialog(getContext(), R.style.DarkPickerDialogTheme);
                previewDialog.show();
            }
        });

        if (!sharedPrefs.getBoolean("drawWatchFaceReady", false)) {
            drawWatchFace = new DrawWatchFace(getContext(), canvasImageView, false, 300);
            drawWatchFace.createWatch();
            prefEditor.putBoolean("drawWatchFaceReady", true).commit();
        }

    }

}
