/*
 * Shows the icon customization settings: text color mode, icon size, 3D touch and shortcut
 * background. The activity hosts MainFragment, which reloads each entry from AppSettings on create
 * and on resume. The 3D touch choice is written straight back, while the shortcut background
 * change goes through a restart confirmation. The other two entries open AdvancedActivity or
 * IconAdjustActivity.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;

public class IconCustomActivity extends BaseFragmentActivity {

	public static class MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener {
		private CheckBoxPreference touch3DPref;
		CheckBoxPreference shortcutBackgroundPref;
		private SettingPreference textColorPref;
		private SettingPreference iconSizePref;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.n);
			
			// Casts require these keys to exist in R.xml.n with matching preference types, since
			// updateState uses them without null checks.
			touch3DPref = (CheckBoxPreference) this.findPreference("enable_3d_touch");
			textColorPref = (SettingPreference) this.findPreference("text_color_mode");
			iconSizePref = (SettingPreference)this.findPreference("icon_size");
			shortcutBackgroundPref = (CheckBoxPreference) this.findPreference("enable_shortcut_background");
			
			// State is loaded before the change listeners are attached.
			updateState();


			touch3DPref.setOnPreferenceChangeListener(this);
			shortcutBackgroundPref.setOnPreferenceChangeListener(this);
		}
		
		private void updateState() {
			int textColorMode = AppSettings.getInstance().getTextColorMode();
			// Mode 1 shows white, 2 shows black, and any other value shows auto.
			if (textColorMode == 1) {
				textColorPref.setSummary(this.getResources().getString(com.brironia.R.string.white));
			} else if (textColorMode == 2) {
				textColorPref.setSummary(this.getResources().getString(com.brironia.R.string.black));
			} else {
				textColorPref.setSummary(this.getResources().getString(com.brironia.R.string.auto));
			}
			
			boolean is3dTouchEnabled = AppSettings.getInstance().is3DTouchEnabled();
			touch3DPref.setChecked(is3dTouchEnabled);

			boolean isShortcutBackgroundEnabled = AppSettings.getInstance().isShortcutBackgroundEnabled();
			shortcutBackgroundPref.setChecked(isShortcutBackgroundEnabled);
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// Reloads on every resume, so a choice made in an opened screen shows on return.
			updateState();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			return inflater.inflate(R.layout.aw, container, false);
		}
		
		@Override
		public boolean onPreferenceChange(Preference p, Object newValue) {
			// Only the two checkboxes are registered with this listener, so newValue is their
			// Boolean.
			Boolean checked = (Boolean) newValue;

			if (p == shortcutBackgroundPref) {
				// The change is applied only after the user confirms a restart
				final ConfirmDialog confirmDialog = new ConfirmDialog(this.getContext());
				confirmDialog.setTitle(com.brironia.R.string.restart);
				confirmDialog.setMessage(com.brironia.R.string.restart_message);
				confirmDialog.setPositiveButton(com.brironia.R.string.restart);
				// Returning false leaves the checkbox as it was for now.
				// ShortcutBackgroundRestartListener receives the requested value.
				confirmDialog.setOnConfirmListener(new ShortcutBackgroundRestartListener(
					this, confirmDialog, checked));
				confirmDialog.show();
				return false;
			} else if (p == touch3DPref) {
				// The 3D touch choice is stored at once with no restart, and returning true lets
				// the preference keep it.
				touch3DPref.setChecked(checked);
				AppSettings.getInstance().setEnable3DTouch(checked.booleanValue());
			} else {
				return false;
			}

			return true;
		}
		
		@Override
		public final boolean onPreferenceTreeClick(
				PreferenceScreen preferenceScreen, Preference preference) {
			final String key = preference.getKey();
			Intent intent = new Intent();
			// Text color opens AdvancedActivity with code 1005 under "advanced_item"; icon size
			// opens IconAdjustActivity with no extras. Every click is reported as handled,
			// including clicks on the checkboxes.
			if ("text_color_mode".equals(key)) {
				intent.putExtra("advanced_item", 1005);

				openActivity(AdvancedActivity.class, intent);
			} else if ("icon_size".equals(key)) {
				openActivity(IconAdjustActivity.class, intent);
			} 

			return true;
		}


		/**
		 * A failure to start the target is logged and otherwise ignored.
		 */
		private void openActivity(Class<?> cls, Intent intent) {
			intent.setClass(this.getActivity(), cls);
			try {
				this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setupWindow(this, true, true, true);
		setContentView(R.layout.b8);
		TextView titleView = (TextView) findViewById(com.brironia.R.id.title);
		titleView.setText(com.brironia.R.string.icon_name);
		findViewById(R.id.d7).setOnClickListener(new IconCustomBackListener(this));
		final MainFragment fragment = new MainFragment();
		// Every onCreate commits a new MainFragment into the content container, tagged with its
		// simple class name.
		getSupportFragmentManager().beginTransaction()
				.replace(com.synovan.R.id.content, fragment, fragment.getClass().getSimpleName()).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
