// Stands in for Launcher3's all-apps view: every launcher activity of the device except the hidden
// ones, in a grid that opens over the home screen.
package com.android.launcher3;

import android.content.ComponentName;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.brironia.privacy.AppLister;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView here, unlike Launcher3, whose all-apps container lays its icons out in a
 * RecyclerView.
 */
public class AllAppsContainerView extends GridView {
    private final Launcher mLauncher;
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mApps.size();
        }

        @Override
        public Object getItem(int position) {
            return mApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppInfo info = mApps.get(position);
            BubbleTextView icon = convertView == null ? new BubbleTextView(mLauncher, info) : (BubbleTextView) convertView;
            icon.applyFromItemInfo(info);
            icon.setTextColor(Color.WHITE);
            icon.setBadgeCount(mLauncher.mPopupDataProvider.getBadgeCount(info));
            return icon;
        }
    };

    AllAppsContainerView(Launcher launcher) {
        super(launcher);
        mLauncher = launcher;
        setNumColumns(launcher.getDeviceProfile().inv.numColumns);
        setBackgroundColor(0xE6202124);
        setAdapter(mAdapter);
        setVisibility(GONE);
    }

    /** Lists the apps again, leaving the hidden ones out. */
    public void updateAppsForPrivacyApps() {
        mApps.clear();
        List<ComponentName> hidden = AppLister.getPrivacyAppList();
        for (AppInfo app : LauncherAppState.getInstance(getContext()).getModel().getAllAppsList().data) {
            if (!hidden.contains(app.componentName)) {
                mApps.add(app);
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
