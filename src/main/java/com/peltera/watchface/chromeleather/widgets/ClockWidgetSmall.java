/*
 * Handles the small clock widget's lifecycle, keeping its own isSmallWidgetActive flag in the
 * ChromeLeather_Prefs file. onEnabled sets the flag and starts the refresh service. When
 * isWeatherSwitch is true it also starts the weather service, then redraws all widgets through
 * Utils.updateWidgets. onDisabled clears the flag and sends the refresh service an empty action.
 * It stops the weather service and cancels its alarm only if Utils.isFaceActive returns false.
 * Each callback reloads the static preferences and editor from its context before use.
 */
package com.peltera.watchface.chromeleather.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;

public class ClockWidgetSmall extends AppWidgetProvider {
    static final String UPDATE_TIME = "com.peltera.watchface.chromeleather.WIDGET_UPDATE";
    private final String TAG = "ClockWidgetSmall";
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";
    private PelteraData pelteraData;
    private static SharedPreferences sharedPrefs;
    private static SharedPreferences.Editor prefEditor;

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "onEnabled()");
        super.onEnabled(context);
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        prefEditor.putBoolean("isSmallWidgetActive", true).commit();
        pelteraData = new PelteraData(context, "data", "CHANGE_ME_16CHAR");
        Utils.refreshServiceAction(context, "Start");
        if (sharedPrefs.getBoolean("isWeatherSwitch", false)) {
            // The delay comes from Utils.timeToCheck, given the weatherLastChecked key and
            // 2,700,000 ms, which is 45 minutes.
            long delay = Utils.timeToCheck(pelteraData, "weatherLastChecked", 45 * 60 * 1000L);
            Utils.weatherServiceAction(context, "Start", delay);
        }

        Utils.updateWidgets(context, sharedPrefs);
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "onDisabled()");
        super.onDisabled(context);
        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        // Committed synchronously, so the cleared flag is already stored when isFaceActive checks
        // preferences below.
        prefEditor.putBoolean("isSmallWidgetActive", false).commit();
        pelteraData = new PelteraData(context, "data", "CHANGE_ME_16CHAR");
        Utils.refreshServiceAction(context.getApplicationContext(), "");

        if (!Utils.isFaceActive(sharedPrefs)) {
            long delay = Utils.timeToCheck(pelteraData, "weatherLastChecked", 45 * 60 * 1000L);
            // Stop is sent with the same computed delay, and then the weather alarm is cancelled
            // as well.
            Utils.weatherServiceAction(context.getApplicationContext(), "Stop", delay);
            Utils.cancelWeatherAlarm(context.getApplicationContext());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Log.d(TAG, "onUpdate()");

        sharedPrefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        // Sets the flag again on every update, independently of onEnabled.
        prefEditor.putBoolean("isSmallWidgetActive", true).commit();

        Utils.updateWidgets(context, sharedPrefs);
    }
}
