/*
 * Hosts a native ad on the launcher's left page, fed from a queue of preloaded mediation ads.
 * updateAd is the central step: it drops invalid ads, shows the head of the queue or hides a stale
 * ad, then asks MediationLoader for enough ads to refill the queue to StoreConfig's maximum. The
 * time of the last display is kept in TimestampPrefs under a single key. The enter, exit and
 * SDK-ready hooks compare that time against 15-second and 2-hour windows to decide whether to call
 * updateAd. While attached, the view also follows launcher layout changes so its bottom padding
 * stays clear of the navigation bar.
 */
package com.brironia.leftpage;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.rennetec.lite.R;
import com.synovan.loader.AdLoadParams;
import com.synovan.loader.MediationLoader;
import com.synovan.core.MediationAd;
import com.synovan.ads.AdInitializer;
import com.synovan.view.MediationAdView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.brironia.util.DensityUtils;
import com.brironia.util.NavigationBarUtils;
import com.brironia.util.StatusBarUtils;
import com.android.store.config.StoreConfig;

import common.prefs.TimestampPrefs;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * 左屏幕容器布局处理类
 * 主要为显示的广告进行相应操作
 *
 */

public class LeftPageContainer extends FrameLayout implements DeviceProfile.LauncherLayoutChangeListener {
    /**
     * 广告显示View
     */
    private MediationAdView adView;
    /**
     * 已加载的广告队列
     */
    LinkedList<MediationAd> adQueue = new LinkedList<>();
    /**
     * 是否需要刷新
     */
    boolean needsRefresh = true;
    /**
     * When true, updateAdOnExit refreshes whatever the display timestamp says; setupAdView clears
     * it once an ad is shown.
     */
    boolean adPending = false;

    private Context context;

    private FacebookAdRenderer facebookRenderer;
    private GooglePlayServicesAdRenderer googlePlayRenderer;
    private MoPubStaticNativeAdRenderer mopubRenderer;

    Handler handler;

    public LeftPageContainer(Context context) {
        super(context);
        initialize(context);
    }

    public LeftPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LeftPageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Order matters: context is stored first because inflateLayout reads it, and the renderers
     * must exist before updateAd, since loadMediationAd passes them to the loader. If the ad SDK
     * is not ready yet, onAdNetworkInited does the first load later.
     */
    private void initialize(Context context) {
        this.context = context;
        this.handler = new Handler();
        inflateLayout();
        createRenderers();

        // 广告SDK已初始化时，初始化界面之后开始加载广告
        if (AdInitializer.getInstance().isInitialized()) {
            updateAd();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal on detach, so the device profile calls back only while the view is
        // in a window.
        Launcher.getLauncher(getContext()).getDeviceProfile().addLauncherLayoutChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Launcher.getLauncher(getContext()).getDeviceProfile().removeLauncherLayoutChangedListener(this);
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.b_, this, true);
        adView = findViewById(R.id.bt);

        LinearLayout sv = findViewById(R.id.hc);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        int iosTop = context.getResources().getDimensionPixelOffset(com.brironia.R.dimen.left_screen_padding_top);
        // The top padding is raised to status bar height plus 15dp only when that exceeds the
        // dimension resource; e.g. a 72 px status bar at density 3 gives 72 + 45 = 117 px, which
        // replaces a 90 px resource value.
        int newIosTop = statusBarHeight + DensityUtils.dpToPx(context, 15.0f);

        if (newIosTop > iosTop) {
            sv.setPadding(sv.getPaddingLeft(), newIosTop, sv.getPaddingRight(), sv.getPaddingBottom());
        }

        onLauncherLayoutChanged();
    }

    private void setBottomPadding(int navigationBarHeight) {
        LinearLayout sv = findViewById(R.id.hc);

        // The left_screen_padding_top dimension also serves as the floor here. Unlike the top
        // padding, this one is always rewritten, so it can shrink when the navigation bar goes
        // away; with no bar it becomes the larger of the dimension and 15dp.
        int iosBottom = context.getResources().getDimensionPixelOffset(com.brironia.R.dimen.left_screen_padding_top);
        int newIosBottom = navigationBarHeight + DensityUtils.dpToPx(context, 15.0f);

        iosBottom = Math.max(iosBottom, newIosBottom);
        sv.setPadding(sv.getPaddingLeft(), sv.getPaddingTop(), sv.getPaddingRight(), iosBottom);
    }

    @Override
    public final void onLauncherLayoutChanged() {
        if (NavigationBarUtils.hasNavigationBar(getContext())) {
            int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(getContext());
            setBottomPadding(navigationBarHeight);
        } else {
            setBottomPadding(0);
        }
    }

    /**
     * 更新广告信息集
     */
    private void updateAd() {
        Log.i("LeftPageContainer", "updateAd " + "ad size: " + adQueue.size());
        needsRefresh = true;

        // 剔除不合法的广告
        removeInvalidAds();

        // setupAdView polls the shown ad off the queue, so the refill count computed below already
        // includes its replacement.
        if (adQueue.size() > 0) {
            // 显示一个已经加载好的广告
            setupAdView();
        } else if (TimestampPrefs.contains("left_screen_ad_display")
                && !TimestampPrefs.isWithin(TimeUnit.HOURS, 2, "left_screen_ad_display")) {
            // 展示过且已经超过2个小时的广告已经过时，隐藏掉
            TimestampPrefs.remove("left_screen_ad_display");
            // With the key removed just above, the next updateAdOnExit finds no display record and
            // refreshes at once.
            adView.setVisibility(View.GONE);
        }

        // 补足队列中缺少的广告数量
        int missingCount = StoreConfig.getInstance().getMaxAdCount() - adQueue.size();
        // E.g. a maximum of 3 with one ad left after showing gives 2 to load; a zero or negative
        // count, when the queue is already full, loads nothing.
        if (missingCount > 0) {
            loadMediationAd(missingCount);
        }
    }

