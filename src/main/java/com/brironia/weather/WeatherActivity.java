/*
 * Shows a weather screen with a header (city, current temperature, condition, today's high and
 * low), a detail block (sunrise, sunset, wind), a vertical list of the following days, a
 * horizontal strip of hourly forecasts and a native ad slot. onCreate draws a placeholder
 * WeatherInfo with seven days and twenty-four hours. loadWeather then either swaps in the object
 * held by WeatherCache and redraws it through refreshViews, or asks WeatherCache to load.
 * WeatherReceiver listens for the success and failure actions, and on success it calls loadWeather
 * again. The temperatureUnit field is shared by both adapters and refreshViews, so every redraw
 * takes its Celsius or Fahrenheit strings from it.
 */
package com.brironia.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.launcher3.BaseActivity;
import com.rennetec.lite.R;
import com.synovan.core.MediationAd;
import com.synovan.manager.MediationManager;
import com.synovan.loader.AdLoadParams;
import com.synovan.loader.MediationLoader;
import com.synovan.view.MediationAdView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.util.DensityUtils;
import com.brironia.util.NavigationBarUtils;
import com.brironia.util.StatusBarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener for three views. onClick handles only the unit switch and the
 * city label; the header row also routes here, but its id falls to the default branch.
 */
public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout unitSwitchLayout;
    private RelativeLayout contentLayout;
    private LinearLayout todayLayout;
    private TextView celsiusLabel;
    private TextView fahrenheitLabel;
    private TextView cityText;
    private TextView conditionText;
    private TextView temperatureText;
    private TextView currentTempText;
    private TextView dayNameText;
    private TextView highTempText;
    private TextView lowTempText;
    private ListView dailyList;
    private RecyclerView hourlyList;
    private MediationAdView adView;
    private GooglePlayServicesAdRenderer googlePlayAdRenderer;
    private FacebookAdRenderer facebookAdRenderer;
    private MoPubStaticNativeAdRenderer moPubAdRenderer;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout sunriseLayout;
    private LinearLayout sunsetLayout;
    private LinearLayout windSpeedLayout;
    private LinearLayout windDirectionLayout;

    /**
     * loadWeather replaces this whole object with the cached one. Both adapters read it through
     * the outer instance, so they see the new object without being rebuilt.
     */
    private WeatherInfo weatherInfo;
    private DailyAdapter dailyAdapter;
    private HourlyAdapter hourlyAdapter;
    /**
     * Chooses which string of each Celsius/Fahrenheit pair is shown. Any value other than C,
     * including NONE, takes the Fahrenheit branches.
     */
    private TemperatureUnit temperatureUnit;
    private WeatherReceiver weatherReceiver;
    /**
     * Becomes true in onDestroy and is never reset.
     */
    boolean isDestroyed = false;

    /**
     * Each constant's value equals its ordinal, so the value saved in onClick maps back to the
     * same constant through values()[index] in onCreate. For example, F saves 2, and values()[2]
     * is F.
     */
    public enum TemperatureUnit {

        NONE(0),
        C(1),
        F(2);
        public int value;

        private TemperatureUnit(int value) {
            this.value = value;
        }
    }

    /**
     * Holds no data of its own. Every call reads the current weatherInfo, so notifyDataSetChanged
     * after weatherInfo is replaced is enough to show the new days.
     */
    private final class DailyAdapter extends BaseAdapter {
        // The first forecast day is shown in the header row, so the list skips it.
        @Override
        public final int getCount() {
            // With the seven placeholder days this reports six rows, covering days 1 to 6.
            return weatherInfo.days.size() - 1;
        }

        @Override
        public final Object getItem(int position) {
            // The list renders only through getView, and setListViewHeight also measures through
            // getView, so these fixed values are not read in this class.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row from convertView is reused. Every field in it is overwritten below,
            // so no text from an earlier day stays visible.
            View viewItem = convertView;
            // Row position p shows days[p + 1], so row 0 shows the second forecast day.
            WeatherInfo.DayForecast dayForecast = weatherInfo.days.get(position + 1);
            if (viewItem == null) {
                // The row is inflated without a parent, so its root layout parameters from XML are
                // not resolved against the list.
                viewItem = LayoutInflater.from(WeatherActivity.this).inflate(R.layout.eg, null);
            }
            TextView txtViewDayName = (TextView) ActivityHelper.ViewFinder.find(viewItem, R.id.pe);
            txtViewDayName.setText(WeatherUtils.getWeekdayNameResId(dayForecast.dayOfWeek));
            ImageView imgViewCondition = (ImageView) ActivityHelper.ViewFinder.find(viewItem, R.id.h5);
            WeatherUtils.setConditionIcon(imgViewCondition, dayForecast.icon);
            TextView txtViewHigh = (TextView) ActivityHelper.ViewFinder.find(viewItem, R.id.p2);
            TextView txtViewlow = (TextView) ActivityHelper.ViewFinder.find(viewItem, R.id.p5);
            // Daily highs and lows are set exactly as stored, while the hourly strip adds a degree
            // sign through WeatherUtils.withDegree.
            if (temperatureUnit == TemperatureUnit.C) {
                txtViewHigh.setText(dayForecast.highC);
                txtViewlow.setText(dayForecast.lowC);
            } else {
                txtViewHigh.setText(dayForecast.highF);
                txtViewlow.setText(dayForecast.lowF);
            }
            return viewItem;
        }

        private DailyAdapter() {
        }

    }

    /**
     * Binds weatherInfo.hourlyForecasts into the horizontal strip. Like DailyAdapter, it reads the
     * outer weatherInfo on every call, so it needs only notifyDataSetChanged after that object is
     * replaced.
     */
    private final class HourlyAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * Keeps only the view most recently inflated in onCreateViewHolder; each holder keeps its
         * own reference.
         */
        private View itemView;

        public HourlyAdapter(Context context) {
            this.context = context;
        }

        final class HourlyViewHolder extends RecyclerView.ViewHolder {
            TextView hourText;
            TextView ampmText;
            TextView tempText;

            /**
             * Looks up the three text views once per holder, so binding does not search the view
             * tree again.
             */
            public HourlyViewHolder(View itemView) {
                super(itemView);
                hourText = (TextView) itemView.findViewById(R.id.p3);
                ampmText = (TextView) itemView.findViewById(R.id.ov);
                tempText = (TextView) itemView.findViewById(R.id.pa);
            }
        }


        @Override
        public final int getItemCount() {
            return weatherInfo.hourlyForecasts.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns a HourlyViewHolder.
            HourlyViewHolder hourHolder = (HourlyViewHolder) holder;
            WeatherInfo.HourForecast hourForecast = weatherInfo.hourlyForecasts.get(position);
            hourHolder.hourText.setText(hourForecast.hour);
            hourHolder.ampmText.setText(hourForecast.ampm);
            if (temperatureUnit == TemperatureUnit.C) {
                hourHolder.tempText.setText(WeatherUtils.withDegree(hourForecast.tempC));
            } else {
                hourHolder.tempText.setText(WeatherUtils.withDegree(hourForecast.tempF));
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so layout parameters resolve, but attachToRoot is false because
            // RecyclerView attaches the view itself.
            itemView = LayoutInflater.from(context).inflate(R.layout.ef, parent, false);
            return new HourlyViewHolder(itemView);
        }

    }

    /**
     * Order matters here. Views are looked up before placeholder data is drawn, adapters exist
     * before loadWeather can call refreshViews, temperatureUnit is read before the first redraw,
     * and the three ad renderers are built before loadAds reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setupWindow(this, true, true, false);
        setContentView(R.layout.ea);
        unitSwitchLayout = (LinearLayout) findViewById(R.id.hk);
        contentLayout = (RelativeLayout) findViewById(R.id.l0);
        cityText = (TextView) findViewById(R.id.oy);
        dailyList = (ListView) findViewById(R.id.hi);
        // The ultralight typeface is applied only to the two large temperature texts.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "SFProTextUltralight.otf");
        temperatureText = (TextView) findViewById(R.id.p7);
        temperatureText.setTypeface(typeface);
        currentTempText = (TextView) findViewById(R.id.p8);
        currentTempText.setTypeface(typeface);
        conditionText = (TextView) findViewById(R.id.p9);
        celsiusLabel = (TextView) findViewById(R.id.p1);
        fahrenheitLabel = (TextView) findViewById(R.id.ox);
        todayLayout = (LinearLayout) findViewById(R.id.ho);
        todayLayout.setOnClickListener(this);
        // These three lookups search inside todayLayout because the daily rows use the same ids
        // (pe, p2, p5), and a window-wide search could return another view.
        dayNameText = (TextView) todayLayout.findViewById(R.id.pe);
        highTempText = (TextView) todayLayout.findViewById(R.id.p2);
        lowTempText = (TextView) todayLayout.findViewById(R.id.p5);
        unitSwitchLayout.setOnClickListener(this);
        cityText.setOnClickListener(this);
        Drawable cityIcon = getResources().getDrawable(R.drawable.jx);
        // 23 dp is converted to pixels for the city icon. setCompoundDrawables draws nothing
        // unless the drawable has explicit bounds, so setBounds must come first.
        int px = DensityUtils.dpToPx(this, 23.0F);
        cityIcon.setBounds(0, 0, px, px);
        cityText.setCompoundDrawables(cityIcon, null, null, null);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.n2);
        swipeRefresh.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));
        // The refresh spinner is stopped only in WeatherReceiver, on either result action.
        swipeRefresh.setOnRefreshListener(new WeatherRefreshListener(this));
        sunriseLayout = (LinearLayout) findViewById(R.id.hm);
        sunsetLayout = (LinearLayout) findViewById(R.id.hn);
        windSpeedLayout = (LinearLayout) findViewById(R.id.hq);
        windDirectionLayout = (LinearLayout) findViewById(R.id.hp);
        hourlyList = (RecyclerView) findViewById(R.id.hj);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        hourlyList.setLayoutManager(lm);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.hl);
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Replaces only the top padding with the status bar height so the title sits below the
        // status bar; left, right and bottom padding are kept. A height of 0 leaves the padding
        // unchanged.
        if (statusBarHeight > 0) {
            titleLayout.setPadding(titleLayout.getPaddingLeft(), statusBarHeight, titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        }
        // When a navigation bar is present, the content's bottom margin is set to its height so
        // the content stays above it.
        if (NavigationBarUtils.hasNavigationBar(this)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.bottomMargin = NavigationBarUtils.getNavigationBarHeight(this);
            contentLayout.setLayoutParams(lp);
        }
        adView = (MediationAdView) findViewById(R.id.bt);
        // onReceive runs on the main thread, so no broadcast is handled until onCreate has
        // returned and weatherInfo and both adapters exist.
        weatherReceiver = new WeatherReceiver();
        weatherReceiver.register();
        AppSettings settings = AppSettings.getInstance();
        weatherInfo = new WeatherInfo();
        dailyAdapter = new DailyAdapter();
        hourlyAdapter = new HourlyAdapter(this);
        // Placeholders stay on screen until a cached WeatherInfo is drawn, and -1 marks an unknown
        // value. If the cache is empty, refreshViews does not run from here, so the header shows
        // only the city prompt, the unknown-condition text and 0.
        weatherInfo.cityName = getString(com.brironia.R.string.new_weather_select_city_plz);
        weatherInfo.iconCode = -1;
        weatherInfo.sunrise = "00:00";
        weatherInfo.sunset = "00:00";
        weatherInfo.windSpeed = "0";
        weatherInfo.windDirection = "";
        conditionText.setText(getString(com.brironia.R.string.new_weather_unknow));
        cityText.setText(weatherInfo.cityName);
        temperatureText.setText("0");
        // Seven placeholder days give six rows in the daily list, because day 0 feeds the header.
        for (int i = 0; i < 7; i++) {
            WeatherInfo.DayForecast day = new WeatherInfo.DayForecast();
            day.icon = -1;
            day.humidity = -1;
            day.rainChance = -1;
            day.dayOfWeek = -1;
            day.highC = "0";
            day.lowC = "0";
            weatherInfo.days.add(day);
        }
        for (int i = 0; i < 24; i++) {
            WeatherInfo.HourForecast hour = new WeatherInfo.HourForecast();
            hour.hour = "0";
            hour.ampm = "AM";
            hour.tempC = "0";
            hour.tempF = "0";
            weatherInfo.hourlyForecasts.add(hour);
        }
        dailyList.setAdapter(dailyAdapter);
        hourlyList.setAdapter(hourlyAdapter);
        // The saved index selects the enum constant. The label colours follow the same rule as
        // onClick: the selected unit's label is drawn at half alpha and the other in plain white.
        temperatureUnit = TemperatureUnit.values()[settings.getTemperatureUnitIndex()];
        if (temperatureUnit == TemperatureUnit.C) {
            celsiusLabel.setTextColor(getResources().getColor(com.brironia.R.color.white_50per_alpha));
            fahrenheitLabel.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            celsiusLabel.setTextColor(getResources().getColor(android.R.color.white));
            fahrenheitLabel.setTextColor(getResources().getColor(com.brironia.R.color.white_50per_alpha));
        }
        // Runs after temperatureUnit is set, because refreshViews reads it.
        loadWeather();
        facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.ca)
                        .titleId(R.id.bq).textId(R.id.bf)
                        .adIconViewId(R.id.bl)
                        .callToActionId(R.id.b_).adChoicesRelativeLayoutId(R.id.k5)
                        .build());
        googlePlayAdRenderer = new GooglePlayServicesAdRenderer(new GooglePlayServicesViewBinder.Builder(R.layout.c_).titleId(R.id.bq).textId(R.id.bf).iconImageId(R.id.bi).callToActionId(R.id.b_).privacyInformationIconImageId(R.id.k4).build());
        moPubAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.c_).titleId(R.id.bq).textId(R.id.bf).iconImageId(R.id.bi).callToActionId(R.id.b_).privacyInformationIconImageId(R.id.k4).build());
        // An ad that MediationManager already holds under the key "weather" is shown at once.
        // Otherwise loadAds requests one, using the renderers built just above.
        MediationAd mediationAd = MediationManager.getInstance().getAd("weather");
        if (mediationAd != null) {
            showMediationAd(mediationAd);
        } else {
            loadAds();
        }
    }

    /**
     * Unregisters the receiver registered on this activity in onCreate and clears the ad view.
     * weatherReceiver is non-null whenever onCreate reached the register call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        if (weatherReceiver != null) {
            unregisterReceiver(weatherReceiver);
        }
        if (adView != null) {
            adView.clearAd();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hk:
                AppSettings settings = AppSettings.getInstance();
                // Toggles between C and F; a starting value of NONE goes through the else branch
                // to C.
                if (temperatureUnit == TemperatureUnit.C) {
                    celsiusLabel.setTextColor(getResources().getColor(android.R.color.white));
                    fahrenheitLabel.setTextColor(getResources().getColor(com.brironia.R.color.white_50per_alpha));
                    temperatureUnit = TemperatureUnit.F;
                } else {
                    celsiusLabel.setTextColor(getResources().getColor(com.brironia.R.color.white_50per_alpha));
                    fahrenheitLabel.setTextColor(getResources().getColor(android.R.color.white));
                    temperatureUnit = TemperatureUnit.C;
                }
                // Saves the new unit, then broadcasts action_changed_temperature_type to any other
                // receivers. loadWeather then redraws with the new unit if the cache is filled, or
                // starts a load if it is empty.
                settings.setTemperatureUnit(temperatureUnit.value);
                Intent settingsIntent = new Intent();
                settingsIntent.setAction("action_changed_temperature_type");
                sendBroadcast(settingsIntent);
                loadWeather();
                break;
            case R.id.oy:
                Intent cityIntent = new Intent(this, WeatherCityActivity.class);
                // Passes the night flag of the current weatherInfo to WeatherCityActivity.
                cityIntent.putExtra("is_night", weatherInfo.isNight);
                startActivity(cityIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Switches the background of view cp between two drawables, one for night and one for day.
     * Called at the end of every refreshViews.
     */
    private void updateBackground(boolean night) {
        if (night) {
            findViewById(R.id.cp).setBackgroundResource(R.drawable.jy);
        } else {
            findViewById(R.id.cp).setBackgroundResource(R.drawable.k2);
        }
    }

    /**
     * Draws the cached WeatherInfo at once, or calls WeatherCache.load and draws nothing. In the
     * second case, the receiver's success branch calls this method again to read the cache.
     */
    private void loadWeather() {
        if (WeatherCache.getWeatherInfo() != null) {
            weatherInfo = WeatherCache.getWeatherInfo();
            refreshViews();
        } else {
            WeatherCache.load(this);
        }
    }

    /**
     * Copies every field of weatherInfo into the header, the detail block and both lists.
     * weatherInfo is non-null here because loadWeather assigns the cached object only after
     * checking it.
     */
    private void refreshViews() {
        cityText.setText(weatherInfo.cityName);
        if (temperatureUnit == TemperatureUnit.C) {
            temperatureText.setText(weatherInfo.celsiusTemp);
        } else {
            temperatureText.setText(weatherInfo.fahrenheitTemp);
        }
        WeatherUtils.setConditionText(conditionText, weatherInfo.iconCode);
        // The header day name comes from today's date (Calendar.SUNDAY=1 .. SATURDAY=7), not from
        // days[0].dayOfWeek.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        dayNameText.setText(WeatherUtils.getWeekdayNameResId(day));
        List<WeatherInfo.DayForecast> days = weatherInfo.days;
        // Today's high and low come from days[0], the same day that DailyAdapter skips.
        if (days != null && days.size() > 0) {
            WeatherInfo.DayForecast info = days.get(0);
            if (temperatureUnit == TemperatureUnit.C) {
                highTempText.setText(info.highC);
                lowTempText.setText(info.lowC);
            } else {
                highTempText.setText(info.highF);
                lowTempText.setText(info.lowF);
            }
        }
        ((TextView) sunriseLayout.findViewById(R.id.p6)).setText(com.brironia.R.string.sunrise);
        ((TextView) sunriseLayout.findViewById(R.id.pc)).setText(weatherInfo.sunrise);
        ((TextView) sunsetLayout.findViewById(R.id.p6)).setText(com.brironia.R.string.sunset);
        ((TextView) sunsetLayout.findViewById(R.id.pc)).setText(weatherInfo.sunset);
        ((TextView) windSpeedLayout.findViewById(R.id.p6)).setText(com.brironia.R.string.wind_speed);
        ((TextView) windSpeedLayout.findViewById(R.id.pc)).setText(weatherInfo.windSpeed + " km/h");
        ((TextView) windDirectionLayout.findViewById(R.id.p6)).setText(com.brironia.R.string.wind_direction);
        ((TextView) windDirectionLayout.findViewById(R.id.pc)).setText(weatherInfo.windDirection);
        // The adapters are notified before setListViewHeight, which measures rows through getView
        // and so uses the new data and row count.
        updateBackground(weatherInfo.isNight);
        dailyAdapter.notifyDataSetChanged();
        hourlyAdapter.notifyDataSetChanged();
        // Measured again on every refresh, because the number of days or the row text can change
        // the total height.
        setListViewHeight(dailyList);
    }

    // Expands the list to the full height of its rows so it does not scroll on its own.
    private static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: six rows of 60 px with a 2 px divider give 360 + 2 × 5 = 370 px, since dividers
        // sit only between rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Builds a request for one native ad, with a unit id and a renderer for each of three
     * networks, and sends it through MediationLoader. Results go to AdLoadListener, which is given
     * this activity.
     */
    final void loadAds() {
        AdLoadParams request = new AdLoadParams();
        request.adType = "2";
        request.useTestMode = false;
        request.facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
        request.adMobUnitId = "YOUR_ADMOB_AD_UNIT_ID";
        request.count = 1;
        request.mopubAdUnitId = "YOUR_MOPUB_AD_UNIT_ID";
        request.facebookRenderer = facebookAdRenderer;
        request.googlePlayRenderer = googlePlayAdRenderer;
        request.mopubRenderer = moPubAdRenderer;
        // The loader gets the application context, and it reaches the activity only through the
        // listener.
        MediationLoader loader = new MediationLoader(new AdLoadListener(this), getApplicationContext(), request);
        loader.load();
    }

    /**
     * Returns at once on null. Otherwise it makes adView visible, sets the layout used for the ad
     * and hands the ad to the view.
     */
    void showMediationAd(MediationAd ad) {
        if (ad == null) {
            return;
        }
        adView.setVisibility(View.VISIBLE);
        adView.setAdsLayoutId(R.layout.eb);
        adView.show(ad, 9, true);
    }

    /**
     * Listens for the two weather result actions. Both stop the pull-to-refresh spinner and show a
     * toast, but only success redraws.
     */
    private final class WeatherReceiver extends BroadcastReceiver {
        private IntentFilter filter = new IntentFilter();

        public WeatherReceiver() {
            filter.addAction("action_get_weather_success");
            filter.addAction("action_get_weather_fail");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("action_get_weather_success".equals(intent.getAction())) {
                swipeRefresh.setRefreshing(false);
                // Reads WeatherCache again; if the cache is still empty, this starts another load.
                loadWeather();
                Toast.makeText(WeatherActivity.this, getString(com.brironia.R.string.timeweather_update_timeweather_succeess), Toast.LENGTH_SHORT).show();
            } else if ("action_get_weather_fail".equals(intent.getAction())) {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(WeatherActivity.this, getString(com.brironia.R.string.timeweather_update_timeweather_failure), Toast.LENGTH_SHORT).show();
            }
        }

        public final void register() {
            // Registered on the activity, so onDestroy must unregister it through the same
            // activity.
            registerReceiver(this, filter);
        }
    }

}
