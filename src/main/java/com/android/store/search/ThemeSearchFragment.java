/*
 * Runs paged keyword searches on top of ThemeFragment's list. search resets the list and starts a
 * load, getUrl chooses the page, and both response callbacks clear the loading flag. loading
 * blocks a new search while a request is pending, and refreshing makes getUrl request page 1 until
 * the list is scrolled.
 */
package com.android.store.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.R;
import com.android.store.SearchUrlBuilder;
import com.android.store.fragment.theme.ThemeFragment;
import com.android.store.util.AppHelper;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ThemeSearchFragment extends ThemeFragment {

	private final AtomicBoolean loading = new AtomicBoolean();

	private final AtomicBoolean refreshing = new AtomicBoolean();

	private String keyword;

	/**
	 * Holds the time of the last "try later" toast, so that toast appears at most once per second.
	 */
	private long timeOfLastToast = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public final void search(String query) {
		this.mEmptyView.setVisibility(View.GONE);
		this.mList.setVisibility(View.GONE);
		if (loading.get()) {
			long now = System.currentTimeMillis();
			if (now - timeOfLastToast > 1000) {
				AppHelper.getInstance().showToast(getActivity(), R.string.try_later);
				timeOfLastToast = now;
			}
			return;
		}
		this.loading.set(true);
		this.refreshing.set(true);
		// Resetting noMoreData lets the new keyword page past the point where a previous search
		// ended.
		this.noMoreData = false;
		this.keyword = query;
		if (!mAdapter.isEmpty()) {
			mAdapter.getData().clear();
		}
		loadData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll-state change clears refreshing, so later loads compute the next page from the
		// item count.
		refreshing.set(false); // 滚动中只允许加载更多
		super.onScrollStateChanged(view, scrollState);
	}

	@Override
	protected final String getUrl() {
		int pageIndex;
		if (refreshing.get()) {
			pageIndex = 1;
		} else if (mAdapter != null) {
			int count = mAdapter.getData().size();
			// Pages hold 30 items: 60 items give page 3, and 45 items give 45/30 + 2 = 3.
			if(count%30>0){
				pageIndex = (count / 30) +2 ;
			} else{
				pageIndex = (count / 30) + 1;
			}			
		} else {
			// Page 0 is used only when there is no adapter.
			pageIndex = 0;
		}
		if (this.keyword == null) {
			return null;
		}
		return SearchUrlBuilder.build(getActivity(), keyword, pageIndex);
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		loading.set(false);
	}

	@Override
	public final void onResponse(JSONObject response) {
		super.onResponse(response);
		loading.set(false);
		JSONObject object = response.optJSONObject("data");
		// A response without a "data" object marks the end of the results and shows a hint.
		if (object == null) {
			noMoreData = true;
			AppHelper.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
		}

	}
}
