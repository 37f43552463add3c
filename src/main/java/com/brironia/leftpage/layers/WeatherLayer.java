/*
 * Shows cached weather as a collapsible card: a header with city, condition, current temperature
 * and the first day's high/low, plus six forecast rows. onFinishInflate must run first, since it
 * binds every view and computes the two card heights that the other methods use. Each attach
 * renders WeatherCache's data, or a placeholder when nothing is cached, and registers a
 * WeatherReceiver that re-renders on two broadcast actions; detach unregisters it. Clicks on the
 * header open a weather screen, while the toggle button animates the card's height and the
 * forecast panel's alpha, with the expanded and animating flags keeping the two states apart.
 */
package com.brironia.leftpage.layers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.CityStore;
import com.brironia.R;
import com.brironia.util.DensityUtils;
import com.brironia.weather.WeatherActivity;
import com.brironia.weather.WeatherCache;
import com.brironia.weather.WeatherCityActivity;
import com.brironia.weather.WeatherInfo;
import com.brironia.weather.WeatherUtils;

/**
 * A LinearLayout whose children come from XML; the view fields below stay null until
 * onFinishInflate binds them.
 */
public class WeatherLayer extends LinearLayout implements View.OnClickListener {
    /**
     * Non-null only between a successful attach and the matching detach; the null check on attach
     * prevents a second registration.
     */
    private WeatherReceiver weatherReceiver;


    private TextView cityLabel;
    private ImageView conditionIcon;

    private TextView conditionLabel;

    private TextView temperatureText;

    private TextView temperatureRange;

    private TextView summaryLabel;

    /**
     * Row N (1 to 6) shows wi.days entry N; entry 0 only feeds the header's temperature range.
     */
    private TextView dayLabel1;
    private ImageView dayIcon1;
    private TextView dayTemp1;

    private TextView dayLabel2;
    private ImageView dayIcon2;
    private TextView dayTemp2;

    private TextView dayLabel3;
    private ImageView dayIcon3;
    private TextView dayTemp3;

    private TextView dayLabel4;
    private ImageView dayIcon4;
    private TextView dayTemp4;

    private TextView dayLabel5;
    private ImageView dayIcon5;
    private TextView dayTemp5;

    private TextView dayLabel6;
    private ImageView dayIcon6;
    private TextView dayTemp6;


    private TextView toggleButton;
    /**
     * Package-private, like forecastPanel and animating, so the listener classes that receive this
     * view can reach them.
     */
    RelativeLayout header;
    LinearLayout forecastPanel;

    /**
     * expanded records the state being moved to and flips as soon as a toggle starts; animating
     * blocks further toggles while it is true.
     */
    private boolean expanded = false;
    /**
     * Nothing in this class sets this back to false; only the animator listeners built with this
     * view are given access to it.
     */
    boolean animating = false;

    /**
     * Pixel sizes derived from 107dp and 183dp, so they scale with screen density.
     */
    private int collapsedHeight;
    private int expandedHeight;

    public WeatherLayer(Context context) {
        super(context);
    }

    public WeatherLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WeatherInfo wi = WeatherCache.getWeatherInfo();
        // A missing cache still gets seven days, so every forecast row is overwritten rather than
        // left at its inflated text; -1 and "0" are the sentinel values fed to the formatting
        // helpers.
        if (wi == null) {
            // No cached weather yet: show a placeholder with seven empty days
            Context context = getContext();
            wi = new WeatherInfo();
            wi.cityName = context.getString(R.string.new_weather_unknow);
            wi.iconCode = -1;
            for (int i = 0; i < 7; i++) {
                WeatherInfo.DayForecast df = new WeatherInfo.DayForecast();
                df.icon = -1;
                df.maxTemp = -1;
                df.minTemp = -1;
                df.dayOfWeek = -1;
                df.lowC = "0";
                df.highC = "0";
                wi.days.add(df);
            }
        }
        // The view is filled before the receiver exists, so it never waits for a broadcast to show
        // something.
        updateViews(wi);

