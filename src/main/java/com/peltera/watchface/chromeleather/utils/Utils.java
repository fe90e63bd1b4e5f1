/*
 * Static helpers used across the app. They start the weather, refresh and step services with an
 * action, cancel the weather alarm, push a data item to a connected watch, redraw the home-screen
 * widgets, and load, scale or show images. None of them keeps state between calls; PelteraData
 * timestamps and SharedPreferences flags are passed in by the caller.
 */
package com.peltera.watchface.chromeleather.utils;

import android.app.AlarmManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.services.AlarmService;
import com.peltera.watchface.chromeleather.services.RefreshService;
import com.peltera.watchface.chromeleather.services.StepService;
import com.peltera.watchface.chromeleather.services.WeatherService;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;
import com.peltera.watchface.chromeleather.widgets.ClockWidgetLarge;
import com.peltera.watchface.chromeleather.widgets.ClockWidgetSmall;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * The system data directory followed by /data/ and the package name, which is the app's
     * private data folder; theme files live in subfolders of it such as Color Themes.
     */
    public static final String THEMES_FILE_PATH = Environment.getDataDirectory()
            + "/data/com.peltera.watchface.chromeleather";

    // Time left until intervalMs has passed since the time stored under key; 0 when due
    public static long timeToCheck(PelteraData pelteraData, String key, long intervalMs) {
        long lastChecked = pelteraData.getLong(key);
        // A stored 0, which PelteraData.getLong also returns for absent or unreadable entries,
        // means there has been no check yet, so the work is due at once.
        if (lastChecked == 0) {
            return 0;
        }
        // With a last check at 1,000,000 ms, an interval of 300,000 and now at 1,200,000, 100,000
        // ms are left; at now 1,400,000 the result would be negative and max clamps it to 0.
        return Math.max(0, lastChecked + intervalMs - System.currentTimeMillis());
    }

    public static void weatherServiceAction(Context context, String action, long delay) {
        Log.d(TAG, "weatherServiceAction: " + action + " delay: " + delay);
        // The delay travels with the action as the long extra "delay".
        context.startService(new Intent(context, WeatherService.class).setAction(action).putExtra("delay", delay));
    }

    public static void refreshServiceAction(Context context, String action) {
        Log.d(TAG, "refreshServiceAction: " + action);
        context.startService(new Intent(context, RefreshService.class).setAction(action));
    }

    public static void stepServiceAction(Context context, String action) {
        Log.d(TAG, "stepServiceAction: " + action);
        context.startService(new Intent(context, StepService.class).setAction(action));
    }

    public static void cancelWeatherAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager cancels by matching PendingIntent, so the alarm is removed only when
        // weatherAlarmIntent builds one equal to the one it was set with.
        alarmManager.cancel(AlarmService.weatherAlarmIntent(context));
    }

    public static void sendDataToWatch(final PutDataRequest request, Context context) {
        // A new client is built for every call and connects asynchronously. The data item is
        // queued only from onConnected, and the client disconnects straight after.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(Wearable.API).build();
        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                Wearable.DataApi.putDataItem(googleApiClient, request);
                googleApiClient.disconnect();
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        });
        // On a connection failure the request is only logged and dropped; nothing retries it.
        googleApiClient.registerConnectionFailedListener(
                result -> Log.d(TAG, "sendDataToWatch: no watch connected: " + result));
        googleApiClient.connect();
    }

    public static boolean isFaceActive(SharedPreferences sharedPrefs) {
        // True when any one of the watch face, either widget or the live wallpaper has set its
        // flag; each flag defaults to false.
        return sharedPrefs.getBoolean("isWatchfaceActive", false)
                || sharedPrefs.getBoolean("isLargeWidgetActive", false)
                || sharedPrefs.getBoolean("isSmallWidgetActive", false)
                || sharedPrefs.getBoolean("isLiveWallpaperActive", false);
    }

    public static Bitmap getBitmapFromResource(Resources resources, int id, float size) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        // The width becomes size, and the height keeps the aspect ratio; both are truncated to
        // int. A 200x100 resource at size 50.5 gives 50x25.
        return Bitmap.createScaledBitmap(bitmap, (int) size,
                (int) (size * bitmap.getHeight() / bitmap.getWidth()), true);
    }

    public static void updateWidgets(Context context, SharedPreferences sharedPrefs) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        DrawWatchFace drawWatchFace = null;
        for (Class<?> provider : new Class<?>[]{ClockWidgetLarge.class, ClockWidgetSmall.class}) {
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
            if (appWidgetIds.length == 0) {
                continue;
            }
            // The face is drawn lazily, only once a provider has placed instances, and the one
            // bitmap then serves both widget sizes.
            if (drawWatchFace == null) {
                drawWatchFace = new DrawWatchFace(context, null, true, 300);
                drawWatchFace.createWatchWidget();
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    provider == ClockWidgetLarge.class ? R.layout.clock_widget_large : R.layout.clock_widget_small);
            remoteViews.setImageViewBitmap(R.id.widget_imageView, drawWatchFace.getWidgetBitmap());
            // Passing the whole id array replaces the views of every placed instance of this
            // provider in one call.
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        }
    }

    public static String getDateForWeather(long weatherLastChecked) {
        // 0 means the weather has never been checked, so a dash is shown instead of formatting the
        // epoch.
        if (weatherLastChecked == 0) {
            return "-";
        }
        // The pattern gives an abbreviated month, the day, 12-hour time and AM/PM in the device
        // locale. A new formatter is built for each call, so no SimpleDateFormat is shared between
        // threads.
        return new SimpleDateFormat("MMM d, h:mm a", Locale.getDefault()).format(new Date(weatherLastChecked));
    }

    // source is "integer_<drawable id>" or a file path; tint -101 means no tint
    public static void displayImage(Context context, String source, int tint) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        if (source.startsWith("integer_")) {
            // Everything after the prefix must be a decimal resource id; anything else throws
            // NumberFormatException.
            imageView.setImageResource(Integer.parseInt(source.substring("integer_".length())));
        } else {
            // decodeFile returns null for an unreadable path, which leaves the dialog with no
            // image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(source));
        }
        if (tint != -101) {
            // OVERLAY blends the tint with the image's own shading instead of flattening it to one
            // colour.
            imageView.setColorFilter(tint, PorterDuff.Mode.OVERLAY);
        }
        // Tapping the full-screen image closes the dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }

    public static boolean appInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package shows up as NameNotFoundException; any other exception propagates.
            return false;
        }
    }
}
