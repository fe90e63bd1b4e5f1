/*
 * Provides waitForBackgroundWork, which other tests call after building MainActivity. Its one test
 * checks that the settings scroll view and a preview bitmap exist, then renders the whole window
 * to a PNG.
 */
package com.peltera.watchface.chromeleather.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.peltera.watchface.chromeleather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

// The start: MainActivity shows the settings screen with the live preview, and a picture of it goes to target/
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    public static void waitForBackgroundWork() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls AsyncTask's shared pool every 50 ms until no task is running or queued, and gives
        // up after 200 rounds, about 10 seconds, without failing.
        for (int i = 0; i < 200 && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        // Results of pool tasks are posted to the main thread, and Robolectric runs them only when
        // the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsSettingsWithPreview() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForBackgroundWork();
        MainActivity activity = controller.get();

        assertNotNull(activity.findViewById(R.id.settings_topFadeScrollView));
        ImageView preview = activity.findViewById(R.id.watch_canvas_imageView);
        assertTrue(preview.getDrawable() instanceof BitmapDrawable);

        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at exactly 1080x1920 gives every view a size, so
        // drawing has something to paint.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the test's working directory; the last assertion only checks
        // that some PNG bytes were written.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
