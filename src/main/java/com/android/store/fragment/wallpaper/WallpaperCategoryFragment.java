/*
 * Shows wallpaper categories in a list and asks for more while the user scrolls. onScroll records
 * the visible range, and onScrollStateChanged uses it to decide when loadData runs. loadData sends
 * a u6e6u6d7 request for the category address, with this fragment passed for both listeners.
 * onResponse parses data.typeList into WallpaperCategoryInfo items for the adapter.
 * onErrorResponse shows a toast and falls back to the empty view when nothing is listed.
 */
package com.android.store.fragment.wallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.R;
import com.android.store.SearchUrlBuilder;
import com.android.store.adapter.wallpaper.WallpaperCategoryAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.WallpaperCategoryInfo;
import com.android.store.util.FileUtils;
import com.android.store.util.AppHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.u6e6u6d7;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperCategoryFragment extends BaseFragment<WallpaperCategoryInfo>
		implements View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

	/**
	 * These three fields hold the last values from onScroll and are read by onScrollStateChanged.
	 */
	int totalCount;
	int firstItem;
	int visibleCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mAdapter = new WallpaperCategoryAdapter(getActivity());
		mList.setOnScrollListener(this);
		mList.setAdapter(mAdapter);
		return view;
	}

	/**
	 * 显示视图内容布局
	 * 
	 * @param ok
	 */
	@Override
	protected void showContent(boolean ok) {
		if (ok) {
			mEmptyView.setVisibility(View.GONE);
			mList.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getUrl() {
		return SearchUrlBuilder.getWallpaperCategoryUrl();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppHelper.getInstance()
				.showToast(getActivity(), R.string.theme_no_network);
		setLoadMoreVisibility(View.GONE);
		// An error after items are shown keeps the list; only an empty adapter switches to the
		// empty view.
		if (mAdapter.getCount() == 0) {
			showContent(false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Goes on only when the last row is in view and at least 30 items are loaded. For example,
		// first 20 plus 10 visible reaches a total of 30 and passes the first check; with 29 items
		// held, it returns.
		if (firstItem + visibleCount < totalCount
				|| mAdapter.getData().size() < 30) {
			return;
		}

		// Loads only when scrolling is idle, more data is expected and no load is already
		// showing, so one scroll stop sends at most one request.
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && !noMoreData && loadMoreBar != null
				&& loadMoreBar.getVisibility() != View.VISIBLE) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		firstItem = firstVisibleItem;
		visibleCount = visibleItemCount;
		totalCount = totalItemCount;
	}

	@Override
	public void loadData() {
		// Without an SD card nothing is requested and the load bar is hidden.
		if (!FileUtils.isSdCardAvailable()) {
			AppHelper.getInstance().showToast(getActivity(),
					R.string.SdCard_Notexisting);
			setLoadMoreVisibility(View.GONE);
			return;
		}

		int page = 0;
		if (mAdapter != null) {
			// The page index is the item count divided by six, rounded down: 30 items give page 5,
			// and 35 also give page 5.
			page = (mAdapter.getData().size()) / 6;
		}
		// The bar is shown before the request is built. While it is visible, onScrollStateChanged
		// starts no further load.
		setLoadMoreVisibility(View.VISIBLE);
		
		String url = SearchUrlBuilder.getWallpaperCategoryUrl();
		if (url == null) {
			return;
		}

		u6e6u6d7 request = new u6e6u6d7(url, this, this);

		// Off Wi-Fi, the request goes to loadPage with cacheOnly set to true.
		boolean cacheOnly = !FileUtils.isWifi(getActivity());
		AppHelper.getInstance().loadPage(getActivity(), request, page, cacheOnly);
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		JSONObject data = response.optJSONObject("data");
		if (null == data) {
			AppHelper.getInstance().showToast(getActivity(),
					R.string.no_more_items_hint);
			// A missing data object ends paging. An empty typeList below only shows the toast and
			// leaves noMoreData as it is.
			noMoreData = true;
			return;
		}

		JSONArray array = data.optJSONArray("typeList");
		if (null == array || array.length() == 0) {
			AppHelper.getInstance().showToast(getActivity(),
					R.string.no_more_items_hint);
			return;
		}

		try {
			List<WallpaperCategoryInfo> list = (List<WallpaperCategoryInfo>) AppHelper.getInstance()
					.getParser().parse(array.toString(), new WallpaperCategoryListType(this).getType());
			if (null == list || list.isEmpty()) {
				return;
			}
			mAdapter.setData(list);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
