/*
 * Shows a mediated native ad in one of three child containers, chosen by the ad's type string.
 * Facebook types use the Facebook container, AdMob uses the AdMob container, and MoPub and "mine"
 * ads use the common container. Each setup method returns with nothing changed when its network
 * object or URLs are missing. Otherwise it clears the previous ad, stores the new one as
 * currentAd, shows only its own container, builds the views and fills the title, description,
 * button, icon and banner views that the layout has. A close view hides this view and destroys the
 * ad through clearAd.
 */
package com.synovan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.synovan.R;
import com.synovan.core.AdViewBinder;
import com.synovan.core.MediationAd;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class MediationAdView extends FrameLayout implements View.OnClickListener {
    private Context context;

    /**
     * Static, so one Volley queue serves every instance; setupMine creates it on first use.
     */
    private static RequestQueue imageLoader;

    /**
     * The ad now shown; clearAd destroys it before any setup method stores a new one.
     */
    private MediationAd currentAd;
    /**
     * Layout inflated for each Facebook, AdMob or "mine" ad; any of the view IDs looked up later
     * may be absent, and each lookup is null-checked.
     */
    private int adsLayoutId = R.layout.mediation_ads_layout;
    private FrameLayout commonContainer;
    private FrameLayout facebookContainer;
    private FrameLayout admobContainer;

    public MediationAdView(Context context) {
        super(context);
        initViews();
    }

    public MediationAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MediationAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * All constructors call this, so the three container fields are set before any show call, and
     * later methods use them without null checks.
     */
    private void initViews() {
        context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mediation_ads_container, this);

        commonContainer = findViewById(R.id.common_container);
        facebookContainer = findViewById(R.id.facebook_container);
        admobContainer = findViewById(R.id.admob_container);
    }

    /**
     * Takes effect from the next show call on; the ad already shown keeps its inflated views.
     */
    public void setAdsLayoutId(int adsLayoutId) {
        this.adsLayoutId = adsLayoutId;
    }

    public final void show(MediationAd mediationAd, int loadAssetFlags) {
        show(mediationAd, loadAssetFlags, false);
    }

    /**
     * The type literal is on the left of equals, so a null type falls through to the silent
     * return; whiteColor only tints the Facebook ad options icon.
     */
    public final void show(MediationAd mediationAd, int loadAssetFlags, boolean whiteColor) {
        if ("facebook".equals(mediationAd.getType()) || "fb_banner".equals(mediationAd.getType())) {
            showFacebookAd(mediationAd, loadAssetFlags, whiteColor);
        } else if ("admob".equals(mediationAd.getType())) {
            setupAdmob(mediationAd);
        } else if ("mopub".equals(mediationAd.getType())) {
            setupMoPub(mediationAd);
        } else if ("mine".equals(mediationAd.getType())) {
            setupMine(mediationAd);
        } else {
            return;
        }
        // Reached for any recognised type, including when the setup method returned early.
        requestLayout();
        setVisibility(VISIBLE);
    }

    /**
     * Containers are emptied before the ad is destroyed; with no current ad, only the containers
     * are emptied.
     */
    public final void clearAd() {
        commonContainer.removeAllViews();
        facebookContainer.removeAllViews();
        admobContainer.removeAllViews();

        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close view is handled; the setup methods attach this listener to it.
        if (v.getId() == R.id.ad_close) {
            setVisibility(View.GONE);
            clearAd();
        }
    }

    private void showFacebookAd(MediationAd mediationAd, int loadAssetFlags, boolean whiteColor) {
        final NativeAdBase facebookAd = mediationAd.getFacebookAd();
        if (facebookAd == null) {
            return;
        }
        // clearAd runs before currentAd is set, so the previous ad is destroyed, not the new one.
        clearAd();
        currentAd = mediationAd;
        commonContainer.setVisibility(GONE);
        facebookContainer.setVisibility(VISIBLE);
        admobContainer.setVisibility(GONE);
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
        // Inflated with attachToRoot false and then added, so adView keeps the layout parameters
        // from its XML.
        View adView = LayoutInflater.from(context).inflate(adsLayoutId, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        facebookContainer.addView(nativeAdLayout);
        populateFacebookViews(facebookAd, nativeAdLayout, adView, loadAssetFlags, whiteColor);
        //用代码将广告大小设为 match_parent
        ViewGroup.LayoutParams lp = nativeAdLayout.getLayoutParams();
        // getLayoutParams is non-null here only because nativeAdLayout was added to
        // facebookContainer above.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        nativeAdLayout.setLayoutParams(lp);
    }

    /**
     * Looks views up in facebookContainer, which clearAd has just emptied, so only the newly
     * inflated layout is searched; the text comes from currentAd rather than from facebookAd.
     */
    private void populateFacebookViews(final NativeAdBase facebookAd, NativeAdLayout nativeAdLayout, View view, int loadAssetFlags, boolean whiteColor) {
        /*
            ad close
         */
        ImageView adClose = facebookContainer.findViewById(R.id.ad_close);
        if (adClose != null) {
            adClose.setOnClickListener(this);
        }

        /*
            ad_title
         */
        TextView adTitle = facebookContainer.findViewById(R.id.ad_title);
        if (adTitle != null) {
            adTitle.setText(currentAd.getTitle());
        }

        /*
            ad_desc
         */
        TextView adDesc = facebookContainer.findViewById(R.id.ad_desc);
        if (adDesc != null) {
            adDesc.setText(currentAd.getDesc());
        }

        /*
            ad_btn
         */
        TextView adBtn = facebookContainer.findViewById(R.id.ad_btn);
        if (adBtn != null) {
            adBtn.setText(currentAd.getButtonText());
        }

        /*
            ad_choice_container
         */
        LinearLayout adChoiceContainer = facebookContainer.findViewById(R.id.ad_choice_container);
        // add choices view
        if (adChoiceContainer != null) {
            adChoiceContainer.setVisibility(View.VISIBLE);
            adChoiceContainer.removeAllViews();
            // The options view takes both the ad and its NativeAdLayout and is rebuilt on each
            // call after the container is emptied.
            AdOptionsView adOptionsView = new AdOptionsView(context, facebookAd, nativeAdLayout);
            adChoiceContainer.addView(adOptionsView);
            if (whiteColor) {
                // 255 * 8 / 10 is 204 in integer arithmetic, giving white at about 80% opacity.
                adOptionsView.setIconColor(Color.argb(255 * 8 / 10, 255, 255, 255));
            }
        }

        MediaView adIcon = null;
        FrameLayout adIconContainer = facebookContainer.findViewById(R.id.ad_icon_container);
        if (adIconContainer != null) {
            adIconContainer.removeAllViews();
            // The icon is a MediaView made in code that fills its container, so the layout only
            // has to provide the container.
            adIcon = new MediaView(context);
            adIconContainer.addView(adIcon);
            ViewGroup.LayoutParams lp = adIcon.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adIcon.setLayoutParams(lp);
        }

        MediaView adBanner = null;
        FrameLayout adBannerContainer = facebookContainer.findViewById(R.id.ad_banner_container);
        if (adBannerContainer != null) {
            adBannerContainer.removeAllViews();
            adBanner = new MediaView(context);
            adBannerContainer.addView(adBanner);
            ViewGroup.LayoutParams lp = adBanner.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adBanner.setLayoutParams(lp);
        }

        // loadAssetFlags 按位决定哪些视图可点击
        List<View> clickableViews = new ArrayList<>();
        // Bit 1 is the icon, 2 the banner, 4 title and description, and 8 the button; for example,
        // flags 9 make only the icon and button clickable.
        if (adTitle != null && (loadAssetFlags & 4) != 0)
            clickableViews.add(adTitle);
        if (adDesc != null && (loadAssetFlags & 4) != 0)
            clickableViews.add(adDesc);
        if (adIcon != null && (loadAssetFlags & 1) != 0)
            clickableViews.add(adIcon);
        if (adBanner != null && (loadAssetFlags & 2) != 0)
            clickableViews.add(adBanner);
        if (adBtn != null && (loadAssetFlags & 8) != 0)
            clickableViews.add(adBtn);

        // adBanner and adIcon are still null here when the layout lacks their containers.
        AdViewBinder.bind(currentAd, view, adBanner, adIcon, clickableViews);
    }

    private void setupAdmob(MediationAd mediationAd) {
        final NativeAd admobAd = mediationAd.getAdmobAd();
        if (admobAd == null) {
            return;
        }
        clearAd();
        currentAd = mediationAd;
        commonContainer.setVisibility(GONE);
        facebookContainer.setVisibility(GONE);
        admobContainer.setVisibility(VISIBLE);
        // The layout is inflated straight into the NativeAdView, so every asset view registered
        // below is one of its descendants.
        NativeAdView adView = new NativeAdView(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(adsLayoutId, adView);

        admobContainer.addView(adView);

        /*
            ad close
         */
        ImageView adClose = admobContainer.findViewById(R.id.ad_close);
        if (adClose != null) {
            adClose.setOnClickListener(this);
        }

        /*
            ad_title
         */
        TextView adTitle = admobContainer.findViewById(R.id.ad_title);
        if (adTitle != null) {
            adTitle.setText(admobAd.getHeadline());
            adView.setHeadlineView(adTitle);
        }

        /*
            ad_desc
         */
        TextView adDesc = admobContainer.findViewById(R.id.ad_desc);
        if (adDesc != null) {
            adDesc.setText(admobAd.getBody());
            adView.setBodyView(adDesc);
        }

        /*
            ad_icon
         */
        ImageView adIcon = admobContainer.findViewById(R.id.ad_icon);
        if (adIcon != null) {
            adView.setIconView(adIcon);
            // Without an icon drawable, the whole icon container is hidden instead of leaving an
            // empty image.
            if (admobAd.getIcon() != null && admobAd.getIcon().getDrawable() != null) {
                adIcon.setImageDrawable(admobAd.getIcon().getDrawable());
            } else {
                FrameLayout container = admobContainer.findViewById(R.id.ad_icon_container);
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        }

        /*
            ad_btn
         */
        TextView adBtn = admobContainer.findViewById(R.id.ad_btn);
        if (adBtn != null) {
            adBtn.setText(admobAd.getCallToAction());
            adView.setCallToActionView(adBtn);
        }

        /*
            banner
         */
        FrameLayout adBannerContainer = admobContainer.findViewById(R.id.ad_banner_container);
        if (adBannerContainer != null) {
            adBannerContainer.removeAllViews();
            // With no media content, the banner container is left empty and no MediaView is
            // registered.
            if (admobAd.getMediaContent() != null) {
                com.google.android.gms.ads.nativead.MediaView mediaView = new com.google.android.gms.ads.nativead.MediaView(context);
                adBannerContainer.addView(mediaView);
                adView.setMediaView(mediaView);
                mediaView.setMediaContent(admobAd.getMediaContent());

                float aspectRatio = 0;
                // Video uses the media content's ratio; otherwise, the first image's intrinsic
                // size is used; for example, 1200×600 gives 2.0.
                if (admobAd.getMediaContent().hasVideoContent()) {
                    aspectRatio = (float) admobAd.getMediaContent().getAspectRatio();
                } else {
                    List<NativeAd.Image> images = admobAd.getImages();
                    if (images != null && images.size() > 0) {
                        NativeAd.Image image = images.get(0);
                        if (image != null && image.getDrawable() != null && image.getDrawable() instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) image.getDrawable();
                            aspectRatio = (float) bitmapDrawable.getIntrinsicWidth() / bitmapDrawable.getIntrinsicHeight();
                        }
                    }
                }
                // 0 means no ratio was found, so no listener is added and the container keeps its
                // layout size.
                if (aspectRatio != 0) {
                    adBannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AspectRatioLayoutListener(this, adBannerContainer, aspectRatio));
                }
            }
        }
        // Called after all asset views are registered on adView.
        adView.setNativeAd(admobAd);
        //用代码将广告大小设为 match_parent
        ViewGroup.LayoutParams lp = adView.getLayoutParams();
        // adView already has layout parameters from being added to admobContainer, so they can be
        // edited here.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.setLayoutParams(lp);
    }

    private void setupMoPub(MediationAd mediationAd) {
        final com.mopub.nativeads.NativeAd mopubAd = mediationAd.getMopubAd();
        if (mopubAd == null) {
            return;
        }
        clearAd();
        currentAd = mediationAd;
        commonContainer.setVisibility(VISIBLE);
        facebookContainer.setVisibility(GONE);
        admobContainer.setVisibility(GONE);
        // The MoPub view is built by AdapterHelper with its own ViewBinder, not from adsLayoutId,
        // and goes into the common container.
        AdapterHelper adapterHelper = new AdapterHelper(context, 0, 2);
        View mopubView = adapterHelper.getAdView(null, null, mopubAd, new ViewBinder.Builder(0).build());
        commonContainer.addView(mopubView);
    }

    private void setupMine(MediationAd mediationAd) {
        // Both URLs must be non-null to go on; an empty URL passes this check, but its image
        // request is skipped below.
        if (mediationAd.getIconUrl() == null || mediationAd.getBannerUrl() == null) {
            return;
        }
        clearAd();
        currentAd = mediationAd;
        commonContainer.setVisibility(VISIBLE);
        facebookContainer.setVisibility(GONE);
        admobContainer.setVisibility(GONE);
        if (imageLoader == null) {
            // The queue is created once from the application context and shared by every view for
            // its later ads.
            imageLoader = Volley.newRequestQueue(context.getApplicationContext(), null, 0);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with commonContainer as the parent and attached to it, so the lookups below
        // find the new views there.
        inflater.inflate(adsLayoutId, commonContainer);
        /*
            ad close
         */
        ImageView adClose = commonContainer.findViewById(R.id.ad_close);
        if (adClose != null) {
            adClose.setOnClickListener(this);
        }
        /*
            ad_title
         */
        TextView adTitle = commonContainer.findViewById(R.id.ad_title);
        if (adTitle != null) {
            adTitle.setText(currentAd.getTitle());
        }

        /*
            ad_desc
         */
        TextView adDesc = commonContainer.findViewById(R.id.ad_desc);
        if (adDesc != null) {
            adDesc.setText(currentAd.getDesc());
        }

        /*
            ad_btn
         */
        TextView adBtn = commonContainer.findViewById(R.id.ad_btn);
        if (adBtn != null) {
            adBtn.setText(currentAd.getButtonText());
        }

        /*
            ad_icon
         */
        ImageView adIcon = commonContainer.findViewById(R.id.ad_icon);
        // Requests run asynchronously on the shared queue, and the listeners receive this view and
        // the target ImageView; max width and height of 0 make Volley keep the decoded size.
        if (adIcon != null && !TextUtils.isEmpty(mediationAd.getIconUrl())) {
            ImageRequest request = new ImageRequest(mediationAd.getIconUrl(), new IconResponseListener(this, adIcon), 0, 0, Bitmap.Config.ARGB_8888, new IconErrorListener(this));
            imageLoader.add(request);
        }

        /*
            ad_banner
         */
        ImageView adBanner = commonContainer.findViewById(R.id.ad_banner);
        if (adBanner != null && !TextUtils.isEmpty(mediationAd.getBannerUrl())) {
            ImageRequest request = new ImageRequest(mediationAd.getBannerUrl(), new BannerResponseListener(this, adBanner), 0, 0, Bitmap.Config.ARGB_8888, new BannerErrorListener(this));
            imageLoader.add(request);
        }

        // Uses the AdViewBinder.bind overload that takes the context and the whole container,
        // unlike the Facebook path, which passes individual views.
        AdViewBinder.bind(context, currentAd, commonContainer);
    }
}
