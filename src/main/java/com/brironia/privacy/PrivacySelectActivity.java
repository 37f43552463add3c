/*
 * Lets the user choose which launcher apps are hidden and saves the choice to settings. onCreate
 * loads every app, splits out the ones already hidden, and shows them first in a grid,
 * pre-checked, followed by the rest unchecked. Taps toggle an item's selected flag and check mark
 * in place. The save button joins the checked apps' component names into one comma-separated
 * string, stores it, sends a local "privacy_applist_changed" broadcast and closes; the other
 * button closes without saving.
 */
package com.brironia.privacy;

import android.content.ComponentName;
import android.content.Intent;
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
import com.brironia.AppSettings;
import com.brironia.util.NavigationBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacySelectActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private AppAdapter adapter;
	private LayoutInflater inflater;
	private GridView gridView;
	private List<SelectableApp> allApps;
	private List<SelectableApp> hiddenApps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActivityHelper.applyWindowFlags(this, true, true, true);

		setContentView(R.layout.d6);

		inflater = LayoutInflater.from(this);

		((TextView) this.findViewById(com.brironia.R.id.title)).setText(com.brironia.R.string.title_select_application);

		this.findViewById(R.id.d7).setOnClickListener(this);
		this.findViewById(R.id.ca).setOnClickListener(this);

		gridView = (GridView) this.findViewById(R.id.m6);
		gridView.setOnItemClickListener(this);

		Launcher launcher = Launcher.getLauncher();
		// Both lists come from AppLister; with no apps at all the activity finishes immediately
		// and no adapter is created.
		allApps = AppLister.loadAll(launcher);
		hiddenApps = AppLister.filterHidden(allApps);

		if (allApps != null && !allApps.isEmpty()) {
			adapter = new AppAdapter();
			List<SelectableApp> hiddenAppItems = hiddenApps;
			List<SelectableApp> publicList;
			// When nothing is hidden the full list is used as is; otherwise a filtered copy is
			// built.
			if (hiddenAppItems == null || hiddenAppItems.isEmpty()) {
				publicList = allApps;
			} else {
				publicList = new ArrayList<SelectableApp>();
				// contains relies on SelectableApp equality to leave hidden apps out of the public
				// part.
				for (SelectableApp app : allApps) {
					if (hiddenApps.contains(app)) {
						continue;
					}
					publicList.add(app);
				}
			}
			adapter.setData(hiddenAppItems, publicList);
			gridView.setAdapter(adapter);

			// Keep the bottom bar above the navigation bar
			if (NavigationBarUtils.hasNavigationBar(this)) {
				// Adds the navigation bar height to the bottom margin; for example, a 16 px margin
				// and a 48 px bar give 64 px.
				int height = NavigationBarUtils.getNavigationBarHeight(this);
				View layout = findViewById(R.id.k2);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
				lp.bottomMargin += height;
				layout.setLayoutParams(lp);
			}
		} else {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ca: {
				// An empty selection stores an empty string, clearing the hidden list.
				List<SelectableApp> appList = adapter.getSelectedApps();
				if (appList.isEmpty()) {
					AppSettings.getInstance().setHiddenApps("");
				} else {
					StringBuilder appStringBuilder = new StringBuilder();
					for (SelectableApp item : appList) {
						ComponentName cn = item.component;
						// Apps without a component are skipped, so they are never saved as hidden.
						String id = (cn != null) ? cn.flattenToString() : null;
						if (id != null) {
							appStringBuilder.append(id);
							appStringBuilder.append(",");
						}
					}
					String appString = appStringBuilder.toString();
					// Drops the trailing comma, so "a/.A,b/.B," becomes "a/.A,b/.B"; if every app
					// was skipped, the string stays empty.
					if (appString.length() > 0) {
						appString = appString.substring(0, appString.lastIndexOf(","));
					}
					AppSettings.getInstance().setHiddenApps(appString);
				}
				Intent intent = new Intent("privacy_applist_changed");
				try {
					// A failed broadcast is logged and the activity still closes, since the
					// setting was already saved above.
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.finish();
				break;
			}
			// Leaves without writing anything.
			case R.id.d7: {
				this.finish();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		// Updates the tapped row's check directly through its holder instead of refreshing the
		// adapter; the new state is also kept in the item, so recycled rows redraw correctly.
		AppItem item = adapter.getAppItem(index);
		AppViewHolder holder = (AppViewHolder) v.getTag();
		if (item.selected) {
			item.selected = false;
			holder.check.setVisibility(View.GONE);
		} else {
			item.selected = true;
			holder.check.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adapter over AppItem rows, each pairing an app with its current checked state.
	 */
	private final class AppAdapter extends BaseAdapter {
		private ArrayList<AppItem> items = new ArrayList<AppItem>();

		@Override
		public final Object getItem(int index) {
			return this.getAppItem(index);
		}

		public final void setData(List<SelectableApp> hiddenAppItems, List<SelectableApp> publicList) {
			// Rows are rebuilt from scratch: hidden apps first, marked selected, then public apps,
			// unselected; the order within each list is kept.
			items.clear();
			if (hiddenAppItems != null) {
				final int size = hiddenAppItems.size();
				for (int i = 0; i < size; i++) {
					items.add(new AppItem(hiddenAppItems.get(i), true));
				}
			}
			if (publicList != null) {
				final int size = publicList.size();
				for (int i = 0; i < size; i++) {
					items.add(new AppItem(publicList.get(i), false));
				}
			}
			this.notifyDataSetInvalidated();
		}

		/**
		 * Returns the checked rows' apps in grid order.
		 */
		public final ArrayList<SelectableApp> getSelectedApps() {
			ArrayList<SelectableApp> array = new ArrayList<SelectableApp>();
			final int count = items.size();
			for (int i = 0; i < count; i++) {
				AppItem item = items.get(i);
				if (item.selected) {
					array.add(item.info);
				}
			}
			return array;
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		public final AppItem getAppItem(int index) {
			return items.get(index);
		}

		@Override
		public final long getItemId(int index) {
			return index;
		}

		@Override
		public final View getView(int index, View v, ViewGroup parent) {
			AppViewHolder holder = null;
			// A fresh row is inflated when there is none to reuse or the reused one carries no
			// holder tag.
			if (v == null || v.getTag() == null) {
				v = inflater.inflate(R.layout.da, null, false);

				ImageView check = (ImageView) v.findViewById(R.id.gu);
				TextView label = (TextView) v.findViewById(R.id.gy);
				ImageView icon = (ImageView) v.findViewById(R.id.gv);

				holder = new AppViewHolder(check, label, icon);
				v.setTag(holder);
			} else {
				holder = (AppViewHolder) v.getTag();
			}

			AppItem item = this.getAppItem(index);
			// Every field is set again from the item because a recycled view still shows the
			// previous row's state.
			holder.check.setVisibility(item.selected ? View.VISIBLE : View.GONE);
			holder.icon.setImageDrawable(item.info.icon);
			holder.label.setText(item.info.label);
			return v;
		}

		public AppAdapter() {
		}
	}

	private final class AppViewHolder {
		public ImageView check;
		public TextView label;
		public ImageView icon;

		public AppViewHolder(ImageView check, TextView label, ImageView icon) {
			this.check = check;
			this.label = label;
			this.icon = icon;
		}
	}

	private final class AppItem {
		public boolean selected = false;
		public SelectableApp info;

		public AppItem(SelectableApp info, boolean selected) {
			this.selected = selected;
			this.info = info;
		}
	}
}
