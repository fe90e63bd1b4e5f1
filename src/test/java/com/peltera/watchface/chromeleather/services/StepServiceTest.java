/*
 * Feeds step-counter readings to StepService through Robolectric's sensor manager and reads back
 * the stepsTotal the service stores. The preferences are first seeded with a different day, so the
 * first reading starts a new day. A later reading below the previous one stands for a reset
 * counter. A Stop command must then remove the service's sensor listener.
 */
package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;

// StepService turns the step counter, which counts from the phone's boot, into today's steps
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE);
    private final SensorManager sensorManager = app.getSystemService(SensorManager.class);
    /**
     * Added to the sensor manager at the start of the test, before the service is created and
     * started.
     */
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    /**
     * Sends one reading to every registered listener, runs queued main-looper work, and returns
     * stepsTotal, or -1 when none is stored.
     */
    private int steps(float count) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{count}).build());
        shadowOf(Looper.getMainLooper()).idle();
        return prefs.getInt("stepsTotal", -1);
    }

    @Test
    public void stepCounterGivesTodaysSteps() {
        shadowOf(sensorManager).addSensor(counter);
        // DAY_OF_YEAR runs from 1 to 366, so this gives the next day number, with 366 wrapping to
        // 1, and never today's.
        int otherDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 366 + 1;
        // The stored start of 100 and total of 4000 belong to that other day, so a correct service
        // ignores them.
        prefs.edit().putInt("stepsDay", otherDay).putInt("stepsDayStart", 100).putInt("stepsTotal", 4000).commit();
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class,
                new Intent(app, StepService.class).setAction("getSteps")).create().startCommand(0, 1);

        assertEquals(0, steps(5000)); // a new day starts at its first count
        // 6250 - 5000 = 1250 steps since the day's first count.
        assertEquals(1250, steps(6250));
        // 1250 + 30 = 1280: the steps since the counter restarted are added to what was already
        // counted today.
        assertEquals(1280, steps(30)); // the phone restarted, and its counter with it

        controller.withIntent(new Intent(app, StepService.class).setAction("Stop")).startCommand(0, 2);
        assertFalse(shadowOf(sensorManager).hasListener(controller.get()));
    }
}
