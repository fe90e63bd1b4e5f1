package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.widgets.ClockWidgetLarge;
import com.peltera.watchface.chromeleather.widgets.ClockWidgetTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

// The refresh service the widgets start redraws them each minute while one is active
@RunWith(RobolectricTestRunner.class)
public class RefreshServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Test
    public void timeTickRedrawsWidgetsUntilNoneIsActive() {
        int id = widgets.createWidget(ClockWidgetLarge.class, R.layout.clock_widget_large);
        Intent start = null;
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(RefreshService.class.getName())
                    && "Start".equals(intent.getAction())) {
                start = intent;
            }
        }
        assertNotNull(start);
        Robolectric.buildService(RefreshService.class, start).create().startCommand(0, 1);

        Bitmap before = ClockWidgetTest.picture(widgets, id);
        tick();
        Bitmap ticked = ClockWidgetTest.picture(widgets, id);
        assertNotSame(before, ticked);

        widgets.getAppWidgetProviderFor(id).onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        tick();
        assertSame(ticked, ClockWidgetTest.picture(widgets, id));
        for (ShadowApplication.Wrapper wrapper : shadowOf(context).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK));
        }
    }

    private void tick() {
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
