package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenlanor.cma.clauncher.SelectAppList;

/**
 * Fullscreen dialog that shows an app selection list.
 */
public final class SelectAppDialog extends Dialog {
	/**
	 * The parent viewgroup to get children.
	 */
	private ViewGroup parent;

	/**
	 * The fullscreen container.
	 */
	FrameLayout container;
	
	/**
	 * Constructs a dialog.
	 * 
	 * @param context
	 *            the context
	 * @param list
	 *            the app list
	 * @param parent
	 *            the parent
	 */
	public SelectAppDialog(Context context, final SelectAppList list, final ViewGroup parent) {
		// The list must not already have a parent, or addView throws. The layout's frame uses the
		// id privacy_view.
		super(context, R.style.FullscreenDialog);
		getWindow().setContentView(R.layout.select_dialog_view);
		container = (FrameLayout) findViewById(R.id.privacy_view);
		container.addView(list);
		this.parent = parent;
	}

	@Override
	protected final void onStart() {
		super.onStart();
		// Hides the grandchildren of parent while the dialog is shown.
		setSiblingsVisibility(View.INVISIBLE);
	}

	/**
	 * @param visibility
	 *            the new visibility
	 */
	private void setSiblingsVisibility(int visibility) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int j = 0; j < group.getChildCount(); j++) {
					group.getChildAt(j).setVisibility(visibility);
				}
			}
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
		// Makes every affected view VISIBLE, whatever its earlier state.
		setSiblingsVisibility(View.VISIBLE);
	}

}