    /**
     * 广告SDK初始化回调
     */
    public final void onAdNetworkInited() {
        Log.i("LeftPageContainer", "updateAdIfAdNetworkInited");

        if (adView != null) {
            updateAd();
        }
    }

    /**
     * 在Launcher退出时调用
     */
    public final void updateAdOnExit() {
        Log.i("LeftPageContainer", "updateAdIfNeeded onExit");

        // 还未显示过广告时需要更新
        boolean shouldDo = adPending || !TimestampPrefs.contains("left_screen_ad_display");

        // 已经展示过广告的情况：超过15秒则进行更新，15秒内不进行更新
        if (!shouldDo && TimestampPrefs.contains("left_screen_ad_display")) {
            // E.g. an ad shown 10 seconds ago is still inside the window, so nothing happens; one
            // shown 20 seconds ago triggers an update.
            shouldDo = !TimestampPrefs.isWithin(TimeUnit.SECONDS, 15, "left_screen_ad_display");
        }

        if (shouldDo) {
            Log.i("LeftPageContainer", "updateAdIfNeeded do");
            updateAd();
        } else {
            Log.i("LeftPageContainer", "updateAdIfNeeded ignore");
        }
    }

    /**
     * 在进入Launcher时调用
     */
    public final void updateAdOnEnter() {
        Log.i("LeftPageContainer", "updateAdIfAdInvalidated onEnter");

        // 如果广告展示时间超过2个小时，则需要更新广告
        if (TimestampPrefs.contains("left_screen_ad_display")
                && !TimestampPrefs.isWithin(TimeUnit.HOURS, 2, "left_screen_ad_display")) {
            // Only a display older than 2 hours triggers an update here; with no record at all
            // nothing happens, unlike on exit.
            updateAd();
        }
    }

    private void removeInvalidAds() {
        if (adQueue.isEmpty()) {
            // 当前队列中没有广告直接返回
            return;
        }

        // The iterator's remove deletes entries during the walk without a
        // ConcurrentModificationException, and each invalid ad is destroyed before it is dropped.
        Iterator<MediationAd> it = adQueue.iterator();
        while (it.hasNext()) {
            MediationAd ad = it.next();
            if (!ad.isValid()) {
                ad.destroy();
                it.remove();
            }
        }
    }

    /**
     * 加载mediation广告
     *
     * @param count 加载数量
     */
    private void loadMediationAd(int count) {
        Log.i("LeftPageContainer", "loadMediationAd count: " + count);

        AdLoadParams params = new AdLoadParams();
        params.adType = "1";
        params.useTestMode = false;
        params.facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
        params.adMobUnitId = "YOUR_ADMOB_AD_UNIT_ID";
        params.count = count;
        params.mopubAdUnitId = "YOUR_MOPUB_AD_UNIT_ID";

        params.facebookRenderer = facebookRenderer;
        params.googlePlayRenderer = googlePlayRenderer;
        params.mopubRenderer = mopubRenderer;

        // Results go to an AdLoadListener built on this container; the loader receives the
        // application context rather than the view's context.
        new MediationLoader(new AdLoadListener(this), context.getApplicationContext(), params).load();
    }

    final void setupAdView() {
        // 如果当前没有广告了，就不显示了
        if (adQueue.isEmpty()) {
            return;
        }

        Log.i("LeftPageContainer", "setupAdView");

        MediationAd ad = adQueue.poll();
        if (ad == null) {
            return;
        }

        adView.setVisibility(View.VISIBLE);
        adView.setAdsLayoutId(R.layout.b9);
        adView.show(ad, 8);

        // 重置状态
        needsRefresh = false;
        // The timestamp saved below starts the 15-second and 2-hour windows that the enter, exit
        // and updateAd checks measure from.
        adPending = false;
        // 移除并且重新保存，保证其更新
        TimestampPrefs.remove("left_screen_ad_display");
        // 保存广告展示的时间
        TimestampPrefs.save("left_screen_ad_display");
    }

    /**
     * Builds one renderer per ad network, each mapping ad fields onto view ids. The AdMob and
     * MoPub renderers share layout c6 and the same ids, while Facebook uses c7 with its own icon
     * view and an AdChoices container.
     */
    private void createRenderers() {
        // Facebook
        facebookRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.c7)
                        .titleId(R.id.bq)
                        .textId(R.id.bf)
                        .adIconViewId(R.id.bl)
                        .callToActionId(R.id.b_)
                        .adChoicesRelativeLayoutId(R.id.k5)
                        .build()
        );

        // AdMob
        googlePlayRenderer = new GooglePlayServicesAdRenderer(
                new GooglePlayServicesViewBinder.Builder(R.layout.c6)
                        .titleId(R.id.bq)
                        .textId(R.id.bf)
                        .iconImageId(R.id.bi)
                        .callToActionId(R.id.b_)
                        .privacyInformationIconImageId(R.id.k4)
                        .build()
        );

        // MoPub
        mopubRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.c6)
                        .titleId(R.id.bq)
                        .textId(R.id.bf)
                        .iconImageId(R.id.bi)
                        .callToActionId(R.id.b_)
                        .privacyInformationIconImageId(R.id.k4)
                        .build()
        );
    }
}
