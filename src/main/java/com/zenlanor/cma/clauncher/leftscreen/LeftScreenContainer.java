/*
 * A launcher side page holding a search bar that opens SearchMenu and one mediation ad slot fed
 * from a FIFO queue. refreshAds drops invalid queued ads, shows the next one, and requests enough
 * new ads to bring the queue to two. AdRequestListener and AdsDeliveryTask return those ads
 * through the handler created at inflation. The idle flag, shared with AdsDeliveryTask, decides
 * whether a delivered ad is shown at once or kept for later. A stored display record lets a later
 * refresh hide the ad view once that record is older than two hours.
 */
package com.zenlanor.cma.clauncher.leftscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.cma.util.HashUtil;
import com.zenlanor.elegant.ads.MediationAdsItemView;
import com.zenlanor.elegant.util.ScreenUtil;
import com.zenlanor.elegant.util.DisplayUtil;
import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.request.AdBeanInfo;
import com.mimeren.ads.mediation.request.AdRequestFactory;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import timing.record.AdDisplayRecord;

public class LeftScreenContainer extends FrameLayout implements View.OnClickListener {

    /**
     * Created in onFinishInflate, so it is null until inflation finishes; it is bound to the
     * looper of the thread doing the inflation.
     */
    Handler handler;
    private Context context;
    /**
     * Filled by AdsDeliveryTask and drained one item at a time by showNextAd; invalid items are
     * pruned only in refreshAds.
     */
    LinkedList<MediationAdItem> adQueue = new LinkedList<MediationAdItem>();
    /**
     * True while no ad has been bound since the last refreshAds; showNextAd clears it.
     */
    boolean idle = true;
    private RelativeLayout searchContainer;
    private ImageView searchIcon;
    private TextView searchLabel;
    /**
     * Static, so once set it stays true for every instance in the process.
     */
    public static boolean idMismatch = false;
    private MediationAdsItemView adView;

    public LeftScreenContainer(Context context) {
        super(context);
        this.context = context;
    }

