/*
 * Previews launcher icon sizes over the current wallpaper and lets the user pick a new size with a
 * seek bar. onCreate collects up to eight distinct apps whose component key is on an allowed list
 * and shows their icons and titles in eight fixed cells. It then applies the stored size. Every
 * seek bar change recomputes iconScale and resizes the icon images through updateIconSizes.
 * Pressing R.id.ca offers a restart when the chosen progress differs from the saved one, while
 * R.id.d7 just closes the screen.
 */
package com.brironia.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.apps.keys.ComponentKeyHelper;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.util.NavigationBarUtils;
import com.brironia.wallpaper.BackgroundDrawableFactory;
import com.brironia.wallpaper.WallpaperDrawableProvider;

import java.util.ArrayList;
import java.util.List;

public class IconAdjustActivity extends BaseFragmentActivity implements
		View.OnClickListener, IconAdjustSeekBar.ProgressListener {
	private IconAdjustSeekBar seekBar;
	private int iconSizePx;
	private float iconScale;

	/**
	 * Component keys an app must map to before it may appear in the preview.
	 */
	private List<String> allowedKeys = new ArrayList<String>();
	/**
	 * Preview apps, at most eight and unique by key ignoring case; entry i is drawn in iconViews
	 * entry i.
	 */
	ArrayList<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();
	final ArrayList<View> iconViews = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an invariant profile, or a device profile for this activity, there is no base
		// icon size to scale, so the screen closes before any view is set up.
		if (LauncherAppState.getInstance(this).getInvariantDeviceProfile() == null
				|| LauncherAppState.getInstance(this)
						.getInvariantDeviceProfile()
						.getDeviceProfile(IconAdjustActivity.this) == null) {
			finish();
			return;
		}

		final DeviceProfile deviceProfile = LauncherAppState.getInstance(this)
				.getInvariantDeviceProfile()
				.getDeviceProfile(IconAdjustActivity.this);

		ActivityHelper.setupWindow(this, true, true, true);
		setContentView(R.layout.a5);
		findViewById(R.id.ca).setOnClickListener(this);
		findViewById(R.id.d7).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(com.brironia.R.id.title);
		titleView.setText(com.brironia.R.string.icon_size);

		seekBar = (IconAdjustSeekBar) findViewById(com.synovan.R.id.seek_bar);
		allowedKeys.add("email");
		allowedKeys.add("dial");
		allowedKeys.add("camera");
		allowedKeys.add("calculator");
		allowedKeys.add("calendar");
		allowedKeys.add("clock");
		allowedKeys.add("beautify");
		allowedKeys.add("gallery");
		allowedKeys.add("setting");
		allowedKeys.add("browser");
		allowedKeys.add("music");
		allowedKeys.add("video");
		allowedKeys.add("people");

		Drawable backgroundDrawable = WallpaperDrawableProvider
				.getWallpaperDrawable(this);
		if (backgroundDrawable == null) {
			backgroundDrawable = BackgroundDrawableFactory
					.createDefault(this);
		}

		findViewById(R.id.cp).setBackgroundDrawable(backgroundDrawable);

		seekBar.setProgressListener(this);

		// Unscaled icon size in pixels; every preview size is this value times iconScale.
		iconSizePx = deviceProfile.iconSizePx;

		// Keep the bottom view clear of the navigation bar
		if (NavigationBarUtils.hasNavigationBar(this)) {
			int height = NavigationBarUtils.getNavigationBarHeight(this);
			View bottomView = findViewById(R.id.gj);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView
					.getLayoutParams();
			// Adds to the layout's own bottom margin rather than replacing it.
			params.bottomMargin += height;
			bottomView.setLayoutParams(params);
		}

		// If the model or its app list is missing, no cells are collected and updateIconSizes has
		// nothing to resize.
		if (LauncherAppState.getInstance(this).getModel() != null
				&& LauncherAppState.getInstance(this).getModel()
						.getAllAppsList() != null) {
			List<AppInfo> allAppInfos = LauncherAppState.getInstance(this)
					.getModel().getAllAppsList().data;
			// Collect up to eight distinct apps with a known key for the preview
			for (AppInfo info : allAppInfos) {
				ComponentKeyHelper componentKeyHelper = ComponentKeyHelper.INSTANCE;

				// Package and class come from componentName when it is set, else from the intent's
				// component. Either may end up null, and keyFor receives it as is.
				final String packageName = info.componentName != null
						&& info.componentName.getPackageName() != null ? info.componentName
						.getPackageName() : (info.intent == null ? null : (info.intent
						.getComponent() == null ? null : info.intent
						.getComponent().getPackageName()));

				final String className = info.componentName != null
						&& info.componentName.getClassName() != null ? info.componentName
						.getClassName() : (info.intent == null ? null : (info.intent
						.getComponent() == null ? null : info.intent
						.getComponent().getClassName()));

				final String keyCode = componentKeyHelper.keyFor(packageName,
						className);
				// Apps with no key, or with a key outside allowedKeys, are skipped.
				if (TextUtils.isEmpty(keyCode)
						|| !allowedKeys.contains(keyCode)) {
					continue;
				}

				final ShortcutInfo shortcutInfo = new ShortcutInfo(info);
				shortcutInfo.keyCode = keyCode;

				// A later app with the same key, compared ignoring case, is dropped, so each key
				// shows once.
				boolean exist = false;
				for (ShortcutInfo shortcut : shortcuts) {
					if (shortcut.keyCode.equalsIgnoreCase(shortcutInfo.keyCode)) {
						exist = true;
					}
				}
				if (!exist) {
					shortcuts.add(shortcutInfo);
				}

				// Stops scanning once eight previews are held, matching the eight cells below.
				if (shortcuts.size() >= 8) {
					break;
				}
			}

			iconViews.add(findViewById(R.id.c3));
			iconViews.add(findViewById(R.id.c4));
			iconViews.add(findViewById(R.id.c5));
			iconViews.add(findViewById(R.id.c6));
			iconViews.add(findViewById(R.id.c7));
			iconViews.add(findViewById(R.id.c8));
			iconViews.add(findViewById(R.id.c9));
			iconViews.add(findViewById(R.id.c_));

			if (shortcuts != null) {
				WindowManager wm = (WindowManager) this
						.getSystemService(Context.WINDOW_SERVICE);
				// Each cell is a quarter of the display width with a 264:290 width-to-height
				// ratio. For example, a 1080 px display gives 270 wide and 270*290/264 = 296 high
				// after integer division.
				int width = wm.getDefaultDisplay().getWidth() / 4;
				int height = (width * 290) / 264;

				int size = shortcuts.size() > 8 ? 8 : shortcuts.size();
				for (int i = 0; i < size; i++) {
					final ShortcutInfo info = shortcuts.get(i);
					final View view = iconViews.get(i);

					// Icons that are not loaded yet are filled in by the icon cache before being
					// shown.
					if (info.iconBitmap == null) {
						LauncherAppState
								.getInstance(this)
								.getIconCache()
								.getTitleAndIcon(info, info.usingLowResIcon);
					}

					ImageView imageView = (ImageView) view
							.findViewById(R.id.gn);
					imageView.setImageBitmap(info.iconBitmap);

					TextView textView = (TextView) view.findViewById(R.id.nl);
					textView.setText(info.title);
					
					View labelView = view.findViewById(R.id.nl);
					labelView.setPadding(labelView.getPaddingLeft(), 3, labelView.getPaddingRight(), labelView.getPaddingBottom());
				}

				// All eight cells are sized, including any left without an app.
				for (View iconView : iconViews) {
					ViewGroup.LayoutParams params = iconView.getLayoutParams();
					params.width = width;
					params.height = height;

					iconView.setLayoutParams(params);
				}
				this.updateIconSizes();
			}
		}

		// Applies the saved size straight to the preview, then moves the seek bar to it.
		int value = AppSettings.getInstance().getIconSize();
		onProgressChanged(value);
		seekBar.setProgress(value);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ca:
			// A restart is offered only when the slider has moved off the stored size, and the new
			// progress goes to IconSizeRestartListener. Otherwise the screen simply closes.
			int value = AppSettings.getInstance().getIconSize();
			final int progress = seekBar.getProgress();
			if (progress != value) {
				ConfirmDialog confirmDialog = new ConfirmDialog(this);
				confirmDialog.setTitle(com.brironia.R.string.restart);
				confirmDialog.setMessage(com.brironia.R.string.restart_message);
				confirmDialog.setPositiveButton(com.brironia.R.string.restart);
				confirmDialog.setOnConfirmListener(new IconSizeRestartListener(this,
					confirmDialog, progress));
				confirmDialog.show();
			} else {
				finish();
			}
			break;
		case R.id.d7:
			finish();
			break;
		}

	}

	@Override
	public final void onProgressChanged(int value) {
		// Each slider step is turned into a scale factor by ActivityHelper.scaleFor, and the
		// preview is resized at once.
		iconScale = ActivityHelper.scaleFor(value);
		updateIconSizes();
	}

	private void updateIconSizes() {
		for (View iconView : iconViews) {
			final View iconImageView = iconView.findViewById(R.id.gn);

			ViewGroup.LayoutParams params = iconImageView.getLayoutParams();
			// Image views become square. For example, iconSizePx 144 with iconScale 1.1 gives
			// (int) 158.4 = 158 px per side.
			params.width = params.height = (int) (iconSizePx * iconScale);
			iconImageView.setLayoutParams(params);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the preview lists when the activity ends.
		shortcuts.clear();
		shortcuts = null;
		iconViews.clear();
	}
}
