/*
 * A getSteps start registers this service on the step counter, and each reading is turned into
 * today's total, which is saved and sent urgently to /watch_face_config. The state that carries
 * over between readings lives in ChromeLeather_Prefs as stepsDay, stepsDayStart, stepsLastCount
 * and stepsTotal. Stop and onDestroy both unregister the listener.
 */
package com.peltera.watchface.chromeleather.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.util.Log;

import com.peltera.watchface.chromeleather.utils.Utils;
import com.google.android.gms.wearable.PutDataMapRequest;

import java.util.Calendar;

// Today's steps from the phone's step counter, which counts from boot: the first count of a day is its start
public class StepService extends Service implements SensorEventListener {
    private final String TAG = "StepService";
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";

    private SharedPreferences sharedPrefs;
    private SensorManager sensorManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : "";
        Log.d(TAG, "onStartCommand: " + action);
        sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        if ("getSteps".equals(action)) {
            Sensor stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            // Without a step counter nothing is registered, and the service stays running with no
            // updates.
            if (stepCounter != null) {
                sensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else if ("Stop".equals(action)) {
            sensorManager.unregisterListener(this);
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter reports a float total since boot; the fraction is dropped.
        int count = (int) event.values[0];
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int dayStart = sharedPrefs.getInt("stepsDayStart", -1);
        // Example: the day's first reading of 5000 sets the start to 5000, so the total is 0; a
        // later 5200 gives 200. After a restart a reading of 30 is below the last 5200, so the
        // start becomes -200 and the total 30 + 200 = 230; the next 50 is not below 30 and gives
        // 250.
        if (sharedPrefs.getInt("stepsDay", -1) != today) {
            dayStart = count;
        } else if (count < sharedPrefs.getInt("stepsLastCount", dayStart)) {
            // the counter restarted with the phone: the day's steps so far stay
            dayStart = -sharedPrefs.getInt("stepsTotal", 0);
        }
        int stepsTotal = count - dayStart;
        // All four values go in one commit, so the next reading sees a consistent state.
        sharedPrefs.edit().putInt("stepsDay", today).putInt("stepsDayStart", dayStart).putInt("stepsLastCount", count)
                .putInt("stepsTotal", stepsTotal).commit();

        PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/watch_face_config");
        putDataMapReq.getDataMap().putInt("stepsTotal", stepsTotal);
        Utils.sendDataToWatch(putDataMapReq.asPutDataRequest().setUrgent(), getApplicationContext());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
