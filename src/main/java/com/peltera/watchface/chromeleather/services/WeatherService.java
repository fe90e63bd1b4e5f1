/*
 * Fetches current weather for the last known location on a background AsyncTask, from the
 * openWeatherUrl preference or R.string.openweather_url, in imperial units. Start checks at once
 * unless a nonzero delay extra is given, and either way asks AlarmService to set the 45-minute
 * alarm, which later starts this service with Refresh. A successful check stores the condition
 * code, the rounded temperature and the check time in the "data" store; on the main thread it then
 * sends condition and temperature to the watch and refreshes the widgets. A failed check is logged
 * and changes nothing.
 */
package com.peltera.watchface.chromeleather.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.weather.OpenWeather.ConvertCondition;
import com.google.android.gms.wearable.PutDataMapRequest;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeatherService extends Service {
    private final String TAG = "WeatherService";
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";

    private SharedPreferences sharedPrefs;
    private PelteraData pelteraData;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent maps to "", so no branch runs; the Start branch can read the intent
        // because its action matched.
        String action = intent != null ? intent.getAction() : "";
        Log.d(TAG, "onStartCommand: " + action);
        sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // The same "data" store MainActivity listens to for the last-check time.
        pelteraData = new PelteraData(getApplicationContext(), "data", "CHANGE_ME_16CHAR");

        if ("Start".equals(action)) {
            // Any nonzero delay skips the immediate check, leaving the first one to the alarm.
            if (intent.getLongExtra("delay", 0) == 0) {
                new WeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // startForegroundService is needed here because AlarmService calls startForeground.
            ContextCompat.startForegroundService(this, new Intent(this, AlarmService.class).setAction("SetWeatherAlarm"));
        } else if ("Refresh".equals(action)) {
            new WeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if ("Stop".equals(action)) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private class WeatherTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Location location = null;
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Goes through enabled providers in the order returned and keeps the first
                // non-null fix. Without location permission getLastKnownLocation throws, and the
                // outer catch returns false.
                for (String provider : locationManager.getProviders(true)) {
                    if (location == null) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                }
                if (location == null) {
                    Log.d(TAG, "no last known location");
                    return false;
                }

                String baseUrl = sharedPrefs.getString("openWeatherUrl", getString(R.string.openweather_url));
                // Builds base?lat=..&lon=..&units=imperial&appid=..; with imperial units
                // OpenWeather gives temperatures in Fahrenheit.
                URL url = new URL(baseUrl + "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude()
                        + "&units=imperial&appid=" + getString(R.string.openweather_api_key));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                StringBuilder body = new StringBuilder();
                try {
                    // Any answer other than 200 returns false; the finally block disconnects on
                    // this early return as well.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "weather answer: " + connection.getResponseCode());
                        return false;
                    }
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            body.append(line);
                        }
                    }
                } finally {
                    connection.disconnect();
                }

                JSONObject weather = new JSONObject(body.toString());
                // The id of the first element of the weather array is mapped by ConvertCondition;
                // main.temp is rounded, so 71.6 becomes 72.
                int condition = ConvertCondition.ConvertConditionResult(
                        weather.getJSONArray("weather").getJSONObject(0).getInt("id"));
                int temp = (int) Math.round(weather.getJSONObject("main").getDouble("temp"));
                pelteraData.putInt("weatherCondition", condition);
                pelteraData.putInt("currentTemp", temp);
                pelteraData.putLong("weatherLastChecked", System.currentTimeMillis());
                Log.d(TAG, "weather: " + weather.optString("name") + " " + condition + " " + temp);
                return true;
            } catch (Exception e) {
                Log.d(TAG, "weather check failed: " + e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean checked) {
            // Runs on the main thread and reads the values back from the store instead of passing
            // them along from the background work.
            if (checked) {
                PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/watch_face_config");
                putDataMapReq.getDataMap().putInt("weatherCondition", pelteraData.getInt("weatherCondition", -1));
                putDataMapReq.getDataMap().putInt("currentTemp", pelteraData.getInt("currentTemp", 0));
                Utils.sendDataToWatch(putDataMapReq.asPutDataRequest().setUrgent(), getApplicationContext());
                Utils.updateWidgets(getApplicationContext(), sharedPrefs);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
