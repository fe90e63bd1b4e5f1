/*
 * Builds MainActivity, takes the DrawWatchFace preview from the SettingsFragment in
 * fragment_container, and sends a time-zone-changed broadcast through the activity. Once the main
 * looper is idled, the preview's time must carry the zone named in the broadcast's time-zone
 * extra.
 */
package com.peltera.watchface.chromeleather.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.activities.MainActivity;
import com.peltera.watchface.chromeleather.activities.StartTest;
import com.peltera.watchface.chromeleather.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The preview's DrawWatchFace follows time-zone changes through its registered receiver
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawWatchFaceTest {

    @Test
    public void timeZoneBroadcastReachesThePreviewsReceiver() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the activity's startup work finish before the fragment and its preview are looked
        // up.
        StartTest.waitForBackgroundWork();
        SettingsFragment fragment = (SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        DrawWatchFace preview = fragment.getDrawWatchFace();
        // Makes sure the zone differs beforehand, so the last assertion can only pass through the
        // broadcast.
        assertNotEquals("Pacific/Chatham", preview.time.timezone);

        activity.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Pacific/Chatham"));
        // Broadcast delivery is queued on the main looper and runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Pacific/Chatham", preview.time.timezone);
    }
}
