package com.peltera.watchface.chromeleather.fragments;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.utils.TopFadeScrollView;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static SharedPreferences sharedPrefs;
    private boolean isAlwaysAmbient, isAnalogAnimated, isAnalogSwitch, isAnimated, isArmyTimeSwitch, isBackground1Switch, isBackground2Switch, isBackgroundSwitch, isBatterySaver, isCelciusRadio, isDateSwitch, isDigitalSwitch, isDrawCompsSwitch, isEveryOther, isFarenheitRadio, isGlow1Switch, isGlow2Switch, isGlowSwitch, isHourlyVibrateSwitch, isInteractiveOptionsSwitch, isLargePeek, isNumbersSwitch, isPhonePercent, isPhoneSwitch, isRomanRadio, isSmoothSwitch, isStepSwitch, isUnreadNotificationsSwitch, isWallpaperTintSwitch, isWatchPercent, isWatchSwitch, isWeatherSwitch;
    private int analogTimeZoneSelected, animationSpeed, awakeTime, dateFormat, digitalTimeZoneSelected, gradientQty;
    private String[] dateFormatArray;
    private TextView alwaysAmbientTextView, ambientColorTextView, ambientModeTextView, analogTimeZoneTextView, animateAnalogTextView, animateTextView, animationSnowQtyTextView, animationSpeedTextView, awakeTimeTextView, background1ColorTextView, background1TextView, background2ColorTextView, background2TextView, backgroundColorTextView, backgroundTextView, dateFormatTextView, digitalTimeZoneTextView, drawCompsTextView, everyOtherTextView, frameTextView, glow1ColorTextView, glow1TextView, glow2ColorTextView, glow2TextView, glowColorTextView, glowTextView, gradientQtyTextView, highlight1ColorTextView, highlight2ColorTextView, highlightColorTextView, hourlyVibrtateTextView, hoursColorTextView, interactiveOptionsTextView, led1ColorTextView, led2ColorTextView, led3ColorTextView;
    private Switch alwaysAmbientSwitch, analogSwitch, animateAnalogSwitch, animateSwitch, armyTimeSwitch, background1Switch, background2Switch, backgroundSwitch, dateSwitch, digitalSwitch, drawCompsSwitch, everyOtherSwitch, glow1Switch, glow2Switch, glowSwitch, hourlyVibrtateSwitch, interactiveOptionsSwitch, isBatterySaverSwitch;
    private Spinner analogTimeZoneSpinner, animationSpeedSpinner, awakeTimeSpinner, dateFormatSpinner, digitalActionSpinner, digitalTimeZoneSpinner, gradientQtySpinner;
    private SeekBar animationSnowQtySeekBar;
    private RadioGroup ambientModeRadioGroup;
    private RadioButton celciusRadio, farenheitRadio, fullColorRadio, glowRadio, grayscaleRadio;
    private ImageButton ambientColorImageButton, background1ColorImageButton, background2ColorImageButton, backgroundColorImageButton, bottomWallpaperButton, glow1ColorImageButton, glow2ColorImageButton, glowColorImageButton, highlight1ColorImageButton, highlight2ColorImageButton, highlightColorImageButton, hoursColorImageButton, largeWallpaperButton, led1ColorImageButton, led2ColorImageButton, led3ColorImageButton;
    private Button loadColorsButton;

    // Enables the free settings, then enables or greys out the premium-only ones depending on the purchase state.
    public void setPremiumOptions(boolean premium) {
        if (sharedPrefs != null) {
            try {
                //military time
                armyTimeSwitch.setEnabled(true);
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
                hourlyVibrtateSwitch.setEnabled(isAnalogSwitch);
                hourlyVibrtateSwitch.setChecked(isHourlyVibrateSwitch);
                analogTimeZoneSpinner.setEnabled(isAnalogSwitch);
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

                setDigitalAction();
                switch (touchDigitalAction) {
                    case 0:
                        digitalActionSpinner.setSelection(0);
                        break;
                    case 1:
                        digitalActionSpinner.setSelection(1);
                        break;
                    case 2:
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
                if (dateFormat - 1 <= dateFormatArray.length) {
                    dateFormatSpinner.setSelection(dateFormat - 1);
                }

                //battery saver
                isBatterySaverSwitch.setChecked(isBatterySaver);

                //smooth seconds
                smoothSwitch.setEnabled(true);
                smoothSwitch.setChecked(isSmoothSwitch);

                //weather
                setWeatherProviders();

                //if purchased
                if (premium) {
                    premiumVersion = true;
                    displaySale(false);
                    unlockButton.setEnabled(false);
                    unlockButton.setVisibility(View.GONE);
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
                    switch (awakeTime) {
                        case 5000:
                            awakeTimeSpinner.setSelection(0);
                            break;
                        case 7000:
                            awakeTimeSpinner.setSelection(1);
                            break;
                        case 10000:
                            awakeTimeSpinner.setSelection(2);
                            break;
                        case 15000:
                            awakeTimeSpinner.setSelection(3);
                            break;
                        case 20000:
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

                    for (int i = 0; i < widgetButtonsArrayList.size(); i++){
                        widgetButtonsArrayList.get(i).setSelected(false);
                        widgetButtonsArrayList.get(i).setEnabled(false);
                        widgetButtonsArrayList.get(i).setAlpha(.5f);
                    }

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

                everythingSetup = true;
                syncSettings();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
