package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

// RefreshService keeps the phone's battery level from the battery broadcast while its receiver is registered
@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void battery(int level, int scale) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void batteryBroadcastGivesPhoneBatteryUntilUnregistered() {
        ServiceController<RefreshService> controller = Robolectric.buildService(RefreshService.class,
                new Intent(app, RefreshService.class).setAction("Start")).create().startCommand(0, 1);
        battery(17, 20);
        assertEquals("85%", app.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE).getString("phoneBattery", null));

        controller.withIntent(new Intent(app, RefreshService.class).setAction("UnRegisterBattery")).startCommand(0, 2);
        battery(9, 20);
        assertEquals("85%", app.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE).getString("phoneBattery", null));
        controller.destroy();
    }
}
