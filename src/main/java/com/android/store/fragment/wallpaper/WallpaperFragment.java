/*
 * Shows a paged list of wallpapers for one request type and loads the next page when the list is
 * scrolled to its end. getUrl takes the last listed wallpaper as the point to continue from, and
 * loadData sends the request with this fragment as listener. onResponse parses data.paperList,
 * drops wallpapers whose ids are in DeletedItemStore, and hands the rest to the adapter. The
 * scroll fields written by onScroll and the load bar's visibility together decide when
 * onScrollStateChanged may start another load.
 */
package com.android.store.fragment.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.store.R;
import com.android.store.SearchUrlBuilder;
import com.android.store.adapter.wallpaper.WallpaperAdapter;
import com.android.store.fragment.BaseFragment;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.FileUtils;
import com.android.store.util.DeletedItemStore;
import com.android.store.util.AppHelper;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.u6e6u6d7;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperFragment extends BaseFragment<WallpaperInfo> {
	/**
	 * Read from the arguments in onCreate and passed to both the adapter and the url builder.
	 */
	public int requestType = 0;
	private int firstVisibleItem, visibleItemCount, totalItemCount;
	/**
	 * Read from the CategoryChildName argument; it stays null when that key is absent.
	 */
	private String categoryChildName = null;

	public static WallpaperFragment newInstance(int requestType) {
		WallpaperFragment f = new WallpaperFragment();

		Bundle mBundle = new Bundle();
		mBundle.putInt("requestType", requestType);

		f.setArguments(mBundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getArguments();
		if (null != extras && !extras.isEmpty()) {
			requestType = extras.getInt("requestType");
			categoryChildName = extras.getString("CategoryChildName");
		}
	}


	@Override
	protected final String getUrl() {
		WallpaperInfo info = null;
		// With a null or empty adapter list, info stays null when it reaches the builder.
		if (null != mAdapter.getData() && mAdapter.getData().size() != 0) {
			info = mAdapter.getData().get(mAdapter.getData().size() - 1);
		}
		return SearchUrlBuilder.getWallpaperUrl(info, requestType, categoryChildName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		mAdapter = new WallpaperAdapter(getActivity(), requestType,
				categoryChildName);
		mList.setAdapter(mAdapter);
		int padding = getActivity().getResources()
				.getDimensionPixelSize(R.dimen.size_8dp);
		// Only the top padding is replaced, with size_8dp; the other sides keep their values.
		mList.setPadding(mList.getPaddingLeft(), padding, 
				mList.getPaddingRight(), mList.getPaddingBottom());
		mList.setOnScrollListener(this);

		// Types 1 and 3 start loading as soon as the view is built; other types start no load
		// here.
		if (1 == requestType || 3 == requestType) {
			loadData();
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 330 with result 331 moves the list. The position is divided by 3, so
		// position 7 selects entry 2.
		if (requestCode == 330 && resultCode == 331) {
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				mList.setSelection(position / 3);
			}
		}
	}

	/**
	 * 初始获取数据时显示内容布局，否则显示“空”布局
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
	public void refresh() {
		// A list that already has items is left as it is. Only an empty list resets noMoreData,
		// shows the content and reloads.
		if (mAdapter.getData().size() != 0) {
			return;
		}

		noMoreData = false;
		showContent(true);
		loadData();
	}

	@Override
	public void loadData() {
		if (!FileUtils.isSdCardAvailable()) {
			AppHelper.getInstance().showToast(getActivity(),
					R.string.SdCard_Notexisting);
			setLoadMoreVisibility(View.GONE);
			return;
		}

		int page = 0;
		if (mAdapter != null) {
			// With six items per page, 12 items ask for page 2, and so do 14.
			page = mAdapter.getData().size() / 6;
		}
		setLoadMoreVisibility(View.VISIBLE);

		// getUrl reads the adapter's last item, so the url continues after whatever is currently
		// listed.
		String url = getUrl();
		if (url == null) {
			return;
		}

		u6e6u6d7 request = new u6e6u6d7(url, this, this);

		// Off Wi-Fi, loadPage gets cacheOnly set to true.
		boolean cacheOnly = !FileUtils.isWifi(getActivity());
		AppHelper.getInstance().loadPage(getActivity(), request, page, cacheOnly);
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * 异常处理，进行提示
	 * 
	 * @param error
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		AppHelper.getInstance()
				.showToast(getActivity(), R.string.theme_no_network);
		setLoadMoreVisibility(View.GONE);
		// Errors keep any shown items; the empty view appears only when the adapter holds nothing.
		if (mAdapter.getData().size() == 0) {
			showContent(false);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		// The bar is hidden first on every response, which lets onScrollStateChanged load again.
		// BaseFragment's onResponse is not called here.
		setLoadMoreVisibility(View.GONE);

		JSONObject data = response.optJSONObject("data");
		if (null == data) {
			noMoreData = true;
			AppHelper.getInstance().showToast(getActivity(),
					R.string.no_more_items_hint);
			return;
		}

		JSONArray array = data.optJSONArray("paperList");
		if (null == array || array.length() == 0) {
			noMoreData = true;
			AppHelper.getInstance().showToast(getActivity(),
					R.string.no_more_items_hint);
			return;
		}

		try {
			List<WallpaperInfo> list = (List<WallpaperInfo>) AppHelper.getInstance().getParser()
					.parse(array.toString(), new WallpaperListType(this).getType());
			// An empty parse result shows the toast but leaves noMoreData unset, so a later scroll
			// can ask again.
			if (null == list || list.isEmpty()) {
				AppHelper.getInstance().showToast(getActivity(),
						R.string.no_more_items_hint);
				return;
			}

			List<String> ids = DeletedItemStore.getInstance()
					.getDeletedWallpaperIds();
			// Null entries are kept; a wallpaper whose wallPaperId is in the deleted list is
			// removed.
			for (Iterator<WallpaperInfo> it = list.iterator(); it.hasNext();) {
				WallpaperInfo info = it.next();
				if (null == info) {
					continue;
				}

				if (null != ids && ids.contains(info.wallPaperId)) {
					it.remove();
					continue;
				}
			}
			// setData gets the filtered list, which may be empty.
			mAdapter.setData(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing happens until the last row is visible. For example, first 10 plus 5 visible is
		// below a total of 20, so it returns.
		if (firstVisibleItem + visibleItemCount < totalItemCount) {
			return;
		}

		// Loads only when idle, more data is expected and the bar is hidden, so one scroll
		// stop sends at most one request.
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && !noMoreData && loadMoreBar != null
				&& loadMoreBar.getVisibility() != View.VISIBLE) {
			loadData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the range for onScrollStateChanged, which gets no item positions of its own.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
}
