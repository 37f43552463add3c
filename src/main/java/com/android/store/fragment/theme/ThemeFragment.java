/*
 * Shows a pageable list of themes for one request type and an optional id. newInstance stores
 * requestType, id and a load-first flag as arguments; onCreate reads them back, and onViewCreated
 * starts the first load when the flag is set. getUrl builds each request from the last listed
 * theme and keeps it in url, which onResponse then passes to FileUtils.parseArray. Parsed themes
 * take their installed state from AppHelper.loadThemes, are filtered, and replace the adapter
 * data, while updateThemes reapplies installed state later.
 */
package com.android.store.fragment.theme;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.store.R;
import com.android.store.SearchUrlBuilder;
import com.android.store.adapter.theme.ThemeAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.ThemeInfo;
import com.android.store.util.FileUtils;
import com.android.store.util.DeletedItemStore;
import com.android.store.util.AppHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFragment extends BaseFragment<ThemeInfo> {

	/**
	 * Passed to SearchUrlBuilder.getThemeUrl and set only from the arguments.
	 */
	protected int requestType = 0;

	protected String id = null;

	/**
	 * When true, onViewCreated calls loadData right away; otherwise this fragment starts no load
	 * on its own.
	 */
	protected boolean loading = false;

	public static ThemeFragment newInstance(int requestType, boolean loadFirst, String id) {
		ThemeFragment f = new ThemeFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("requestType", requestType);
		mBundle.putBoolean("loading", loadFirst);
		mBundle.putString("id", id);

		f.setArguments(mBundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getArguments();
		// Without arguments the defaults stay: type 0, a null id and no first load.
		if (null != extras && !extras.isEmpty()) {
			requestType = extras.getInt("requestType");
			id = extras.getString("id");
			loading = extras.getBoolean("loading");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		ListView list = mList;
		Context context = getActivity();
		View header = new View(context);
		int height = getResources().getDimensionPixelSize(R.dimen.size_12dp);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		header.setLayoutParams(param);
		// A blank size_12dp header adds top spacing. The header and the scroll listener are set up
		// before setAdapter.
		list.addHeaderView(header);
		list.setOnScrollListener(this);
		list.setAdapter(mAdapter = new ThemeAdapter(context));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (loading) {
			loadData();
		}
	}


	@Override
	protected String getUrl() {
		// The last shown theme is passed to the builder for the next request. The result is kept
		// in url so that onResponse parses against the same address.
		ThemeInfo info = getLastInfo();
		url = SearchUrlBuilder.getThemeUrl(getActivity(), info, requestType, id);
		return url;
	}


	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		StringBuffer code = new StringBuffer();
		JSONArray array = FileUtils.parseArray(response, url, "themes", code);
		// Code "103" calls showContent(false), which switches to the empty view only when the
		// adapter is empty, so a filled list stays visible.
		if (TextUtils.equals(code.toString(), "103")) {
			showContent(false);
			return;
		}

		// A null array sets noMoreData, so the scroll checks in BaseFragment treat paging as
		// finished.
		if (null == array) {
			noMoreData = true;
			AppHelper.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
			return;
		}

		try {
			List<ThemeInfo> list = (List<ThemeInfo>) AppHelper.getInstance().getParser()
					.parse(array.toString(), new ThemeListType(this).getType());
			if (null == list || list.isEmpty()) {
				noMoreData = true;
				AppHelper.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
				return;
			}

			// apply saved states;
			applySavedState(list, AppHelper.getInstance().loadThemes(getActivity(), false));

			// drop deleted ids and items without an .amr url;
			List<String> ids = DeletedItemStore.getInstance().getDeletedIds();
			// Saved state is applied before this loop, so the .amr check sees the installed url
			// wherever one was copied in. Null entries are kept. Deleted ids, empty urls and urls
			// not ending in .amr, in any letter case, are removed; for example, "x/y.AMR" stays.
			for (Iterator<ThemeInfo> it = list.iterator(); it.hasNext(); ) {
				ThemeInfo info = it.next();
				if (null == info) {
					continue;
				}

				if (null != ids && ids.contains(info.mId)) {
					it.remove();
					continue;
				}

				if (TextUtils.isEmpty(info.mUrl)) {
					it.remove();
					continue;
				}

				if (!info.mUrl.toLowerCase().endsWith(".amr")) {
					it.remove();
					continue;
				}
			}
			// setData receives the filtered list, which may now be empty.
			mAdapter.setData(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the user's state of the listed themes from the themes read from ThemeProvider.
	 */
	public void updateThemes(ArrayList<ThemeInfo> installed) {
		// The adapter's items are changed in place, so notifyDataSetChanged is needed for the rows
		// to show the new state.
		if (mAdapter != null) {
			applySavedState(mAdapter.getData(), installed);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Matches each listed theme to an installed one with List.indexOf, that is, by
	 * ThemeInfo.equals. It copies status, url and resource source onto the match. Unmatched themes
	 * keep their values, and a null installed list changes nothing.
	 */
	private void applySavedState(List<ThemeInfo> list, ArrayList<ThemeInfo> installed) {
		if (null == installed) {
			return;
		}

		for (ThemeInfo info : list) {
			int pos = installed.indexOf(info);
			if (-1 == pos) {
				continue;
			}
			ThemeInfo _info = installed.get(pos);
			info.mStatus = _info.mStatus;
			info.mUrl = _info.mUrl;
			info.mResourceFrom = _info.mResourceFrom;
		}
	}
	
	/**
	 * 获取数据时显示内容布局，否则在列表为空时显示“空”布局
	 * 
	 */
	@Override
	protected void showContent(boolean ok) {
		if (ok) {
			mEmptyView.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		} else if (mAdapter.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		}
	}
}
