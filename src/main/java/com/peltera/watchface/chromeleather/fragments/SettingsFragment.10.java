package com.peltera.watchface.chromeleather.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.activities.PreviewDialog;
import com.peltera.watchface.chromeleather.adapters.ColorThemeAdapter;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class SettingsFragment extends Fragment
        implements
        CompoundButton.OnCheckedChangeListener,
        View.OnClickListener{

    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;
    private File colorThemes;

    private PelteraData pelteraData;

    private DrawWatchFace drawWatchFace;

    private boolean isPremium;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    private PreviewDialog previewDialog;

    private int background1ColorPicker;
    private int background2ColorPicker;
    private int highlightColorPicker;
    private int highlight1ColorPicker;
    private int highlight2ColorPicker;
    private int glowColorPicker;
    private int glow1ColorPicker;
    private int glow2ColorPicker;
    private int secondsColorPicker;
    private int minutesColorPicker;
    private int hoursColorPicker;
    private int text1ColorPicker;
    private int text2ColorPicker;
    private int ambientColorPicker;
    private int wallpaperTintColorPicker;

    private ImageButton background1ColorImageButton;
    private ImageButton background2ColorImageButton;
    private ImageButton highlightColorImageButton;
    private ImageButton highlight1ColorImageButton;
    private ImageButton highlight2ColorImageButton;
    private ImageButton glowColorImageButton;
    private ImageButton glow1ColorImageButton;
    private ImageButton glow2ColorImageButton;
    private ImageButton secondsColorImageButton;
    private ImageButton minutesColorImageButton;
    private ImageButton hoursColorImageButton;
    private ImageButton text1ColorImageButton;
    private ImageButton text2ColorImageButton;
    private ImageButton ambientColorImageButton;
    private ImageButton wallpaperTintColorImageButton;

    public interface WeatherAlarm { public void onWeatherAlarm(boolean refresh); }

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
                    String[] splStr = ((String) colorThemeAdapter.getItem(which)).split(",");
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

    private void writeColorThemes(ArrayList<String> themesArrayList){
        setupThemeFiles();
        try {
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

        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setAction("changeTheme");
        startActivity(intent);

        if( (drawWatchFace != null) && (drawWatchFace.isWatchfaceReady()) ){
            drawWatchFace.endWatchRefresh();
            drawWatchFace.setAmbientScreenColors();
            drawWatchFace.onDraw();
            drawWatchFace.start();
        }
    }

    private void saveDefaultColorTheme(){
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

        writeColorThemes(themesArrayList);

        Log.d("SettingsFragment", "Save Default Color Theme");

        saveColors("Blue & Red",
                "-16751617,-16250872,-4325376,-12303292,-65536,-1,-1,-1,-2490368,-12040120,-11908534,-1,-1,-1629919,-6866117", true);
        saveColors("Red & Yellow",
                "-5373952,-16250872,-1536,-7456712,-10240,-1,-1,-1,-1519599,-6866117,-6866117,-1,-1,-2241778,-6866117", true);
        saveColors("Camouflage",
                "-5130620,-16250872,-11566517,-14389733,-5658500,-1,-1,-1,-7428004,-8543124,-8612246,-1,-1,-8599701,-6841744", true);
        saveColors("Blue & Pink",
                "-2855953,-16250872,-14707713,-12418111,-1800449,-1,-1,-1,-16679169,-12418111,-12418111,-1,-1,-16749825,-1545988", true);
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

    public void setPremiumVersion(boolean value){
        isPremium = value;
    }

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

    @Override
    public void onPause() {
        Log.d("SettingsFragment", "onPause()");
        prefEditor.putBoolean("drawWatchFaceReady", false).commit();
        if(previewDialog != null){
            previewDialog.onPause();
        }
        if( (drawWatchFace != null) && (drawWatchFace.isWatchfaceReady()) ){
            drawWatchFace.endWatchRefresh();
        }
        super.onPause();
    }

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

    @Override
    public void onDestroy() {
        Log.d("SettingsFragment", "onDestroy()");
        prefEditor.putBoolean("drawWatchFaceReady", false).commit();
        if( (drawWatchFace != null) ){
            drawWatchFace.endWatchRefresh();
        }
        prefEditor.putBoolean("drawWatchfaceSetup", false).commit();
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onDestroy();
    }
}
