/*
 * Live wallpaper whose engine draws the wallpaper image stretched over the surface, optionally
 * tinted, with a DrawWatchFace on top, about once a second while visible. The bitmap, tint and
 * face are built on the first visibility and again whenever resetLiveWallpaper is set, which
 * MainActivity does after saving a new image. The engine writes isLiveWallpaperActive true in
 * ChromeLeather_Prefs when it becomes visible and false when it is destroyed. Redraws are posted
 * on the main looper and stop when the wallpaper is hidden.
 */
package com.peltera.watchface.chromeleather.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.utils.Utils;
import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;

public class LiveWallpaperService extends WallpaperService {
    private final String TAG = "LiveWallpaperService";
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";

    @Override
    public Engine onCreateEngine() {
        return new WatchFaceEngine();
    }

    private class WatchFaceEngine extends Engine {
        /**
         * drawRunnable is a single instance, so removeCallbacks cancels every pending redraw.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunnable = this::draw;
        private final Paint wallpaperPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private SharedPreferences sharedPrefs;
        private SurfaceHolder surfaceHolder;
        private DrawWatchFace drawWatchFace;
        private Bitmap wallpaperBitmap;
        /**
         * Passed to setLiveWallpaper: half the desired minimum width plus xPixelOffset, e.g. width
         * 2160 and offset -540 give 1080 - 540 = 540.
         */
        private float xOffset;
        /**
         * Decides whether draw schedules the next frame.
         */
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            sharedPrefs = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceHolder = holder;
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // A null holder makes draw skip locking a canvas once the surface is gone.
            surfaceHolder = null;
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            Log.d(TAG, "onVisibilityChanged: " + visible);
            this.visible = visible;
            if (visible) {
                sharedPrefs.edit().putBoolean("isLiveWallpaperActive", true).commit();
                // Runs before the face is used, since on the first visibility drawWatchFace is
                // still null.
                if (drawWatchFace == null || sharedPrefs.getBoolean("resetLiveWallpaper", false)) {
                    setupWallpaper();
                }
                drawWatchFace.onVisibilityChanged(true);
                draw();
            } else if (drawWatchFace != null) {
                // Removing the pending redraw stops the loop; draw would not repost anyway, as
                // visible is false.
                handler.removeCallbacks(drawRunnable);
                drawWatchFace.onVisibilityChanged(false);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            this.xOffset = getDesiredMinimumWidth() / 2f + xPixelOffset;
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawRunnable);
            sharedPrefs.edit().putBoolean("isLiveWallpaperActive", false).commit();
            super.onDestroy();
        }

        private void setupWallpaper() {
            // Cleared first, so one request causes one rebuild.
            sharedPrefs.edit().putBoolean("resetLiveWallpaper", false).commit();
            // 6 selects the image MainActivity copied to wallpaper.jpg; any other value, including
            // the default 5, uses R.drawable.wallpaper. decodeFile returns null when the file is
            // missing, and draw then skips the bitmap.
            if (sharedPrefs.getInt("wallpaperImage", 5) == 6) {
                wallpaperBitmap = BitmapFactory.decodeFile(Utils.THEMES_FILE_PATH + "/images/wallpaper.jpg");
            } else {
                wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
            }
            if (sharedPrefs.getBoolean("isWallpaperTintSwitch", false)) {
                // OVERLAY blends the colour from wallpaperTintColorPicker, or R.color.wallpaper
                // when none is saved, into the image.
                wallpaperPaint.setColorFilter(new PorterDuffColorFilter(sharedPrefs.getInt("wallpaperTintColorPicker",
                        getResources().getColor(R.color.wallpaper)), PorterDuff.Mode.OVERLAY));
            } else {
                wallpaperPaint.setColorFilter(null);
            }
            // A new face of size 300 with no view replaces the old one, so later setting changes
            // take effect.
            drawWatchFace = new DrawWatchFace(LiveWallpaperService.this, null, false, 300);
            drawWatchFace.resetEverything();
        }

        private void draw() {
            Canvas canvas = surfaceHolder != null ? surfaceHolder.lockCanvas() : null;
            if (canvas != null) {
                if (wallpaperBitmap != null) {
                    // A null source rect draws the whole bitmap, stretched to the canvas without
                    // keeping its aspect ratio.
                    canvas.drawBitmap(wallpaperBitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()),
                            wallpaperPaint);
                }
                // The face is drawn first, then composited onto this canvas at the scroll offset
                // before the canvas is posted.
                drawWatchFace.onDraw();
                drawWatchFace.setLiveWallpaper(canvas, xOffset);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // Removing before posting keeps at most one redraw queued, even when draw is called
            // from onVisibilityChanged while one is pending.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, 1000);
            }
        }
    }
}
