package com.peltera.watchface.chromeleather.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Fab;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;
import com.google.android.gms.wearable.PutDataMapRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParserException;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;

    private Switch watchSwitch;
    private Switch phoneSwitch, digitalSwitch, analogSwitch, dateSwitch, stepSwitch, weatherSwitch,
            backgroundSwitch, background2Switch;
    private ImageButton backgroundColorImageButton, background1ColorImageButton, background2ColorImageButton,
            highlightColorImageButton, highlight1ColorImageButton, highlight2ColorImageButton,
            led1ColorImageButton, led2ColorImageButton, led3ColorImageButton, led4ColorImageButton,
            led5ColorImageButton, led6ColorImageButton,
            glowColorImageButton, glow1ColorImageButton, glow2ColorImageButton,
            numberColorImageButton, ambientColorImageButton,
            textColorImageButton, text1ColorImageButton, text2ColorImageButton,
            wallpaperTintColorImageButton,
            secondsColorImageButton, minutesColorImageButton, hoursColorImageButton;
    private Spinner digitalActionSpinner;
    private ImageView canvasImageView;
    private int background1ColorPicker, background2ColorPicker,
            highlightColorPicker, highlight1ColorPicker, highlight2ColorPicker,
            glowColorPicker, glow1ColorPicker, glow2ColorPicker,
            secondsColorPicker, minutesColorPicker, hoursColorPicker,
            text1ColorPicker, text2ColorPicker,
            ambientColorPicker, wallpaperTintColorPicker;
    private DrawWatchFace drawWatchFace;
    private Fab syncButton;
    private TextView digitalActionTextView, weatherLastCheckedInfoTextView;
    private PelteraData pelteraData;
    private File themesFilePath, colorThemes;

    private boolean isPremium;

    private int messageIncrement;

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

    public void setFabColors() {
        if (syncButton != null) {
            syncButton.setRippleColor(secondsColorPicker);
            syncButton.setBackgroundTintList(ColorStateList.valueOf(highlightColorPicker));
        }
    }

    public void setLastWeatherUpdate() {
        weatherLastCheckedInfoTextView.setText(Utils.getDateForWeather(
                pelteraData.getLong("weatherLastChecked")));
    }

    /// Timezone stuff
    private ArrayList<String> timeZoneArrayList;


    /**
     * Loads the time zones from an xml file
     */
    @SuppressWarnings("ResourceType")
    private void loadTimesZones() {
        timeZoneArrayList = new ArrayList<>();
        ArrayList<String> timeZoneAb = new ArrayList<>();
        long timeNow = Calendar.getInstance().getTimeInMillis();

        try {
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

                String az = xrp.getAttributeValue(0);
                xrp.nextText();
                timeZoneArrayList.add(az);

                while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                    xrp.next();
                }

                xrp.next();
            }
            xrp.close();
        } catch (XmlPullParserException xppe) {
            Log.e("SettingsFragment", "Ill-formatted timezones.xml file");
        } catch (java.io.IOException ioe) {
            Log.e("SettingsFragment", "Unable to read timezones.xml file");
        }
        Collections.sort(timeZoneArrayList);
        timeZoneArrayList.add(0, getString(R.string.default_time_zone));
    }


    /// Time Zone stuff Done!

    public void setColors() {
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

        Log.d("SettingsFragment", "saveColors: " + colorName);
        setupThemeFiles();
        String colorString;

        if (!colorName.equals(getContext().getString(R.string.default_color_theme)))
            setColors();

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
            if (!defaultTheme) {
                Log.d("SettingsFragment", "Save Color Theme: " + colorName);
                FileWriter fileWriter = new FileWriter(colorThemes, true);
                fileWriter.append(colorString + "\n");
                fileWriter.flush();
                fileWriter.close();

            } else {
                if (colorThemes.exists()) {
                    ArrayList<String> tempColorThemes = new ArrayList<>();
                    BufferedReader br = new BufferedReader(new FileReader(colorThemes));
                    String line;

                    tempColorThemes.add(colorString);
                    while ((line = br.readLine()) != null) {
                        tempColorThemes.add(line);
                    }
                    writeColorThemes(tempColorThemes);
                    Log.d("SettingsFragment", "Save Default Color Theme: " + colorName);
                } else {
                    FileWriter fileWriter = new FileWriter(colorThemes, true);
                    fileWriter.append(colorString + "\n");
                    fileWriter.flush();
                    fileWriter.close();
                    Log.d("SettingsFragment", "Save Default Color Theme: " + colorName);
                }
                prefEditor.putBoolean("defaultSaved", true).commit();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupThemeFiles() {
        String[] colorThemeName = "ChromeLeather_Prefs".split("_");

        themesFilePath = new File(Environment.getDataDirectory()
                + "/data/" + getContext().getPackageName() + "/Color Themes/");

        if (!themesFilePath.exists())
            themesFilePath.mkdirs();

        colorThemes = new File(themesFilePath + "/" + colorThemeName[0] + ".thm");
    }

    private void setColorsName() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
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
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Button theButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.getText().length() > 0) {
                    saveColors(input.getText().toString(), null, false);
                    syncTheme(getThemesFile());
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(getContext(), R.string.enter_color_theme_name, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private ArrayList<String> getThemesFile() {
        Log.d("SettingsFragment", "getThemesFile()");
        setupThemeFiles();
        ArrayList<String> tempColorThemes = new ArrayList<>();

        String line;
        try {
            BufferedReader br = new BufferedReader(new FileReader(colorThemes));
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

    public void syncSettings() {
        if (sharedPrefs != null) {
            if (!sharedPrefs.getBoolean("settingsSynced", false)) {
                Log.d("SettingsFragment", "syncSettings: ");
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


                if (isPremium) {
                    putDataMapRequest.getDataMap().putString("isPremiumVersion", "true");
                } else {
                    putDataMapRequest.getDataMap().putString("isPremiumVersion", "false");
                }

                Utils.sendDataToWatch(putDataMapRequest.asPutDataRequest().setUrgent(), getContext());
            }
        }
    }

    private void syncTheme(ArrayList<String> themeFile) {
        //Syncing Theme
        // Create DataRequest
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/watch_face_config");
        // Increment the message id counter
        putDataMapRequest.getDataMap().putInt("id", ++messageIncrement);
        putDataMapRequest.getDataMap().putInt("type", 0);

        Log.d("SettingsFragment", "Request Theme Sync: " + Arrays.deepToString(themeFile.toArray()));
        putDataMapRequest.getDataMap().putStringArrayList("themeFile", themeFile);

        Utils.sendDataToWatch(putDataMapRequest.asPutDataRequest().setUrgent(), getContext());
    }
}
