/*
 * Shows one theme's detail screen: a preview gallery that can switch to a full-screen gallery, a
 * pager of related themes fetched from a search URL, and a native ad slot, plus apply and delete
 * actions that override the base detail screen's hooks. The theme arrives as the "theme_info"
 * parcelable extra read in initTitle, and onCreate closes the screen when it is absent.
 * initContent wires the views, starts the related-theme request and either shows a cached ad or
 * starts a mediated ad load. Tapping the selected gallery item toggles full-screen mode, and back
 * leaves full screen before leaving the screen.
 */
package com.android.store.activity.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.store.R;
import com.android.store.SearchUrlBuilder;
import com.android.store.model.ThemeInfo;
import com.android.store.ui.adapter.ThemeGalleryAdapter;
import com.android.store.util.ActivityHelper;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.android.store.util.ThemeApplier;
import com.android.store.widget.ThemePreviewGallery;
import com.android.volley.custom.RecyclingImageView;
import com.android.volley.toolbox.u6e6u6d7;
import com.common.util.hash.HashUtils;
import com.synovan.core.MediationAd;
import com.synovan.ad.cache.MediationAdCache;
import com.synovan.loader.AdLoadParams;
import com.synovan.loader.MediationLoader;
import com.synovan.manager.MediationManager;
import com.synovan.view.MediationAdView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.brironia.util.DensityUtils;
import com.brironia.util.StatusBarUtils;
import com.brironia.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeDetailActivity extends ThemeBaseDetailActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Two adapters over the same theme: the inline gallery's is built with false, and the
	 * full-screen one, built lazily in onItemClick, with true.
	 */
	private ThemeGalleryAdapter themeGalleryAdapter;
	private ThemeGalleryAdapter fullScreenGalleryAdapter;
	private MediationAdView mediationAdView;
	private ThemePreviewGallery themeGallery;
	ThemePreviewGallery fullScreenGallery;
	RelativeLayout recommendLayout;
	RecommendPagerAdapter recommendAdapter;
	ScrollView previewScrollView;
	// MoPub
	private FacebookAdRenderer facebookAdRenderer;
	private GooglePlayServicesAdRenderer googlePlayAdRenderer;
	private MoPubStaticNativeAdRenderer staticAdRenderer;
	private u6e6u6d7 themeListRequest;
	
	/**
	 * Set in onDestroy and never reset.
	 */
	boolean destroyed = false;
	/**
	 * Hash of the theme's URL, computed once in onCreate.
	 */
	String themeKey;
	View bottomBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// themeInfo must already be set when super.onCreate returns; a missing extra closes the
		// screen before anything else in this method runs.
		if (themeInfo == null) {
			finish();
			return;
		}
		StatusBarUtils.applyStatusBar(this);
		themeKey = HashUtils.getHash(themeInfo.mUrl);
		// Asks the shared mediation manager to load ads each time this screen is created.
		MediationManager.getInstance().loadAds();
	}
	
	@Override
	public final Uri getContentUri() {
		return AppHelper.getInstance().getContentUri(this, false, 1);
	}
	
	public final void onDownloadClick() {
		// 2 and 5 are the downloaded / applied states
		if (themeInfo.mStatus == 2 || themeInfo.mStatus == 5) {
			return;
		}
		// Any status other than the two above goes on to prepareThemeDir.
		prepareThemeDir();
	}
	
	@Override
	protected final void initContent() {
		titleText.setText(themeInfo.mTitle);
		
		themeGallery = (ThemePreviewGallery) findViewById(R.id.theme_gallery);
		themeGalleryAdapter = new ThemeGalleryAdapter(this, themeInfo, false);
		themeGallery.setAdapter(themeGalleryAdapter);
		themeGallery.setSpacing(64);
		themeGallery.setOnItemClickListener(this);
		themeGallery.setSelection(0);
		
		// The full-screen gallery gets no adapter here; onItemClick builds it the first time the
		// inline gallery is tapped.
		fullScreenGallery = (ThemePreviewGallery) findViewById(R.id.full_screen_gallery);
		fullScreenGallery.setOnItemClickListener(this);
		fullScreenGallery.setBackgroundColor(Color.BLACK);
		
		recommendLayout = (RelativeLayout) findViewById(R.id.recommend_layout);
		ViewPager viewPager = (ViewPager) findViewById(R.id.recommend_viewpager);
		recommendAdapter = new RecommendPagerAdapter(this);
		viewPager.setAdapter(recommendAdapter);
		
		String url = SearchUrlBuilder.build(this, themeInfo.mId);
		themeListRequest = new u6e6u6d7(url, new ThemeListListener(this, url), null);
		// showCache is true exactly when storage permission is missing, and it is passed on to
		// loadPage with -1.
		boolean showCache = !FileUtils.hasStoragePermission(this);
		AppHelper.getInstance().loadPage(this, themeListRequest, -1, showCache);
		
		previewScrollView = (ScrollView) findViewById(R.id.preview_scroll_view);
		bottomBar = findViewById(R.id.bottom_container);
		
		mediationAdView = (MediationAdView) findViewById(R.id.theme_detail_ad_mediation);
		// Three renderers, one per ad source, each mapping the ad's title, text, icon, button and
		// privacy views onto ids in a layout; the Google and static renderers use the same layout.
		facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.mopub_theme_detail_facebook_ad)
				.titleId(R.id.ad_title).textId(R.id.ad_desc)
				.adIconViewId(R.id.ad_media_icon)
				.callToActionId(R.id.ad_btn)
				.adChoicesRelativeLayoutId(R.id.privacy_information_layout)
				.build());
		googlePlayAdRenderer = new GooglePlayServicesAdRenderer(new GooglePlayServicesViewBinder.Builder(R.layout.mopub_theme_detail_ad)
				.titleId(R.id.ad_title).textId(R.id.ad_desc).iconImageId(R.id.ad_icon)
				.callToActionId(R.id.ad_btn).privacyInformationIconImageId(R.id.privacy_information)
				.build());
		staticAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.mopub_theme_detail_ad)
				.titleId(R.id.ad_title).textId(R.id.ad_desc).iconImageId(R.id.ad_icon)
				.callToActionId(R.id.ad_btn).privacyInformationIconImageId(R.id.privacy_information)
				.build());
		
		// An ad already cached under "theme_detail" is shown at once; otherwise one ad is
		// requested with all three renderers, and MediationAdListener receives the result.
		final MediationAd ad = MediationAdCache.getInstance().getAd("theme_detail");
		if (ad != null) {
			showAd(ad);
		} else {
			AdLoadParams config = new AdLoadParams();
			config.adType = "6";
			config.useTestMode = false;
			config.facebookPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
			config.adMobUnitId = "YOUR_ADMOB_AD_UNIT_ID";
			config.count = 1;
			config.mopubAdUnitId = "YOUR_MOPUB_AD_UNIT_ID";
			config.facebookRenderer = facebookAdRenderer;
			config.googlePlayRenderer = googlePlayAdRenderer;
			config.mopubRenderer = staticAdRenderer;
			new MediationLoader(
					new MediationAdListener(this),
					getApplicationContext(),
					config
			).load();
		}
	}
	
	@Override
	protected final void initTitle() {
		// Reads the same "theme_info" extra that RecommendPagerAdapter.onClick puts when it opens
		// another theme.
		themeInfo = getIntent().getParcelableExtra("theme_info");
	}
	
	@Override
	protected final void applyTheme() {
		ThemeInfo theme = themeInfo;
		File themeFile = FileUtils.getThemeFile(this, theme._id, theme.mUrl);
		// The apply intent is sent only when the theme file exists, carrying its path and both
		// ids; a failing startActivity is only logged, and ThemeApplier still runs.
		if (themeFile != null && themeFile.exists()) {
			Intent intent = FileUtils.getApplyIntent(this);
			intent.putExtra("action", "com.brironia.theme.applytheme");
			intent.putExtra("ThemePackage", themeFile.getAbsolutePath());
			intent.putExtra("only_id", theme._id);
			intent.putExtra("theme_id", theme.mId);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ThemeApplier.apply(this);
		}
		// Whether or not the file existed, the screen returns result 801, finishes and calls
		// ActivityHelper.clearActivities.
		setResult(801);
		finish();
		ActivityHelper.clearActivities();
	}
	
	@Override
	protected final void onDeleteAction() {
		// Deletion waits for confirmation in a dialog; deleteTheme removes the theme through
		// FileUtils and closes the screen.
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setOnConfirmListener(new DeleteConfirmListener(this));
		dialog.setTitle(R.string.dialog_delete_title);
		dialog.setMessage(R.string.dialog_delete_message);
		dialog.show();
	}
	
	public final void deleteTheme() {
		FileUtils.deleteTheme(getApplicationContext(), themeInfo);
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Both galleries share this listener. A tap on an item other than the selected one only
		// re-applies the current selection and stops, so only a tap on the selected item goes on
		// to toggle full-screen mode.
		final int selectedPosition = parent.getSelectedItemPosition();
		if (selectedPosition != position) {
			parent.setSelection(selectedPosition);
			return;
		}
		
		switch (parent.getId()) {
			case R.id.full_screen_gallery:
				exitFullScreen();
				break;
			case R.id.theme_gallery:
				// Entering full screen disables the inline gallery, hides the title bar, scroll
				// view and bottom bar, shows the full-screen gallery and sets FLAG_FULLSCREEN on
				// the window.
				themeGallery.setEnabled(false);
				fullScreenGallery.setEnabled(true);
				titleBar.setVisibility(View.INVISIBLE);
				previewScrollView.setVisibility(View.INVISIBLE);
				bottomBar.setVisibility(View.INVISIBLE);
				fullScreenGallery.setVisibility(View.VISIBLE);
				// The full-screen adapter is created on first use and rebuilt if it has become
				// empty; it opens on the picture the inline gallery had selected.
				if (fullScreenGalleryAdapter == null || fullScreenGalleryAdapter.isEmpty()) {
					fullScreenGalleryAdapter = new ThemeGalleryAdapter(this, themeInfo, true);
					fullScreenGallery.setAdapter(fullScreenGalleryAdapter);
				}
				int screenIndex = themeGallery.getSelectedItemPosition();
				fullScreenGallery.setSelection(screenIndex);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
		}
	}
	
	/**
	 * Swaps which gallery is enabled and clears only the FLAG_FULLSCREEN bit, leaving the window's
	 * other flags intact. ScrollResetRunnable runs 50 ms later on a Handler bound to the calling
	 * thread's looper, and the inline gallery moves to the picture last shown full screen.
	 */
	private void exitFullScreen() {
		themeGallery.setEnabled(true);
		fullScreenGallery.setEnabled(false);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		Handler handler = new Handler();
		handler.postDelayed(new ScrollResetRunnable(this), 50);
		themeGallery.setSelection(fullScreenGallery.getSelectedItemPosition());
	}
	
	@Override
	public void onBackPressed() {
		// Back leaves full-screen mode first; the adapter check keeps this branch from running
		// before full screen was ever entered. Only a real back also notifies the mediation
		// manager.
		if (fullScreenGallery.getVisibility() == View.VISIBLE && fullScreenGalleryAdapter != null) {
			exitFullScreen();
		} else {
			super.onBackPressed();
			MediationManager.getInstance().onBack();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Both gallery adapters are recycled and dropped, the related-theme request is released,
		// and the ad view is cleared.
		if (fullScreenGalleryAdapter != null) {
			fullScreenGalleryAdapter.recycle();
			fullScreenGalleryAdapter = null;
		}
		if (themeGalleryAdapter != null) {
			themeGalleryAdapter.recycle();
			themeGalleryAdapter = null;
		}
		if (recommendAdapter != null) {
			recommendAdapter = null;
		}
		if (themeListRequest != null) {
			themeListRequest.ۥۙ();
			themeListRequest = null;
		}
		if (mediationAdView != null) {
			mediationAdView.clearAd();
		}
	}
	
	void showAd(final MediationAd ad) {
		// A null ad leaves the ad view untouched.
		if (ad == null) {
			return;
		}
		mediationAdView.setVisibility(View.VISIBLE);
		mediationAdView.setAdsLayoutId(R.layout.theme_detail_ad);
		mediationAdView.show(ad, 9);
	}
	
	/**
	 * Pages the related themes three at a time; each page inflates a three-slot layout, and
	 * tapping a slot opens that theme in a new detail screen in place of this one.
	 */
	final class RecommendPagerAdapter extends PagerAdapter implements
			View.OnClickListener {
		
		private List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
		private RelativeLayout.LayoutParams leftParams;
		private RelativeLayout.LayoutParams rightParams;
		private RelativeLayout.LayoutParams centerParams;
		private Activity activity;
		
		RecommendPagerAdapter(Activity activity) {
			this.activity = activity;
			final float displayDensity = FileUtils.getDensity(activity);
			float screenWidth = DensityUtils.getScreenWidth(activity);
			// Three equal slots share the screen width less 20 dp, which is the sum of the margins
			// below (6 + 4 + 4 + 6). Example: a 1080 px screen at density 3 gives (1080 - 60) / 3
			// = 340 px wide, and 384 * 340 / 224 = 582 px high after truncation, with outer
			// margins of 18 px and centre margins of 12 px.
			float itemWidthExact = (screenWidth - (20f * displayDensity)) / 3f;
			int itemWidth = (int) itemWidthExact;
			int itemHeight = (int) (384f * itemWidthExact / 224f);
			int leftMargin = Math.round(6f * displayDensity);
			leftParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			leftParams.setMargins(leftMargin, 0, 0, 0);
			rightParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			rightParams.setMargins(0, 0, leftMargin, 0);
			int centerMargin = Math.round(4f * displayDensity);
			centerParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			centerParams.setMargins(centerMargin, 0, centerMargin, 0);
		}
		
		/**
		 * A null or empty list is ignored, so the pager keeps what it showed before; a non-empty
		 * list is kept by reference and not copied.
		 */
		public final void setThemes(List<ThemeInfo> themes) {
			if (themes != null && !themes.isEmpty()) {
				this.themes = themes;
				notifyDataSetChanged();
			}
		}
		
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			if (container != null) {
				// The page's own view goes: the child order no longer matches the pages once
				// one is destroyed.
				container.removeView((View) object);
			}
		}
		
		@Override
		public final int getCount() {
			// Each page holds three themes, so the count is size divided by three, rounded up: 7
			// themes give 2 full pages plus 1 for the leftover, which makes 3 pages, and 1 to 3
			// themes give 1 page.
			final int size = themes.size();
			if (size == 0) {
				return 0;
			} else if (size <= 3) {
				return 1;
			} else if (size % 3 > 0) {
				return (size/3) + 1;
			} else {
				return size/3;
			}
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			View itemView = View.inflate(activity, R.layout.theme_three_item, null);
			container.addView(itemView);
			View leftLayout = itemView.findViewById(R.id.theme_left);
			RecyclingImageView leftImage = (RecyclingImageView) leftLayout.findViewById(R.id.theme_preview);
			TextView leftText = (TextView) leftLayout.findViewById(R.id.theme_name);
			// All three slot kinds have the same width and height and differ only in margins; each
			// is applied to both the preview image and its frame.
			leftImage.setLayoutParams(leftParams);
			View leftMask = leftLayout.findViewById(R.id.theme_frame);
			leftMask.setLayoutParams(leftParams);
			View centerLayout = itemView.findViewById(R.id.theme_center);
			RecyclingImageView centerImage = (RecyclingImageView) centerLayout.findViewById(R.id.theme_preview);
			TextView centerText = (TextView) centerLayout.findViewById(R.id.theme_name);
			centerImage.setLayoutParams(centerParams);
			View centerMask = centerLayout.findViewById(R.id.theme_frame);
			centerMask.setLayoutParams(centerParams);
			View rightLayout = itemView.findViewById(R.id.theme_right);
			RecyclingImageView rightImage = (RecyclingImageView) rightLayout.findViewById(R.id.theme_preview);
			TextView rightText = (TextView) rightLayout.findViewById(R.id.theme_name);
			rightImage.setLayoutParams(rightParams);
			View rightMask = rightLayout.findViewById(R.id.theme_frame);
			rightMask.setLayoutParams(rightParams);
			// each page shows up to three themes
			int leftIndex = position*3;
			// The left slot is always bound, because any position below getCount has leftIndex
			// below size. With 7 themes, page 2 has leftIndex 6, so centerIndex 7 is out of range
			// and the centre and right slots are hidden.
			bindItem(leftMask, leftText, leftImage, leftIndex);
			int centerIndex = leftIndex + 1;
			if(centerIndex >= themes.size()) {
				centerLayout.setVisibility(View.INVISIBLE);
				rightLayout.setVisibility(View.INVISIBLE);
			} else {
				centerLayout.setVisibility(View.VISIBLE);
				bindItem(centerMask, centerText, centerImage, centerIndex);
				int rightIndex = leftIndex + 2;
				if(rightIndex >= themes.size()) {
					rightLayout.setVisibility(View.INVISIBLE);
				} else {
					rightLayout.setVisibility(View.VISIBLE);
					bindItem(rightMask, rightText, rightImage, rightIndex);
				}
			}
			return itemView;
		}
		
		private void bindItem(View mask, TextView text, RecyclingImageView image, int position) {
			// The ThemeInfo is stored as the frame's tag for onClick to read back. The image is
			// loaded at leftParams' size because every slot has the same size.
			image.ۦ();
			ThemeInfo info = themes.get(position);
			mask.setTag(info);
			mask.setOnClickListener(this);
			text.setText(info.mTitle);
			AppHelper.getInstance().loadImage(info, image, R.drawable.common_icon_pic_loading,
					leftParams.width, leftParams.height);
		}
		
		@Override
		public final void onClick(View view) {
			// Opens the tapped theme in a fresh detail screen with its title, then finishes this
			// one, so moving between related themes does not stack detail screens.
			Bundle bundle = new Bundle();
			ThemeInfo info = (ThemeInfo) view.getTag();
			bundle.putParcelable("theme_info", info);
			bundle.putString("title", info.mTitle);
			Intent intent = new Intent(activity, ThemeDetailActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}
		
		@Override
		public final int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public final boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}
		
	}
	
}
