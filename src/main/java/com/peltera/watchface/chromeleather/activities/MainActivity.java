/*
 * Hosts the settings screen: onCreate sets the layout, keeps itself and the sync button in static
 * fields, and puts a fresh SettingsFragment in the container through reloadFragments. Intents
 * delivered to onNewIntent carry an action string that is dispatched to a colour picker, the
 * wallpaper image picker, the system app details page, billing, ads or the fit-account flag. A
 * chosen colour is saved to ChromeLeather_Prefs under its picker key, then pushed by reflection to
 * the fragment's button and, once it is ready, to the DrawWatchFace preview. A listener on the
 * "data" preferences refreshes the fragment's last-weather line from onCreate until onDestroy.
 */
package com.peltera.watchface.chromeleather.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.fragments.SettingsFragment;
import com.peltera.watchface.chromeleather.stubs.AdsStandIn;
import com.peltera.watchface.chromeleather.stubs.BillingStandIn;
import com.peltera.watchface.chromeleather.stubs.SignInStandIn;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import yuku.ambilwarna.AmbilWarnaDialog;

public class MainActivity extends AppCompatActivity {
    private final String TAG = "MainActivity";
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";
    /**
     * Set in onCreate and read by the static reloadFragments, so reloadFragments needs an activity
     * to have been created first; with several instances the one created last is used.
     */
    private static MainActivity mainActivity;
    /**
     * The sync button found in onCreate and handed out by getFab to code that holds no activity
     * reference.
     */
    private static View fab;

