/*
 * Builds request URLs for the weather service: current observations and 7-day daily and 48-hour
 * hourly forecasts by latitude and longitude, city search by text, and location lookup by point.
 * Each URL starts from the base address in AppSettings, or the public default when that setting is
 * empty. Each URL also carries a language tag chosen from the device locale and the API key from
 * settings. The v1 geocode URLs also ask for metric units through a shared query string. Latitude
 * and longitude are appended as given, while the search text is URL-encoded.
 */
package com.brironia.weather;

import android.text.TextUtils;

import com.brironia.AppSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The url of weather request.
 */
public final class WeatherUrls {

    /**
     * Lower-case tags the service accepts; getLanguageTag compares the lower-cased locale tag
     * against this list, so entries must stay lower case. It is filled once in the static block
     * and only read afterwards.
     */
    private static final List<String> supportedLanguages = new ArrayList<String>();

    static {
        supportedLanguages.add("ar-ae");
        supportedLanguages.add("bn-bd");
        supportedLanguages.add("bn-in");
        supportedLanguages.add("ca-es");
        supportedLanguages.add("cs-cz");
        supportedLanguages.add("da-dk");
        supportedLanguages.add("de-de");
        supportedLanguages.add("de-ch");
        supportedLanguages.add("el-gr");
        supportedLanguages.add("en-gb");
        supportedLanguages.add("en-au");
        supportedLanguages.add("en-in");
        supportedLanguages.add("en-us");
        supportedLanguages.add("es-ar");
        supportedLanguages.add("es-es");
        supportedLanguages.add("es-us");
        supportedLanguages.add("es-la");
        supportedLanguages.add("es-mx");
        supportedLanguages.add("es-un");
        supportedLanguages.add("es-es");
        supportedLanguages.add("fa-ir");
        supportedLanguages.add("fi-fi");
        supportedLanguages.add("fr-ca");
        supportedLanguages.add("fr-fr");
        supportedLanguages.add("fr-ch");
        supportedLanguages.add("he-il");
        supportedLanguages.add("hi-in");
        supportedLanguages.add("hr-hr");
        supportedLanguages.add("hu-hu");
        supportedLanguages.add("in-id");
        supportedLanguages.add("it-it");
        supportedLanguages.add("it-ch");
        supportedLanguages.add("iw-il");
        supportedLanguages.add("he-il");
        supportedLanguages.add("ja-jp");
        supportedLanguages.add("kk-kz");
        supportedLanguages.add("ko-kr");
        supportedLanguages.add("ms-my");
        supportedLanguages.add("nl-nl");
        supportedLanguages.add("no-no");
        supportedLanguages.add("nn-no");
        supportedLanguages.add("nn");
        supportedLanguages.add("pl-pl");
        supportedLanguages.add("pt-br");
        supportedLanguages.add("pt-pt");
        supportedLanguages.add("ro-ro");
        supportedLanguages.add("ru-ru");
        supportedLanguages.add("sk-sk");
        supportedLanguages.add("sv-se");
        supportedLanguages.add("th-th");
        supportedLanguages.add("tl-ph");
        supportedLanguages.add("tr-tr");
        supportedLanguages.add("uk-ua");
        supportedLanguages.add("ur-pk");
        supportedLanguages.add("vi-vn");
        supportedLanguages.add("zh-cn");
        supportedLanguages.add("zh-hk");
        supportedLanguages.add("zh-tw");
        supportedLanguages.add("ar");
        supportedLanguages.add("bn");
        supportedLanguages.add("ca");
        supportedLanguages.add("cs");
        supportedLanguages.add("da");
        supportedLanguages.add("de");
        supportedLanguages.add("el");
        supportedLanguages.add("en");
        supportedLanguages.add("es");
        supportedLanguages.add("fa");
        supportedLanguages.add("fi");
        supportedLanguages.add("fr");
        supportedLanguages.add("he");
        supportedLanguages.add("hi");
        supportedLanguages.add("hr");
        supportedLanguages.add("hu");
        supportedLanguages.add("in");
        supportedLanguages.add("it");
        supportedLanguages.add("iw");
        supportedLanguages.add("ja");
        supportedLanguages.add("kk");
        supportedLanguages.add("ko");
        supportedLanguages.add("ms");
        supportedLanguages.add("nl");
        supportedLanguages.add("no");
        supportedLanguages.add("pl");
        supportedLanguages.add("pt");
        supportedLanguages.add("ro");
        supportedLanguages.add("ru");
        supportedLanguages.add("sk");
        supportedLanguages.add("sv");
        supportedLanguages.add("th");
        supportedLanguages.add("tl");
        supportedLanguages.add("tr");
        supportedLanguages.add("uk");
        supportedLanguages.add("ur");
        supportedLanguages.add("vi");
        supportedLanguages.add("zh");
    }