        if (this.weatherReceiver == null) {
            this.weatherReceiver = new WeatherReceiver();
            // A failed registration is swallowed, which leaves weatherReceiver set; that blocks a
            // retry on later attaches but still lets detach try to unregister it.
            try {
                getContext().registerReceiver(this.weatherReceiver, this.weatherReceiver.intentFilter);
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.weatherReceiver != null) {
            try {
                // Any exception is ignored, and the field is nulled either way so the next attach
                // registers a new receiver.
                getContext().unregisterReceiver(this.weatherReceiver);
            } catch (Exception e) {

            }
            this.weatherReceiver = null;
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both heights are fixed here once; the toggle animations always run between exactly these
        // two values.
        collapsedHeight = DensityUtils.dpToPx(getContext(), 107.0F);
        expandedHeight = DensityUtils.dpToPx(getContext(), 183.0F);

        header = findViewById(com.rennetec.lite.R.id.ps);
        forecastPanel = findViewById(com.rennetec.lite.R.id.pu);

        // The toggle button and the header share this one listener, and onClick tells them apart
        // by view id.
        toggleButton = (TextView) findViewById(com.rennetec.lite.R.id.q4);
        cityLabel = (TextView) findViewById(com.rennetec.lite.R.id.pt);
        conditionLabel = (TextView) findViewById(com.rennetec.lite.R.id.q6);
        temperatureText = (TextView) findViewById(com.rennetec.lite.R.id.q5);
        // The typeface is loaded from assets on every inflate and applied only to the large
        // current-temperature text.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "SFProTextUltralight.otf");
        temperatureText.setTypeface(face);


        conditionIcon = (ImageView) findViewById(com.rennetec.lite.R.id.q2);
        temperatureRange = (TextView) findViewById(com.rennetec.lite.R.id.q3);
        summaryLabel = (TextView) findViewById(com.rennetec.lite.R.id.q8);

        toggleButton.setOnClickListener(this);
        header.setOnClickListener(this);

        // All six rows reuse the same child ids, so each lookup is scoped to its own row
        // container; a lookup on the whole layout would return the first row's children every
        // time.
        LinearLayout ll = (LinearLayout) findViewById(com.rennetec.lite.R.id.pv);
        dayLabel1 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fr);
        dayIcon1 = (ImageView) ll.findViewById(com.rennetec.lite.R.id.fp);
        dayTemp1 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fq);

