/*
 * Maps an integer weather condition id to an icon code by testing it against fixed ranges and
 * single values in turn, and returns the code of the first branch that matches. The ranges never
 * overlap, so branch order changes no result, and several groups share a code: 502-504 and 522-531
 * both give 12, and 781, 900-902, 961 and 962 all give 2.
 */
package com.peltera.watchface.chromeleather.weather.OpenWeather;

public class ConvertCondition {

    /**
     * Ids outside every listed range fall through to 3200, including gaps such as 505-510 and
     * 613-614 and anything below 200; for example 503 gives 12 while 510 gives 3200.
     */
    public static int ConvertConditionResult(int weather_condition_id) {
        int forecastIOIcon;
        if (weather_condition_id >= 200 && weather_condition_id <= 232) {
            forecastIOIcon = 4;
        } else if (weather_condition_id >= 300 && weather_condition_id <= 321) {
            forecastIOIcon = 9;
        } else if (weather_condition_id >= 500 && weather_condition_id <= 501) {
            forecastIOIcon = 11;
        } else if (weather_condition_id >= 502 && weather_condition_id <= 504) {
            forecastIOIcon = 12;
        } else if (weather_condition_id == 511) {
            forecastIOIcon = 10;
        } else if (weather_condition_id >= 520 && weather_condition_id <= 521) {
            forecastIOIcon = 11;
        } else if (weather_condition_id >= 522 && weather_condition_id <= 531) {
            forecastIOIcon = 12;
        } else if (weather_condition_id == 600) {
            forecastIOIcon = 14;
        } else if (weather_condition_id == 601) {
            forecastIOIcon = 16;
        } else if (weather_condition_id == 602) {
            forecastIOIcon = 41;
        } else if (weather_condition_id >= 611 && weather_condition_id <= 612) {
            forecastIOIcon = 8;
        } else if (weather_condition_id >= 615 && weather_condition_id <= 620) {
            forecastIOIcon = 5;
        } else if (weather_condition_id >= 621 && weather_condition_id <= 622) {
            forecastIOIcon = 10;
        } else if (weather_condition_id >= 701 && weather_condition_id <= 771) {
            forecastIOIcon = 15;
        } else if (weather_condition_id == 781) {
            forecastIOIcon = 2;
        } else if (weather_condition_id == 800) {
            forecastIOIcon = 32;
        } else if (weather_condition_id >= 801 && weather_condition_id <= 804) {
            forecastIOIcon = 44;
        } else if (weather_condition_id >= 900 && weather_condition_id <= 902) {
            forecastIOIcon = 2;
        } else if (weather_condition_id == 903) {
            forecastIOIcon = 25;
        } else if (weather_condition_id == 904) {
            forecastIOIcon = 36;
        } else if (weather_condition_id == 905) {
            forecastIOIcon = 24;
        } else if (weather_condition_id == 906) {
            forecastIOIcon = 17;
        } else if (weather_condition_id == 951) {
            forecastIOIcon = 44;
        } else if (weather_condition_id >= 952 && weather_condition_id <= 955) {
            forecastIOIcon = 20;
        } else if (weather_condition_id == 956) {
            forecastIOIcon = 24;
        } else if (weather_condition_id >= 957 && weather_condition_id <= 959) {
            forecastIOIcon = 24;
        } else if (weather_condition_id == 960) {
            forecastIOIcon = 37;
        } else if (weather_condition_id == 961 || weather_condition_id == 962) {
            forecastIOIcon = 2;
        } else {
            forecastIOIcon = 3200;
        }
        return forecastIOIcon;
    }
}
