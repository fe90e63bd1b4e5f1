/*
 * Drives RefreshService through Robolectric's service controller and main looper. Battery and
 * time-tick broadcasts go to the app, and the looper is idled so the service's receivers run
 * before each check. One test reads the battery text the service writes to ChromeLeather_Prefs,
 * before and after the service is told to unregister. The other starts the service from the Start
 * intent that a new large widget queues. It then compares the widget's bitmap across ticks, before
 * and after the widget's provider is disabled.
 */
package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.widgets.ClockWidgetLarge;
import com.peltera.watchface.chromeleather.widgets.ClockWidgetTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

// RefreshService keeps the phone's battery level while its receiver is registered, and redraws the widgets each minute
@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's view of the widget host: it creates widgets, runs their providers and keeps
     * the views they were given.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * The broadcast is sticky, so a receiver registered later still gets the last level. Idling
     * runs the receiver's callback queued on the main looper before the caller reads prefs.
     */
    private void battery(int level, int scale) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryBroadcastGivesPhoneBatteryUntilUnregistered() {
        ServiceController<RefreshService> controller = Robolectric.buildService(RefreshService.class,
                new Intent(app, RefreshService.class).setAction("Start")).create().startCommand(0, 1);
        // 17 of 20 is 85%, stored as text with its percent sign.
        battery(17, 20);
        assertEquals("85%", app.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE).getString("phoneBattery", null));

        // The same service instance gets a second command. With the receiver still in place, 9 of
        // 20 would have stored 45%, so an unchanged 85% shows it was unregistered.
        controller.withIntent(new Intent(app, RefreshService.class).setAction("UnRegisterBattery")).startCommand(0, 2);
        battery(9, 20);
        assertEquals("85%", app.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE).getString("phoneBattery", null));
        controller.destroy();
    }

    @Test
    public void timeTickRedrawsWidgetsUntilNoneIsActive() {
        int id = widgets.createWidget(ClockWidgetLarge.class, R.layout.clock_widget_large);
        Intent start = null;
        // Drains every queued start and keeps the last Start intent for RefreshService, whatever
        // else the widget's provider started.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(RefreshService.class.getName())
                    && "Start".equals(intent.getAction())) {
                start = intent;
            }
        }
        assertNotNull(start);
        // The service is built from the very intent the provider queued, so it runs the provider's
        // Start path.
        Robolectric.buildService(RefreshService.class, start).create().startCommand(0, 1);

        Bitmap before = ClockWidgetTest.picture(widgets, id);
        tick();
        Bitmap ticked = ClockWidgetTest.picture(widgets, id);
        // Checks identity, not pixels: a redraw installs a new Bitmap object in the widget's view.
        assertNotSame(before, ticked);

        // Sent straight to the provider's onReceive. After it, a tick must leave the very same
        // bitmap, and no registered receiver may still listen for TIME_TICK.
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        tick();
        assertSame(ticked, ClockWidgetTest.picture(widgets, id));
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK));
        }
    }
}
