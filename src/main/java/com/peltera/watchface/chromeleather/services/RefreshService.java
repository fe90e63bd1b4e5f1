/*
 * A sticky service driven by the intent action: Start registers a battery receiver and a time-tick
 * receiver, each only if not already held; UnRegisterBattery drops the first; Sync sends stored
 * values; Stop ends the service. Each battery change becomes a percentage string that is saved as
 * phoneBattery and sent urgently to /watch_face_config. The tick receiver refreshes the widgets
 * each minute while either widget flag is on, and otherwise unregisters itself. Keeping both
 * receivers in fields prevents duplicate registration and lets onDestroy release whatever is still
 * registered.
 */
package com.peltera.watchface.chromeleather.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.google.android.gms.wearable.PutDataMapRequest;

// Keeps the phone's battery level and the home-screen widgets up to date, and syncs the phone's values to the watch
public class RefreshService extends Service {
    private final String TAG = "RefreshService";
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";

    private SharedPreferences sharedPrefs;
    private BroadcastReceiver batteryReceiver;
    private BroadcastReceiver timeTickReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a sticky restart, maps to "", so no branch runs.
        String action = intent != null ? intent.getAction() : "";
        Log.d(TAG, "onStartCommand: " + action);
        sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        if ("Start".equals(action)) {
            if (batteryReceiver == null) {
                batteryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent battery) {
                        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        // Multiplying before dividing keeps precision: level 45 of scale 100 gives
                        // "45%", level 3 of scale 5 gives "60%". A missing level gives "-1%".
                        String phoneBattery = (level * 100 / scale) + "%";
                        sharedPrefs.edit().putString("phoneBattery", phoneBattery).commit();
                        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/watch_face_config");
                        putDataMapReq.getDataMap().putString("phoneBattery", phoneBattery);
                        Utils.sendDataToWatch(putDataMapReq.asPutDataRequest().setUrgent(), getApplicationContext());
                    }
                };
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
                // level as soon as it is registered.
                registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
            if (timeTickReceiver == null) {
                timeTickReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent tick) {
                        // Reads the flags on every tick, so turning a widget off takes effect by
                        // the next minute.
                        if (sharedPrefs.getBoolean("isLargeWidgetActive", false)
                                || sharedPrefs.getBoolean("isSmallWidgetActive", false)) {
                            Utils.updateWidgets(getApplicationContext(), sharedPrefs);
                        } else {
                            // Unregisters itself once no widget is active; a later Start registers
                            // a new one.
                            unregisterReceiver(timeTickReceiver);
                            timeTickReceiver = null;
                        }
                    }
                };
                // ACTION_TIME_TICK fires every minute and reaches only receivers registered at
                // runtime.
                registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            }
        } else if ("UnRegisterBattery".equals(action)) {
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } else if ("Sync".equals(action)) {
            PelteraData pelteraData = new PelteraData(getApplicationContext(), "data", "CHANGE_ME_16CHAR");
            PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/watch_face_config");
            // Falls back to "-%" when no battery level has been stored; the weather values come
            // from the "data" store WeatherService writes, with -1 and 0 when absent.
            putDataMapReq.getDataMap().putString("phoneBattery", sharedPrefs.getString("phoneBattery", "-%"));
            putDataMapReq.getDataMap().putInt("weatherCondition", pelteraData.getInt("weatherCondition", -1));
            putDataMapReq.getDataMap().putInt("currentTemp", pelteraData.getInt("currentTemp", 0));
            putDataMapReq.getDataMap().putInt("stepsTotal", sharedPrefs.getInt("stepsTotal", 0));
            Utils.sendDataToWatch(putDataMapReq.asPutDataRequest().setUrgent(), getApplicationContext());
        } else if ("Stop".equals(action)) {
            stopSelf();
        }
        // Asks the system to recreate the service after killing it, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only receivers still held are unregistered; the branches above null a field when they
        // unregister, so none is unregistered twice.
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
