/*
 * Shows a grid of the entries that AppLister.filterHidden picks from the launcher's app list, and
 * launches the one tapped. onCreate builds both lists, fills the adapter, lifts the content above
 * a navigation bar, and registers a local receiver for "privacy_applist_changed", which onDestroy
 * unregisters. Tapping an item starts that entry's intent in a new task when it has one and then
 * always closes the activity. The two header views either close it or open PrivacySelectActivity.
 */
package com.brironia.privacy;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.Launcher;
import com.rennetec.lite.R;
import com.brironia.ActivityHelper;
import com.brironia.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacyAppListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridView;
	private LayoutInflater inflater;
	/**
	 * These fields are package-private, so other classes in com.brironia.privacy can read or
	 * replace them.
	 */
	List<AppEntry> appList;
	List<AppEntry> hiddenApps;
	AppListAdapter adapter;
	/**
	 * Created in the field initializer, so the same instance is both registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new AppChangeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setupWindow(this, true, true, true);
		setContentView(R.layout.privacy_applist_activity);

		inflater = LayoutInflater.from(this);
		TextView titleView = (TextView)findViewById(com.brironia.R.id.title);
		titleView.setText(com.brironia.R.string.hide_app);
		findViewById(R.id.icon).setOnClickListener(this);
		findViewById(R.id.privacy_setting).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(this);

		appList = AppLister.listApps(Launcher.getLauncher());
		hiddenApps = AppLister.filterHidden(appList);

		// Only the full list is checked here. An empty filtered list still opens with an empty
		// grid, but with nothing listed at all the activity closes before the adapter, margin or
		// receiver are set up.
		if (this.appList == null || this.appList.isEmpty()) {
			 this.finish();
			 return;
		}
		adapter = new AppListAdapter();
		adapter.setApps(this.hiddenApps);
		gridView.setAdapter(adapter);
		
		if(NavigationBarUtils.hasNavigationBar(this)){
			//根据虚拟按键的高度来设置内容距离底部的距离，以便显示在虚拟按键之上
			int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(this);
			View content = findViewById(R.id.layout_content);
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
			// Adds to the existing margin rather than replacing it; for example, a 16px margin
			// with a 126px bar becomes 142px.
			layoutParams.bottomMargin+=navigationBarHeight;
			content.setLayoutParams(layoutParams);
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("privacy_applist_changed");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon:
			finish();
			break;
		case R.id.privacy_setting:
			Intent settingIntent = new Intent(this, PrivacySelectActivity.class);
			ActivityHelper.startIntentSafely(this, settingIntent);
			break;
		}
	}

	private final class ViewHolder {
		public ImageView badge;
		public TextView title;
		public ImageView icon;

		public ViewHolder(ImageView badge, TextView title, ImageView icon) {
			this.badge = badge;
			this.title = title;
			this.icon = icon;
		}
	}

	final class AppListAdapter extends BaseAdapter {
		private ArrayList<AppEntry> items;

		private AppListAdapter() {
			super();
			this.items = new ArrayList<AppEntry>();
		}

		/**
		 * Copies the entries into its own list, so later changes to the passed list don't show
		 * until setApps is called again, and null simply empties the grid.
		 */
		public final void setApps(List<AppEntry> appInfos) {
			this.items.clear();
			if (appInfos != null) {
				int size = appInfos.size();
				for (int i = 0; i < size;) {
					this.items.add(appInfos.get(i));
					i++;
				}
			}
			this.notifyDataSetInvalidated();
		}

		@Override
		public final int getCount() {
			return this.items.size();
		}

		@Override
		public final long getItemId(int position) {
			// The position doubles as the id, so ids don't follow an entry if the list is
			// reordered.
			return position;
		}

		@Override
		public final Object getItem(int position) {
			return getApp(position);
		}

		public final AppEntry getApp(int position) {
			return this.items.get(position);
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled view with no tag is also inflated fresh, because it has no holder to
			// reuse.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.privacy_appitem_small,
						null, false);
				ImageView badge = (ImageView) convertView
						.findViewById(R.id.badgeView);
				TextView title = (TextView) convertView
						.findViewById(R.id.title);
				ImageView icon = (ImageView) convertView
						.findViewById(R.id.listview_item_image);
				holder = new ViewHolder(badge, title, icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppEntry info = items.get(position);

			// The badge is hidden on every bind, including on recycled views.
			holder.badge.setVisibility(View.GONE);
			holder.icon.setImageDrawable(info.drawable);
			holder.title.setText(info.label);

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View view,
			int position, long id) {
		if (adapter.getApp(position).info.intent != null) {
			// The intent is copied before FLAG_ACTIVITY_NEW_TASK is added, which leaves the stored
			// intent unchanged.
			Intent intent = new Intent(
					adapter.getApp(position).info.intent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityHelper.startIntentSafely(PrivacyAppListActivity.this, intent);
		}
		// Runs even when the entry has no intent, so tapping such an item just closes the grid.
		finish();
	}


}
