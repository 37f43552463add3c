/*
 * Runs the theme search screen: it keeps up to 10 recent keywords, each with the time it was last
 * searched, and lists them newest first. History is loaded from the "search_history" preferences
 * in onCreate and written back in onPause. performSearch checks the keyword, records it, hides the
 * keyboard, swaps the home layout for the content layout and passes the keyword to the
 * ThemeSearchFragment added in onCreate. When the observed theme data changes, the fragment
 * receives a freshly loaded theme list.
 */
package com.android.store.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.brironia.util.StatusBarUtils;
import com.brironia.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class ThemeSearchActivity extends ObserverActivity implements View.OnClickListener {

	ImageView clearButton;

	InputMethodManager inputMethodManager;

	private LayoutInflater inflater;

	EditText searchEditText;

	/**
	 * Each key is a keyword and each value is the time in milliseconds of its last search;
	 * refreshHistory sorts by these times and performSearch evicts by them.
	 */
	HashMap<String, Long> history; // 搜索记录

	ViewGroup homeLayout;

	ViewGroup originLayout;

	ViewGroup contentLayout;

	ViewGroup historyList;

	private TextView historyDeleteView;

	ThemeSearchFragment searchFragment; // 每次查询结果

	/**
	 * Created at field initialisation, so the listener is bound to this activity before onCreate
	 * attaches it.
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_search_activity);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		homeLayout = (ViewGroup) findViewById(R.id.search_home_layout);

		originLayout = (ViewGroup) findViewById(R.id.search_origin_layout);

		contentLayout = (ViewGroup) findViewById(R.id.search_content_layout);

		historyList = (ViewGroup) findViewById(R.id.search_history_lv);

		((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);

		historyDeleteView = (TextView) findViewById(R.id.search_history_delete_tv);
		historyDeleteView.setOnClickListener(this);

		searchEditText = (EditText) findViewById(R.id.search_edit_text);
		searchEditText.setVisibility(View.VISIBLE);
		// Focus is taken here, and onResume then shows the keyboard for the focused field.
		searchEditText.requestFocus();
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEditText.addTextChangedListener(textWatcher);
		searchEditText.setOnClickListener(this);

		clearButton = (ImageView) findViewById(R.id.search_content_clear_btn);
		clearButton.clearFocus();
		clearButton.setOnClickListener(this);

		RelativeLayout contentContainer = (RelativeLayout) findViewById(R.id.content_container);

		// The top padding equals the status bar height so that content starts below it; it is left
		// unchanged when the height is not positive.
		int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
		if (statusBarHeight > 0) {
			contentContainer.setPadding(contentContainer.getPaddingLeft(), statusBarHeight,
				contentContainer.getPaddingRight(), contentContainer.getPaddingBottom());
		}

		searchFragment = new ThemeSearchFragment();
		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		tran.add(R.id.search_content_layout, searchFragment);
		tran.commit();

		SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		// getAll returns every stored entry, and the cast treats each value as a Long, which
		// matches onPause writing only putLong values.
		history = (HashMap<String, Long>) sp.getAll();
		refreshHistory();
	}

	@Override
	public final Uri getContentUri() {
		return AppHelper.getInstance().getContentUri(this, false, 1);
	}

	@Override
	public final void onDataChanged() {
		if (searchFragment != null) {
			// The full theme list is reloaded and replaces what the fragment holds; the null check
			// skips the reload if onCreate has not created the fragment yet.
			ArrayList<ThemeInfo> themes = AppHelper.getInstance().loadThemes(this, true);
			searchFragment.updateThemes(themes);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (searchEditText.requestFocus()) {
			inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		final Map<String, Long> searchHistory = history;
		SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Clearing before rewriting removes keywords that were evicted or deleted from the map, so
		// the file mirrors the map exactly; commit writes synchronously.
		editor.clear();
		Set<Entry<String, Long>> entries = searchHistory.entrySet();
		for (Entry<String, Long> entry : entries) {
			editor.putLong(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_back) {
			finish();
		} else if (id == R.id.search_content_clear_btn) {
			searchEditText.setText("");
			searchEditText.setCursorVisible(true);
			// After the field is cleared the keyboard is shown again, ready for a new keyword.
			inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		} else if (id == R.id.search_history_delete_tv) {
			// The confirmation dialog opens only when there is history to delete.
			if ((history != null) && !history.isEmpty()) {
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setTitle(R.string.search_delete_dialog_title);
				dialog.setMessage(R.string.search_delete_dialog_message);
				dialog.setOnConfirmListener(new ClearHistoryListener(this, dialog));
				dialog.show();
			}
		} else if (id == R.id.search_edit_text) {
			searchEditText.setCursorVisible(true);
		}
	}

	final void refreshHistory() {
		// The map is inverted so that timestamps become sorted keys, and descendingKeySet then
		// lists the newest first; if two keywords share the same millisecond, only the one put
		// last remains in this view.
		TreeMap<Long, String> treeMap = new TreeMap<Long, String>();
		for (Entry<String, Long> entry : history.entrySet()) {
			treeMap.put(entry.getValue(), entry.getKey());
		}
		historyList.removeAllViews();
		Set<Long> set = treeMap.descendingKeySet();
		for (Long key : set) {
			String keyword = treeMap.get(key);
			// Each row is inflated without a parent and attached by addView below.
			View historyItem = inflater.inflate(R.layout.theme_search_history_item, null);
			historyItem.setOnClickListener(new HistoryItemClickListener(this, keyword));
			TextView historyItemText = (TextView) historyItem.findViewById(R.id.history_item_text);
			historyItemText.setText(treeMap.get(key));
			historyList.addView(historyItem);
		}
		if (history.isEmpty()) {
			// The delete control is hidden while there is nothing to delete.
			historyDeleteView.setVisibility(View.GONE);
		} else {
			historyDeleteView.setVisibility(View.VISIBLE);
		}
	}

	static void performSearch(ThemeSearchActivity activity, String keyword) {
		// A null or empty keyword shows a hint toast only: nothing is recorded and no search runs.
		if (TextUtils.isEmpty(keyword)) {
			AppHelper.getInstance().showToast(activity, R.string.invalid_search_hint);
			return;
		}
		activity.searchEditText.setText(keyword);
		activity.searchEditText.setCursorVisible(false);
		activity.searchEditText.clearFocus();
		// history is full and the keyword is new: drop the oldest entry
		if (activity.history.size() == 10 && !activity.history.containsKey(keyword)) {
			// oldest starts unset, so the first key is taken; after that a key replaces it only if
			// its time is strictly smaller. Example: {a:5, b:3, c:9} evicts b.
			String oldest = "";
			for (String key : activity.history.keySet()) {
				if (!TextUtils.isEmpty(oldest) && activity.history.get(key).longValue() >= activity.history.get(oldest).longValue()) {
					continue;
				}
				oldest = key;
			}
			activity.history.remove(oldest);
		}
		// A keyword that is already present only gets its time refreshed, which moves it to the
		// top without changing the size.
		activity.history.put(keyword, System.currentTimeMillis());
		activity.refreshHistory();
		// The keyboard is hidden only if it is currently taking input.
		if (activity.inputMethodManager.isAcceptingText()) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		activity.homeLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
		// The fragment resets its list and loads the first page for this keyword.
		activity.searchFragment.search(keyword);
	}
}
