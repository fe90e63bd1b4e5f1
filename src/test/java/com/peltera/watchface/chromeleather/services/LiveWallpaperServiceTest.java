/*
 * Runs LiveWallpaperService's engine against a fake SurfaceHolder whose canvas paints into a
 * 540x960 bitmap and which counts posted frames. showEngine takes the engine through create,
 * surface created, surface changed and visible, in that order. The tests then read pixels of the
 * bitmap, count frames while the main looper's clock is advanced, and check the flags the engine
 * keeps in ChromeLeather_Prefs.
 */
package com.peltera.watchface.chromeleather.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

// The live wallpaper engine draws the chosen wallpaper and the face onto the surface Android hands it
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("ChromeLeather_Prefs", Context.MODE_PRIVATE);
    private final Bitmap screen = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
    /**
     * Incremented on each unlockCanvasAndPost, so it counts finished frames.
     */
    private int frames;

    /**
     * Only lockCanvas, unlockCanvasAndPost and getSurfaceFrame do anything; callbacks and format
     * settings are ignored, and getSurface returns null.
     */
    private final SurfaceHolder holder = new SurfaceHolder() {
        public void addCallback(Callback callback) { }
        public void removeCallback(Callback callback) { }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        // Each lock returns a new Canvas over the same bitmap, so every frame paints over the one
        // before it.
        public Canvas lockCanvas() { return new Canvas(screen); }
        public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        public void unlockCanvasAndPost(Canvas canvas) { frames++; }
        public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
        public Surface getSurface() { return null; }
    };

    private WallpaperService.Engine showEngine() {
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Test
    public void visibleEngineDrawsTheFaceEverySecondWhileActive() {
        // A copy taken before the engine exists is the blank picture the first assertion compares
        // against.
        Bitmap blank = screen.copy(Bitmap.Config.ARGB_8888, false);
        WallpaperService.Engine engine = showEngine();

        assertFalse(screen.sameAs(blank));
        assertTrue(prefs.getBoolean("isLiveWallpaperActive", false));
        int shown = frames;
        // One second of looper time must yield exactly one more frame, while five seconds after
        // hiding must yield none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown + 1, frames);

        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 1, frames);
        // Destroying the engine must clear isLiveWallpaperActive again.
        engine.onDestroy();
        assertFalse(prefs.getBoolean("isLiveWallpaperActive", false));
    }

    @Test
    public void tintChosenOnSettingsShowsAfterResetLiveWallpaper() {
        WallpaperService.Engine engine = showEngine();
        // Bottom-left pixel, 5 px in from both edges.
        int corner = screen.getPixel(5, screen.getHeight() - 5);

        engine.onVisibilityChanged(false);
        // The tint changes while the engine is hidden, and resetLiveWallpaper is set. Once it is
        // visible again, the red tint must reach the corner and the engine must have cleared the
        // flag.
        prefs.edit().putBoolean("isWallpaperTintSwitch", true).putInt("wallpaperTintColorPicker", Color.RED)
                .putBoolean("resetLiveWallpaper", true).commit();
        engine.onVisibilityChanged(true);

        assertNotEquals(corner, screen.getPixel(5, screen.getHeight() - 5));
        assertFalse(prefs.getBoolean("resetLiveWallpaper", true));
    }
}
