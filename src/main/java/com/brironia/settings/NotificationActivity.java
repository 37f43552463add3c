/*
 * Shows the notification-badge settings: a checkbox turns icon badges on or off, and a second
 * entry opens the system notification-listener access screen. The checkbox is checked only when
 * the app's badge setting is on and listener access is granted; this is checked again on every
 * resume. Each accepted change is stored in AppSettings and announced with a local broadcast, so
 * other parts of the same process can react.
 */
package com.brironia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.AppSettings;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.settings.preferences.SettingPreferenceFragment;

public class NotificationActivity extends BaseFragmentActivity {

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, true, true, true);
        setContentView(R.layout.b8);

        titleView = (TextView) findViewById(com.brironia.R.id.title);
        titleView.setText(R.string.fx);
        View back = findViewById(R.id.d7);
        // The back button gets its own listener object, which holds this activity.
        back.setOnClickListener(new NotificationBackListener(this));

        MainFragment frag = new MainFragment();
        getSupportFragmentManager().beginTransaction().replace(com.synovan.R.id.content, frag, frag.getClass().getSimpleName()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notification cleanup runs each time this screen is destroyed.
        ActivityHelper.cleanupNotifications(this);
    }

    public static class MainFragment extends SettingPreferenceFragment implements
            Preference.OnPreferenceChangeListener
    {
        private CheckBoxPreference notificationPref;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.q);

            // The initial state is set before the listener is attached.
            notificationPref = (CheckBoxPreference) findPreference("notification_counter");
            updateCheckState();
            notificationPref.setOnPreferenceChangeListener(this);
        }

        private void updateCheckState() {
            // Both conditions must hold. If the setting is on but listener access has been
            // revoked, the box shows unchecked while the stored setting stays true.
            boolean capable = AppSettings.getInstance().isNotificationBadgeEnabled();
            boolean next = false;
            if(capable) {
                next = ActivityHelper.isNotificationListenerEnabled(getActivity());
            }
            notificationPref.setChecked(next);
        }

        @Override
        public void onResume() {
            super.onResume();
            updateCheckState();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.aw, container, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if(preference == notificationPref) {
                if((boolean)newValue) {
                    // Without listener access, the system access screen is opened with a centered
                    // toast, and false keeps the box unchecked. Returning with access granted lets
                    // onResume update it.
                    if(!ActivityHelper.isNotificationListenerEnabled(getActivity())) {
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        ActivityHelper.startActivityIntent(getActivity(), intent);
                        Toast toast = Toast.makeText(getActivity(), com.brironia.R.string.notification_permission_toast, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return false;
                    } else {
                        notificationPref.setChecked(true);

                        // Stored only once listener access is confirmed.
                        AppSettings.getInstance().setNotificationBadgeEnabled(true);
                    }
                } else {
                    notificationPref.setChecked(false);
                    // Turning badges off needs no permission check.
                    AppSettings.getInstance().setNotificationBadgeEnabled(false);
                }
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // get it. A send failure is logged and the change is still accepted.
                final String BADGE_INTENT = "app_icon_bubble_changed";
                Intent intent = new Intent(BADGE_INTENT);
                try {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }

            return false;
        }

        @Override
        public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Matched by key rather than by a stored reference; only this entry triggers an
            // action.
            if("notification_not_work".equals(preference.getKey())) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                ActivityHelper.startActivityIntent(getActivity(), intent);
            }
            // Returns true for every click, so the superclass handler is never reached.
            return true;
        }
    }
}
