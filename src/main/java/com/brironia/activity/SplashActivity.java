/*
 * A splash screen that fades one view in, prepares a pulse for another, offers a privacy link and
 * may show a mediated ad when the ad container is tapped. onCreate builds the views and animations
 * and starts mediation if the ad SDK is already initialized. It also registers
 * InitCompleteReceiver for the local ad_network_init_complete broadcast. onDestroy unregisters it,
 * so these two calls must stay paired.
 */
package com.brironia.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BaseActivity;
import com.rennetec.lite.R;
import com.synovan.manager.MediationManager;
import com.synovan.ads.AdInitializer;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.BackNavigationListener;
import com.brironia.util.NavigationBarUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    private boolean firstRun = true;
    private TextView privacyText;
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg);

        ActivityHelper.setupWindow(this, true, true, true);

        privacyText = (TextView) findViewById(R.id.jv);
        adContainer = (FrameLayout) findViewById(R.id.d5);

        privacyText.setText(Html.fromHtml(getResources().getString(com.brironia.R.string.privacy_policy)));

        privacyText.setOnClickListener(this);

        adContainer.setOnClickListener(this);

        if (NavigationBarUtils.hasNavigationBar(this)) {
            View bottomPaddingPlaceholder = findViewById(R.id.iq);
            ViewGroup.LayoutParams params = bottomPaddingPlaceholder.getLayoutParams();
            params.height = NavigationBarUtils.getNavigationBarHeight(this);
            bottomPaddingPlaceholder.setLayoutParams(params);
        }
        final View fadeInView = findViewById(R.id.e5);
        // The view starts fully transparent. The 0-to-1 animator below updates it through
        // AlphaUpdateListener, starting after 1000 ms and running for 1500 ms.
        fadeInView.setAlpha(0);

        final View pulseInnerView = findViewById(R.id.dw);

        // Repeats from 0 to 1.5 every 2000 ms indefinitely, after a 500 ms delay, easing out with
        // factor 1.3. It is not started here but handed to AnimatorEndListener on the fade
        // animator.
        ValueAnimator repeatAnimator = ValueAnimator.ofFloat(0, 1.5f);
        repeatAnimator.setDuration(2000);
        repeatAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
        repeatAnimator.setStartDelay(500);
        repeatAnimator.setRepeatMode(ValueAnimator.RESTART);
        repeatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        repeatAnimator.addUpdateListener(new PulseUpdateListener(this, pulseInnerView));

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1.0f);
        valueAnimator.setDuration(1500);
        valueAnimator.setStartDelay(1000);
        valueAnimator.addUpdateListener(new AlphaUpdateListener(this, fadeInView));
        valueAnimator.addListener(new AnimatorEndListener(this, repeatAnimator));

        valueAnimator.start();

        // If the SDK is not yet initialized, mediation is not started here; the receiver
        // registered below listens for the completion broadcast.
        if (AdInitializer.getInstance().isInitialized()) {
            MediationManager.getInstance().init(this);
        }
        MobclickAgent.onEvent(this, "splash_page_show");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ad_network_init_complete");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mInitCompleteBroadcastReceiver,
                intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mInitCompleteBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.d5) {
            // The body runs at most once because firstRun is cleared first. On the first tap a
            // false result from BackNavigationListener.handle ends the click; later taps go
            // straight to the ad check.
            while (firstRun) {
                firstRun = false;
                if (!BackNavigationListener.handle(this, null)) {
                    return;
                }
            }

            // With an ad ready, ShowAdRunnable is posted 500 ms later on the container and the
            // display is logged; otherwise the splash simply finishes.
            if (MediationManager.getInstance().isAdReady()) {
                adContainer.postDelayed(new ShowAdRunnable(this), 500);
                MobclickAgent.onEvent(this, "splash_page_ad_show");
            } else {
                finish();
            }
        } else if (id == R.id.jv) {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyActivity.class);
            ActivityHelper.launch(this, intent);
        }
    }

    /**
     * As a field initializer it already exists when onCreate registers it, and onDestroy
     * unregisters the same instance.
     */
    private BroadcastReceiver mInitCompleteBroadcastReceiver = new InitCompleteReceiver(this);
}