    public LeftScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LeftScreenContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.left_screen_view, this, true);
        searchContainer = (RelativeLayout) findViewById(R.id.left_screen_bottom_container);
        searchContainer.setOnClickListener(this);
        searchIcon = (ImageView)findViewById(R.id.left_screen_search_icon);
        searchLabel = (TextView)findViewById(R.id.left_screen_search_label);
        adView = (MediationAdsItemView) findViewById(R.id.mediation_ads_bottom_full_width);
        //根据状态栏高度动态调整顶部内边距。
        LinearLayout bottomBar = (LinearLayout) findViewById(R.id.left_screen_bottom_bar);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(context);
        int normalHeight = context.getResources().getDimensionPixelOffset(R.dimen.search_menu_padding);
        if (statusBarHeight + ScreenUtil.dpToPx(context, 15) > normalHeight) {
            bottomBar.setPadding(bottomBar.getPaddingLeft(), statusBarHeight + ScreenUtil.dpToPx(context, 15), bottomBar.getPaddingRight(), bottomBar.getPaddingBottom());
        }
        String hash = HashUtil.hash("left" + context.getPackageName());
        String defaultHash = ((TextView)findViewById(R.id.hash_cookie)).getText().toString();
        // The flag is set only when both strings are non-empty, the layout string is exactly 32
        // characters long, and the two strings differ.
        if (!TextUtils.isEmpty(hash) && !TextUtils.isEmpty(defaultHash) && defaultHash.length() == 32 && !TextUtils.equals(hash, defaultHash)) {
            idMismatch = true;
        }
        // Each inflation starts an ad cycle at once, which may issue a request.
        refreshAds();
    }
    
    /**
     * The default dimension wins when the offset is small. For example, with a 48 px default, a 40
     * px offset and 15 dp equal to 30 px, the bottom padding becomes 70 px.
     */
    public final void setBottomPadding(int statusBarPadding) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.left_screen_bottom_bar);
        int normalHeight = context.getResources().getDimensionPixelOffset(R.dimen.search_menu_padding);
        //底部内边距取默认值与偏移值中的较大者。
        int defaultPaddingBottom = Math.max(normalHeight, statusBarPadding + ScreenUtil.dpToPx(context, 15));
        linearLayout.setPadding(linearLayout.getPaddingLeft(), linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), defaultPaddingBottom);
    }
    
    /**
     * The label colour always changes. The search background is always tinted, even with 0 or
     * white, because only the icon follows the untinted rule.
     */
    public final void setTintColor(int color) {
        searchLabel.setTextColor(color);
        // 0 and white leave the icon untinted.
        boolean needsModify = ((color != 0) && (color != Color.WHITE));
        if (null != searchIcon) {
            if (needsModify) {
                searchIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else {
                searchIcon.clearColorFilter();
            }
        }
        // A fresh drawable is loaded on every call. The filter is applied to that object before it
        // becomes the container background.
        Drawable drawable = getResources().getDrawable(R.drawable.left_screen_search_bg);
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        searchContainer.setBackgroundDrawable(drawable);

    }
    
    @Override
    public void onClick(View v) {
        // Only the search container registers this listener here, so other ids fall through.
        switch (v.getId()) {
        case R.id.left_screen_bottom_container:
            Intent intent = new Intent(getContext(), SearchMenu.class);
            ActivityStarter.startActivity(getContext(), intent);
            break;
        default:
            break;
        }
    }
    
    /**
     * Called from onFinishInflate and, 500 ms after an animated close, from LeftScreenRefreshTask.
     */
    public final void refreshAds() {
        // Reset first so that ads arriving while the queue stays empty are shown directly by
        // AdsDeliveryTask.
        idle = true;
        if (!adQueue.isEmpty()) {
            Iterator<MediationAdItem> it = adQueue.iterator();
            while (it.hasNext()) {
                MediationAdItem item = it.next();
                if (!item.isAdValid()) {
                    it.remove();
                }
            }
        }
        if (adQueue.size() > 0) {
            showNextAd();
        } else {
            // With nothing queued, the current ad stays on screen unless a display record exists
            // and isWithin reports false for two hours. In that case the record is dropped and the
            // slot hidden.
            if (AdDisplayRecord.exists("left_screen_ad_display") && !AdDisplayRecord.isWithin(TimeUnit.HOURS, 2, "left_screen_ad_display")) {
                AdDisplayRecord.remove("left_screen_ad_display");
                adView.setVisibility(View.GONE);
            }
        }
        // The count is taken after showNextAd has polled. For example, 3 valid ads leave 2 after
        // polling, so no request is made; 1 ad leaves 0, so 2 ads are requested.
        int adLoadNum = 2 - adQueue.size();
        if (adLoadNum > 0) {
            AdBeanInfo adBeanInfo = new AdBeanInfo();
            adBeanInfo.mAdId = "1";
            adBeanInfo.mHasBanner = false;
            adBeanInfo.mFacebookId = "YOUR_FACEBOOK_PLACEMENT_ID";
            adBeanInfo.mFacebookBannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
            adBeanInfo.mAdmobId = "YOUR_ADMOB_AD_UNIT_ID";
            adBeanInfo.mAdsNumber = adLoadNum;
            // Each request gets its own listener, so overlapping requests all deliver into the
            // same queue.
            AdRequestFactory adRequest = new AdRequestFactory(new AdRequestListener(this), context.getApplicationContext(), adBeanInfo);
            adRequest.load();
        }
    }
    
    /**
     * Binds at most one ad per call and marks the screen busy, so later deliveries wait in the
     * queue.
     */
    final void showNextAd() {
        if (!adQueue.isEmpty()) {
            MediationAdItem adItem = adQueue.poll();
            if (adItem != null) {
                adView.setVisibility(View.VISIBLE);
                adView.setAdLayoutId(R.layout.mediation_ads_recycle_view);
                adView.bindAd(adItem, 8);
                idle = false;
                // The record is cleared and saved again on every display; refreshAds reads it to
                // decide when to hide the slot.
                AdDisplayRecord.remove("left_screen_ad_display");
                AdDisplayRecord.save("left_screen_ad_display");
            }
        }
    }
}
