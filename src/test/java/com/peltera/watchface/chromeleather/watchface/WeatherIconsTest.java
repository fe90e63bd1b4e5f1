/*
 * Maps OpenWeather condition codes through ConvertCondition to WeatherIcons drawables, and checks
 * ConverterUtil's rounding from Fahrenheit to Celsius. The icons are identified by the drawable
 * resource each bitmap was created from.
 */
package com.peltera.watchface.chromeleather.watchface;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;

import com.peltera.watchface.chromeleather.R;
import com.peltera.watchface.chromeleather.weather.OpenWeather.ConvertCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WeatherIconsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int iconOf(int condition) {
        Bitmap icon = WeatherIcons.getWeatherIcon(condition, context);
        return shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void knownUnknownAndMissingConditionsAllHaveIcons() {
        assertEquals(R.drawable.weather_clear, iconOf(ConvertCondition.ConvertConditionResult(800)));
        assertEquals(R.drawable.weather_storm, iconOf(ConvertCondition.ConvertConditionResult(211)));
        // 999 is not a known code, and the result of converting it must still map to
        // weather_unknown.
        assertEquals(R.drawable.weather_unknown, iconOf(ConvertCondition.ConvertConditionResult(999)));
        // -1 is passed without conversion and also falls back to weather_unknown.
        assertEquals(R.drawable.weather_unknown, iconOf(-1));
    }

    @Test
    public void fahrenheitToCelsiusRounds() {
        assertEquals(0, ConverterUtil.convertFahrenheitToCelsius(32));
        assertEquals(100, ConverterUtil.convertFahrenheitToCelsius(212));
        // (71 − 32) × 5 / 9 ≈ 21.67, which rounds to 22.
        assertEquals(22, ConverterUtil.convertFahrenheitToCelsius(71));
        // (0 − 32) × 5 / 9 ≈ −17.78, which rounds to −18 rather than being cut to −17.
        assertEquals(-18, ConverterUtil.convertFahrenheitToCelsius(0));
    }
}
