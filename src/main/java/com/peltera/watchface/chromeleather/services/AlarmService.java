/*
 * Each start briefly goes foreground with a minimal notification, then sets or cancels one alarm
 * chosen by the intent action, and stops again. The weather alarm starts WeatherService with
 * Refresh every 45 minutes, and the battery alarm starts RefreshService with Start every 15
 * minutes. A missing or unknown action only passes through the foreground step.
 */
package com.peltera.watchface.chromeleather.services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.peltera.watchface.chromeleather.R;

// Sets or cancels the repeating alarms of the weather check and the phone battery refresh
public class AlarmService extends Service {
    private final String TAG = "AlarmService";
    private static final String CHANNEL_ID = "alarms";
    /**
     * 45 * 60 * 1000 = 2,700,000 ms; the L suffix makes the product a long.
     */
    private static final long WEATHER_INTERVAL = 45 * 60 * 1000L;

    /**
     * Public and static, so the intent can be rebuilt without an instance. An equal intent with
     * request code 0 and FLAG_UPDATE_CURRENT refers to the same PendingIntent, which lets a later
     * set replace the earlier alarm.
     */
    public static PendingIntent weatherAlarmIntent(Context context) {
        return PendingIntent.getService(context, 0, new Intent(context, WeatherService.class).setAction("Refresh"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The cancel branch works because this builds a PendingIntent equal to the one the set branch
     * registered.
     */
    private PendingIntent batteryAlarmIntent() {
        return PendingIntent.getService(this, 1, new Intent(this, RefreshService.class).setAction("Start"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        Log.d(TAG, "onStartCommand: " + action);
        // Notification channels exist only from Android O; older versions ignore the builder's
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_MIN));
        }
        // A service started with startForegroundService, as WeatherService does, must call
        // startForeground soon after starting.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(getString(R.string.app_name))
                .build());

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        if ("SetWeatherAlarm".equals(action)) {
            // RTC does not wake the device, and inexact repeating lets the system batch alarms;
            // the first one fires one interval from now. Setting again with an equal PendingIntent
            // replaces the existing alarm.
            alarmManager.setInexactRepeating(AlarmManager.RTC, now + WEATHER_INTERVAL, WEATHER_INTERVAL,
                    weatherAlarmIntent(this));
        } else if ("SetPhoneBatteryAlarm".equals(action)) {
            alarmManager.setInexactRepeating(AlarmManager.RTC, now + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, batteryAlarmIntent());
        } else if ("CancelPhoneBatteryAlarm".equals(action)) {
            alarmManager.cancel(batteryAlarmIntent());
        }

        // Removes the notification; stopSelf(startId) stops the service only if no newer start has
        // arrived since.
        stopForeground(true);
        stopSelf(startId);
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
