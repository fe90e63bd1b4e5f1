/*
 * Writes the last-check time through PelteraData, clicks the refresh button and reads
 * Robolectric's queue of started services to see whether WeatherService was asked to refresh.
 */
package com.peltera.watchface.chromeleather.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.activities.StartTest;
import com.peltera.watchface.chromeleather.services.WeatherService;
import com.peltera.watchface.chromeleather.utils.PelteraData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The settings screen's weather refresh button asks WeatherService for a check at most every five minutes
@RunWith(RobolectricTestRunner.class)
public class RefreshButtonTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextWeatherService() {
        // Takes started-service intents off the queue, throwing away any that are not for
        // WeatherService, and returns the first WeatherService one, or null once the queue is
        // empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (WeatherService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void refreshWithinFiveMinutesOfACheckOnlyShowsTheToast() throws Exception {
        PelteraData data = new PelteraData(app, "data", "CHANGE_ME_16CHAR");
        // One minute ago, 60,000 ms, falls inside the five-minute window.
        data.putLong("weatherLastChecked", System.currentTimeMillis() - 60 * 1000L);
        View refreshButton = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.refresh_button);
        StartTest.waitForBackgroundWork();
        // Throws away queued starts up to and including the first WeatherService start made while
        // the activity was starting, so the null check below sees only what the click starts.
        nextWeatherService();

        refreshButton.performClick();
        assertEquals(app.getString(R.string.manually_refresh_weather_5_min), ShadowToast.getTextOfLatestToast());
        assertNull(nextWeatherService());

        // Six minutes ago, 360,000 ms, is past the 300,000 ms window, so the same button now
        // starts WeatherService with action Refresh.
        data.putLong("weatherLastChecked", System.currentTimeMillis() - 6 * 60 * 1000L);
        refreshButton.performClick();
        assertEquals("Refresh", nextWeatherService().getAction());
    }
}
