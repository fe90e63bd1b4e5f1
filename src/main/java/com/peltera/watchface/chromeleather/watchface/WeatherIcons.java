/*
 * Maps a condition code to a drawable and decodes it into a new Bitmap on every call, with no
 * caching. Codes fall into seven groups: storm, rain, snow, fog, wind, clear and cloudy. Any code
 * not listed, including -1 and 3200, gets weather_unknown, so an unexpected code still yields an
 * icon rather than failing. Adding a code means adding a case label to its group.
 */
package com.peltera.watchface.chromeleather.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.peltera.watchface.chromeleather.R;

// Icons for the condition codes of weather/OpenWeather/ConvertCondition; -1 is no data, 3200 unknown
public class WeatherIcons {

    public static Bitmap getWeatherIcon(int condition, Context context) {
        int id;
        switch (condition) {
            case 2:
            case 4:
            case 37:
                id = R.drawable.weather_storm;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 17:
                id = R.drawable.weather_rain;
                break;
            case 5:
            case 14:
            case 16:
            case 25:
            case 41:
                id = R.drawable.weather_snow;
                break;
            case 15:
            case 20:
                id = R.drawable.weather_fog;
                break;
            case 24:
                id = R.drawable.weather_wind;
                break;
            case 32:
            case 36:
                id = R.drawable.weather_clear;
                break;
            case 44:
                id = R.drawable.weather_cloudy;
                break;
            default:
                id = R.drawable.weather_unknown;
                break;
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
