/*
 * Hosts the launcher's main settings screen. The activity sets up a title bar with a back button
 * and places MainFragment in the content container. MainFragment is a preference list: its clicks
 * open the sub-setting screens, the system settings, a market page or a web page, and its checkbox
 * sets or clears this app as the default home app. The advanced screen is started for a result,
 * and a RESULT_OK return makes the activity show a wait dialog that cannot be cancelled and start
 * ResetThread. finishReset removes that dialog and kills the process. The fragment reaches
 * activity members by casting getActivity(), so it must be hosted by LauncherSettings.
 */
package com.brironia.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.launcher3.BrironiaLauncher;
import com.android.store.config.StoreConfig;
import com.rennetec.lite.R;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.LockerDialogClickListener;
import com.brironia.ToastHelper;
import com.brironia.WebUrlLauncher;
import com.brironia.activity.AboutActivity;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.activity.EmptyActivity;
import com.brironia.dialog.WaitDialog;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;
import com.brironia.util.NavigationBarUtils;

public class LauncherSettings extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Request code for the advanced screen; onActivityResult reacts only to results that carry
     * this code.
     */
    private final int requestCodeReset = 1000;
    /**
     * Id of the managed wait dialog built in onCreateDialog; it is shown during a reset and
     * removed in finishReset and onDestroy.
     */
    private final int dialogResetId = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupActivity(this, true, true, true);
        setContentView(R.layout.b8);
        ImageButton back = (ImageButton) findViewById(R.id.d7);
        // The activity is the listener, and onClick finishes without checking which view was
        // clicked.
        back.setOnClickListener(this);

        View divider = findViewById(com.android.store.R.id.divider);
        divider.setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(com.brironia.R.id.title);
        titleView.setText(com.brironia.R.string.setting);
        // MainFragment replaces whatever is in the content container, so the activity holds at
        // most one copy of the list.
        getSupportFragmentManager().beginTransaction().replace(com.synovan.R.id.content, new MainFragment()).commit();

        // Loaded at startup, before any preference click can read getStorePackage on the
        // upgrade-to-latest path.
        StoreConfig.getInstance().load();
    }

    /**
     * Only the target class is set, so any extras the caller put on the intent are kept.
     */
    private void launchActivity(Class<?> cls, Intent intent) {
        intent.setClass(this, cls);
        startActivity(intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every dialog id other than the reset id goes to the framework's default handling.
        if (id != dialogResetId) {
            return super.onCreateDialog(id);
        } else {
            WaitDialog dialog = new WaitDialog(this);
            // Neither back nor an outside touch can dismiss it, so it stays on screen until code
            // removes it with removeDialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(com.brironia.R.string.wait_reset);
            return dialog;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, so backing out of the advanced
        // screen starts no reset.
        if (requestCode == requestCodeReset && resultCode == Activity.RESULT_OK) {
            // The dialog is shown before the thread starts, so it is already visible while the
            // reset runs off the UI thread.
            showDialog(dialogResetId);
            new ResetThread(this).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the managed dialog so it is not kept past the activity's lifetime.
        removeDialog(dialogResetId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                Intent intent = new Intent(this, BrironiaLauncher.class);
                // If a launcher instance already exists in the task, the activities above it are
                // cleared instead of a new instance being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    void finishReset() {
        // The analytics agent is notified before the process is killed, and the dialog is removed
        // before that same kill call.
        MobclickAgent.onKillProcess(this);
        removeDialog(dialogResetId);
        ActivityHelper.killProcess(this);
    }

    public static class MainFragment extends SettingPreferenceFragment implements
            Preference.OnPreferenceChangeListener,
            Preference.OnPreferenceClickListener
    {

        /**
         * References looked up by key in onCreate; several are used only as identity targets for
         * the == checks in onPreferenceTreeClick.
         */
        private CheckBoxPreference defaultDesktopPref;
        private Preference gridPref;
        private Preference appearancePref;
        private Preference lockerPref;
        private Preference advancedPref;
        private Preference notificationPref;
        private Preference systemPref;
        private Preference iconPref;
        private Preference upgradePro;
        private Preference upgradeLatestPref;
        private Preference userGradePref;
        private Preference aboutPref;
        private PreferenceCategory generalCategory;
        private PackageManager packageManager;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The keys looked up below must exist in this resource. For a missing key
            // findPreference returns null, and the next call on set_default_desktop would then
            // throw.
            addPreferencesFromResource(R.xml.o);

            generalCategory = (PreferenceCategory) findPreference("general_settings");
            defaultDesktopPref = (CheckBoxPreference) findPreference("set_default_desktop");
            systemPref = findPreference("system_settings");
            notificationPref = findPreference("notification_counter");
            iconPref = findPreference("icon_settings");
            lockerPref = findPreference("locker_settings");
            appearancePref = findPreference("appearance_settings");
            gridPref = findPreference("grid_settings");
            advancedPref = findPreference("advanced");

            defaultDesktopPref.setOnPreferenceChangeListener(this);
            // The checkbox starts from the system's real default-home state, not from a stored
            // preference value.
            boolean isDefault = ActivityHelper.isDefaultLauncher(getActivity());
            defaultDesktopPref.setChecked(isDefault);

            upgradePro = findPreference("upgrade_to_pro");
            upgradeLatestPref = findPreference("upgrade_to_latest");
            userGradePref = findPreference("user_grade");
            aboutPref = findPreference("about_desktop");
            // Cached for the branch of onPreferenceChange that clears the default.
            packageManager = getActivity().getPackageManager();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.aw, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The list's bottom padding is raised by the navigation bar height, so the last items
            // can scroll clear of the bar.
            if (NavigationBarUtils.hasNavigationBar(getActivity())) {
                View list = view.findViewById(android.R.id.list);
                if (null != list) {
                    list.setPadding(0, 0, 0,
                            NavigationBarUtils.getNavigationBarHeight(getActivity()));
                }
            }
        }

        @Override
        public void onResume() {
            // Re-read on every resume, because the default home app can change in system screens
            // while this fragment is in the background.
            boolean defaultLauncher = ActivityHelper.isDefaultLauncher(getActivity());
            defaultDesktopPref.setChecked(defaultLauncher);
            // Only a SettingPreference has refresh; any other preference type is left alone.
            if (appearancePref instanceof SettingPreference) {
                ((SettingPreference) appearancePref).refresh();
            }
            super.onResume();
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false makes the framework keep the previous checked state. That happens
            // for other preferences and for the enable branch.
            boolean result = false;
            if (preference == defaultDesktopPref) {
                Boolean isSet = (Boolean) newValue;
                if (true == isSet) {
                    final Activity activity = getActivity();
                    Intent selector = new Intent(Intent.ACTION_MAIN);
                    selector.addCategory(Intent.CATEGORY_HOME);
                    selector.addCategory(Intent.CATEGORY_DEFAULT);

                    // The EmptyActivity component is enabled only for the length of one
                    // resolveActivity query on the home intent and is then disabled again.
                    // DONT_KILL_APP keeps this process alive across both state changes.
                    final PackageManager packageManager = activity.getPackageManager();
                    ComponentName emptyActivity = new ComponentName(activity.getPackageName(), EmptyActivity.class.getName());
                    packageManager.setComponentEnabledSetting(emptyActivity, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    // The returned ResolveInfo is discarded; only the query itself is made.
                    packageManager.resolveActivity(selector, 0);
                    packageManager.setComponentEnabledSetting(emptyActivity, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    // A failure here is only logged, so setDefaultLauncher below still runs.
                    try {
                        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // result stays false here, so the checkbox stays unchecked. It becomes checked
                    // only when onResume later finds that this app really is the default.
                    ActivityHelper.setDefaultLauncher(getActivity());
                } else if (false == isSet) {
                    final Activity activity = getActivity();
                    String packageName = activity.getPackageName();
                    try {
                        // Clears the preferred-activity choices recorded for this package, which
                        // include its selection as home. Failures are logged and the change is
                        // still accepted.
                        packageManager.clearPackagePreferredActivities(packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = true;
                }
            }
            return result;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // No handling here; returning false lets normal click processing go on.
            return false;
        }

        @Override
        public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            if (preference == appearancePref) {
                ((LauncherSettings) getActivity()).launchActivity(PersonalizationActivity.class, new Intent());
            } else if (preference == advancedPref) {
                Intent intent = new Intent();
                // Started for a result with requestCodeReset, so that a RESULT_OK return triggers
                // the reset flow in onActivityResult.
                intent.putExtra("advanced_item", 1002);
                intent.setClass(getActivity(), AdvancedActivity.class);
                ((LauncherSettings) getActivity()).startActivityForResult(intent, ((LauncherSettings) getActivity()).requestCodeReset);
            } else if (preference == userGradePref) {
                LockerDialogClickListener.showUserGrade(getActivity());
            } else if (preference == aboutPref) {
                ((LauncherSettings) getActivity()).launchActivity(AboutActivity.class, new Intent());
            } else if (preference == notificationPref) {
                ((LauncherSettings) getActivity()).launchActivity(NotificationActivity.class, new Intent());
            } else if (preference == iconPref) {
                ((LauncherSettings) getActivity()).launchActivity(IconCustomActivity.class, new Intent());
            } else if (preference == lockerPref) {
                ((LauncherSettings) getActivity()).launchActivity(LockerActivity.class, new Intent());
            } else if (preference == systemPref) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // NEW_TASK with RESET_TASK_IF_NEEDED opens the system settings in their own task
                // rather than on top of this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                ActivityHelper.startActivityIntent(getActivity(), intent);
            } else if (preference == upgradeLatestPref) {
                Context context = getActivity();
                String store = StoreConfig.getInstance().getStorePackage();
                String appUri = "market://details?id=" + (TextUtils.isEmpty(store) ? context.getPackageName() : store);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                    // The first attempt targets the Play Store activity by class name. If that
                    // start throws, the fallback below fires the same URI at any app that handles
                    // it.
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    try{
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
                    }catch (Exception ex1){
                        // Reached only when both attempts fail; the toast stays up for 2000 ms.
                        ToastHelper.showToast(context, com.brironia.R.string.move_to_google_play_failure, 2000);
                        ex1.printStackTrace();
                    }
                }
            } else if (preference == upgradePro) {
                // Passes an already percent-encoded parameter string; WebUrlLauncher decides how
                // it is turned into a page to open.
                WebUrlLauncher.openUrl(getActivity(), "channel_id%3DiLauncher%26utm_source%3DiLauncher%26utm_medium%3Dsetting%26utm_campaign%3Dsetting");
            } else if (preference == gridPref) {
                ((LauncherSettings) getActivity()).launchActivity(GridSettingActivity.class, new Intent());
            }
            // Every branch falls through to the superclass, so its result is what this method
            // returns.
            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }
}