    /**
     * Reads the key from AppSettings on every call, so a key changed in settings applies to the
     * next URL built; an empty setting falls back to the placeholder below.
     */
    private static String getApiKey() {
        String apiKey = AppSettings.getInstance().getWeatherApiKey();
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = "YOUR_WEATHER_API_KEY";
        }
        return apiKey;
    }

    /**
     * The service's address from the settings (a local server in tests and the start command),
     * else the service's own.
     */
    private static String getBaseUrl() {
        // Read on every call like the key, so a changed base address affects only URLs built
        // afterwards.
        String baseUrl = AppSettings.getInstance().getWeatherBaseUrl();
        return TextUtils.isEmpty(baseUrl) ? "https://api.weather.com" : baseUrl;
    }

    /**
     * Forms "language-COUNTRY" from the default locale: French in Canada gives "fr-CA", whose
     * lower-case form "fr-ca" is listed, so "fr-CA" is returned in its original case. A locale
     * without a country yields an empty tag, which is not in the list, so it falls back to
     * "en-US", as does any unlisted pair.
     */
    private static String getLanguageTag() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        StringBuilder languageTagBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            languageTagBuilder.append(language.toLowerCase());
            languageTagBuilder.append("-");
            languageTagBuilder.append(country.toUpperCase());
        }
        String languageTag = languageTagBuilder.toString();
        if (!supportedLanguages.contains(languageTag.toLowerCase())) {
            languageTag = "en-US";
        }
        return languageTag;
    }

    /**
     * Shared query suffix for the v1 geocode URLs, e.g. "language=en-US&units=m&apiKey=<key>";
     * units=m makes values arrive in metric, which WeatherLoader converts to Fahrenheit text where
     * needed.
     */
    private static String getCommonParams() {
        StringBuilder builder = new StringBuilder("language=");
        builder.append(getLanguageTag());
        builder.append("&");
        builder.append("units=");
        builder.append("m");
        builder.append("&apiKey=").append(getApiKey());
        return builder.toString();
    }

    /**
     * With latitude "40.7" and longitude "-74.0" this gives
     * <base>/v1/geocode/40.7/-74.0/forecast/daily/7day.json?language=...; DailyForecast.parse
     * reads the reply.
     */
    public static String buildDailyForecastUrl(String latitude, String longitude) {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl()).append("/v1/geocode/").append(latitude).append("/")
                .append(longitude);
        builder.append("/forecast/daily/7day.json?");
        builder.append(getCommonParams());
        return builder.toString();
    }

    /**
     * Same path scheme as the daily URL but for current observations, whose reply
     * CurrentObservation.parse reads.
     */
    public static String buildCurrentUrl(String latitude, String longitude) {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl()).append("/v1/geocode/").append(latitude).append("/")
                .append(longitude);
        builder.append("/observations/current.json?");
        builder.append(getCommonParams());
        return builder.toString();
    }

    /**
     * The query is URL-encoded ("New York" becomes "New+York"). Results are limited to cities and
     * returned as JSON.
     */
    public static String buildLocationSearchUrl(String locationName) {
        // The v3 URLs do not use getCommonParams, so they send no units parameter and add language
        // and apiKey themselves.
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl()).append("/v3/location/search?query=")
                .append(encode(locationName));
        builder.append("&language=")
                .append(getLanguageTag());
        builder.append("&locationType=city")
                .append("&format=json");
        builder.append("&apiKey=").append(getApiKey());
        return builder.toString();
    }

    /**
     * The next 48 hours, hour by hour, from the same v1 geocode family.
     */
    public static String buildHourlyForecastUrl(String latitude, String longitude) {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl()).append("/v1/geocode/").append(latitude).append("/")
                .append(longitude);
        builder.append("/forecast/hourly/48hour.json?");
        builder.append(getCommonParams());
        return builder.toString();
    }

    /**
     * Every Java platform must support UTF-8, so the catch that returns the text unencoded should
     * not be reached in practice.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * The geocode is sent as one comma-joined pair, e.g. "geocode=40.7,-74.0", instead of as path
     * segments as in the v1 URLs; WeatherLoader.refreshByGeocode hands the reply to
     * CityNameCallback.
     */
    public static String buildLocationPointUrl(String latitude, String longitude) {
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseUrl()).append("/v3/location/point?geocode=").
                append(latitude).append(",").append(longitude)
                .append("&language=")
                .append(getLanguageTag());
        builder.append("&format=json");
        builder.append("&apiKey=").append(getApiKey());
        return builder.toString();
    }
}
