/*
 * One preference fragment fills the content area under a titled header. On create the fragment
 * inflates its XML and seeds four check boxes from AppSettings; each later toggle goes through
 * onPreferenceChange, which chooses the setter and the broadcast action by key. The swipe-down
 * entry is handled on click instead and opens AdvancedActivity on a given item.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.activity.BackButtonListener;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.rennetec.lite.R;

/**
 * Appearance: the dock's labels and background, wallpaper scrolling and the left page, each stored
 * in AppSettings and sent to the launcher as a local broadcast; and the swipe-down page.
 */
public class PersonalizationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupWindow(this, true, true, true);
        setContentView(R.layout.b8);
        ((TextView) findViewById(R.id.title)).setText(R.string.appearance);
        findViewById(R.id.d7).setOnClickListener(new BackButtonListener(this));
        // Runs on every create, recreation included, so any restored fragment is replaced by a
        // fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new MainFragment()).commit();
    }

    public static class MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before bind, since findPreference returns null until a screen has been
            // inflated.
            addPreferencesFromResource(R.xml.personalization);
            AppSettings settings = AppSettings.getInstance();
            bind("hotseat_title", settings.isHotseatTextEnabled());
            bind("hotseat_bg", settings.isHotseatBgEnabled());
            bind("wallpaper_scroll", settings.isWallpaperScrollEnabled());
            bind("left_screen", settings.hasLeftPage());
        }

        /**
         * The key must be a check box in the XML: a missing key returns null and fails at
         * setChecked, and another type fails the cast.
         */
        private void bind(String key, boolean checked) {
            CheckBoxPreference pref = (CheckBoxPreference) findPreference(key);
            pref.setChecked(checked);
            pref.setOnPreferenceChangeListener(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // This layout must hold a ListView with id android.R.id.list, since the base fragment
            // binds the preferences only there.
            return inflater.inflate(R.layout.aw, container, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Unboxed directly, as every preference given this listener is a check box whose new
            // value is a Boolean.
            boolean on = (Boolean) newValue;
            AppSettings settings = AppSettings.getInstance();
            String key = preference.getKey();
            String action;
            if ("hotseat_title".equals(key)) {
                settings.setHotseatTextEnabled(on);
                action = "hotseat_title_changed";
            } else if ("hotseat_bg".equals(key)) {
                settings.setHotseatBgEnabled(on);
                action = "hotseat_bg_changed";
            } else if ("wallpaper_scroll".equals(key)) {
                settings.setWallpaperScrollEnabled(on);
                action = "wallpaper_scroll_changed";
            } else {
                // Any key other than the first three lands here, so a new check box bound to this
                // listener needs its own branch or it writes the left-page setting.
                settings.setLeftPageEnabled(on);
                action = "left_screen_changed";
            }
            // Sent after the value is stored, so a receiver reading AppSettings sees it; a local
            // broadcast stays within this app's process.
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(action));
            // Returning true lets the check box keep its new state.
            return true;
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Other keys need nothing here: the base fragment has already let check boxes toggle
            // before calling this.
            if ("swipe_down".equals(preference.getKey())) {
                Intent intent = new Intent(getActivity(), AdvancedActivity.class);
                // The item code goes under advanced_item for AdvancedActivity to read.
                intent.putExtra("advanced_item", 1006);
                startActivity(intent);
            }
            // Returns true for every entry, though the base fragment ignores the result.
            return true;
        }
    }
}
