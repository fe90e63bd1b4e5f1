/*
 * Creates large and small home-screen widgets through Robolectric's AppWidgetManager shadow. It
 * checks the flags their providers write to ChromeLeather_Prefs and the bitmap shown in
 * widget_imageView. It also checks the redraw after a frame is picked on the settings screen, and
 * when disabling the providers sends WeatherService a Stop. picture is public and static because
 * RefreshServiceTest reads widget images through it too.
 */
package com.peltera.watchface.chromeleather.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.activities.StartTest;
import com.peltera.watchface.chromeleather.services.WeatherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

// The home-screen widgets: the providers show the face through Utils.updateWidgets
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockWidgetTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE);
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    /**
     * Reads the view Robolectric keeps for the widget and returns the image's bitmap, or null when
     * the image is unset or not a BitmapDrawable.
     */
    public static Bitmap picture(ShadowAppWidgetManager widgets, int widgetId) {
        ImageView imageView = widgets.getViewFor(widgetId).findViewById(R.id.widget_imageView);
        Drawable drawable = imageView.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    public void enablingWidgetsSetsTheirFlagsAndShowsTheFace() {
        // Creating each widget runs its provider, which must set its own flag and draw the face.
        int large = widgets.createWidget(ClockWidgetLarge.class, R.layout.clock_widget_large);
        int small = widgets.createWidget(ClockWidgetSmall.class, R.layout.clock_widget_small);

        assertTrue(prefs.getBoolean("isLargeWidgetActive", false));
        assertTrue(prefs.getBoolean("isSmallWidgetActive", false));
        assertNotNull(picture(widgets, large));
        assertNotNull(picture(widgets, small));
    }

    @Test
    public void choosingAnotherFrameOnSettingsRedrawsTheWidget() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's startup work finish before the widget is created, so its first
        // picture is the one to compare.
        StartTest.waitForBackgroundWork();
        int id = widgets.createWidget(ClockWidgetLarge.class, R.layout.clock_widget_large);
        Bitmap before = picture(widgets, id);

        // The fifth frame button must store widgetImage 4 and redraw the widget at once.
        activity.findViewById(R.id.widget_button5).performClick();

        assertEquals(4, prefs.getInt("widgetImage", 0));
        // sameAs compares pixels, so the redraw must change the picture itself, not just replace
        // the object.
        assertFalse(before.sameAs(picture(widgets, id)));
    }

    @Test
    public void removingTheLastWidgetStopsWeatherOnlyWhenNothingElseIsActive() {
        int large = widgets.createWidget(ClockWidgetLarge.class, R.layout.clock_widget_large);
        int small = widgets.createWidget(ClockWidgetSmall.class, R.layout.clock_widget_small);

        widgets.getAppWidgetProviderFor(large).onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // The small widget still shows, so weather must keep running.
        assertFalse(weatherStopped());

        widgets.getAppWidgetProviderFor(small).onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // With both widgets gone and no watch face flagged active, WeatherService gets its Stop.
        assertTrue(weatherStopped());
    }

    private boolean weatherStopped() {
        boolean stopped = false;
        // Drains the whole queue, so each call sees only starts since the last one, and any Stop
        // sent to WeatherService counts.
        for (Intent intent; (intent = shadowOf(context).getNextStartedService()) != null; ) {
            stopped |= intent.getComponent().getClassName().equals(WeatherService.class.getName())
                    && "Stop".equals(intent.getAction());
        }
        return stopped;
    }
}
