/*
 * Each step runs AlarmService once with an action and then reads Robolectric's shadow
 * AlarmManager, which keeps every scheduled alarm with its interval and PendingIntent.
 */
package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.peltera.watchface.chromeleather.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowService;

import java.util.List;

// AlarmService sets and cancels the repeating weather check and battery refresh, in the foreground, then stops
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    private void alarmService(String action) {
        // create followed by startCommand(0, 1) runs one start with flags 0 and start id 1. The
        // service must have called startForeground with a non-zero notification id and stopped
        // itself.
        ShadowService service = shadowOf(Robolectric.buildService(AlarmService.class,
                new Intent(app, AlarmService.class).setAction(action)).create().startCommand(0, 1).get());
        assertNotEquals(0, service.getLastForegroundNotificationId());
        assertTrue(service.isStoppedBySelf());
    }

    private void assertAlarm(long interval, Class<?> serviceClass, String action) {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm must be scheduled, so any earlier alarm has to be cancelled before
        // this check.
        assertEquals(1, scheduled.size());
        assertEquals(interval, scheduled.get(0).getIntervalMs());
        // The intent saved in the alarm's PendingIntent shows which service it starts and with
        // which action.
        Intent intent = shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(serviceClass.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
    }

    @Test
    public void setsAndCancelsTheRepeatingAlarms() {
        alarmService("SetWeatherAlarm");
        // 45 * 60 * 1000 = 2,700,000 ms between weather refreshes.
        assertAlarm(45 * 60 * 1000L, WeatherService.class, "Refresh");
        alarmService("SetPhoneBatteryAlarm");
        // Cancelling the weather alarm through Utils leaves only the battery alarm, so the
        // single-alarm check can see it.
        Utils.cancelWeatherAlarm(app);
        assertAlarm(AlarmManager.INTERVAL_FIFTEEN_MINUTES, RefreshService.class, "Start");
        alarmService("CancelPhoneBatteryAlarm");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
