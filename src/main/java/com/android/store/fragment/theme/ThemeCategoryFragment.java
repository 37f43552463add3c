/*
 * Shows the theme categories in a list. getUrl gives the fixed category address. onResponse parses
 * data.typeList into CategoryInfo items for the ThemeCategoryAdapter created in onCreateView.
 * showContent switches between the list and the empty view.
 */
package com.android.store.fragment.theme;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.store.R;
import com.android.store.SearchUrlBuilder;
import com.android.store.adapter.theme.ThemeCategoryAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.CategoryInfo;
import com.android.store.util.AppHelper;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeCategoryFragment extends BaseFragment<CategoryInfo> {

	public static ThemeCategoryFragment newInstance() {
		return new ThemeCategoryFragment();
	}

	@Override
	protected final String getUrl() {
		return SearchUrlBuilder.getThemeCategoryUrl();
	}

	@Override
	protected final void showContent(boolean ok) {
		if (ok) {
			mEmptyView.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		ListView list = mList;
		Resources res = getResources();
		// A blank footer, full width and size_12dp high, adds spacing below the last row. It is
		// added before setAdapter, as older ListView versions require.
		int height = res.getDimensionPixelSize(R.dimen.size_12dp);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		View footer = new View(getActivity());
		footer.setLayoutParams(param);
		list.addFooterView(footer);

		mAdapter = new ThemeCategoryAdapter(getActivity());
		mList.setAdapter(mAdapter);
		return view;
	}
	
	/**
	 * The empty body means no scroll state change starts a load for this list.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public final void onResponse(JSONObject response) {
		super.onResponse(response);
		JSONObject data = response.optJSONObject("data");
		if (null == data) {
			return;
		}

		String code = data.optString("code");
		// Code "103" clears the cached response for this url and leaves the list as it is. Any
		// other code goes on to typeList.
		if ("103".equalsIgnoreCase(code)) {
			AppHelper.getInstance().clearCache(getUrl());
			return;
		}

		JSONArray array = data.optJSONArray("typeList");
		// A missing or empty typeList only shows a toast, and the adapter keeps its current data.
		if (null == array || array.length() == 0) {
			AppHelper.getInstance().showToast(getActivity(),
					R.string.no_more_items_hint);
			return;
		}

		try {
			List<CategoryInfo> list = (List<CategoryInfo>) AppHelper.getInstance().getParser()
					.parse(array.toString(), new ThemeCategoryListType(this).getType());
			// A null or empty parse result leaves the adapter unchanged and shows no toast.
			if (null == list || list.isEmpty()) {
				return;
			}

			// apply types to adapter;
			mAdapter.setData(list);
		} catch (IOException e) {
			// A parse failure is only logged, and the list keeps what it had.
			e.printStackTrace();
		}
	}
}
