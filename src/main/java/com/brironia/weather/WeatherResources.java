/*
 * A static initializer fills the condition tables once, when the class loads, mapping each of the
 * 48 codes through a letter to one of nine text and icon pairs.
 */
package com.brironia.weather;

import com.rennetec.lite.R;

/**
 * The tables WeatherUtils reads: condition texts and icons by the service's icon code (0 to 47), and
 * the weekday names by Calendar day, Monday first.
 */
final class WeatherResources {

    /**
     * Index 0 is Monday and index 6 is Sunday.
     */
    static final int[] weekdayNameIds = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    static final int[] conditionTextIds = new int[48];
    static final int[] smallIconIds = new int[48];
    /**
     * The same array as smallIconIds, not a copy, so both sizes show the same drawable and a
     * change to one shows in the other.
     */
    static final int[] largeIconIds = smallIconIds;

    static {
        // One letter a code: storm, rain, snow, fog, windy, cloudy, partly cloudy, clear night, sunny
        // (44, not available, shows cloudy).
        String groups = "ttttt" + "srsrrrrr" + "ssss" + "rs" + "ffff" + "ww" + "cccc" + "ppndnd" + "rdtt"
                + "rrsss" + "c" + "rst";
        String letters = "trsfwcpnd";
        int[] texts = {R.string.weather_storm, R.string.weather_rain, R.string.weather_snow, R.string.weather_fog,
                R.string.weather_windy, R.string.cloudySky, R.string.weather_partly_cloudy, R.string.weather_clear,
                R.string.weather_sunny};
        int[] icons = {R.drawable.weather_storm, R.drawable.weather_rain, R.drawable.weather_snow,
                R.drawable.weather_fog, R.drawable.weather_windy, R.drawable.cloudy, R.drawable.weather_partly_cloudy,
                R.drawable.weather_clear, R.drawable.weather_sunny};
        // The index of each code's letter in letters picks the text and icon; for example, code 0
        // is 't', index 0, the storm pair. More than 48 letters, or a letter missing from letters,
        // makes the class fail to load.
        for (int code = 0; code < groups.length(); code++) {
            int group = letters.indexOf(groups.charAt(code));
            conditionTextIds[code] = texts[group];
            smallIconIds[code] = icons[group];
        }
    }
}
