/*
 * Shortcut editing panel inflated from a layout with an editable title field, a clickable icon
 * image and a clickable title label. setShortcutInfo loads a shortcut, filling its icon from the
 * icon cache when missing, and drops any picked bitmaps. Tapping the icon registers a
 * back-navigation callback wrapping this layout, after which setNewIcon decodes a picked file and
 * shows its processed form. Tapping the label shows the cache's default title and icon. Callers
 * read the outcome through getInput, getNewIcon and isModified.
 */
package com.brironia.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.rennetec.lite.R;
import com.brironia.BackNavigationListener;
import com.brironia.IconProcessor;

import java.io.FileInputStream;

/**
 * Editor for one shortcut's title and icon. It keeps the picked image (rawIcon) and its processed
 * form (processedIcon), and it owns both bitmaps, so it recycles them itself.
 */
public class EditShortcutLayout extends LinearLayout implements View.OnClickListener {

	private Bitmap processedIcon;
	private Bitmap rawIcon;
	Launcher launcher;
	private ImageView iconView;
	private TextView titleView;
	private EditText titleInput;
	private LayoutInflater inflater;
	private ShortcutInfo shortcutInfo;
	private boolean modified = false;

	public EditShortcutLayout(Launcher context) {
		super(context);
		this.launcher = context;
		inflater = LayoutInflater.from(launcher);
		inflater.inflate(R.layout.az, this, true);
		iconView = (ImageView) findViewById(R.id.mc);
		iconView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.mf);
		titleView.setOnClickListener(this);
		titleInput = (EditText) findViewById(R.id.md);
	}

	public void setShortcutInfo(ShortcutInfo shortcutInfo) {
		this.shortcutInfo = shortcutInfo;
		// The icon cache writes title and iconBitmap into the shortcut object itself, at the
		// resolution its usingLowResIcon flag selects.
		if (this.shortcutInfo.iconBitmap == null) {
			final LauncherAppState appState = LauncherAppState
					.getInstance(launcher);
			appState.getIconCache().getTitleAndIcon(this.shortcutInfo,
					this.shortcutInfo.usingLowResIcon);
		}
		// A shortcut without a bitmap clears the view, which may still show a bitmap recycled below.
		iconView.setImageBitmap(this.shortcutInfo.iconBitmap);
		titleInput.setText(this.shortcutInfo.title);
		titleInput.selectAll();
		if(rawIcon!=null){
			rawIcon.recycle();
			rawIcon=null;
		}
		if(processedIcon!=null){
			processedIcon.recycle();
			processedIcon=null;
		}
		modified = false;
	}

	public EditText getInput() {
		return titleInput;
	}

	/**
	 * Decodes the file into rawIcon and shows processedIcon, or rawIcon when processing throws an
	 * Error; any Exception is printed and any Error ignored, leaving the fields as far as they had
	 * been set.
	 */
	public void setNewIcon(String file) {
		try {
			try (FileInputStream in = new FileInputStream(file)) {
				rawIcon = BitmapFactory.decodeStream(in);
			}
			try {
				processedIcon = com.brironia.IconProcessor
						.processIcon(rawIcon, launcher);
				iconView.setImageBitmap(processedIcon);
			}catch(Error e){
				iconView.setImageBitmap(rawIcon);
			}
			modified = false;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			
		}
	}

	/**
	 * Returns the unprocessed picked bitmap, or null when none was picked or it has been cleared.
	 */
	public Bitmap getNewIcon() {
		return rawIcon;
	}

	/**
	 * Empties the image view before recycling, so the view never draws a recycled bitmap.
	 */
	public final void clearIcons() {
		iconView.setImageBitmap(null);
		if (rawIcon != null) {
			rawIcon.recycle();
			rawIcon = null;
		}
		if (processedIcon != null) {
			processedIcon.recycle();
			processedIcon = null;
		}
	}

	public final boolean isModified() {
		return modified;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mc:
			BackNavigationListener.register(launcher,
					new EditShortcutCallback(this));
			break;
		case R.id.mf:
			{
				// Resets to defaults: drops any picked icon, fetches the default title and icon
				// from the cache and shows them, then writes the saved title and bitmap back so
				// the shortcut object keeps its current values; only the view and isModified
				// reflect the reset.
				modified = true;
				clearIcons();
				CharSequence title = shortcutInfo.title;
				Bitmap iconBitmap = shortcutInfo.iconBitmap;
				final LauncherAppState appState = LauncherAppState
						.getInstance(launcher);
				appState.getIconCache().getTitleAndIcon(shortcutInfo,
						shortcutInfo.usingLowResIcon);
				titleInput.setText(shortcutInfo.title);
				if (shortcutInfo.iconBitmap != null&&!shortcutInfo.iconBitmap.isRecycled()) {
					iconView.setImageBitmap(shortcutInfo.iconBitmap);
				}
				shortcutInfo.title = title;
				shortcutInfo.iconBitmap = iconBitmap;
			}
			break;
		default:
			break;
		}
	}
}
