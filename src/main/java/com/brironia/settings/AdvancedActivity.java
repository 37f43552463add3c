/*
 * Shows one advanced launcher setting screen at a time, picked by the "advanced_item" intent
 * extra, and places that fragment into the content container with a fragment transaction. The list
 * screens read the current value from AppSettings to pre-check a row, then write the tapped row
 * back and finish with RESULT_OK. The grid and hotseat screens also call ActivityRefresher.refresh
 * and exitLauncher, so the whole app ends after a change. The main preference screen sends exit
 * and reset to the activity's managed dialogs 2002 and 2001. It hands backup and restore to
 * BackNavigationListener through listener objects, and its static helpers open the backup-name
 * dialog and a new copy of this activity on the restore list.
 */
package com.brironia.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;
import com.rennetec.lite.R;
import com.umeng.analytics.MobclickAgent;
import com.brironia.ActivityHelper;
import com.brironia.util.NavigationBarUtils;
import com.brironia.AppSettings;
import com.brironia.BackNavigationListener;
import com.brironia.BackupStore;
import com.brironia.activity.ActivityRefresher;
import com.brironia.activity.BackButtonListener;
import com.brironia.activity.BaseFragmentActivity;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.privacy.PrivacyPasswordActivity;
import com.brironia.settings.preferences.SettingCheckBoxPreference;
import com.brironia.settings.preferences.SettingPreference;
import com.brironia.settings.preferences.SettingPreferenceFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts a single fragment chosen in onCreate and owns the two managed confirm dialogs, which
 * onCreateDialog builds when MainFragment calls showDialog with 2001 or 2002.
 */
public class AdvancedActivity extends BaseFragmentActivity {
    /**
     * Header title, set once in onCreate to match the chosen fragment.
     */
    private TextView titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupWindow(this, true, true, true);
        setContentView(R.layout.b8);
        titleView = (TextView) this.findViewById(com.brironia.R.id.title);
        View backImageView = this.findViewById(R.id.d7);
        backImageView.setOnClickListener(new BackButtonListener(this));
        
