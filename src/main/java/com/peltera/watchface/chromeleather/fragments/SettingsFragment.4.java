package com.peltera.watchface.chromeleather.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.data.WatchFace;
import com.peltera.watchface.chromeleather.utils.HapticListner;
import com.peltera.watchface.chromeleather.utils.Utils;
import java.io.File;
import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener  {
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;
    private View rootview;
    private AlertDialog dialog;
    ArrayAdapter<String> weatherProviderAdapter;
    private String[] weatherProviderArray;

    private boolean isPhoneSwitch, isWatchSwitch, isDigitalSwitch, isAnalogSwitch, isDateSwitch, isStepSwitch,
            isWatchPercent, isPhonePercent, isSmoothSwitch, isCelciusRadio, isFarenheitRadio, isRomanRadio,
            isInteractiveOptionsSwitch, isUnreadNotificationsSwitch, isWallpaperTintSwitch,
            isWeatherSwitch, isBackgroundSwitch, isBackground1Switch, isBackground2Switch;

    private boolean isHourlyVibrateSwitch, isDrawCompsSwitch, isBatterySaver, isArmyTimeSwitch,
            isAnimated, isEveryOther, isAnalogAnimated, isGlowSwitch, isGlow1Switch, isGlow2Switch,
            isNumbersSwitch, isAlwaysAmbient, isLargePeek;

    private Spinner weatherSpinner;
    private Switch smoothSwitch, interactiveOptionsSwitch,
            drawCompsSwitch, isBatterySaverSwitch, animateSwitch, animateAnalogSwitch;

    private RadioButton outlineRadio, grayscaleRadio, glowRadio, fullColorRadio;

    private Spinner awakeTimeSpinner;

    private LinearLayout peekCardRadioGroupLayout,
            peekCardTextLayout;


    private WatchFace featureWatchFace;

    private int digitalTimeZoneSelected, analogTimeZoneSelected;
    private String digitalTimeZoneSelectedId, analogTimeZoneSelectedId;

    private int animationSpeed, animationSnowQty, gradientQty;

    //Screen Style Options
    private int screenMode;
    private int weatherProvider;
    private int dateFormat;
    private int touchDigitalAction;
    private int awakeTime;
    private ImageButton largeWallpaperButton, smallWallpaperButton, topWallpaperButton, middleWallpaperButton, bottomWallpaperButton;
    private ImageView wallpaperImageView;
    private ArrayList<ImageButton> widgetButtonsArrayList;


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

    private void selectWallpaper(int wallpaperSize) {
        prefEditor.putInt("wallpaperSize", wallpaperSize).commit();
        setWallpaperButtons();
        displayWallpaperPickerDialog();
    }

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
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setWallpaperPreview() {
        if (wallpaperImageView == null) {
            return;
        }
        if (sharedPrefs.getInt("wallpaperImage", 5) == 5) {
            wallpaperImageView.setImageResource(R.drawable.wallpaper_small);
        } else {
            File file = new File(Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg");
            try {
                Glide.with(getContext()).load(Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg").error(R.drawable.wallpaper_small).signature(new StringSignature(file.length() + "@" + file.lastModified())).into(wallpaperImageView);
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }
        }
    }

    private void toggleWidgetButtons(int widgetId) {
        for (int i = 0; i < widgetButtonsArrayList.size(); i++) {
            if (i == widgetId) {
                widgetButtonsArrayList.get(i).setSelected(true);
            } else {
                widgetButtonsArrayList.get(i).setSelected(false);
            }
        }
        prefEditor.putInt("widgetImage", widgetId).commit();
        Utils.updateWidgets(getContext(), sharedPrefs);
        prefEditor.putBoolean("resetLiveWallpaper", true).commit();
    }

    private void setButtonColorOverlay(ImageButton imageButton, int color) {
        imageButton.setColorFilter(color);
    }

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
            Glide.with(getContext()).load(featureWatchFace.getAnimatedGif())
                    .asGif()
                    .error(R.drawable.watchface_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(gifImageView);

            gifImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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

    private boolean showPeekCard() {
        if (sharedPrefs.getBoolean("hasAndroidWear2", false)) {
            return false;
        }
        return true;
    }

    public void setPeekCards() {
        setVisibility(peekCardTextLayout, showPeekCard());
        setVisibility(peekCardRadioGroupLayout, showPeekCard());
    }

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
            awakeTime = sharedPrefs.getInt("awakeTime", 5000);
            isDrawCompsSwitch = sharedPrefs.getBoolean("isDrawCompsSwitch", true);
            isBatterySaver = sharedPrefs.getBoolean("isBatterySaver", false);
            dateFormat = sharedPrefs.getInt("dateFormat", 2);
            isAnimated = sharedPrefs.getBoolean("isAnimated", false);
            animationSpeed = sharedPrefs.getInt("animationSpeed", 1);
            isEveryOther = sharedPrefs.getBoolean("isEveryOther", true);
            isAnalogAnimated = sharedPrefs.getBoolean("isAnalogAnimated", false);
            animationSnowQty = sharedPrefs.getInt("animationSnowQty", 125);
            gradientQty = sharedPrefs.getInt("gradientQty", 2);

            setColors();
        }
    }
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
            isBatterySaverSwitch.setChecked(false);
        }
    }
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

}
