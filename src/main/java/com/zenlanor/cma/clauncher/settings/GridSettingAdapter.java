/*
 * Lists grid setting titles from a string array and marks one row as checked. The constructor
 * picks the first checked row from the device type reported by DeviceSettingsHelper and writes it
 * to both the adapter and the fragment. Later, setSelectedIndex moves the check and redraws the
 * rows, which reuse the view the list passes back.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.DeviceSettingsHelper;

/**
 * Adapter for the grid setting options.
 * 
 */
final class GridSettingAdapter extends BaseAdapter {
	/**
	 * The outer fragment.
	 */
	final AdvancedActivity.GridSettingFragment fragment;

	/**
	 * The layout inflater.
	 */
	private LayoutInflater inflater;

	/**
	 * The option titles.
	 */
	private String[] titles;

	/**
	 * The selected index.
	 */
	private int selectedIndex = 0;

	public GridSettingAdapter(AdvancedActivity.GridSettingFragment outer, Context context) {
		this.fragment = outer;
		// Stays 0 when the device type is neither "4" nor "5", or when none of the type checks
		// matches.
		int defaultIndex = 0;
		inflater = LayoutInflater.from(context);
		titles = fragment.getResources().getStringArray(R.array.grid_settings_titles);
		if("4".equalsIgnoreCase(DeviceSettingsHelper.getDeviceType(outer.getActivity()))){
			if (DeviceSettingsHelper.isFirstType(outer.getActivity())) {
				defaultIndex = 0;
			}else if(DeviceSettingsHelper.isSecondType(outer.getActivity())){
				defaultIndex = 1;
			}else if(DeviceSettingsHelper.isThirdType(outer.getActivity())){
				defaultIndex = 2;
			}
			else if(DeviceSettingsHelper.isFourthType(outer.getActivity())){
				defaultIndex = 3;
			}
		}
		else if ("5".equalsIgnoreCase(DeviceSettingsHelper.getDeviceType(outer.getActivity()))) {
			if (DeviceSettingsHelper.isFirstType(outer.getActivity())) {
				defaultIndex = 4;
			}else if(DeviceSettingsHelper.isSecondType(outer.getActivity())){
				defaultIndex = 5;
			}else if(DeviceSettingsHelper.isThirdType(outer.getActivity())){
				defaultIndex = 6;
			}
			else if(DeviceSettingsHelper.isFourthType(outer.getActivity())){
				defaultIndex = 7;
			}
		}
		// Skipped if the array is too short for the index, for example index 6 with six titles.
		// The adapter then stays at 0 and the fragment's index is left untouched.
		if (defaultIndex < titles.length) {
			selectedIndex = defaultIndex;
			fragment.selectedIndex = defaultIndex;
		}
	}

	/**
	 * set selected index.
	 * 
	 * @param selectedIndex
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// notifyDataSetChanged makes the list call getView again, so the check mark follows the
		// new index.
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return titles.length;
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
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.theme_settings_item, null);
		} else {
			view = convertView;
		}

		TextView title = (TextView) view.findViewById(R.id.settings_item_title);
		title.setText(titles[position]);
		((EffectItemView) view).setChecked(position == selectedIndex);
		return view;
	}

}
