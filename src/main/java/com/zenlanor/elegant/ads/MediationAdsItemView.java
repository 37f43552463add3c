/*
 * Shows one mediated native ad inside either a Facebook container or an AdMob container, both
 * taken from a layout this view inflates into itself at construction. Binding chooses a branch
 * from the ad item's source string. It then clears and destroys the previous ad, inflates the
 * configured ad layout into that network's native ad view, and fills whichever title, description,
 * call-to-action, icon and media slots the layout contains. Finally it registers those views with
 * the network. The close button hides the view and releases the ad.
 */
package com.zenlanor.elegant.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.elegant.LayoutIds;
import com.zenlanor.elegant.ViewIds;
import com.mimeren.ads.mediation.ad.MediationAdItem;
import com.mimeren.ads.mediation.ad.MediationAdViewUtil;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class MediationAdsItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Cached from getContext in initViews and used for every inflation and view created while
     * binding.
     */
    private Context context;
    /**
     * Only one of this container and admobContainer is made visible by a successful bind.
     */
    private FrameLayout facebookContainer;
    private FrameLayout admobContainer;
    /**
     * The item currently shown; this view owns it and destroys it in clearAd.
     */
    private MediationAdItem adItem;
    /**
     * Read only when a bind happens, so changing it affects the next bind and not the ad already
     * shown.
     */
    private int adLayoutId = LayoutIds.defaultAdItem;

    public MediationAdsItemView(Context context) {
        super(context);
        initViews();
    }

    public MediationAdsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MediationAdsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The inflated layout must contain both containers, because binding and clearing use them
     * without null checks.
     */
    private void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(LayoutIds.mediationAdsItemView, this);
        facebookContainer = findViewById(ViewIds.facebookContainer);
        admobContainer = findViewById(ViewIds.admobContainer);
    }

    public final void setAdLayoutId(int layoutId) {
        adLayoutId = layoutId;
    }

    /**
     * Same as bindAdWithIconTint with no custom tint on the ad choices icon.
     */
    public final void bindAd(MediationAdItem adItem, int clickFlags) {
        bindAdWithIconTint(adItem, clickFlags, false);
    }

    /**
     * clickFlag is a bit mask used only in the Facebook branch: 4 makes the title and description
     * clickable, 1 the icon, 2 the media and 8 the call to action.
     */
    public final void bindAdWithIconTint(MediationAdItem ad, int clickFlag, boolean needCustomIconTint) {
        // Both "facebook" and "fb_banner" sources take the Facebook path.
        if ("facebook".equals(ad.getAdSource()) || "fb_banner".equals(ad.getAdSource())) {
            // FACEBOOK
            NativeAdBase facebookNativeAd = ad.getNativeAd();
            // When the native ad is null, nothing is cleared or replaced, but the method still
            // falls through to requestLayout and makes the view visible with whatever it showed
            // before.
            if (facebookNativeAd != null) {
                // Clearing runs before adItem is reassigned so that the old item is destroyed, not
                // the new one.
                clearAd();
                adItem = ad;
                facebookContainer.setVisibility(View.VISIBLE);
                admobContainer.setVisibility(View.GONE);
                NativeAdLayout adView = new NativeAdLayout(context);
                // Inflating into the NativeAdLayout places the ad's views inside the network's own
                // ad container.
                LayoutInflater.from(context).inflate(adLayoutId, adView);
                facebookContainer.addView(adView);

                // Lookups go through the container, which after clearAd holds only the newly
                // inflated ad view.
                ImageView closeButton = facebookContainer.findViewById(ViewIds.closeButton);
                if (closeButton != null) {
                    closeButton.setOnClickListener(this);
                }

                TextView titleView = facebookContainer.findViewById(ViewIds.title);
                if (titleView != null) {
                    titleView.setText(adItem.getTitle());
                }
                TextView desView = facebookContainer.findViewById(ViewIds.description);
                if (desView != null) {
                    desView.setText(adItem.getDescription());
                }
                TextView ctaButton = facebookContainer.findViewById(ViewIds.callToAction);
                if (ctaButton != null) {
                    ctaButton.setText(adItem.getCta());
                }
                LinearLayout adChoicesContainer = facebookContainer.findViewById(ViewIds.adChoicesContainer);
                if (adChoicesContainer != null) {
                    adChoicesContainer.setVisibility(View.VISIBLE);
                    adChoicesContainer.removeAllViews();
                    // The options view is built from the native ad and its layout and replaces
                    // anything already in the choices container.
                    AdOptionsView adOptionsView = new AdOptionsView(context, facebookNativeAd, adView);
                    adChoicesContainer.addView(adOptionsView);

                    if (needCustomIconTint) {
                        adOptionsView.setIconColor(Color.argb(204, 255, 255, 255)); // 白色80%透明度
                    }
                }
                AdIconView adIconView = null;
                FrameLayout iconContainer = facebookContainer.findViewById(ViewIds.iconContainer);
                if (iconContainer != null) {
                    iconContainer.removeAllViews();
                    // The SDK's icon view is created in code and made to fill whatever slot the
                    // layout provides for it.
                    adIconView = new AdIconView(context);
                    iconContainer.addView(adIconView);
                    // Layout params exist only after addView, which gives the child default params
                    // from the container.
                    ViewGroup.LayoutParams adIconLp = adIconView.getLayoutParams();
                    adIconLp.height = LayoutParams.MATCH_PARENT;
                    adIconLp.width = LayoutParams.MATCH_PARENT;
                    adIconView.setLayoutParams(adIconLp);
                }
                com.facebook.ads.MediaView adViewMediaView = null;
                FrameLayout adMediaViewContainer = facebookContainer.findViewById(ViewIds.mediaContainer);
                if (adMediaViewContainer != null) {
                    adMediaViewContainer.removeAllViews();
                    adViewMediaView = new com.facebook.ads.MediaView(context);
                    adMediaViewContainer.addView(adViewMediaView);
                    ViewGroup.LayoutParams mediaViewLp = adViewMediaView.getLayoutParams();
                    mediaViewLp.height = LayoutParams.MATCH_PARENT;
                    mediaViewLp.width = LayoutParams.MATCH_PARENT;
                    adViewMediaView.setLayoutParams(mediaViewLp);
                }
                // bit 4: title and description, 1: icon, 2: media, 8: call to action
                List<View> clickableViews = new ArrayList<>();
                // Example: clickFlag 6 (4 | 2) makes the title, description and media clickable
                // but leaves the icon and call to action inert; a slot missing from the layout is
                // never added.
                if (titleView != null && (clickFlag & 4) != 0) {
                    clickableViews.add(titleView);
                }
                if (desView != null && (clickFlag & 4) != 0) {
                    clickableViews.add(desView);
                }
                if (adIconView != null && (clickFlag & 1) != 0) {
                    clickableViews.add(adIconView);
                }
                if (adViewMediaView != null && (clickFlag & 2) != 0) {
                    clickableViews.add(adViewMediaView);
                }
                if (ctaButton != null && (clickFlag & 8) != 0) {
                    clickableViews.add(ctaButton);
                }
                // The media and icon views may be null here when the layout lacks their
                // containers.
                MediationAdViewUtil.registerInteractionView(adItem, adView, adViewMediaView, adIconView, clickableViews);
                // adView received default params from facebookContainer.addView; forcing
                // MATCH_PARENT makes it fill the container.
                ViewGroup.LayoutParams lp = adView.getLayoutParams();
                lp.height = LayoutParams.MATCH_PARENT;
                lp.width = LayoutParams.MATCH_PARENT;
                adView.setLayoutParams(lp);
            }
        } else if ("admob".equals(ad.getAdSource())) {
            // ADMOB
            UnifiedNativeAd admobNativeAd = ad.getAdmobNativeAd();
            // As in the Facebook branch, a null AdMob ad leaves the previous ad in place but still
            // reaches the visibility step below.
            if (admobNativeAd != null) {
                clearAd();
                adItem = ad;
                facebookContainer.setVisibility(View.GONE);
                admobContainer.setVisibility(View.VISIBLE);

                UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                LayoutInflater.from(context).inflate(adLayoutId, adView);
                admobContainer.addView(adView);

                // add click listener to close button
                ImageView closeButton = admobContainer.findViewById(ViewIds.closeButton);
                if (closeButton != null) {
                    closeButton.setOnClickListener(this);
                }
                TextView titleView = admobContainer.findViewById(ViewIds.title);
                if (titleView != null) {
                    titleView.setText(admobNativeAd.getHeadline());
                    // Each setXxxView call tells the AdMob ad view which child displays that
                    // asset.
                    adView.setHeadlineView(titleView);
                }
                TextView desView = admobContainer.findViewById(ViewIds.description);
                if (desView != null) {
                    desView.setText(admobNativeAd.getBody());
                    adView.setBodyView(desView);
                }
                ImageView iconView = admobContainer.findViewById(ViewIds.icon);
                if (iconView != null) {
                    adView.setIconView(iconView);
                    // The icon view stays registered, but with no icon drawable its whole
                    // container is hidden rather than showing an empty slot.
                    if (admobNativeAd.getIcon() == null
                            || admobNativeAd.getIcon().getDrawable() == null) {
                        FrameLayout iconContainer = admobContainer.findViewById(ViewIds.iconContainer);
                        // icon为空，隐藏admob icon外部容器
                        if (iconContainer != null) {
                            iconContainer.setVisibility(View.GONE);
                        }
                    } else {
                        iconView.setImageDrawable(admobNativeAd.getIcon().getDrawable());
                    }
                }
                TextView ctaButton = admobContainer.findViewById(ViewIds.callToAction);
                if (ctaButton != null) {
                    ctaButton.setText(admobNativeAd.getCallToAction());
                    adView.setCallToActionView(ctaButton);
                }
                FrameLayout adMediaViewContainer = admobContainer.findViewById(ViewIds.mediaContainer);
                if (adMediaViewContainer != null) {
                    adMediaViewContainer.removeAllViews();
                    MediaView admobMediaView = new MediaView(context);
                    adMediaViewContainer.addView(admobMediaView);
                    adView.setMediaView(admobMediaView);
                    // The ratio is the video's aspect ratio when there is video, otherwise the
                    // first image's bitmap width over height, otherwise 0. For example, a 1200 by
                    // 628 image gives about 1.91.
                    final float imageRatio = admobNativeAd.getVideoController().hasVideoContent() ?
                            admobNativeAd.getVideoController().getAspectRatio() : (
                            admobNativeAd.getImages() != null
                                    && admobNativeAd.getImages().size() > 0
                                    && admobNativeAd.getImages().get(0) != null
                                    && admobNativeAd.getImages().get(0).getDrawable() != null
                                    && admobNativeAd.getImages().get(0).getDrawable() instanceof BitmapDrawable) ?
                            ((BitmapDrawable) admobNativeAd.getImages().get(0).getDrawable()).getIntrinsicWidth()
                                    / ((float) ((BitmapDrawable) admobNativeAd.getImages().get(0).getDrawable()).getIntrinsicHeight())
                            : 0F;
                    // imageRatio 为 0 则无效
                    if (imageRatio != 0F) {
                        // A non-zero ratio sets the media container's height once its width is
                        // measured. With ratio 1.91 and a width of 955, the height becomes 500.
                        adMediaViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                                new AspectRatioLayoutListener(this, adMediaViewContainer, imageRatio));
                    }
                }
                // The ad is attached only after every asset view and the media view have been
                // assigned.
                adView.setNativeAd(admobNativeAd);
                ViewGroup.LayoutParams lp = adView.getLayoutParams();
                lp.height = LayoutParams.MATCH_PARENT;
                lp.width = LayoutParams.MATCH_PARENT;
                adView.setLayoutParams(lp);
            }
        } else {
            // An unrecognized source returns at once, leaving the current ad, layout and
            // visibility untouched.
            return;
        }
        // Reached after either branch, including when its native ad was null.
        requestLayout();
        setVisibility(View.VISIBLE);
    }

    /**
     * Empties both containers and destroys the current item. Because adItem is nulled afterwards,
     * a second call destroys nothing.
     */
    public final void clearAd() {
        facebookContainer.removeAllViews();
        admobContainer.removeAllViews();
        if (adItem != null) {
            adItem.destroy();
            adItem = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button hides the view; any other view with this listener is ignored.
        if (v.getId() == ViewIds.closeButton) {
            setVisibility(GONE);
            clearAd();
        }
    }
}
