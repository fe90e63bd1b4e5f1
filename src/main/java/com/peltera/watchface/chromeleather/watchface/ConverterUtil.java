/*
 * Converts Fahrenheit to Celsius; 100 gives 68 * 5 / 9 = 37.78, which rounds to 38.
 */
package com.peltera.watchface.chromeleather.watchface;

public class ConverterUtil {

    public static int convertFahrenheitToCelsius(int fahrenheit) {
        return Math.round((fahrenheit - 32) * 5 / 9f);
    }
}
