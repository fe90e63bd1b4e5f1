/*
 * Robolectric tests that drive MainActivity's settings screen: picking a colour, saving, loading
 * and deleting colour themes, the preview dialog pausing the on-screen preview, the unlock button
 * and the location-permission flow for weather. Each test starts from a fresh activity built in
 * startSettingsScreen and reads results from ChromeLeather_Prefs. Dialogs are reached through
 * ShadowDialog.getLatestDialog. Work posted to the main thread runs only when the main looper is
 * idled, so idle calls follow most clicks.
 */
package com.peltera.watchface.chromeleather.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.services.AlarmService;
import com.peltera.watchface.chromeleather.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences sharedPrefs;

    @Before
    public void startSettingsScreen() throws Exception {
        // The theme file is deleted before the activity is built, so a copy left by an earlier run
        // cannot reach it.
        new File(Utils.THEMES_FILE_PATH, "Color Themes/ChromeLeather.thm").delete();
        // setup() takes the activity through create, start and resume; the wait then lets
        // background drawing finish so the preview holds a bitmap.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        StartTest.waitForBackgroundWork();
        activity = controller.get();
        sharedPrefs = activity.getSharedPreferences("ChromeLeather_Prefs", 0);
    }

    // What the fragment starts with new Intent(getContext(), MainActivity.class) reaches the running activity
    private void deliverStartedIntent() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int previewCentre() {
        ImageView preview = activity.findViewById(R.id.watch_canvas_imageView);
        // The pixel at (150,150) of the preview bitmap; comparing it before and after a change
        // shows whether the preview was redrawn.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(150, 150);
    }

    @Test
    public void colorPickerSavesTintsAndAppliesTheColour() {
        int centreBefore = previewCentre();
        controller.newIntent(new Intent(activity, MainActivity.class).setAction("showBackground1ColorPicker"));
        shadowOf(Looper.getMainLooper()).idle();

        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // Touching the top-right corner of the saturation/brightness square picks a colour other
        // than white, which the first assertion checks.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 0, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int chosen = sharedPrefs.getInt("background1ColorPicker", 0);
        assertNotEquals(0xFFFFFFFF, chosen);
        ImageButton button = activity.findViewById(R.id.background1Color_imageButton);
        // The saved colour must appear as the colour button's filter, and the preview's centre
        // pixel must change.
        assertEquals(chosen, ((PorterDuffColorFilter) button.getColorFilter()).getColor());
        assertNotEquals(centreBefore, previewCentre());
    }

    @Test
    public void themeIsSavedListedLoadedAndDeletedAndAnEmptyNameIsRefused() {
        activity.findViewById(R.id.save_colors_button).performClick();
        android.app.AlertDialog nameDialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing OK with the name field still empty must show the enter-a-name toast and leave
        // the dialog open.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.enter_color_theme_name), ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());

        int savedColour = 0xFF112233;
        // The colour is written before the name is confirmed, so the theme saves it. Afterwards it
        // is overwritten with green, so loading the theme must bring it back.
        sharedPrefs.edit().putInt("background1ColorPicker", savedColour).commit();
        ((EditText) nameDialog.findViewById(R.id.save_color_theme_editText)).setText("Saddle");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(nameDialog.isShowing());
        sharedPrefs.edit().putInt("background1ColorPicker", 0xFF00FF00).commit();

        activity.findViewById(R.id.load_colors_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog themes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = themes.getListView();
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // An entry starts with its name and a comma, so this prefix finds the new theme;
            // position stays -1 if it is absent.
            if (((String) list.getAdapter().getItem(i)).startsWith("Saddle,")) {
                position = i;
            }
        }
        // At least five entries must come before the saved theme.
        assertTrue(position > 4);
        assertTrue(shadowOf(list).performItemClick(position));
        assertEquals(savedColour, sharedPrefs.getInt("background1ColorPicker", 0));

        activity.findViewById(R.id.load_colors_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int count = list.getAdapter().getCount();
        // A long press opens a confirmation dialog. Its OK deletes the theme, and the list that is
        // already showing must shrink by one with no entry for it left.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count - 1, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(((String) list.getAdapter().getItem(i)).startsWith("Saddle,"));
        }
    }

    @Test
    public void closingThePreviewDialogRestartsTheScreensPreview() throws Exception {
        ImageView preview = activity.findViewById(R.id.watch_canvas_imageView);
        preview.performClick();
        // The wait lets any background work started by the click finish before the dialog is
        // checked.
        StartTest.waitForBackgroundWork();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PreviewDialog && dialog.isShowing());

        Drawable paused = preview.getDrawable();
        // While the dialog shows, a second of looper time leaves the same drawable in place, so
        // the screen's preview is not being redrawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(paused, preview.getDrawable());

        dialog.dismiss();
        // Within a second of dismissal, previewActive must be false and the preview must hold a
        // new drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sharedPrefs.getBoolean("previewActive", true));
        assertNotSame(paused, preview.getDrawable());
    }

    @Test
    public void unlockButtonLeavesPremiumLocked() {
        activity.findViewById(R.id.unlock_button).performClick();
        // The button starts an activity with action purchasePremium. Delivering that intent back
        // must not grant premium, and the colour button stays disabled.
        assertEquals("purchasePremium", shadowOf(activity).peekNextStartedActivity().getAction());
        deliverStartedIntent();

        assertFalse(MainActivity.isPremiumVersion());
        assertFalse(activity.findViewById(R.id.background1Color_imageButton).isEnabled());
    }

    @Test
    public void locationPermissionGrantedTurnsWeatherOnAndDeniedTurnsItOff() {
        Switch weatherSwitch = activity.findViewById(R.id.weather_switch);
        weatherSwitch.setChecked(true);
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Checking the switch requests a permission with request code 1; the results below are fed
        // back by hand.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A grant turns the weather flag on and starts AlarmService with SetWeatherAlarm.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(sharedPrefs.getBoolean("isWeatherSwitch", false));
        Intent alarm = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
        assertEquals("SetWeatherAlarm", alarm.getAction());

        // A denial shows a dialog, and its OK turns the flag off and unchecks the switch.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sharedPrefs.getBoolean("isWeatherSwitch", true));
        assertFalse(weatherSwitch.isChecked());
    }
}
