/*
 * Lists the wallpapers held on the device and lets the user open one in a detail screen or delete
 * it from a long-press edit mode. A loader with id 785 runs WallpaperLoaderTask and hands its list
 * to the adapter in onLoadFinished; onDataChanged restarts that same loader so the list reloads.
 * The editMode flag is shared by the key, click, long-click and gesture handlers, and each change
 * is pushed to the adapter and redrawn. Touches on the list go through a GestureDetector, whose
 * single-tap callback leaves edit mode.
 */
package com.android.store.activity.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.model.WallpaperInfo;
import com.android.store.task.WallpaperLoaderTask;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.android.store.data.ThemeDataStore;
import com.android.store.adapter.wallpaper.WallpaperAdapter;
import com.brironia.util.DisplayUtils;

import java.util.List;

/**
 * 本地壁纸界面
 */
public class WallpaperLocalActivity extends ObserverActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, LoaderManager.LoaderCallbacks {
    /**
     * Holds the shown wallpapers; the delete corners carry an index into its list as their tag.
     */
    private WallpaperAdapter adapter;
    private ListView gridView;
    /**
     * Set by any long click and cleared by back, a single tap or a click; every change is followed
     * by setEditMode and notifyDataSetChanged so the items redraw.
     */
    private boolean editMode = false;
    private GestureDetector gestureDetector;

    @Override
    public final void onDataChanged() {
        // Uses the same id as initLoader in onCreate, so the old results are discarded and a new
        // WallpaperLoaderTask runs, and onLoadFinished then replaces the adapter data.
        getSupportLoaderManager().restartLoader(785, null, WallpaperLocalActivity.this);
    }

    @Override
    public final Uri getContentUri() {
        return AppHelper.getInstance().getContentUri(this, true, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_local_activity);
        AppHelper.getInstance().register(this);
        gridView = (ListView) findViewById(R.id.wallpaper_local_gridview);
        // Sends list touches to onTouch and the gesture detector, so a single tap on the list can
        // end edit mode.
        gridView.setOnTouchListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_titlebar)).setText(getString(R.string.menu_wallpaper));
        gestureDetector = new GestureDetector(getApplicationContext(), this);
        adapter = new WallpaperAdapter(this);
        gridView.setAdapter(adapter);

        RelativeLayout contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        // The top padding is replaced by the status bar height only when it is positive; for
        // example, 72 px gives a top padding of 72 and keeps the other sides, while 0 keeps the
        // layout's padding.
        int height = DisplayUtils.getStatusBarHeight(this);
        if (height > 0) {
            contentContainer.setPadding(contentContainer.getPaddingLeft(), height, contentContainer.getPaddingRight(), contentContainer.getPaddingBottom());
        }
        // With the same id, initLoader reconnects to an existing loader, for example after a
        // configuration change, instead of loading again.
        getSupportLoaderManager().initLoader(785, null, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in edit mode, back only leaves edit mode and consumes the key; otherwise the
        // default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            editMode = false;
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the detail screen started with request code 330 that answers with 331; data
        // must then be non-null.
        if (requestCode == 330 && resultCode == 331) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                // -1 means no position was sent; otherwise the list scrolls to position / 3 with
                // integer division, so position 7 scrolls to row 2.
                gridView.smoothScrollToPosition(position / 3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            this.finish();
            return;
        }
        // The index tag is checked against the current size before use; the adapter row goes
        // first, then the stored entry, then the file, and the toast comes last.
        if (v.getId() == R.id.right_corner || v.getId() == R.id.center_corner || v.getId() == R.id.left_corner) {
            int index = (Integer) v.getTag();
            if (index < adapter.getWallpapers().size()) {
                WallpaperInfo info = adapter.getWallpapers().get(index);
                if (info != null) {
                    adapter.removeItem(index);
                    ThemeDataStore.remove(this, info);
                    FileUtils.deleteWallpaper(getApplicationContext(), info);
                    AppHelper.getInstance().showToast(this, R.string.delete_successfully);
                }
            }
        } else if (v.getId() == R.id.wallpaper_local_gridview) {
            if (editMode) {
                editMode = false;
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
            }
        } else {
            // In edit mode a click on any other view only leaves edit mode; otherwise only a view
            // tagged with a WallpaperInfo opens the detail screen.
            if (editMode) {
                editMode = false;
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
            } else {
                Object tag = v.getTag();
                if (tag != null && tag instanceof WallpaperInfo) {
                    WallpaperInfo info = (WallpaperInfo) tag;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("single", info);
                    // The detail screen gets the chosen item, the whole current list and type 4,
                    // under request code 330, which onActivityResult checks.
                    bundle.putParcelableArrayList("all", adapter.getWallpapers());
                    bundle.putInt("type", 4);
                    intent.putExtras(bundle);
                    intent.setClass(this, WallpaperDetailActivity.class);
                    startActivityForResult(intent, 330);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        editMode = true;
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public Loader<List<WallpaperInfo>> onCreateLoader(int id, Bundle args) {
        return new WallpaperLoaderTask(WallpaperLocalActivity.this);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw cast relies on WallpaperLoaderTask delivering a list of WallpaperInfo.
        adapter.setData((List) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false leaves the down event to the ListView, so its scrolling and item clicks
        // still get it.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Ends edit mode, and always returns true, so the tap's up event is reported as consumed.
        if (editMode) {
            editMode = false;
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