    private SharedPreferences sharedPrefs;
    private SettingsFragment settingsFragment;
    // the "data" file PelteraData writes; WeatherService sets weatherLastChecked after each check
    private SharedPreferences weatherData;
    private final SharedPreferences.OnSharedPreferenceChangeListener weatherListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // The getView() check skips the refresh while the fragment has no view yet, as
                    // right after reloadFragments commits a new one.
                    if ("weatherLastChecked".equals(key) && settingsFragment.getView() != null) {
                        settingsFragment.setLastWeatherUpdate();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ChromeLeather_Prefs is the same file name the services, the preview dialog and the live
        // wallpaper open.
        sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        mainActivity = this;
        fab = findViewById(R.id.sync_button);
        // reloadFragments works through the static mainActivity, so that field is assigned just
        // above.
        reloadFragments();
        weatherData = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Registered after reloadFragments, because the listener reads settingsFragment.
        weatherData.registerOnSharedPreferenceChangeListener(weatherListener);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so later weather writes no longer reach this
        // activity's fragment.
        weatherData.unregisterOnSharedPreferenceChangeListener(weatherListener);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        Log.d(TAG, "onNewIntent: " + action);
        if (action == null) {
            return;
        }
        // Example: "showHighlight1ColorPicker" has length 25, so substring(4, 14) gives
        // "Highlight1". The middle part must not be empty, because showColorPicker reads its first
        // character.
        if (action.startsWith("show") && action.endsWith("ColorPicker")) {
            showColorPicker(action.substring("show".length(), action.length() - "ColorPicker".length()));
        } else if (action.equals("selectWallpaper")) {
            // 10012 is the request code onActivityResult matches to copy the picked image.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 10012);
        } else if (action.equals("gotoSettings")) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        } else if (action.equals("changeTheme")) {
            settingsFragment.setFabColors();
        } else if (action.equals("purchasePremium")) {
            // The fragment is rebuilt only when purchasePremium returns true, so the new one is
            // created under the new premium state.
            if (BillingStandIn.purchasePremium()) {
                reloadFragments();
            }
        } else if (action.equals("displayInterstitialAd")) {
            AdsStandIn.showInterstitial();
        } else if (action.equals("displayRewardsAd")) {
            // 0, also the default when the extra is missing, unlocks the widget on reward; any
            // other value unlocks the colours. Final so the listener below can read it.
            final int rewardsAdAction = intent.getIntExtra("rewardsAdAction", 0);
            AdsStandIn.showRewarded(new AdsStandIn.RewardListener() {
                @Override
                public void onRewarded() {
                    if (rewardsAdAction == 0) {
                        settingsFragment.unlockWidget();
                    } else {
                        settingsFragment.unlockColors();
                    }
                }
            });
        } else if (action.equals("SelectFitAccount")) {
            // commit writes synchronously, so the flag is on disk before this method returns.
            sharedPrefs.edit().putBoolean("isFitAccount", SignInStandIn.getSignedInAccount() != null).commit();
        }
    }

    // name is the part between "show" and "ColorPicker": Highlight1 saves highlight1ColorPicker,
    // tints getHighlight1ColorImageButton() and sets DrawWatchFace.HIGHLIGHT1_COLOR
    private void showColorPicker(final String name) {
        final String key = Character.toLowerCase(name.charAt(0)) + name.substring(1) + "ColorPicker";
        // The dialog opens on the saved colour, or R.color.white when none is saved; cancelling
        // changes nothing.
        new AmbilWarnaDialog(this, sharedPrefs.getInt(key, getResources().getColor(R.color.white)),
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        onColorChosen(name, color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
    }

    /**
     * Saves the colour first, so it persists even if the reflective steps below fail. Both
     * SettingsFragment.get<name>ColorImageButton and a static int DrawWatchFace.<NAME>_COLOR must
     * exist for the name; otherwise the ReflectiveOperationException is logged and the preview
     * keeps its old colour.
     */
    void onColorChosen(String name, int color) {
        String key = Character.toLowerCase(name.charAt(0)) + name.substring(1) + "ColorPicker";
        sharedPrefs.edit().putInt(key, color).commit();
        try {
            ImageButton button = (ImageButton) SettingsFragment.class
                    .getMethod("get" + name + "ColorImageButton").invoke(settingsFragment);
            settingsFragment.setImageButtonColor(button, color);
            DrawWatchFace drawWatchFace = settingsFragment.getDrawWatchFace();
            // The preview is redrawn only when a face exists and is ready; the saved colour and
            // the button tint apply either way.
            if (drawWatchFace != null && drawWatchFace.isWatchfaceReady()) {
                int optionId = DrawWatchFace.class
                        .getField(name.replaceAll("(?<=.)([A-Z])", "_$1").toUpperCase() + "_COLOR").getInt(null);
                drawWatchFace.setupOptions(optionId, color);
                drawWatchFace.onDraw();
            }
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "onColorChosen: " + name, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful selectWallpaper pick that returns a content URI is handled; cancelled
        // picks fall through.
        if (requestCode == 10012 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File wallpaper = new File(Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg");
            // Creates the images folder when it is absent; the copy below overwrites any earlier
            // wallpaper.jpg.
            wallpaper.getParentFile().mkdirs();
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(wallpaper)) {
                // Copies in 8 KB chunks; try-with-resources closes both streams whether the copy
                // finishes or throws.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (Exception e) {
                Log.e(TAG, "selectWallpaper", e);
                // Any failure returns before the preview refresh and the flag, so the live
                // wallpaper is not told to reload.
                return;
            }
            settingsFragment.setWallpaperPreview();
            // LiveWallpaperService reads resetLiveWallpaper when it next becomes visible, rebuilds
            // its bitmap and face, then clears the flag.
            sharedPrefs.edit().putBoolean("resetLiveWallpaper", true).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array, as when the request is cancelled, counts as denied;
            // only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                settingsFragment.onGpsPermissionGranted();
            } else {
                settingsFragment.onGpsPermissionDenied();
            }
        }
    }

    public static boolean isPremiumVersion() {
        return BillingStandIn.isPremium();
    }

    public static View getFab() {
        return fab;
    }

    /**
     * Builds a new SettingsFragment and replaces the container's content. commit is asynchronous,
     * so the new fragment has no view yet when this returns.
     */
    public static void reloadFragments() {
        mainActivity.settingsFragment = new SettingsFragment();
        mainActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mainActivity.settingsFragment).commit();
    }
}
