package com.peltera.watchface.chromeleather.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.services.AlarmService;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;

public class SettingsFragment extends Fragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    private DrawWatchFace drawWatchFace;

    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;

    private boolean everythingSetup;

    private Spinner animationSpeedSpinner;
    private TextView animationSpeedTextView;

    private Spinner dateFormatSpinner;
    private TextView dateFormatTextView;
    private Spinner gradientQtySpinner;
    private TextView gradientQtyTextView;
    private Spinner analogTimeZoneSpinner;
    private TextView analogTimeZoneTextView;

    private Spinner digitalTimeZoneSpinner;
    private TextView digitalTimeZoneTextView;

    private SeekBar animationSnowQtySeekBar;
    private TextView animationSnowQtyTextView;

    private RadioButton numbersRadio, romanRadio;
    private CheckBox watchPercentCheckBox, phonePercentCheckBox;
    private TextView watchPercentTextView, phonePercentTextView;

    private Switch hourlyVibrtateSwitch;
    private TextView hourlyVibrtateTextView;

    private ImageView wallpaperImageView;

    private boolean
            isSmoothSwitch, isDigitalSwitch, isDateSwitch, isAnalogSwitch, isPhoneSwitch, isWatchSwitch,
            isBackgroundSwitch, isGlowSwitch, isDrawCompsSwitch, isStepSwitch, isArmyTimeSwitch,
            isInteractiveOptionsSwitch, isAnimated, isNumbersSwitch, isBackground1Switch, isBackground2Switch,
            isGlow1Switch, isGlow2Switch, isCelciusRadio, isFarenheitRadio, isRomanRadio, isWatchPercent,
            isPhonePercent, isAnalogAnimated, isEveryOther, isHourlyVibrateSwitch, isUnreadNotificationsSwitch,
            isAlwaysAmbient, isWallpaperTintSwitch;

    private boolean isLargePeek;

    private int wallpaperTintColorPicker;

    private int screenMode;

    // Handles the checked-state changes of the settings controls and saves them to preferences.
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

                    gradientQtyTextView.setTextAppearance(getContext(), R.style.PlainText);
                    gradientQtySpinner.setEnabled(true);
                } else {
                    isGlow2Switch = false;
                    prefEditor.putBoolean("isGlow2Switch", false).commit();

                    gradientQtyTextView.setTextAppearance(getContext(), R.style.DisabledText);
                    gradientQtySpinner.setEnabled(false);
                }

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
            case R.id.batterySaver_switch:
                batterySaverMode(isChecked);

                break;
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
            case R.id.peekCard_small_radioButton:
                if(isChecked) {
                    isLargePeek = false;
                    prefEditor.putBoolean("isLargePeek", false).commit();
                } else {
                    isLargePeek = true;
                    prefEditor.putBoolean("isLargePeek", true).commit();
                }

                break;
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

}
