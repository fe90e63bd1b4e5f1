/*
 * Runs WeatherService against a local OpenWeatherServer whose URL is written to the openWeatherUrl
 * preference, with a last known GPS location set before each test. The weather helper starts the
 * service with an action and a delay and waits for its background check. Results are read from a
 * PelteraData store named data. The tests cover a successful check, three kinds of failure that
 * must leave stored values alone, the settings screen's last-checked line, and a delayed start
 * that only arranges an alarm.
 */
package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.activities.StartTest;
import com.peltera.watchface.chromeleather.stubs.OpenWeatherServer;
import com.peltera.watchface.chromeleather.utils.PelteraData;
import com.peltera.watchface.chromeleather.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

// WeatherService against the OpenWeather stand-in: the phone's last known location, the answer into PelteraData
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Opened with the name and key the service must use for its writes, so the assertions read
     * exactly what the service stored.
     */
    private final PelteraData data = new PelteraData(app, "data", "CHANGE_ME_16CHAR");
    private OpenWeatherServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh server for each test, stopped in the @After method. Its URL is what the service
        // will request.
        server = new OpenWeatherServer(0);
        setWeatherUrl(server.getUrl());
        setLocation(place(48.85, 2.35));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void setWeatherUrl(String url) {
        app.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE).edit().putString("openWeatherUrl", url).commit();
    }

    private static Location place(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /**
     * Enables GPS and sets its last known fix. Passing null clears it, and the service must then
     * make no request.
     */
    private void setLocation(Location location) {
        ShadowLocationManager locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    // The check runs in an AsyncTask, which posts its result, checked or not, to the main looper
    private void weather(String action, long delay) throws InterruptedException {
        Robolectric.buildService(WeatherService.class,
                new Intent(app, WeatherService.class).setAction(action).putExtra("delay", delay)).create().startCommand(0, 1);
        // Idling runs what onStartCommand posted. The loop then waits at most 100 × 20 ms = 2 s
        // while the main looper has nothing queued, and stops as soon as the AsyncTask posts its
        // result.
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        mainLooper.idle();
        for (int i = 0; i < 100 && mainLooper.isIdle(); i++) {
            Thread.sleep(20);
        }
        // Only after the posted result does the helper hand over to
        // StartTest.waitForBackgroundWork, so the assertions that follow see the finished check.
        StartTest.waitForBackgroundWork();
    }

    @Test
    public void checkStoresConditionTemperatureAndTime() throws Exception {
        server.setWeather(48.85, 2.35, 800, 71.5, "Paris");
        long before = System.currentTimeMillis();
        weather("Start", 0);
        // Code 800 must come back from the service as condition 32. The temperature 71.5 is stored
        // unconverted and rounded to 72.
        assertEquals(32, data.getInt("weatherCondition", -1));
        assertEquals(72, data.getInt("currentTemp", 0));
        long checked = data.getLong("weatherLastChecked");
        assertTrue(checked >= before && checked <= System.currentTimeMillis());

        server.setWeather(48.85, 2.35, 502, 28.4, "Paris");
        weather("Refresh", 0);
        // Code 502 must give condition 12, and 28.4 rounds down to 28.
        assertEquals(12, data.getInt("weatherCondition", -1));
        assertEquals(28, data.getInt("currentTemp", 0));
        // Must be strictly later than the first check, so the second answer really was stored.
        assertTrue(data.getLong("weatherLastChecked") > checked);
    }

    @Test
    public void failedCheckKeepsTheOldValues() throws Exception {
        data.putInt("weatherCondition", 44);
        data.putInt("currentTemp", 50);
        data.putLong("weatherLastChecked", 1234L);

        weather("Refresh", 0); // the stand-in has no weather for this place: 404
        setLocation(null);
        weather("Refresh", 0);
        // Still one request: with no last known location the service asks the server nothing.
        assertEquals(1, server.getRequests());
        setLocation(place(48.85, 2.35));
        // Nothing listens on port 1, so the connection itself fails.
        setWeatherUrl("http://127.0.0.1:1/data/2.5/weather"); // no server answers
        weather("Refresh", 0);

        // After all three failures, the seeded values, check time included, are untouched.
        assertEquals(44, data.getInt("weatherCondition", -1));
        assertEquals(50, data.getInt("currentTemp", 0));
        assertEquals(1234L, data.getLong("weatherLastChecked"));
    }

    // The settings screen's "last checked" line follows each check while MainActivity runs
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsScreenShowsEachCheck() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.waitForBackgroundWork();
        TextView lastChecked = activity.findViewById(R.id.weatherLastCheckedInfo_textView);
        // "-" is shown until a check has succeeded.
        assertEquals("-", lastChecked.getText().toString());

        weather("Refresh", 0); // 404
        setLocation(null);
        weather("Refresh", 0);
        // Neither the 404 nor the missing location may change the line.
        assertEquals("-", lastChecked.getText().toString());

        setLocation(place(48.85, 2.35));
        server.setWeather(48.85, 2.35, 800, 71.5, "Paris");
        weather("Refresh", 0);
        // The line must show the stored check time through the same formatter the activity uses.
        assertEquals(Utils.getDateForWeather(data.getLong("weatherLastChecked")), lastChecked.getText().toString());
    }

    @Test
    public void startWithADelayOnlySetsTheAlarm() throws Exception {
        server.setWeather(48.85, 2.35, 800, 71.5, "Paris");
        // 10 × 60 × 1000 = 600000 ms, ten minutes.
        weather("Start", 10 * 60 * 1000L);
        assertEquals(0, server.getRequests());
        // The first queued start must be AlarmService with SetWeatherAlarm, and no request may
        // reach the server.
        Intent alarm = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), alarm.getComponent().getClassName());
        assertEquals("SetWeatherAlarm", alarm.getAction());
    }
}
