/*
 * Checks three helpers. Utils.timeToCheck gives the milliseconds left until an interval has passed
 * since a stored time, or 0 when it has passed or nothing is stored. PelteraData values written
 * under one store name and key are read back by another instance with the same pair, are not
 * stored as plain text, and are unreadable with another key. DateFormatter offers a list of date
 * formats and picks one by a 1-based dateFormat.
 */
package com.peltera.watchface.chromeleather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timeToCheckIsZeroWhenDueAndTheTimeLeftOtherwise() {
        PelteraData pelteraData = new PelteraData(context, "data", "CHANGE_ME_16CHAR");
        long interval = 45 * 60 * 1000L;
        // Nothing is stored under weatherLastChecked yet, so a check is due at once.
        assertEquals(0, Utils.timeToCheck(pelteraData, "weatherLastChecked", interval));

        pelteraData.putLong("weatherLastChecked", System.currentTimeMillis() - 10 * 60 * 1000L);
        long left = Utils.timeToCheck(pelteraData, "weatherLastChecked", interval);
        // A check 10 minutes ago with a 45-minute interval leaves 35 minutes. The lower bound
        // allows for the milliseconds between the two currentTimeMillis calls.
        assertTrue(left > 34 * 60 * 1000L && left <= 35 * 60 * 1000L);

        pelteraData.putLong("weatherLastChecked", System.currentTimeMillis() - interval - 1);
        // One millisecond past the interval already counts as due.
        assertEquals(0, Utils.timeToCheck(pelteraData, "weatherLastChecked", interval));
    }

    @Test
    public void whatOnePelteraDataWritesAnotherReadsAndItIsStoredEncrypted() {
        new PelteraData(context, "data", "CHANGE_ME_16CHAR").putInt("currentTemp", 71);

        assertEquals(71, new PelteraData(context, "data", "CHANGE_ME_16CHAR").getInt("currentTemp", 0));
        // Reads the raw shared-preferences entry, bypassing PelteraData.
        String stored = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("currentTemp", null);
        assertNotEquals("71", stored);
        // The same store name with another key must yield the default, not 71.
        assertEquals(-1, new PelteraData(context, "data", "ANOTHER_KEY_16CH").getInt("currentTemp", -1));
    }

    @Test
    public void dateFormatsListTodayAndTheChosenOneIsAtPositionMinusOne() {
        String[] formats = new DateFormatter(1, 1, false).getDateFormats();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Position 5 of the list is today's date in yyyy-MM-dd form.
        assertEquals(today, formats[5]);
        for (int dateFormat = 1; dateFormat <= formats.length; dateFormat++) {
            // dateFormat n picks formats[n - 1]: for example, 6 gives today's yyyy-MM-dd date.
            assertEquals(formats[dateFormat - 1], new DateFormatter(1, dateFormat, false).getDateStringArray()[0]);
        }

        String abbreviated = new DateFormatter(1, 1, true).getDateStringArray()[0];
        // The third constructor argument set to true gives a shorter string for the same format.
        assertTrue(abbreviated.length() < formats[0].length());
    }
}
