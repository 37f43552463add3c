/*
 * Builds placeholder weather data and turns stored weather values into display text, icons and
 * resource ids. The condition text and icon setters index fixed resource tables and fall back to a
 * cloudy default for any index outside them, so the -1 codes on placeholder data show as cloudy.
 * Temperatures travel as strings: the helpers append a degree sign, join a low and a high, or
 * convert Celsius to whole Fahrenheit.
 */
package com.brironia.weather;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetec.lite.R;

import java.util.Calendar;

public final class WeatherUtils {
    /**
     * Returns a loading-state record with seven days whose codes are -1 and whose temperatures are
     * "0", so views can bind before real data arrives.
     */
    public static WeatherData createEmptyWeather(Context context) {
        WeatherData weather = new WeatherData();
        weather.locationName = context.getString(R.string.loading);
        weather.iconCode = -1;
        int i = 0;
        while(i < 7) {
            DayForecast day = new DayForecast();
            day.iconCode = -1;
            day.month = -1;
            day.dayOfMonth = -1;
            day.weekday = -1;
            day.minTemp = "0";
            day.maxTemp = "0";
            weather.days.add(day);
            ++i;
        }

        return weather;
    }

    /**
     * Monday to Saturday map to indexes 0 to 5 and Sunday maps to index 6, so weekdayNameIds needs at
     * least seven entries. Any other value gives normal_weather.
     */
    public static int getWeekdayNameResId(int dayOfWeek){
        if(dayOfWeek == Calendar.MONDAY) {
            return WeatherResources.weekdayNameIds[0];
        } else if(dayOfWeek == Calendar.TUESDAY) {
            return WeatherResources.weekdayNameIds[1];
        } else if(dayOfWeek == Calendar.WEDNESDAY) {
            return WeatherResources.weekdayNameIds[2];
        } else if(dayOfWeek == Calendar.THURSDAY) {
            return WeatherResources.weekdayNameIds[3];
        } else if(dayOfWeek == Calendar.FRIDAY) {
            return WeatherResources.weekdayNameIds[4];
        } else if(dayOfWeek == Calendar.SATURDAY) {
            return WeatherResources.weekdayNameIds[5];
        } else {
            return dayOfWeek == Calendar.SUNDAY? WeatherResources.weekdayNameIds[6]:R.string.normal_weather;
        }
    }

    /**
     * A negative or too-large index falls back to the cloudy text. Any exception from setText,
     * such as one from a null view, is printed and swallowed.
     */
    public static void setConditionText (TextView view, int conditionIndex) {
        try {
        	if(conditionIndex < WeatherResources.conditionTextIds.length && conditionIndex >= 0) {
        		view.setText(WeatherResources.conditionTextIds[conditionIndex]);
        	} else {
        		view.setText(R.string.cloudySky);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Uses the same bounds rule as setConditionText, checked against the small icon table.
     */
    public static void setConditionIcon (ImageView view, int conditionIndex) {
    	try {
    		if(conditionIndex < WeatherResources.smallIconIds.length && conditionIndex >= 0) {
        		view.setImageResource(WeatherResources.smallIconIds[conditionIndex]);
        	} else {
        		view.setImageResource(R.drawable.cloudy);
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Checks against the large icon table and falls back to the large cloudy drawable.
     */
    public static void setLargeConditionIcon (ImageView view, int conditionIndex) {
        try {
            if(conditionIndex < WeatherResources.largeIconIds.length && conditionIndex >= 0){
                view.setImageResource(WeatherResources.largeIconIds[conditionIndex]);
            }
            else {
                view.setImageResource(R.drawable.cloudy_large);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A -1 on either end gives "00-00". Otherwise the start is shown one higher: start 5 and end 8
     * pass 6 and 8 to the hourRange pattern. If formatting throws, the same two numbers are joined
     * with " - ", giving "6 - 8".
     */
    public static String formatRange(Context context, int start, int end){
        try {
            String format = "";
            if(start == -1 || end == -1){
                format = "00-00";
            }
            else {
                format = String.format(context.getString(R.string.hourRange), start + 1, end);
            }
            return format;
        }catch (Exception e){
            return start + 1 + " - " + end;
        }
    }

    public static String withDegree(String temperature){
        return temperature + "\u00B0";
    }

    /**
     * The low prints first even though the high is the first argument, so ("25", "18") gives "18°
     * / 25°". A low of "--" gets no degree sign and gives "-- / 25°".
     */
    public static String formatTemperatureRange(String maxTemp, String minTemp){
        return (TextUtils.equals(minTemp, "--")?minTemp + " / "
                + maxTemp + "\u00B0"
                :minTemp + "\u00B0"
                + " / "
                + maxTemp + "\u00B0");
    }

    /**
     * Converts with C × 9/5 + 32 and drops the fraction toward zero: "20" gives "68", and "-21"
     * gives -5.8 and so "-5". Unparsable or null input is printed and yields "0".
     */
    public static String toFahrenheit(String celsius){
        float fahrenheit = 0;
        try{
            float value = Float.parseFloat(celsius);
            fahrenheit = (value * 9.0f / 5.0f) + 32.0f;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "" + (int)fahrenheit;
    }
}
