/*
 * Base for list tabs that page data from a URL. onCreateView builds the list, the load-more bar
 * and an error layout with a refresh button. loadData makes a u6e6u6d7 request with this fragment
 * as both listeners and hands it to AppHelper.loadPage with a page index. The response and error
 * callbacks hide the bar and call showContent. onScroll records the list position, and
 * onScrollStateChanged uses it to load the next page when scrolling stops at the end. Subclasses
 * supply getUrl, showContent and mAdapter.
 */
package com.android.store.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.store.R;
import com.android.store.util.FileUtils;
import com.android.store.util.AppHelper;
import com.android.store.adapter.DataAdapter;
import com.android.volley.toolbox.u6e6u6d7;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseFragment<T> extends Fragment implements AbsListView.OnScrollListener, View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    protected RelativeLayout mEmptyView;
    protected LinearLayout loadMoreBar;
    protected ListView mList;
    protected RelativeLayout fragmentContent;

    /**
     * Subclasses must set this; it supplies the page index and the empty check, and getLastInfo
     * requires it.
     */
    protected DataAdapter<T> mAdapter;
    protected boolean noMoreData = false;

    protected int pageSize = 30;
    protected String url = null;
    protected u6e6u6d7 request;
    protected boolean loading = false;

    /**
     * Data passed before the adapter exists is dropped, not kept.
     */
    public final void setData(ArrayList<T> data) {
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_fragment_layout, null);
        mList = (ListView) view.findViewById(R.id.tab_content);
        mList.setOnScrollListener(this);
        fragmentContent = (RelativeLayout) view.findViewById(R.id.fragment_content);
        loadMoreBar = (LinearLayout) view.findViewById(R.id.load_more_bar);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.network_error_layout);
        view.findViewById(R.id.refresh).setOnClickListener(this);
        return view;
    }

    protected abstract String getUrl();

    protected abstract void showContent(boolean loading);

    public void loadData() {
        // The bar is shown before the request and hidden only by onResponse or onErrorResponse, so
        // while it is visible onScrollStateChanged starts no further load.
        setLoadMoreVisibility(View.VISIBLE);
        String url = getUrl();
        // Without network a toast is shown, but the request is still made, and loadPage is told
        // that there is no network.
        if (!FileUtils.isNetworkAvailable(getActivity())) {
            AppHelper.getInstance().showToast(getActivity(), R.string.theme_no_network);
        }

        request = new u6e6u6d7(url, this, this);
        // The page index is the loaded item count divided by pageSize with integer division: 60
        // items give page 2, 45 give page 1, and no adapter gives 0.
        AppHelper.getInstance().loadPage(getActivity(), request, mAdapter != null ? mAdapter.getData().size() / pageSize : 0, !FileUtils.isNetworkAvailable(getActivity()));
    }

    public void refresh() {
        loading = false;
        showContent(true);

        // Refetches only when an adapter exists and is empty; with data, or with no adapter, it
        // just hides the bar.
        if (mAdapter != null && mAdapter.isEmpty()) {
            loadData();
        } else {
            setLoadMoreVisibility(View.GONE);
        }
    }

    public final void setLoadMoreVisibility(int visibility) {
        loadMoreBar.setVisibility(visibility);
    }

    /**
     * Returns null for a missing or empty list.
     */
    protected final T getLastInfo() {
        List<T> list = mAdapter.getData();
        if (list != null && list.size() > 0) {
            return list.get(list.size() - 1);
        }

        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Images are paused only during a fling and resumed for every other scroll state.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            AppHelper.getInstance().setImagesPaused(true);
        } else {
            AppHelper.getInstance().setImagesPaused(false);
        }

        // Uses the values saved by onScroll; for example, first 20 plus 10 visible reaches a total
        // of 30, so loading may go on, while a total of 31 stops here.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }

        // Loads the next page only once scrolling is idle, no load is marked running, more data is
        // expected, and the bar is not already showing a load.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading && !noMoreData && loadMoreBar != null && loadMoreBar.getVisibility() != View.VISIBLE) {
            loadData();
        }
    }

    /**
     * Written by onScroll and read by onScrollStateChanged; they stay 0 until the first onScroll
     * call.
     */
    protected int firstVisibleItem;
    protected int visibleItemCount;
    protected int totalItemCount;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks once detached, since refresh and loadData use getActivity.
        if (getActivity() == null) {
            return;
        }

        if (v.getId() == R.id.refresh) {
            refresh();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        setLoadMoreVisibility(View.GONE);
        showContent(false);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        setLoadMoreVisibility(View.GONE);
        showContent(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // request stays null until loadData first runs.
        if (request != null) {
            request.ۥۙ();
        }
    }
}
