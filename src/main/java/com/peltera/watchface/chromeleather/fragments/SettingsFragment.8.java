package com.peltera.watchface.chromeleather.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.services.AlarmService;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private View rootview;
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;
    private Switch weatherSwitch;
    private RadioButton celciusRadio, farenheitRadio;
    private Button refreshButton;
    private Spinner weatherSpinner;
    private Spinner digitalActionSpinner;
    private AlertDialog dialog;
    private boolean isCelciusRadio, isDateSwitch, isWeatherSwitch, isSmoothSwitch, isDigitalSwitch;
    private boolean isHourlyVibrateSwitch, isArmyTimeSwitch, isAnalogSwitch, isLargePeek;
    private boolean isInteractiveOptionsSwitch, isUnreadNotificationsSwitch, isDrawCompsSwitch;
    private boolean isWatchSwitch, isPhoneSwitch, isWatchPercent, isPhonePercent, isStepSwitch;
    private boolean isColorsUnlocked;
    private String analogTimeZoneSelectedId, digitalTimeZoneSelectedId;
    private TextView digitalActionTextView;
    private boolean isBackgroundSwitch, isAnalogAnimated;
    private boolean isAlwaysAmbient, isNumbersSwitch;
    private boolean isGlowSwitch, isGlow1Switch, isGlow2Switch;
    private boolean isAnimated;
    private int text1ColorPicker;
    private int text2ColorPicker;
    private int background1ColorPicker;
    private int background2ColorPicker;
    private int secondsColorPicker;
    private int minutesColorPicker;
    private int hoursColorPicker;
    private int highlight1ColorPicker;
    private int highlight2ColorPicker;
    private int highlightColorPicker;
    private int glow1ColorPicker;
    private int glow2ColorPicker;
    private int glowColorPicker;
    private int ambientColorPicker;
    private int animationSpeed;
    private int animationSnowQty;
    private int dateFormat;
    private int screenMode;
    private int awakeTime;
    private int touchDigitalAction;
    private int messageIncrement;
    private boolean isPremium;
    private PelteraData pelteraData;

    /**
     * Enables or disables the digital action label and spinner depending on the digital switch.
     */
    private void setDigitalAction() {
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
        prefEditor.putBoolean("isWeatherSwitch", true).commit();
        Intent alarm = new Intent(getContext(), AlarmService.class);
        alarm.setAction("SetWeatherAlarm");
        ContextCompat.startForegroundService(getContext(), alarm);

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
        weatherSwitch.setChecked(false);
        isWeatherSwitch = false;
        prefEditor.putBoolean("isWeatherSwitch", false).commit();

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
        Log.d("SettingsFragment", "Permission granted. Turning weather on.");
        turnWeatherOn();
    }

    /**
     * Called after the user denied location permissions.
     */
    public void onGpsPermissionDenied() {
        Log.d("SettingsFragment", "Permission denied.");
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
        switch (view.getId()) {
            case R.id.unlock_button:
                Log.d("SettingsFragment", "Unlock Premium");
                Intent unlockIntent = new Intent(getContext(), MainActivity.class);
                unlockIntent.setAction("purchasePremium");
                startActivity(unlockIntent);
                break;
            case R.id.sync_button:
                Log.d("SettingsFragment", "Sending Data");
                syncData();
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.setAction("displayInterstitialAd");
                startActivity(intent);
                break;
            case R.id.refresh_button:
                if (Utils.timeToCheck(pelteraData, "weatherLastChecked", 5 * 60 * 1000)) {
                    Utils.weatherServiceAction(getContext(), "Refresh", Utils.timeToCheck(pelteraData, "weatherLastChecked", 5 * 60 * 1000));
                } else {
                    Toast.makeText(getContext(), R.string.manually_refresh_weather_5_min, Toast.LENGTH_SHORT).show();
                }
                break;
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
        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/watch_face_config");
        putDataMapReq.getDataMap().putInt("id", ++messageIncrement);
        putDataMapReq.getDataMap().putInt("type", 0);
        putDataMapReq.getDataMap().putBoolean("connectedToPhone", true);
        if (sharedPrefs.getBoolean("isPhoneSwitch", false)) {
            Log.d("SettingsFragment", "syncSettings() Phone Battery: " + sharedPrefs.getString("phoneBattery", "-%"));
            putDataMapReq.getDataMap().putString("phoneBattery", sharedPrefs.getString("phoneBattery", "-%"));
        }
        if (sharedPrefs.getBoolean("isWeatherSwitch", false) && pelteraData != null) {
            Log.d("SettingsFragment", "syncData() weatherCondition: " + pelteraData.getInt("weatherCondition", -1));
            putDataMapReq.getDataMap().putInt("weatherCondition", pelteraData.getInt("weatherCondition", -1));
            Log.d("SettingsFragment", "syncData() currentTemp: " + pelteraData.getInt("currentTemp", 0));
            putDataMapReq.getDataMap().putInt("currentTemp", pelteraData.getInt("currentTemp", 0));
        }

        // Sync general settings
        putDataMapReq.getDataMap().putString("isArmyTimeSwitch", String.valueOf(isArmyTimeSwitch));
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

            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompDigital", sharedPrefs.getBoolean("isThirdPartyCompDigital", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompDate", sharedPrefs.getBoolean("isThirdPartyCompDate", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompWatch", sharedPrefs.getBoolean("isThirdPartyCompWatch", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompPhone", sharedPrefs.getBoolean("isThirdPartyCompPhone", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompWeather", sharedPrefs.getBoolean("isThirdPartyCompWeather", false));
            putDataMapReq.getDataMap().putBoolean("isThirdPartyCompStep", sharedPrefs.getBoolean("isThirdPartyCompStep", false));
        }

        PutDataRequest request = putDataMapReq.asPutDataRequest().setUrgent();
        Utils.sendDataToWatch(request, getContext());
    }
}