        Fragment fragment = null;
        Intent intent = getIntent();
        // 1002 is used when there is no intent or no extra, and any unknown code also reaches
        // MainFragment through the default branch. For example, openRestoreList sends 1008, which
        // shows the restore title and RestoreListFragment.
        int advancedItem = 1002;
        if (intent != null) {
            advancedItem = intent.getIntExtra("advanced_item", 1002);
        }
        switch (advancedItem) {
            case 1002:
                titleView.setText(com.brironia.R.string.desktop_title_advanced);
                fragment = new MainFragment();
                break;
            case 1008:
                titleView.setText(com.brironia.R.string.restore);
                fragment = new RestoreListFragment();
                break;
            case 1006:
                titleView.setText(com.brironia.R.string.swipe_down);
                fragment = new SwipeDownModeFragment();
                break;
            case 1009:
                titleView.setText(com.brironia.R.string.grid_title);
                fragment = new GridSettingFragment();
                break;
            case 1010:
                titleView.setText(com.brironia.R.string.hotseat_icon_count);
                fragment = new HotseatIconCountFragment();
                break;
            case 1005:
                titleView.setText(com.brironia.R.string.text_color_mode);
                fragment = new TextColorModeFragment();
                break;
            default:
                titleView.setText(com.brironia.R.string.desktop_title_advanced);
                fragment = new MainFragment();
                break;
        }
        // replace runs on every onCreate, including recreation, so any fragment the manager
        // restored in the container is swapped for a fresh one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.synovan.R.id.content, fragment)
                .commit();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the managed dialogs built by onCreateDialog so the activity's dialog cache does
        // not keep them past destruction. Removing an id that was never shown is harmless.
        removeDialog(2002);
        removeDialog(2001);
        
    }
    
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        ConfirmDialog confirmDialog;
        switch (id) {
            case 2001:
                confirmDialog = new ConfirmDialog(this);
                dialog = confirmDialog;
                confirmDialog.setTitle(com.brironia.R.string.reset_desktop_title);
                String format = getResources().getString(com.brironia.R.string.desktop_setting_dialog_message);
                // toLowerCase uses the default locale, so the inserted title follows the device
                // language rules.
                String message = String.format(format, getString(com.brironia.R.string.reset_desktop_title).toLowerCase());
                confirmDialog.setMessage(message);
                confirmDialog.setOnConfirmListener(new ResetConfirmListener(this));
                break;
            case 2002:
                confirmDialog = new ConfirmDialog(this);
                dialog = confirmDialog;
                confirmDialog.setTitle(com.brironia.R.string.exit_desktop_title);
                String format1 = getResources().getString(com.brironia.R.string.desktop_setting_dialog_message);
                String msg = String.format(format1, getString(com.brironia.R.string.exit_desktop_title).toLowerCase());
                confirmDialog.setMessage(msg);
                confirmDialog.setOnConfirmListener(new ExitConfirmListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id, args);
                break;
        }
        return dialog;
    }

    /**
     * Shared by the grid and hotseat fragments as their last step. MobclickAgent.onKillProcess is
     * called first so the analytics agent can save its session data before ActivityHelper.exitApp
     * ends the app.
     */
    static void exitLauncher(AdvancedActivity activity) {
        MobclickAgent.onKillProcess(activity);
        ActivityHelper.exitApp(activity);
    }
    
    /**
     * Three fixed rows: auto, white and black. A row's position is the stored text color mode, so
     * the order of the rows here must match the values read back below.
     */
    @SuppressLint("ValidFragment")
    public static class TextColorModeFragment extends Fragment implements AdapterView.OnItemClickListener {
        /**
         * Row data for the SimpleAdapter; each map has only the "text" key, which is bound to
         * R.id.ev in each row.
         */
        private List<Map<String, Object>> entries;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.a6, container, false);
        }
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Found through the activity rather than the fragment's view; by onActivityCreated the
            // view from onCreateView is already in the activity's hierarchy.
            ListView listView = (ListView) getActivity().findViewById(R.id.bv);
            entries = new ArrayList<Map<String, Object>>();
    
            Map<String, Object> item;
            item = new HashMap<>();
            item.put("text", getResources().getString(com.brironia.R.string.auto));
            entries.add(item);
            
            item = new HashMap<>();
            item.put("text", getResources().getString(com.brironia.R.string.white));
            entries.add(item);
    
            item = new HashMap<>();
            item.put("text", getResources().getString(com.brironia.R.string.black));
            entries.add(item);
            listView.setAdapter(new SimpleAdapter(getActivity(), entries, R.layout.dl, new String[]{"text"}, new int[]{R.id.ev}));
            listView.setOnItemClickListener(this);
            // Single choice mode is what lets setItemChecked below show exactly one checked row.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            
            
            int state = AppSettings.getInstance().getTextColorMode();
            
            
            // Stored 1 checks the white row and 2 the black row; any other value, including 0 or
            // an out-of-range number such as 5, checks the auto row.
            if(state == 1){
                listView.setItemChecked(1, true);
            }else if(state == 2){
                listView.setItemChecked(2, true);
            }else{
                listView.setItemChecked(0, true);
            }
            
            // Pads the container by the navigation bar height so its last row is not drawn under
            // the bar. The other fragments repeat this step.
            if (NavigationBarUtils.hasNavigationBar(getActivity())) {
                View view = getActivity().findViewById(R.id.bu);
                int height = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
                view.setPadding(0, 0, 0, height);
            }
        }
        
        @Override
        public void onStart(){
            super.onStart();
        }
    
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            listView.setItemChecked(position, true);
    
            AppSettings.getInstance().setTextColorMode(position);
    
            Intent intent = new Intent("com.brironia.UPDATE_TEXT_COLOR");
            try {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is set before finish so the caller receives RESULT_OK.
            getActivity().setResult(RESULT_OK);
            getActivity().finish();
            
        }
    }
    
    /**
     * Reads the live grid size from the running Launcher's device profile and pre-checks the
     * matching row. A tap goes through GridItemClickListener to applySelection, which stores the
     * new size, refreshes and exits the app.
     */
    public static class GridSettingFragment extends Fragment {
        
        private GridSettingAdapter adapter;
        /**
         * Stay 0 until onActivityCreated copies them from the profile; the adapter constructor
         * reads them, so it must be built after that copy.
         */
        private int rows = 0;
        private int columns = 0;
        
        /**
         * Package-private index of the row the adapter pre-checked when it was built;
         * applySelection does not update it.
         */
        int selectedIndex = 0;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            
            // finish only schedules the activity's end, so the rest of this method still runs. In
            // that case rows and columns stay 0, and the adapter pre-checks index 0.
            if (Launcher.getLauncher() != null) {
                DeviceProfile profile = Launcher.getLauncher().getDeviceProfile();
                rows = profile.inv.numRows;
                columns = profile.inv.numColumns;
            } else {
                getActivity().finish();
            }
            
            
            ListView listView = (ListView) getActivity().findViewById(R.id.bv);
    
            if (NavigationBarUtils.hasNavigationBar(getActivity())) {
                View view = getActivity().findViewById(R.id.bu);
                int height = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
                view.setPadding(0, 0, 0, height);
            }
            
            // Built only after rows and columns are set, because its constructor derives the
            // pre-checked row from them.
            adapter = new GridSettingAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new GridItemClickListener(this));
            // Keeps the row's child views from taking focus, so a tap reaches the list's item
            // click listener.
            listView.setItemsCanFocus(false);
            
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.a6, container, false);
        }
        
        /**
         * Index i maps to 4 + i%4 rows and 4 + i/4 columns, the order the adapter preselects by.
         * For example, 6 gives 6 rows and 5 columns. Any index outside 0..7 takes the default
         * branch, 4 x 4.
         */
        public final void applySelection(int selected) {
            // setSelected redraws the check mark right away. Rows and columns are stored before
            // ActivityRefresher.refresh and exitLauncher, so the values are saved before the app
            // ends.
            getActivity().setResult(RESULT_OK);
            adapter.setSelected(selected);
            int selectedRows;
            int selectedColumns;
    
            switch (selected) {
                default:
                case 0:
                    selectedRows = 4;
                    selectedColumns = 4;
                    break;
                case 1:
                    selectedRows = 5;
                    selectedColumns = 4;
                    break;
                case 2:
                    selectedRows = 6;
                    selectedColumns = 4;
                    break;
                case 3:
                    selectedRows = 7;
                    selectedColumns = 4;
                    break;
                case 4:
                    selectedRows = 4;
                    selectedColumns = 5;
                    break;
                case 5:
                    selectedRows = 5;
                    selectedColumns = 5;
                    break;
                case 6:
                    selectedRows = 6;
                    selectedColumns = 5;
                    break;
                case 7:
                    selectedRows = 7;
                    selectedColumns = 5;
                    break;
            }
            // The pair is only packed here before the two setters below.
            int[] entries = new int[] { selectedRows, selectedColumns };
    
            AppSettings.getInstance().setRows(entries[0]);
            AppSettings.getInstance().setColumns(entries[1]);
            
            ActivityRefresher.refresh();
            AdvancedActivity activity = (AdvancedActivity) getActivity();
            
            exitLauncher(activity);
        }
        
        /**
         * An inner class, so it reads the fragment's rows and columns and writes selectedIndex. It
         * takes its labels from workspace_grid_setting_value and pre-checks a row using the
         * reverse of applySelection's mapping. For example, 6 rows and 5 columns give index 6, and
         * any pair outside 4..7 by 4..5 gives 0.
         */
        private final class GridSettingAdapter extends BaseAdapter {
            private String[] values;
            private LayoutInflater inflater;
            private int selected = 0;
            
            public GridSettingAdapter(Context context) {
                this.inflater = LayoutInflater.from(context);
                Resources resources = getResources();
                this.values = resources.getStringArray(com.brironia.R.array.workspace_grid_setting_value);
                int value = 0;
                if (columns == 4) {
                    if (rows == 4) {
                        value = 0;
                    } else if (rows == 5) {
                        value = 1;
                    } else if (rows == 6) {
                        value = 2;
                    } else if (rows == 7) {
                        value = 3;
                    }
                } else if(columns == 5){
                    if (rows == 4) {
                        value = 4;
                    }else if (rows == 5) {
                        value = 5;
                    } else if (rows == 6) {
                        value = 6;
                    } else if (rows == 7) {
                        value = 7;
                    }
                }
                
                // The index is kept only if the label array has that many entries. For example,
                // with four labels and a 5 x 5 grid (index 5), selected stays 0.
                if (value < values.length) {
                    this.selected = value;
                    selectedIndex = value;
                }
            }
            
            /**
             * notifyDataSetChanged makes the list call getView again, so the old row loses its
             * check and the new one gains it.
             */
            public final void setSelected(int index) {
                this.selected = index;
                this.notifyDataSetChanged();
            }
            
            @Override
            public final int getCount() {
                return this.values.length;
            }
            
            @Override
            public final Object getItem(int position) {
                // Items are told apart only by position; getItem and getItemId carry no data.
                return null;
            }
            
            @Override
            public final long getItemId(int position) {
                return 0;
            }
            
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.dl, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.ev);
                textView.setText(this.values[position]);
                SettingItemView view = (SettingItemView) convertView;
                // The check state comes from selected, not from the ListView, whose choice mode is
                // left at its default here.
                view.setChecked(position == selected);
                return convertView;
            }
        }
    }
    
    /**
     * Works like GridSettingFragment, but with the single value numHotseatIcons and two choices:
     * index 0 means 4 icons and index 1 means 5.
     */
    public static class HotseatIconCountFragment extends Fragment {
        
        private HotseatIconCountAdapter adapter;
        private int hotseatIconCount = 0;
        /**
         * Package-private index pre-checked when the adapter was built; applySelection leaves it
         * unchanged.
         */
        int selectedIndex = 0;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            
            // As in the grid screen, without a Launcher the activity is finished, but this method
            // goes on with hotseatIconCount 0, which pre-checks index 0.
            if (Launcher.getLauncher() != null) {
                DeviceProfile profile = Launcher.getLauncher().getDeviceProfile();
                hotseatIconCount = profile.inv.numHotseatIcons;
            } else {
                getActivity().finish();
            }
            
            
            ListView listView = (ListView) getActivity().findViewById(R.id.bv);
            
            if (NavigationBarUtils.hasNavigationBar(getActivity())) {
                View view = getActivity().findViewById(R.id.bu);
                int height = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
                view.setPadding(0, 0, 0, height);
            }
            
            adapter = new HotseatIconCountAdapter(getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HotseatItemClickListener(this));
            listView.setItemsCanFocus(false);
            
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.a6, container, false);
        }
        
        /**
         * Index 0 stores 4 and index 1 stores 5. Any other index stores nothing, but the app is
         * still refreshed and exited.
         */
        public final void applySelection(int selected) {
            getActivity().setResult(RESULT_OK);
            adapter.setSelected(selected);
            
            if(selected == 0){
                AppSettings.getInstance().setHotseatIconCount(4);
            }else if(selected == 1){
                AppSettings.getInstance().setHotseatIconCount(5);
            }

            ActivityRefresher.refresh();
            AdvancedActivity activity = (AdvancedActivity) getActivity();
             
            exitLauncher(activity);
        }
        
        private final class HotseatIconCountAdapter extends BaseAdapter {
            private String[] values;
            private LayoutInflater inflater;
            private int selected = 0;
            
            /**
             * Count 4 gives row 0 and count 5 gives row 1; any other count, including 0, leaves
             * row 0. The index is used only if hotseat_icon_count_value has that many labels.
             */
            public HotseatIconCountAdapter(Context context) {
                this.inflater = LayoutInflater.from(context);
                Resources resources = getResources();
                this.values = resources.getStringArray(com.brironia.R.array.hotseat_icon_count_value);
                int value = 0;
                if (hotseatIconCount == 4) {
                    value = 0;
                } else if (hotseatIconCount == 5) {
                    value = 1;
                }  
                
                if (value < values.length) {
                    this.selected = value;
                    selectedIndex = value;
                }
            }
            
            public final void setSelected(int index) {
                this.selected = index;
                this.notifyDataSetChanged();
            }
            
            @Override
            public final int getCount() {
                return this.values.length;
            }
            
            @Override
            public final Object getItem(int position) {
                return null;
            }
            
            @Override
            public final long getItemId(int position) {
                return 0;
            }
            
            @Override
            public final View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.dl, null);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.ev);
                textView.setText(this.values[position]);
                SettingItemView view = (SettingItemView) convertView;
                view.setChecked(position == selected);
                return convertView;
            }
        }
    }
    
    /**
     * Three fixed rows: none, control center and the access panel text. The tapped position is
     * stored as the swipe-down mode, and the screen finishes without a broadcast.
     */
    @SuppressLint("ValidFragment")
    public static class SwipeDownModeFragment extends Fragment implements AdapterView.OnItemClickListener {
        private List<Map<String, Object>> entries;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.a6, container, false);
        }
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            ListView listView = (ListView) getActivity().findViewById(R.id.bv);
            entries = new ArrayList<Map<String, Object>>();
            
            Map<String, Object> item = null;
            
            item = new HashMap<String, Object>();
            item.put("text", getResources().getString(com.brironia.R.string.none));
            entries.add(item);
            
            item = new HashMap<String, Object>();
            item.put("text", getResources().getString(com.brironia.R.string.control_center));
            entries.add(item);
            
            item = new HashMap<String, Object>();
            item.put("text", getResources().getString(com.brironia.R.string.keyguard_setting_text_access_panel_msg));
            entries.add(item);
            
            
            listView.setAdapter(new SimpleAdapter(getActivity(), entries, R.layout.dl, new String[] { "text" }, new int[] { R.id.ev }));
            listView.setOnItemClickListener(this);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            int state = AppSettings.getInstance().getSwipeDownMode();
            
            
            // Stored 1 checks the control center row and 2 the third row; every other value checks
            // the none row.
            if(state == 1){
                listView.setItemChecked(1, true);
            }else if(state == 2){
                listView.setItemChecked(2, true);
            }else{
                listView.setItemChecked(0, true);
            }
            
            if (NavigationBarUtils.hasNavigationBar(getActivity())) {
                View view = getActivity().findViewById(R.id.bu);
                int height = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
                view.setPadding(0, 0, 0, height);
            }
        }
        
        @Override
        public void onStart(){
            super.onStart();
        }
    
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;
            listView.setItemChecked(position, true);
            
            // position is 0, 1 or 2 and is stored unchanged, matching the values read back in
            // onActivityCreated.
            AppSettings.getInstance().setSwipeDownMode(position);
            getActivity().setResult(RESULT_OK);
            getActivity().finish();
            
        }
    }
    
    /**
     * Lists backup names from BackupStore. A tap asks to restore through RestoreConfirmListener,
     * and a long press asks to delete through DeleteConfirmListener; nothing changes until the
     * user confirms.
     */
    @SuppressLint("ValidFragment")
    public static class RestoreListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        /**
         * Package-private so code outside this class can reach the list, for example to give it a
         * new adapter from createAdapter.
         */
        ListView listView;
        private List<Map<String, Object>> backupEntries;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.a6, container, false);
        }
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            listView = (ListView) getActivity().findViewById(R.id.bv);
            listView.setAdapter(createAdapter());
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            // Rows act as buttons here, so no check state is kept.
            listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            
            if (NavigationBarUtils.hasNavigationBar(getActivity())) {
                View view = getActivity().findViewById(R.id.bu);
                int height = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
                view.setPadding(0, 0, 0, height);
            }
        }
        
        /**
         * Always replaces backupEntries with a new list. If listBackups returns null or throws,
         * the list stays empty and no rows are shown; the exception is only printed.
         */
        private void loadBackupEntries() {
            backupEntries = new ArrayList<>();
            try {
                List<String> backup = BackupStore.listBackups(getActivity());
                if (backup != null) {
                    for (String s : backup) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("text", s);
                        backupEntries.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Reloads from BackupStore on every call, so each adapter it returns reflects the backups
         * that exist at that moment. The rows use layout al.
         */
        final BaseAdapter createAdapter() {
            this.loadBackupEntries();
            return new SimpleAdapter(getActivity(), this.backupEntries, R.layout.al, new String[] { "text" }, new int[] { R.id.ev });
        }
        
        @Override
        public void onStart(){
            super.onStart();
        }
    
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ensures the get below cannot throw IndexOutOfBoundsException for a position that has
            // no backup entry.
            if (position >= backupEntries.size()) {
                return;
            }
            // The shown text is the backup name itself; it is passed to the confirm listener,
            // which receives it only when the user confirms.
            String backupName = (String) backupEntries.get(position).get("text");
            
            ConfirmDialog confirmDialog = new ConfirmDialog(this.getActivity());
            confirmDialog.setTitle(com.brironia.R.string.zoom_dialog_title);
            confirmDialog.setMessage(com.brironia.R.string.restore_msg);
            confirmDialog.getMessageView().setGravity(Gravity.LEFT);
            confirmDialog.setOnConfirmListener(new RestoreConfirmListener(this, backupName));
            
            confirmDialog.show();
        }
        
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (position >= backupEntries.size()) {
                return false;
            }
            
            String backupName = (String) backupEntries.get(position).get("text");
            
            ConfirmDialog confirmDialog = new ConfirmDialog(this.getActivity());
            // Only a title is set for this dialog; unlike the restore dialog, it has no message.
            confirmDialog.setTitle(com.brironia.R.string.dialog_title_delete);
            confirmDialog.getMessageView().setGravity(Gravity.LEFT);
            confirmDialog.setOnConfirmListener(new DeleteConfirmListener(this, backupName));
            
            confirmDialog.show();
            return true;
        }
        
    }
    
    /**
     * Builds its preference screen from R.xml.l and reacts to taps by key in
     * onPreferenceTreeClick. The privacy entry is kept only when a password exists. The
     * folder-apps and search-engine entries are set up, then removed from the advances category.
     */
    @SuppressLint("ValidFragment")
    public static class MainFragment extends SettingPreferenceFragment implements Preference.OnPreferenceChangeListener {
        
        private final String exitKey = "exit";
        private final String resetKey = "reset";
        private final String backupKey = "backup";
        private final String restoreKey = "restore";
        private final String privacyKey = "privacy";
        /**
         * The concatenation gives the key "search_engine_settings".
         */
        private final String searchEngineKey = "search_engine" + "_settings";
        private final String folderAppsKey = "folder_apps_recommend";
        
        private PreferenceCategory advancedCategory;
        private Preference backupPref;
        private Preference privacyPref;
        private SettingCheckBoxPreference folderAppsPref;
        private SettingPreference searchEnginePref;
        /**
         * Assigned in onCreate, which runs before onActivityCreated reads it.
         */
        private AppSettings settings;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.settings = AppSettings.getInstance();
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.aw, container, false);
        }
        
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The preferences must be added before any findPreference call below, or those lookups
            // return null.
            addPreferencesFromResource(R.xml.l);
            this.advancedCategory = (PreferenceCategory) findPreference("advances");
            
            privacyPref = findPreference(privacyKey);
            backupPref = findPreference(backupKey);
            
            // TextUtils.isEmpty treats null as empty. With a password set, the entry is kept and
            // retitled privacy_modify; otherwise it is removed, and the title set afterwards
            // affects only the detached preference.
            if(!TextUtils.isEmpty(settings.getPrivacyPassword())) {
                privacyPref.setTitle(com.brironia.R.string.privacy_modify);
            }else{
                advancedCategory.removePreference(privacyPref);
                privacyPref.setTitle(com.brironia.R.string.privacy_desktop_title); 
            }

            folderAppsPref = (SettingCheckBoxPreference) this.findPreference(folderAppsKey);
            // The checkbox starts from the stored flag, and this fragment is its change listener,
            // so onPreferenceChange keeps the flag and the box in step.
            if(folderAppsPref != null) {
                folderAppsPref.setChecked(settings.getFolderAppsRecommend());
                folderAppsPref.setOnPreferenceChangeListener(this);
            }

            searchEnginePref = (SettingPreference) this.findPreference(searchEngineKey);

            if (NavigationBarUtils.hasNavigationBar(getActivity())) {
                // Here the padding goes on the platform preference list view, android.R.id.list,
                // instead of the container used by the other fragments.
                View view=getActivity().findViewById(android.R.id.list);
                int height = NavigationBarUtils.getNavigationBarHeight(getActivity().getApplicationContext());
                view.setPadding(0, 0, 0, height);
            }
            // Both entries are removed every time, so neither is visible, even though the
            // folder-apps listener was registered above.
            this.advancedCategory.removePreference(folderAppsPref);
            this.advancedCategory.removePreference(searchEnginePref);


        }

        @Override
        public final boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            String key = preference.getKey();
            if (exitKey.equals(key)) {
                this.getActivity().showDialog(2002);
            } else if (resetKey.equals(key)) {
                this.getActivity().showDialog(2001);
            } else if (searchEngineKey.equals(key)) {
                // no action
            } else if (backupKey.equals(key)) {
                BackNavigationListener.setOnBackListener(getActivity(), new BackupClickListener(this));
            } else if (restoreKey.equals(key)) {
                BackNavigationListener.setOnBackListener(getActivity(), new RestoreClickListener(this));
            } else if (privacyKey.equals(key)) {
                Intent intent = new Intent(getActivity(), PrivacyPasswordActivity.class);
                intent.putExtra("mode", 2005);
                ActivityHelper.startActivity(getActivity(), intent);
            }
            return true;
        }
        
        @Override
        public void onDestroyView() {
            super.onDestroyView();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
        }

        @Override
        public boolean onPreferenceChange(Preference pref, Object newValue) {
            if(pref == folderAppsPref) {
                if(true ==  ((Boolean) newValue).booleanValue()) {
                    folderAppsPref.setChecked(true);
                    settings.setFolderAppsRecommend(true);
                } else if(((Boolean) newValue).booleanValue() == false){
                    folderAppsPref.setChecked(false);
                    settings.setFolderAppsRecommend(false);
                }
                return true;
            }
            return false;
        }

        /**
         * Static, and takes the fragment for its activity. The name field is pre-filled with the
         * current time in the pattern yyyy-MM-dd_HH-mm-ss, using the default locale, and fully
         * selected so typing replaces it. The EditText itself is handed to
         * BackupNameConfirmListener, so the text is read at confirm time, after any edits.
         */
        static void showBackupDialog(MainFragment fragment) {
            ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
            confirmDialog.setTitle(com.brironia.R.string.backup);
            confirmDialog.showEditText();
            EditText editText = confirmDialog.getEditText();
            long currentTimeMillis = System.currentTimeMillis();
            Date date = new Date(currentTimeMillis);
            editText.setText(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(date));
            editText.selectAll();
            confirmDialog.setOnConfirmListener(new BackupNameConfirmListener(fragment, editText));
            try {
                confirmDialog.show();
            } catch (Exception e) {
                // a failure to show the dialog is ignored
            }
        }

        /**
         * Opens a new AdvancedActivity with code 1008 instead of swapping fragments, so onCreate
         * there shows RestoreListFragment under the restore title.
         */
        static void openRestoreList(MainFragment fragment) {
            Intent intent = new Intent();
            intent.putExtra("advanced_item", 1008);
            intent.setClass(fragment.getActivity(), AdvancedActivity.class);
            ActivityHelper.startActivity(fragment.getActivity(), intent);
        }
        
    }
}
