/*
 * Capitalizes each space-separated word and lowercases the rest of it, so "light RAIN" becomes
 * "Light Rain".
 */
package com.peltera.watchface.chromeleather.weather.OpenWeather;

public class StringFormater {
    public static String capitalize(String s) {
        String[] split = s.split(" ");
        StringBuilder sb = new StringBuilder();
        // If the first token is empty, as for "" or input with a leading space, the result is an
        // empty string.
        if (split[0].length() > 0) {
            sb.append(Character.toUpperCase(split[0].charAt(0)));
            sb.append(split[0].subSequence(1, split[0].length()).toString().toLowerCase());
            for (int i = 1; i < split.length; i++) {
                sb.append(" ");
                sb.append(Character.toUpperCase(split[i].charAt(0)));
                sb.append(split[i].subSequence(1, split[i].length()).toString().toLowerCase());
            }
        }
        return sb.toString();
    }
}
