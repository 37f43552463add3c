/*
 * Shows a settings screen whose preference list summarizes the home grid size and the hotseat icon
 * count, both read from the running launcher's device profile. The activity sets up the window,
 * title and back button, then places MainFragment in the content container. The fragment refreshes
 * its summaries on create and on every resume. A click on either entry opens AdvancedActivity with
 * an "advanced_item" code that names the setting to edit.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;

public class GridSettingActivity extends BaseFragmentActivity {

    public static class MainFragment extends SettingPreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.m);
            // These casts require both keys to exist in R.xml.m as SettingPreference entries,
            // because updateSummaries calls setSummary on them without a null check.
            homeGridPref = (SettingPreference) findPreference("home_grid");
            hotseatIconCountPref = (SettingPreference) this.findPreference("hotseat_icon_count");
            updateSummaries();
        }

        @Override
        public void onResume() {
            // Re-reads the profile each time the screen comes back to the foreground, so values
            // changed while it was hidden are shown.
            super.onResume();
            updateSummaries();
        }

        private void updateSummaries() {
            // With no launcher instance nothing is read and the summaries keep what the XML gave
            // them. The grid summary lists columns first: 4 columns and 5 rows gives "4*5".
            if (Launcher.getLauncher() != null) {
                int hotseatIconNumber = Launcher.getLauncher().getDeviceProfile().inv.numHotseatIcons;
                hotseatIconCountPref.setSummary(String.valueOf(hotseatIconNumber));

                int row = Launcher.getLauncher().getDeviceProfile().inv.numRows;
                int column = Launcher.getLauncher().getDeviceProfile().inv.numColumns;
                homeGridPref.setSummary(column + "*" + row);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.aw, container, false);
        }


        @Override
        public final boolean onPreferenceTreeClick(
                PreferenceScreen preferenceScreen, Preference preference) {
            final String key = preference.getKey();
            Intent intent = new Intent();
            // Both entries open the same activity and differ only in the "advanced_item" code. Any
            // other key opens nothing, yet the click is still reported as handled.
            if ("home_grid".equals(key)) {
                intent.putExtra("advanced_item", 1009);
                openActivity(AdvancedActivity.class, intent);
            } else if ("hotseat_icon_count".equals(key)) {
                intent.putExtra("advanced_item", 1010);
                openActivity(AdvancedActivity.class, intent);
            }
            return true;
        }

        /**
         * Binds the intent to the target class relative to the host activity, then starts it. A
         * failure to start is only logged, so the user stays on this screen.
         */
        private void openActivity(Class<?> cls, Intent intent) {
            intent.setClass(this.getActivity(), cls);
            try {
                this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private SettingPreference homeGridPref;
        private SettingPreference hotseatIconCountPref;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupWindow(this, true, true, true);
        setContentView(R.layout.b8);
        TextView titleView = (TextView) findViewById(com.brironia.R.id.title);
        titleView.setText(com.brironia.R.string.grid_title);
        findViewById(R.id.d7).setOnClickListener(new GridSettingBackListener(this));
        final MainFragment fragment = new MainFragment();
        // Every onCreate commits a fresh MainFragment into the container, tagged with its simple
        // class name.
        getSupportFragmentManager().beginTransaction()
                .replace(com.synovan.R.id.content, fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
