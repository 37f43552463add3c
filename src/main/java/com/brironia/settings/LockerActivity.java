/*
 * Shows a single checkbox that switches the double-click lock feature, which is provided by a
 * separately installed locker plugin through LockerManager. The checkbox is synced from
 * LockerManager when the fragment is created and on every resume. When the plugin is missing, a
 * change opens an install prompt instead of switching anything. When it is present, a change
 * starts, resumes or stops the plugin's service and, where needed, runs a follow-up task on the UI
 * thread.
 */
package com.brironia.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennetec.lite.R;
import com.locker.plugin.client.LockerManager;
import com.brironia.ActivityHelper;
import com.brironia.ToastHelper;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.settings.preferences.SettingPreferenceFragment;

public class LockerActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, true, true, true);
        setContentView(R.layout.b8);

        TextView titleView = (TextView) findViewById(com.brironia.R.id.title);
        titleView.setText(com.brironia.R.string.locker_switch_title);
        View back = findViewById(R.id.d7);
        // The back button gets its own listener object, which holds this activity.
        back.setOnClickListener(new LockerBackListener(this));

        MainFragment frag = new MainFragment();
        // The fragment is tagged with its simple class name when it replaces the content
        // container.
        getSupportFragmentManager().beginTransaction().replace(com.synovan.R.id.content, frag, frag.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static class MainFragment extends SettingPreferenceFragment implements
            Preference.OnPreferenceChangeListener
    {

        private CheckBoxPreference doubleClickPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.p);
            doubleClickPref = (CheckBoxPreference) findPreference("double_click_lock");
            // The initial state is read before the listener is attached; setChecked does not call
            // the change listener either way.
            updateCheckState();
            doubleClickPref.setOnPreferenceChangeListener(this);
        }

        private void updateCheckState() {
            // Checked means LockerManager reports the feature enabled, not the stored value of the
            // checkbox preference.
            doubleClickPref.setChecked(LockerManager.getInstance(getActivity().getApplicationContext()).isEnabled());
        }

        @Override
        public void onResume() {
            super.onResume();
            // Re-synced on resume, because the plugin can be installed or switched while this
            // screen is in the background.
            updateCheckState();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.aw, container, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if(preference == doubleClickPref) {
                // Without the plugin, a confirm dialog leads to installation through
                // InstallLockerListener, and false keeps the checkbox in its old state.
                if(!LockerManager.getInstance(getActivity()).isInstalled()) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitle(com.brironia.R.string.zoom_dialog_title);
                    confirmDialog.setMessage(com.brironia.R.string.install_fast_locker);
                    confirmDialog.getMessageView().setGravity(Gravity.LEFT);
                    confirmDialog.setOnConfirmListener(new InstallLockerListener(this, confirmDialog));
                    confirmDialog.show();
                    return false;
                } else {
                    // newValue is unboxed as a Boolean, which is what a CheckBoxPreference
                    // reports.
                    if((boolean)newValue) {
                        doubleClickPref.setChecked(true);
                        if (!LockerManager.getInstance(getActivity().getApplicationContext()).isServiceRunning()) {
                            LockerManager.getInstance(getActivity().getApplicationContext()).startService();
                            // Called on the UI thread, so runOnUiThread runs EnableLockerTask at
                            // once, right after startService has been requested.
                            getActivity().runOnUiThread(new EnableLockerTask(this));
                        } else {
                            LockerManager.getInstance(getActivity().getApplicationContext()).resumeService();
                        }
                        return true;
                    } else {
                        doubleClickPref.setChecked(false);
                        if (!LockerManager.getInstance(getActivity().getApplicationContext()).isServiceRunning()) {
                            LockerManager.getInstance(getActivity().getApplicationContext()).startService();
                            // Even to disable, a stopped service is first started, and
                            // DisableLockerTask runs at once on the UI thread. A service that is
                            // already running is stopped directly.
                            getActivity().runOnUiThread(new DisableLockerTask(this));
                        } else {
                            LockerManager.getInstance(getActivity().getApplicationContext()).stopService();
                        }
                        return true;
                    }
                }
            }
            // Changes to any other preference are rejected.
            return false;
        }

        // Opens the locker plugin in Google Play, falling back to any market app.
        static void openLockerInMarket(Context context) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.rennetec.plugin.locker"));
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                // NEW_TASK is set so that the start also works when the context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.rennetec.plugin.locker")));
                } catch (Exception ex1) {
                    // Reached only when neither the Play Store class nor any other market handler
                    // could be started; the toast lasts 2000 ms.
                    ToastHelper.showToast(context, com.brironia.R.string.move_to_google_play_failure, 2000);
                    ex1.printStackTrace();
                }
            }
        }
    }
}
