/*
 * Shows a DrawWatchFace of size 600 drawn into a plain ImageView that fills the dialog; the face
 * is created once in onCreate. onPause and onResume are ordinary methods its owner must call, and
 * onStop ends refresh and writes previewActive false to ChromeLeather_Prefs.
 */
package com.peltera.watchface.chromeleather.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.peltera.watchface.chromeleather.watchface.DrawWatchFace;

// A larger live preview of the face; closing it lets the settings screen restart its own preview
public class PreviewDialog extends Dialog {
    private final String SHARED_PREF_NAME = "ChromeLeather_Prefs";
    private DrawWatchFace drawWatchFace;

    public PreviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(getContext());
        setContentView(imageView);
        drawWatchFace = new DrawWatchFace(getContext(), imageView, false, 600);
        drawWatchFace.createWatch();
    }

    public void onPause() {
        drawWatchFace.endWatchRefresh();
    }

    public void onResume() {
        // start is skipped until the face reports ready, so resuming early does nothing.
        if (drawWatchFace.isWatchfaceReady()) {
            drawWatchFace.start();
        }
    }

    @Override
    protected void onStop() {
        drawWatchFace.endWatchRefresh();
        // commit writes synchronously, so the flag is stored before the dialog finishes stopping.
        getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("previewActive", false).commit();
        super.onStop();
    }
}
