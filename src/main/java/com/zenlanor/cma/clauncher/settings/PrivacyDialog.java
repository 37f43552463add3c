/*
 * Full-screen dialog that hosts a PrivacyView and registers itself as that view's listener, so the
 * view's close action dismisses the dialog. While the dialog shows, the content of the container
 * passed in is hidden: onStart hides it and onStop shows it again. applyPrivacy switches the
 * view's overlay to the toast window type.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.ItemSelectionListener;
import com.zenlanor.cma.clauncher.PrivacyView;

import java.util.ArrayList;

/**
 * Privacy setting dialog.
 * 
 * 
 */
public final class PrivacyDialog extends Dialog implements ItemSelectionListener {
	/**
	 * The privacy view.
	 */
	private PrivacyView privacyView;
	/**
	 * The container.
	 */
	private ViewGroup container;

	/**
	 * Constructs a dialog.
	 * 
	 * @param context
	 *            the context
	 * @param container
	 *            the container
	 */
	public PrivacyDialog(Context context, ViewGroup container) {
		super(context, R.style.FullscreenDialog);
		setContentView(R.layout.privacy_view);
		privacyView = (PrivacyView) findViewById(R.id.privacy_view);
		privacyView.setListener(this);
		this.container = container;
	}

	@Override
	protected final void onStart() {
		super.onStart();
		setChildrenVisibility(View.INVISIBLE);
	}

	/**
	 * Sets children visibility.
	 * 
	 * @param visiblity
	 *            the desired visibility
	 */
	private void setChildrenVisibility(int visiblity) {
		// Works one level down: each child ViewGroup keeps its own visibility while its children
		// are switched, and a direct child that is not a ViewGroup is left as is.
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int j = 0; j < group.getChildCount(); j++) {
					group.getChildAt(j).setVisibility(visiblity);
				}
			}
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
		// Restores VISIBLE rather than each view's earlier value, so views that were hidden before
		// the dialog opened become visible too.
		setChildrenVisibility(View.VISIBLE);
	}

	/**
	 * Sets the overlay window type of the privacy view.
	 */
	public final void applyPrivacy() {
		privacyView.setOverlayType(WindowManager.LayoutParams.TYPE_TOAST);
	}

	@Override
	public final void onClose() {
		dismiss();
	}

	@Override
	public final void onSelectionChanged(ArrayList<AppInfo> selected, ArrayList<AppInfo> unselected) {

	}

	@Override
	public final void onItemSelected(AppInfo info) {

	}

}
