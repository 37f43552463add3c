/*
 * Shows current weather, today's range and a seven-row forecast list, with a Celsius/Fahrenheit
 * toggle, pull-to-refresh and one mediated ad. onCreate fills weatherData with placeholder days
 * and the date header, reads the saved unit, then calls refreshWeather. refreshWeather either asks
 * WeatherLoader to fetch through weatherCallback, or loads stored data and posts message 1 to
 * handler. updateWeatherViews draws whatever weatherData and temperatureUnit hold. The helper
 * objects built with this activity (callback, handler, receiver, refresh, item and ad listeners)
 * can reach its package-private fields, and onDestroy sets destroyed and unregisters the receiver.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.clauncher.BaseLauncherActivity;
import com.zenlanor.cma.clauncher.LauncherThemeUtils;
import com.zenlanor.cma.clauncher.menu.network.http.callback.WeatherCallback;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.cma.weather.CityListActivity;
import com.zenlanor.elegant.ads.MediationAdsItemView;
import com.zenlanor.elegant.util.DisplayUtil;
import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.ad.helper.AdCacheHelper;
import com.mimeren.ads.mediation.request.AdBeanInfo;
import com.mimeren.ads.mediation.request.AdRequestFactory;

import java.util.Calendar;
import java.util.List;

public class NewWeatherDetail extends BaseLauncherActivity implements View.OnClickListener {

	TextView cityName;
	TextView temperatureText;
	private TextView subtitleText;
	private ImageView conditionIcon;
	private TextView celsiusText;
	private TextView fahrenheitText;
	private LinearLayout unitToggle;
	private TextView dateText;
	ListView forecastList;
	SwipeRefreshLayout refreshLayout;
	ImageView todayIcon;
	TextView todayCondition;
	TextView forecastTemp;
	private WeatherReceiver weatherReceiver;
	private MediationAdsItemView adView;
	/**
	 * Becomes true in onDestroy and is never reset.
	 */
	boolean destroyed = false;
	/**
	 * refreshWeather replaces it whole when stored data loads; until then it holds the placeholder
	 * from onCreate.
	 */
	WeatherData weatherData;
	ForecastAdapter forecastAdapter;
	/**
	 * Chosen in onCreate from the saved unit and flipped by the unit toggle; it decides whether
	 * updateWeatherViews shows the C or the F strings.
	 */
	TemperatureUnit temperatureUnit;
	/**
	 * Passed to WeatherLoader.refreshWeather when no location id or geocode is stored.
	 */
	private WeatherCallback weatherCallback = new DetailWeatherCallback(this);
	/**
	 * refreshWeather sends it message 1 after loading stored data.
	 */
	Handler handler = new WeatherHandler(this);

	/**
	 * Needs onCreate to have run first, since it uses the found views and forecastAdapter. Today's
	 * range comes from the first day in the list; a null or empty list leaves forecastTemp as it
	 * was.
	 */
	final void updateWeatherViews() {
		cityName.setText(weatherData.locationName);
		if(temperatureUnit == TemperatureUnit.C) {
			temperatureText.setText(WeatherUtils.withDegree(weatherData.currentTemp));
		} else {
			temperatureText.setText(WeatherUtils.withDegree(weatherData.currentTempF));
		}
		WeatherUtils.setConditionIcon(todayIcon, weatherData.iconCode);
		WeatherUtils.setConditionText(todayCondition, weatherData.iconCode);
		List<DayForecast> days = weatherData.days;
		if(days != null && days.size() > 0) {
			DayForecast today = days.get(0);
			if(temperatureUnit == TemperatureUnit.C) {
				forecastTemp.setText(WeatherUtils.formatTemperatureRange(today.maxTemp, today.minTemp));
			} else {
				forecastTemp.setText(WeatherUtils.formatTemperatureRange(today.maxTempF, today.minTempF));
			}
		}
		forecastAdapter.notifyDataSetChanged();

		// Measure every row so the list is laid out at its full height
		ListView listView = forecastList;
		ListAdapter adapter = listView.getAdapter();
		if(adapter != null) {
			int totalHeight = 0;
			for(int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, listView);
				// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
				// height.
				row.measure(0, 0);
				totalHeight += row.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// Adds one divider between each pair of rows. Seven rows of 60 px with 2 px dividers
			// give 420 + 6 × 2 = 432 px, so the list shows every row without scrolling inside its
			// parent.
			layoutParams.height = listView.getDividerHeight() * (adapter.getCount() - 1) + totalHeight;
			listView.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStarter.prepare(this);
		setContentView(R.layout.activity_weather_detail);
		findViewById(R.id.root_layout).setBackgroundDrawable(LauncherThemeUtils.getBackground(this));
		unitToggle = (LinearLayout) findViewById(R.id.unit_toggle);
		cityName = (TextView) findViewById(R.id.city_text);
		forecastList = (ListView) findViewById(R.id.forecast_list);
		temperatureText = (TextView) findViewById(R.id.temperature_text);
		temperatureText.setTypeface(Typeface.createFromAsset(getAssets(), "DINPro-Regular.otf"));
		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		conditionIcon = (ImageView) findViewById(R.id.condition_icon);
		celsiusText = (TextView) findViewById(R.id.celsius_text);
		fahrenheitText = (TextView) findViewById(R.id.fahrenheit_text);
		dateText = (TextView) findViewById(R.id.date_text);
		todayIcon = (ImageView) findViewById(R.id.today_icon);
		todayCondition = (TextView) findViewById(R.id.today_condition);
		forecastTemp = (TextView) findViewById(R.id.forecast_temp);
		unitToggle.setOnClickListener(this);
		cityName.setOnClickListener(this);
		findViewById(R.id.card).setOnClickListener(this);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));
		refreshLayout.setOnRefreshListener(new WeatherRefreshListener(this));

		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.header_layout);
		// The status bar height replaces the header's top padding rather than adding to it; a
		// height of 0 or less keeps the layout value.
		int statusBarHeight = DisplayUtil.getStatusBarHeight((Context) this);
		if(statusBarHeight > 0) {
			headerLayout.setPadding(headerLayout.getPaddingLeft(), statusBarHeight, headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
		}

		if(ActivityStarter.hasNavigationBar(this)) {
			// With a navigation bar present, the toggle's bottom padding grows by the bar height
			// and its side padding is set to 0.
			unitToggle.setPadding(0, unitToggle.getPaddingTop(), 0, unitToggle.getPaddingBottom() + ActivityStarter.getNavigationBarHeight(this));
		}

		this.adView = (MediationAdsItemView)findViewById(R.id.ad_layout);
		weatherReceiver = new WeatherReceiver(this);
		// Registered here and unregistered in onDestroy, so it listens for the whole life of the
		// screen.
		weatherReceiver.register();

		LockScreenController lockScreenController = LockScreenController.getInstance();
		weatherData = new WeatherData();
		forecastAdapter = new ForecastAdapter(this);

	    // Matches WeatherUtils.createEmptyWeather except that the location reads as locating; the
	    // -1 codes make the condition setters show their cloudy defaults.
	    weatherData.locationName = getString(R.string.locating);
	    weatherData.iconCode = -1;
	    subtitleText.setText(getString(R.string.loading));
	    cityName.setText(weatherData.locationName);
	    temperatureText.setText(WeatherUtils.withDegree("0"));
	    for(int i = 0; i < 7; ++i) {
	    	DayForecast day = new DayForecast();
	    	day.iconCode = -1;
	        day.month = -1;
	        day.dayOfMonth = -1;
	        day.weekday = -1;
	        day.minTemp = "0";
	        day.maxTemp = "0";
	        weatherData.days.add(day);
	    }

	    Calendar c = Calendar.getInstance();
	    // Calendar.MONTH counts from 0, so January becomes 1 to match the month switch.
	    int month = c.get(Calendar.MONTH) + 1;
	    int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
	    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
	    Resources res = getResources();
	    String monthString;
	    String weekString;

	    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the default branch also picks
	    // Sunday.
	    switch(dayOfWeek) {
	    case(1):
	    	weekString = res.getString(R.string.sunday);
	    	break;
	    case(2):
	    	weekString = res.getString(R.string.monday);
	    	break;
	    case(3):
	    	weekString = res.getString(R.string.tuesday);
	    	break;
	    case(4):
	    	weekString = res.getString(R.string.wednesday);
	    	break;
	    case(5):
	    	weekString = res.getString(R.string.thursday);
	    	break;
	    case(6):
	    	weekString = res.getString(R.string.friday);
	    	break;
	    case(7):
	    	weekString = res.getString(R.string.saturday);
	    	break;
	    default:
	    	weekString = res.getString(R.string.sunday);
	    }

	    switch(month) {
	    case(1):
	    	monthString = res.getString(R.string.jan);
	    	break;
	    case(2):
	    	monthString = res.getString(R.string.feb);
	    	break;
	    case(3):
	    	monthString = res.getString(R.string.mar);
	    	break;
	    case(4):
	    	monthString = res.getString(R.string.apr);
	    	break;
	    case(5):
	    	monthString = res.getString(R.string.may);
	    	break;
	    case(6):
	    	monthString = res.getString(R.string.jun);
	    	break;
	    case(7):
	    	monthString = res.getString(R.string.jul);
	    	break;
	    case(8):
	    	monthString = res.getString(R.string.aug);
	    	break;
	    case(9):
	    	monthString = res.getString(R.string.sep);
	    	break;
	    case(10):
	    	monthString = res.getString(R.string.oct);
	    	break;
	    case(11):
	    	monthString = res.getString(R.string.nov);
	    	break;
	    // December (12) falls to the default branch.
	    default:
	    	monthString = res.getString(R.string.dec);

	    }

	    // The date_format pattern receives the weekday, month and day of month in that order.
	    dateText.setText(res.getString(R.string.date_format, new Object[]{weekString, monthString, String.valueOf(dayOfMonth)}));
		forecastList.setAdapter(forecastAdapter);
		forecastList.setOnItemClickListener(new TenDayItemClickListener(this));
		// The saved int is read here as an ordinal, but onClick writes it from
		// temperatureUnit.value, so the two must agree for the choice to survive. A value past the
		// last constant throws.
		temperatureUnit = TemperatureUnit.values()[lockScreenController.getTemperatureUnit()];
		// The chosen unit's label is black and the other is silver; onClick swaps them the same
		// way.
		if(temperatureUnit == TemperatureUnit.C) {
			celsiusText.setTextColor(getResources().getColor(R.color.black));
			fahrenheitText.setTextColor(getResources().getColor(R.color.silver));
		} else {
			celsiusText.setTextColor(getResources().getColor(R.color.silver));
			fahrenheitText.setTextColor(getResources().getColor(R.color.black));
		}

		// A cached ad for the "weather" key is shown at once; a new request is made only when none
		// is cached.
		refreshWeather();
		MediationAdItem cachedAd = AdCacheHelper.getInstance().getCachedAd("weather");
		if(cachedAd != null) {
			this.showAd(cachedAd);
		} else {
			this.loadAd();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if(this.weatherReceiver != null) {
			WeatherReceiver receiver = this.weatherReceiver;
			// The receiver is unregistered through its detail reference, matching the register
			// call made in onCreate.
			receiver.detail.unregisterReceiver(receiver);
		}

		if(this.adView != null) {
			this.adView.clearAd();
		}

	}

	@Override
	public void onClick(View view) {
      switch(view.getId()) {
        // Flips the unit and recolors the labels, saves the new value, and broadcasts the change
        // for other listeners. It then reloads so the numbers redraw in the new unit.
        case(R.id.unit_toggle):
      	  LockScreenController controller = LockScreenController.getInstance();
      	  if(this.temperatureUnit == TemperatureUnit.C) {
      		  this.celsiusText.setTextColor(this.getResources().getColor(R.color.silver));
      		  this.fahrenheitText.setTextColor(this.getResources().getColor(R.color.black));
      		  this.temperatureUnit = TemperatureUnit.F;
      	  } else {
      		  this.celsiusText.setTextColor(this.getResources().getColor(R.color.black));
      		  this.fahrenheitText.setTextColor(this.getResources().getColor(R.color.silver));
      		  this.temperatureUnit = TemperatureUnit.C;
      	  }

      	  controller.setTemperatureUnit(temperatureUnit.value);
      	  Intent intent = new Intent();
          intent.setAction("action_changed_temperature_type");
          this.sendBroadcast(intent);
          this.refreshWeather();
          break;
        case(R.id.card):
        	// Tapping the card opens today's forecast page for the stored location id.
        	this.openForecastPage("today");
        	break;
        case(R.id.city_text):
            this.startActivity(new Intent(this, CityListActivity.class));
            break;
        default:

      }
    }

	/**
	 * Builds a web link from pageType and the stored location id and opens it through
	 * ActivityStarter.startSafely.
	 */
	final void openForecastPage(String pageType) {
		String locationId = LockScreenController.getInstance().getLocationId();
		String url = "https://weather.com/redir?page=" + pageType + "&id=" + locationId;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		ActivityStarter.startSafely(this, intent);
	}

	/**
	 * With no stored location id or geocode, WeatherLoader fetches and reports through
	 * weatherCallback. Otherwise stored data is loaded and message 1 goes to the handler. A null
	 * load leaves the screen unchanged.
	 */
	final void refreshWeather() {
		LockScreenController lockScreenController = LockScreenController.getInstance();
		String locationId = lockScreenController.getLocationId();
		String geocode = lockScreenController.getGeoCode();
		// TextUtils.isEmpty treats null and "" alike, so either value being absent triggers a full
		// fetch.
		if(TextUtils.isEmpty(locationId) || TextUtils.isEmpty(geocode)) {
			WeatherLoader.refreshWeather(this, weatherCallback);
			return;
		}

		WeatherData loaded = WeatherLoader.loadWeatherData();
		if(loaded != null) {
			weatherData = loaded;
			this.handler.sendEmptyMessage(1);
		}

	}

	/**
	 * Requests one ad with no banner; results go to an AdRequestListener that is handed this
	 * activity.
	 */
	final void loadAd() {
		AdBeanInfo info = new AdBeanInfo();
		info.mAdId = "2";
		info.mHasBanner = false;
		info.mFacebookId = "YOUR_FACEBOOK_PLACEMENT_ID";
		info.mFacebookBannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
		info.mAdmobId = "YOUR_ADMOB_AD_UNIT_ID";
		info.mAdsNumber = 1;
		(new AdRequestFactory(new AdRequestListener(this), this.getApplicationContext(), info)).load();
	}

	/**
	 * Null is ignored. Otherwise the ad view is made visible and given the clean_new_main_ad_item
	 * layout before the item is bound.
	 */
	final void showAd(MediationAdItem item) {
		if(item != null) {
			this.adView.setVisibility(View.VISIBLE);
			this.adView.setAdLayoutId(R.layout.clean_new_main_ad_item);
			this.adView.bindAdWithIconTint(item, 8, true);
		}

	}
}