        ll = (LinearLayout) findViewById(com.rennetec.lite.R.id.pw);
        dayLabel2 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fr);
        dayIcon2 = (ImageView) ll.findViewById(com.rennetec.lite.R.id.fp);
        dayTemp2 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fq);

        ll = (LinearLayout) findViewById(com.rennetec.lite.R.id.px);
        dayLabel3 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fr);
        dayIcon3 = (ImageView) ll.findViewById(com.rennetec.lite.R.id.fp);
        dayTemp3 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fq);


        ll = (LinearLayout) findViewById(com.rennetec.lite.R.id.py);
        dayLabel4 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fr);
        dayIcon4 = (ImageView) ll.findViewById(com.rennetec.lite.R.id.fp);
        dayTemp4 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fq);

        ll = (LinearLayout) findViewById(com.rennetec.lite.R.id.pz);
        dayLabel5 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fr);
        dayIcon5 = (ImageView) ll.findViewById(com.rennetec.lite.R.id.fp);
        dayTemp5 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fq);


        ll = (LinearLayout) findViewById(com.rennetec.lite.R.id.q0);
        dayLabel6 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fr);
        dayIcon6 = (ImageView) ll.findViewById(com.rennetec.lite.R.id.fp);
        dayTemp6 = (TextView) ll.findViewById(com.rennetec.lite.R.id.fq);

    }

    /**
     * Can run again after attach, on each broadcast, so it only overwrites text and icons and
     * never adds views.
     */
    private void updateViews(WeatherInfo wi) {
        if (wi == null) return;
        Resources res = getResources();
        // The fallback covers both a null and an empty city name.
        String emptyString = res.getString(R.string.new_weather_unknow);
        String cityName = !TextUtils.isEmpty(wi.cityName) ? wi.cityName : emptyString;
        this.cityLabel.setText(cityName);

        WeatherUtils.setConditionIcon(conditionIcon, wi.iconCode);
        WeatherUtils.setConditionText(conditionLabel, wi.iconCode);


        this.summaryLabel.setText(wi.summary);

        int days = wi.days.size();

        // The unit setting is read on every call, which is why a unit-change broadcast only needs
        // to call this method again.
        int unit = AppSettings.getInstance().getTemperatureUnit();
        final boolean isCelsius = unit == WeatherActivity.TemperatureUnit.C.value;
        // With no days, the main temperature and range keep whatever they showed before; a cached
        // current temperature alone is not displayed.
        if (days > 0) {
            if (isCelsius) {
                this.temperatureText.setText(WeatherUtils.withDegree(wi.celsiusTemp));
                // Spaces are stripped from the formatted range, so a result such as "25° / 18°"
                // becomes "25°/18°"; the forecast rows below do the same.
                this.temperatureRange.setText(WeatherUtils.formatTemperatureRange(wi.days.get(0).highC,
                        wi.days.get(0).lowC).replace(" ", ""));
            } else {
                this.temperatureText.setText(WeatherUtils.withDegree(wi.fahrenheitTemp));
                this.temperatureRange.setText(WeatherUtils.formatTemperatureRange(wi.days.get(0).highF,
                        wi.days.get(0).lowF).replace(" ", ""));
            }
        }


        // Each guard needs days >= N+1 before reading index N, so a list of four fills rows 1 to 3
        // and leaves rows 4 to 6 as they were.
        if (days >= 2) {
            WeatherInfo.DayForecast wiDF = wi.days.get(1);
            this.dayLabel1.setText(WeatherUtils.getWeekdayNameResId(wiDF.dayOfWeek));
            WeatherUtils.setConditionIcon(this.dayIcon1, wiDF.icon);
            if (isCelsius)
                this.dayTemp1.setText(WeatherUtils.formatTemperatureRange(wiDF.highC, wiDF.lowC).replace(" ", ""));
            else
                this.dayTemp1.setText(WeatherUtils.formatTemperatureRange(wiDF.highF, wiDF.lowF).replace(" ", ""));
        }

        if (days >= 3) {
            WeatherInfo.DayForecast wiDF = wi.days.get(2);
            this.dayLabel2.setText(WeatherUtils.getWeekdayNameResId(wiDF.dayOfWeek));
            WeatherUtils.setConditionIcon(this.dayIcon2, wiDF.icon);
            if (isCelsius)
                this.dayTemp2.setText(WeatherUtils.formatTemperatureRange(wiDF.highC, wiDF.lowC).replace(" ", ""));
            else
                this.dayTemp2.setText(WeatherUtils.formatTemperatureRange(wiDF.highF, wiDF.lowF).replace(" ", ""));
        }

        if (days >= 4) {
            WeatherInfo.DayForecast wiDF = wi.days.get(3);
            this.dayLabel3.setText(WeatherUtils.getWeekdayNameResId(wiDF.dayOfWeek));
            WeatherUtils.setConditionIcon(this.dayIcon3, wiDF.icon);
            if (isCelsius)
                this.dayTemp3.setText(WeatherUtils.formatTemperatureRange(wiDF.highC, wiDF.lowC).replace(" ", ""));
            else
                this.dayTemp3.setText(WeatherUtils.formatTemperatureRange(wiDF.highF, wiDF.lowF).replace(" ", ""));

        }

        if (days >= 5) {
            WeatherInfo.DayForecast wiDF = wi.days.get(4);
            this.dayLabel4.setText(WeatherUtils.getWeekdayNameResId(wiDF.dayOfWeek));
            WeatherUtils.setConditionIcon(this.dayIcon4, wiDF.icon);
            if (isCelsius)
                this.dayTemp4.setText(WeatherUtils.formatTemperatureRange(wiDF.highC, wiDF.lowC).replace(" ", ""));
            else
                this.dayTemp4.setText(WeatherUtils.formatTemperatureRange(wiDF.highF, wiDF.lowF).replace(" ", ""));
        }

        if (days >= 6) {
            WeatherInfo.DayForecast wiDF = wi.days.get(5);
            this.dayLabel5.setText(WeatherUtils.getWeekdayNameResId(wiDF.dayOfWeek));
            WeatherUtils.setConditionIcon(this.dayIcon5, wiDF.icon);
            if (isCelsius)
                this.dayTemp5.setText(WeatherUtils.formatTemperatureRange(wiDF.highC, wiDF.lowC).replace(" ", ""));
            else
                this.dayTemp5.setText(WeatherUtils.formatTemperatureRange(wiDF.highF, wiDF.lowF).replace(" ", ""));
        }

        if (days >= 7) {
            WeatherInfo.DayForecast wiDF = wi.days.get(6);
            this.dayLabel6.setText(WeatherUtils.getWeekdayNameResId(wiDF.dayOfWeek));
            WeatherUtils.setConditionIcon(this.dayIcon6, wiDF.icon);
            if (isCelsius)
                this.dayTemp6.setText(WeatherUtils.formatTemperatureRange(wiDF.highC, wiDF.lowC).replace(" ", ""));
            else
                this.dayTemp6.setText(WeatherUtils.formatTemperatureRange(wiDF.highF, wiDF.lowF).replace(" ", ""));
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A blank current city opens WeatherCityActivity; otherwise the full WeatherActivity is
        // started.
        if (id == com.rennetec.lite.R.id.ps) {
            boolean weatherEmpty = TextUtils.isEmpty(CityStore.getInstance().getCurrentCity());
            Intent intent = weatherEmpty ?
                    new Intent(getContext(), WeatherCityActivity.class) :
                    new Intent(getContext(), WeatherActivity.class);
            ActivityHelper.start(getContext(), intent);

        } else if (id == com.rennetec.lite.R.id.q4) {

            // Toggle the forecast panel; ignored while an animation is running
            if (expanded) {
                // The expanded test cannot fail inside this branch, so this return only fires
                // while an earlier animation is still marked as running.
                if (!expanded || animating) return;
                expanded = false;
                animating = true;
                toggleButton.setText(R.string.show_more);
                // During collapse the panel fades over 0 to 300 ms while the height shrinks from
                // 250 to 550 ms, so content vanishes before the card closes.
                ValueAnimator animator = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
                animator.setDuration(300);
                animator.setStartDelay(250);
                // The update listener receives each interpolated height; the end listener is
                // attached to this height animator, the later of the two.
                animator.addUpdateListener(new CollapseUpdateListener(this));
                animator.addListener(new CollapseEndListener(this));
                animator.start();

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(forecastPanel, "alpha", 1f, 0f);
                objectAnimator.setDuration(300);
                objectAnimator.start();

            } else {
                // The flag flips before the animation starts, so a second click finds expanded
                // true and takes the collapse branch, where the animating check stops it.
                if (expanded || animating) return;
                expanded = true;
                animating = true;
                toggleButton.setText(R.string.show_less);
                // Expand runs the other way round: the height grows over 0 to 300 ms and the panel
                // fades in from 250 to 550 ms.
                ValueAnimator animator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
                animator.setDuration(300);
                animator.addUpdateListener(new ExpandUpdateListener(this));
                animator.start();

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(forecastPanel, "alpha", 0f, 1f);
                objectAnimator.setDuration(300);
                objectAnimator.setStartDelay(250);
                // The end listener sits on the alpha animator here, because on expand it finishes
                // last.
                objectAnimator.addListener(new ExpandEndListener(this));
                objectAnimator.start();

            }


        }
    }


    /**
     * Holds no state of its own; it re-renders the enclosing layer from the static cache.
     */
    private final class WeatherReceiver extends BroadcastReceiver {
        IntentFilter intentFilter;

        public WeatherReceiver() {
            intentFilter = new IntentFilter();
            // The filter matches only these two actions, so onReceive handles nothing else.
            intentFilter.addAction("action_get_weather_success");
            intentFilter.addAction("action_changed_temperature_type");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("action_get_weather_success")) {
                // Reads the static field directly rather than calling getWeatherInfo(), and
                // updateViews returns early if it is null, so no placeholder is shown here.
                updateViews(WeatherCache.weatherInfo);
            } else if (action.equals("action_changed_temperature_type")) {
                // A unit change carries no data; re-rendering the same cached info picks up the
                // new unit setting.
                updateViews(WeatherCache.weatherInfo);
            }

        }
    }

}
