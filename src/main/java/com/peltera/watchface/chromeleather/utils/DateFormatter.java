/*
 * Formats the current date with one of six fixed patterns chosen by a 1-based dateFormat,
 * optionally shortening day and month names, in the default locale.
 */
package com.peltera.watchface.chromeleather.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    private static final String[] PATTERNS = {"EEEE, MMMM d", "MMMM d, yyyy", "d MMMM yyyy",
            "MM/dd/yyyy", "dd/MM/yyyy", "yyyy-MM-dd"};

    private final int lines;
    private final int dateFormat;
    private final boolean isAbrev;

    public DateFormatter(int lines, int dateFormat, boolean isAbrev) {
        this.lines = lines;
        this.dateFormat = dateFormat;
        this.isAbrev = isAbrev;
    }

    // Today's date in every format, in the order of the dateFormat preference (position + 1)
    public String[] getDateFormats() {
        String[] formats = new String[PATTERNS.length];
        for (int i = 0; i < PATTERNS.length; i++) {
            formats[i] = format(PATTERNS[i]);
        }
        return formats;
    }

    // Today's date in the chosen format; DrawWatchFace draws the first line
    public String[] getDateStringArray() {
        String[] dateStrings = new String[lines];
        // dateFormat 1 selects "EEEE, MMMM d" and 6 selects "yyyy-MM-dd"; every entry after the
        // first stays null.
        dateStrings[0] = format(PATTERNS[dateFormat - 1]);
        return dateStrings;
    }

    private String format(String pattern) {
        if (isAbrev) {
            // "EEEE, MMMM d" becomes "EEE, MMM d"; the numeric patterns are unchanged.
            pattern = pattern.replace("EEEE", "EEE").replace("MMMM", "MMM");
        }
        // Reads the clock on each call, so each entry of getDateFormats is formatted separately.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
