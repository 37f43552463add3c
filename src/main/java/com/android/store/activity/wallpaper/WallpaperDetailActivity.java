/*
 * Shows a full-screen, swipeable preview of a list of wallpapers passed in by the caller. From the
 * picture on screen the user can download it, apply it, share it or delete it, and more of the
 * list is fetched as the user nears its end. onCreate reads the list and the starting item from
 * the intent extras, and the pager adapter builds preview views that loadPreview fills from a
 * local file or over the network. onPageSelected keeps currentIndex and currentView in step with
 * the pager, and the click handlers and refreshDownloadState rely on both to act on the visible
 * wallpaper. Extra pages arrive in onResponse, which appends them to the shared wallpapers list
 * and notifies the adapter; the loading flag stops a second page request while one is outstanding.
 */
package com.android.store.activity.wallpaper;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.store.R;
import com.android.store.SearchUrlBuilder;
import com.android.store.activity.ObserverActivity;
import com.android.store.data.ThemeDataStore;
import com.android.store.download.ResourceDownloader;
import com.android.store.model.WallpaperInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.ApplyEvents;
import com.android.store.util.FileUtils;
import com.android.store.util.ThemeApplier;
import com.android.store.widget.DownloadButton;
import com.android.store.widget.WallpaperPreviewImageView;
import com.android.store.widget.WallpaperPreviewSeekBar;
import com.android.store.widget.WallpaperPreviewViewPager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.PagedRequest;
import com.common.util.hash.HashUtils;
import com.synovan.manager.MediationManager;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.dialog.WaitDialog;
import com.brironia.util.DensityUtils;
import com.brironia.util.NavigationBarUtils;
import com.brironia.util.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own gesture, click, touch, page-change and Volley listener, so every
 * callback below reads and writes the same fields, chiefly wallpapers, currentIndex and
 * currentView.
 */
public class WallpaperDetailActivity extends ObserverActivity implements
        GestureDetector.OnGestureListener,
        View.OnClickListener,
        View.OnTouchListener,
        ViewPager.OnPageChangeListener,
        Response.Listener,
        Response.ErrorListener {
    /**
     * Holds a VisibilityState constant shared by every instance. Its default of 0 is neither
     * HIDDEN nor VISIBLE, but onSingleTapUp treats anything other than HIDDEN as shown, so the
     * first tap hides the controls.
     */
    public static int buttonVisibility;
    private WallpaperPagerAdapter adapter;
    /**
     * Package-private so applyWallpaper and the inner adapter can read it; it grows as pages
     * arrive and is cleared in onDestroy.
     */
    ArrayList<WallpaperInfo> wallpapers;
    private String categoryType;
    /**
     * Index into wallpapers of the page on screen, taken from the "single" extra and then from
     * onPageSelected; the back key returns it to the caller as "position".
     */
    int currentIndex = 0;
    private WallpaperPreviewImageView currentView;
    private ViewGroup errorView;
    private GestureDetector gestureDetector;
    private ImageView loadingView;
    DownloadButton downloadButton;
    private Button refreshButton;
    private WallpaperPreviewSeekBar seekBar;
    /**
     * Value of the "type" extra: 3 also reads categoryType for paging URLs, and 4 turns paging off
     * and switches to updateDownloadButtonForOwned.
     */
    private int type = 0;
    private WallpaperPreviewViewPager viewPager;
    /**
     * True while a page request is outstanding; onResponse and onErrorResponse both clear it.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the preview fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.applyTransparent(this);
        setContentView(R.layout.wallpaper_detail_activity);
        Bundle bundle = getIntent().getExtras();
        // The screen closes at once if the "all" list or the "single" item is missing, or if
        // indexOf finds no equal item, because every later step indexes wallpapers with
        // currentIndex.
        wallpapers = bundle.getParcelableArrayList("all");
        if (wallpapers == null) {
            finish();
            return;
        } else {
            WallpaperInfo bundleInfo = bundle.getParcelable("single");
            if (bundleInfo == null) {
                finish();
                return;
            } else {
                currentIndex = wallpapers.indexOf(bundleInfo);
                if (currentIndex == -1) {
                    finish();
                    return;
                } else {
                    type = bundle.getInt("type");
                    if (type == 3) {
                        categoryType = bundle.getString("categoryType");
                    }
                }
            }
        }
        loadingView = (ImageView) findViewById(R.id.loading_progress);
        // The spinner stays up until a preview is ready or onPageSelected decides otherwise.
        setLoadingVisible(true);
        seekBar = (WallpaperPreviewSeekBar) findViewById(R.id.seek_bar);
        seekBar.setContext(this);
        downloadButton = (DownloadButton) findViewById(R.id.download_btn);
        downloadButton.bind(getApplicationContext(), false, this, this, this);

        viewPager = (WallpaperPreviewViewPager) findViewById(R.id.viewpager);
        // Keeping two pages alive on each side means neighbours usually already have views when
        // centerNeighbors asks for position - 1 and position + 1.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        adapter = new WallpaperPagerAdapter();
        viewPager.setAdapter(adapter);
        // Touches on the pager go to the gesture detector, and onSingleTapUp is the only gesture
        // callback that acts.
        viewPager.setOnTouchListener(this);
        errorView = (ViewGroup) findViewById(R.id.theme_network_error);
        refreshButton = (Button) errorView.findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, this);
        // While currentView is still null, instantiateItem calls showPreviewAt for this starting
        // position when it builds that page.
        viewPager.setCurrentItem(currentIndex);
        refreshDownloadState(wallpapers.get(currentIndex));
        if (NavigationBarUtils.hasNavigationBar(this)) {
            int navHeight = NavigationBarUtils.getNavigationBarHeight(this);
            if (navHeight > 0) {
                // Lifts the controls above the navigation bar, less 18dp. Example: a 126 px bar at
                // density 3 gives 126 - 54 = 72 px, and a bar shorter than 18dp clamps to 0.
                navHeight -= DensityUtils.dip2px(this, 18.0F);
                if (navHeight < 0) {
                    navHeight = 0;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, navHeight);
                downloadButton.setLayoutParams(layoutParams);
                layoutParams = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
                // The download button's bottom margin is replaced by the lift, while the seek
                // bar's existing margin is kept and the lift is added to it.
                layoutParams.setMargins(0, 0, 0, layoutParams.bottomMargin + navHeight);
                seekBar.setLayoutParams(layoutParams);
            }
        }

        // One ad load is requested per screen; onBackPressed asks for the exit ad.
        MediationManager.getInstance().loadAd();

    }

    @Override
    protected void onDestroy() {
        // buttonVisibility is static and outlives this screen. Resetting it to
        // VisibilityState.VISIBLE makes the next instance start with its controls shown.
        WallpaperPreviewImageView.recycleAll();
        // The list can be null here when onCreate finished early.
        if (wallpapers != null)
            wallpapers.clear();
        buttonVisibility = VisibilityState.VISIBLE;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing the activity; onKeyDown has already
        // set the result by then.
        MediationManager.getInstance().showExitAd();

    }

    /**
     * Looks for a local copy first at mSavePath, then in .WallpaperResources under path. With no
     * copy and no network it stops, showing the error view only if this position is the current
     * page, so neighbours fail quietly. With no copy and a network, it first loads the preview URL
     * (flag false) unless path is already downloading, then falls through to load path itself
     * (flag true).
     */
    private void loadPreview(WallpaperPreviewImageView imageView, int position) {
        WallpaperInfo wallpaper = wallpapers.get(position);
        // The tag ties the view to its wallpaper; destroyItem clears it.
        imageView.setTag(wallpaper);
        File file = null;
        if (wallpaper.mSavePath != null)
            file = new File(wallpaper.mSavePath);
        if ((file == null || !file.exists()))
            file = FileUtils.getWallpaperFile(this, ".WallpaperResources", wallpaper.path);
        if (file == null || !file.exists()) {
            if (!FileUtils.isNetworkAvailable(this)) {
                if (viewPager.getCurrentItem() == position)
                    setErrorVisible(true);
                return;
            } else {
                if (!AppHelper.getInstance().isDownloading(wallpaper.path)) {
                    String previewPath = FileUtils.getWallpaperPath(wallpaper);
                    AppHelper.getInstance().loadWallpaper(this, previewPath, null,
                            imageView, seekBar, loadingView, false, wallpaper);
                }
            }
        }
        AppHelper.getInstance().loadWallpaper(this, wallpaper.path, file,
                imageView, seekBar, loadingView, true, wallpaper);
    }

    /**
     * The error view and the spinner are exclusive: showing the error hides the spinner, and
     * hiding it brings the spinner back until a preview arrives.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            errorView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
        } else {
            errorView.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.VISIBLE);
            // The seek bar is not made visible directly; updateSliderPosition is called instead,
            // as in onSingleTapUp.
            seekBar.updateSliderPosition();
        }
        setLoadingVisible(!visible);
    }

    /**
     * Picks one of four button states. It shows in use if a cached file exists and the current
     * wallpaper path equals the hash of path, apply if only the cache exists, downloading if
     * mStatus is 3, and otherwise download. The cache file name and the comparison both use
     * HashUtils.getHash(path).
     */
    private void updateDownloadButton(WallpaperInfo wallpaper) {
        boolean downloaded = false;
        Context context = getApplicationContext();
        String url = wallpaper.path;
        String dir = FileUtils.getRootDir(context);
        String cacheName = HashUtils.getHash(url);
        if (dir != null) {
            File saveFile = FileUtils.getFile(dir, 
                              ".WallpaperResources", cacheName);
            if (saveFile != null) {
                downloaded = true;
            }
        }
        if (downloaded) {
            String currentPath = ThemeApplier.getCurrentWallpaperPath(this);
            if (TextUtils.equals(currentPath, HashUtils.getHash(wallpaper.path))) {
                downloadButton.setInUseState();
            } else {
                downloadButton.setApplyState();
            }
        } else if (wallpaper.mStatus == 3) {
            downloadButton.setDownloadingState();
        } else {
            downloadButton.setDownloadState();
        }
    }

    /**
     * Matches by substring: the item is in use when its mSavePath contains the path ThemeApplier
     * reports.
     */
    private void updateDownloadButtonForOwned(WallpaperInfo wallpaper) {
        String currentPath = ThemeApplier.getCurrentWallpaperPath(this);
        if (currentPath != null && wallpaper.mSavePath.contains(ThemeApplier.getCurrentWallpaperPath(this))) {
            downloadButton.setInUseState();
        } else {
            downloadButton.setApplyState();
        }

    }

    /**
     * Type 4 compares saved paths; every other type compares against the hashed cache name.
     */
    private void refreshDownloadState(WallpaperInfo wallpaper) {
        if (type == 4) {
            updateDownloadButtonForOwned(wallpaper);
        } else {
            updateDownloadButton(wallpaper);
        }
    }

    /**
     * Handles four ids: the bottom download button, delete, share and refresh.
     */
    @Override
    public void onClick(View view) {
        File src = null;
        if (view.getId() == R.id.tv_item_download_bottom) {
            // Applying runs ApplyWallpaperRunnable on a background thread behind wait dialog 1001.
            if ((downloadButton.getStatus() == DownloadButton.DownloadStatus.APPLY)
                    || (downloadButton.getStatus() == DownloadButton.DownloadStatus.INUSE)) {
                showDialog(1001);
                new Thread(new ApplyWallpaperRunnable(this)).start();
                return;
            }
            // Checks run in order: storage, network, target directory. Each failure shows a toast
            // and leaves the button as it was.
            boolean sdcard = FileUtils.isSdCardAvailable();
            if (!sdcard) {
                AppHelper.getInstance().showToast(this, R.string.SdCard_Notexisting);
                return;
            }
            boolean networkAvailable = FileUtils.isNetworkAvailable(this);
            if (!networkAvailable) {
                AppHelper.getInstance().showToast(this, R.string.theme_no_network);
                return;
            }
            final WallpaperInfo info = wallpapers.get(currentIndex);
            Context context = getApplicationContext();
            final String dirPath = FileUtils.getDirPath(context, ".WallpaperResources");
            if (dirPath == null) {
                AppHelper.getInstance().showToast(this, R.string.insufficient_space);
                return;
            }

            downloadButton.setDownloadingState();
            // Status 3 is the value updateDownloadButton reads to show the downloading state when
            // this page is revisited.
            info.mStatus = 3;

            if (info != null) {
                info.mStatus = 3;
                // The row is upserted on only_id = info.id, so downloading the same item again
                // updates its record rather than adding a second one.
                ContentValues values = ThemeDataStore.toContentValues(info, true);
                if (values != null) {
                    Uri uri = AppHelper.getInstance().getContentUri(
                                  WallpaperDetailActivity.this, true, 2);
                    boolean exist = ThemeDataStore.hasRecord(this, uri, info.id);
                    if (exist) {
                        getContentResolver().update(uri, values, "only_id = ?", new String[]{info.id});
                    } else {
                        getContentResolver().insert(uri, values);
                    }
                }
            }
            // DownloadCallback gets this activity and the item so it can report against them.
            ResourceDownloader.reset();
            ResourceDownloader.download(null,
                                        info.path,
                                        dirPath,
                                        new DownloadCallback(WallpaperDetailActivity.this, info));

        } else if (view.getId() == R.id.iv_btn_item_download_bottom_delete) {
            // Deletion happens only through DeleteConfirmListener, after the user confirms.
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(R.string.dialog_delete_wallpaper_title);
            confirmDialog.setMessage(R.string.dialog_delete_wallpaper_message);
            confirmDialog.setOnConfirmListener(new DeleteConfirmListener(this,confirmDialog));

            confirmDialog.show();
        } else if (view.getId() == R.id.iv_btn_item_download_bottom_share) {
            // Resolves the file with the same two-step lookup as loadPreview; with no local copy,
            // the share tap does nothing.
            if (wallpapers.get(currentIndex).mSavePath != null)
                src = new File(wallpapers.get(currentIndex).mSavePath);
            if ((src == null) || (!src.exists()))
                src = FileUtils.getWallpaperFile(getApplicationContext(), ".WallpaperResources", wallpapers.get(currentIndex).path);
            if ((src == null) || (!src.exists()))
                return;
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(R.string.share);
            confirmDialog.setMessage(R.string.dialog_share_wallpaper_message);
            confirmDialog.setOnConfirmListener(
                new ShareConfirmListener(this,src));

            confirmDialog.show();
        } else if (view.getId() == R.id.refresh) {
            // While offline the tap is ignored and the error view stays up; otherwise the current
            // page is reloaded into currentView.
            boolean networkAvailable = FileUtils.isNetworkAvailable(this);
            if (!networkAvailable) {
                return;
            }
            setErrorVisible(false);
            loadPreview(currentView, currentIndex);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        if (id != 1001) {
            dialog = super.onCreateDialog(id, args);
        } else {
            dialog = new WaitDialog(this);
            ((WaitDialog) dialog).setMessage(R.string.picwall_native_applying);
            dialog.setCancelable(false);
        }
        return dialog;
    }

    @Override
    public boolean onDown(MotionEvent ev) {
        // Returning false leaves the down event to the pager, so swiping still works while taps
        // are watched.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets result code 331 with currentIndex as "position" before super handles the key, so
        // the result is in place when the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("position", currentIndex);
            setResult(331, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // onPageScrollStateChanged disables the pager during a drag, so a tap then is consumed
        // without toggling the controls.
        if (!viewPager.isEnabled()) {
            return true;
        }
        if (buttonVisibility != VisibilityState.HIDDEN) {
            downloadButton.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            buttonVisibility = VisibilityState.HIDDEN;
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            seekBar.updateSliderPosition();
            buttonVisibility = VisibilityState.VISIBLE;
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Disabled only while dragging; settling and idle both enable it again.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            viewPager.setEnabled(false);
        } else {
            viewPager.setEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Updates currentIndex first, then handles paging and edge toasts, then the preview, the
     * spinner or error state, and the button state, all for the new position.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        File saveFile = null;
        if (position == 0) {
            AppHelper.getInstance().showToast(this, R.string.flip_to_first);
        } else if (type != 4 && !loading
                   && position >= wallpapers.size() - 5) {
            // Near the end of the list: request the next page, unless one is still on its way.
            boolean storageAvailable = FileUtils.isSdCardAvailable();
            if (!storageAvailable) {
                AppHelper.getInstance().showToast(this, R.string.SdCard_Notexisting);
            } else {
                // Paging starts once the selected position is within five of the end: with 30
                // items it fires from position 25, and nextPosition is 30 / 6 = 5.
                int nextPosition = wallpapers.size() / 6;
                String url;
                if (wallpapers == null) {
                    url = null;
                } else {
                    int size = wallpapers.size();
                    // The next-page URL is built from the last item in the list together with type
                    // and categoryType.
                    url = SearchUrlBuilder.getWallpaperUrl(size != 0 ? wallpapers.get(size - 1) : null, type, categoryType);
                }
                PagedRequest request = new PagedRequest(url, this, this);
                // When offline, preloadCache is true and is passed to loadPage.
                boolean preloadCache = !FileUtils.isNetworkAvailable(this);
                // Set before the request goes out, so a quick next swipe near the end does not
                // send a second one.
                loading = true;
                AppHelper.getInstance().loadPage(this, request, nextPosition,  preloadCache);
            }
        } else if (type == 4 && position == wallpapers.size() - 1) {
            AppHelper.getInstance().showToast(this, R.string.flip_to_end);
        }
        showPreviewAt(currentIndex);

        WallpaperInfo wallpaper = wallpapers.get(currentIndex);
        if (wallpaper.mSavePath != null)
            saveFile = new File(wallpaper.mSavePath);
        if ((saveFile == null || !saveFile.exists()))
            saveFile = FileUtils.getWallpaperFile(this, ".WallpaperResources", wallpaper.path);
        // With no local file and no network the error view replaces the page. In every other case
        // the spinner shows while currentView is missing or not yet touchEnabled.
        if (saveFile == null || !saveFile.exists()) {
            boolean isNetworkAvailable = FileUtils.isNetworkAvailable(this);
            if (!isNetworkAvailable) {
                setErrorVisible(true);
            } else if (currentView == null || !currentView.touchEnabled) {
                setLoadingVisible(true);
            } else {
                setLoadingVisible(false);
            }
        } else {
            if (currentView == null || !currentView.touchEnabled) {
                setLoadingVisible(true);
            } else {
                setLoadingVisible(false);
            }
        }
        refreshDownloadState(wallpapers.get(currentIndex));

    }

    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            return;
        }
        if (visible) {
            // The animation starts only when the spinner is not already visible, so repeated calls
            // do not restart it.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.android.store.R.anim.loading_circle_anim));
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    private void showPreviewAt(int position) {
        // getImageView returns whatever the adapter registered for this position, which can be
        // null when that page has not been built.
        currentView = viewPager.getImageView(position);
        // Recentres the pictures of the neighbouring views on both sides. The null checks cover
        // neighbours that have no view.
        centerNeighbors(position);
        if (currentView != null)
            seekBar.setPreviewImage(currentView);
    }

    private void centerNeighbors(int position) {
        WallpaperPreviewImageView imageView = viewPager.getImageView(position-1);
        if (imageView != null)
            imageView.centerImage();
        imageView = viewPager.getImageView(position + 1);
        if (imageView != null)
            imageView.centerImage();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Clearing the flag lets the next page selection near the end retry the request.
        loading = false;
        AppHelper.getInstance().showToast(this, R.string.theme_no_network);
    }

    @Override
    public final void onResponse(Object response) {
        // Expects {"data":{"paperList":[...]}}. A missing data object, a missing list or an empty
        // list each show the no-more-items toast.
        loading = false;
        JSONObject json = (JSONObject) response;
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            AppHelper.getInstance().showToast(this, R.string.no_more_items_hint);
            return;
        }
        JSONArray listJson = data.optJSONArray("paperList");
        if (listJson == null || listJson.length() == 0) {
            AppHelper.getInstance().showToast(this, R.string.no_more_items_hint);
            return;
        }
        try {
            List<WallpaperInfo> newWallpapers = (List<WallpaperInfo>) AppHelper.getInstance().getParser()
                    .parse(listJson.toString(), new WallpaperListTypeToken(this).getType());
            if (newWallpapers != null && !newWallpapers.isEmpty()) {
                // New items go on the end and notifyDataSetChanged raises the adapter count, so
                // the pager can scroll further. On an IOException the flag is already cleared and
                // the list is left unchanged.
                wallpapers.addAll(newWallpapers);
                adapter.notifyDataSetChanged();
            } else {
                AppHelper.getInstance().showToast(this, R.string.no_more_items_hint);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // Sets the current wallpaper, opens the intent from FileUtils with the apply flag and closes this screen.
    static void applyWallpaper(WallpaperDetailActivity activity) {
        // Reads the list and currentIndex through the activity argument rather than this, so it is
        // independent of any particular instance method.
        File file;
        if (activity.wallpapers.get(activity.currentIndex).mSavePath != null) {
            file = new File(activity.wallpapers.get(activity.currentIndex).mSavePath);
        } else {
            file = null;
        }
        // Uses mSavePath when that file exists, otherwise the .WallpaperResources copy named from
        // path.
        FileUtils.setWallpaper(activity,
                file == null || !file.exists()
                ? FileUtils.getWallpaperFile(activity.getApplicationContext(), ".WallpaperResources",
                activity.wallpapers.get(activity.currentIndex).path) : file);
        Intent intent = FileUtils.getApplyIntent(activity);
        intent.putExtra("apply_wallpaper", true);
        activity.startActivity(intent);
        activity.finish();
        // Runs after startActivity and finish have been called.
        ApplyEvents.onApplied();
    }

    /**
     * Each page is a WallpaperPreviewImageView from obtain, registered with the pager by position
     * so getImageView can find it; destroyItem undoes both steps.
     */
    final class WallpaperPagerAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            // The count follows wallpapers, so appending in onResponse and then notifying adds
            // pages.
            if (wallpapers == null)
                return 0;
            return wallpapers.size();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            view.setTag(null);
            container.removeView(view);
            viewPager.removeImageView(position);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            WallpaperPreviewImageView imageView = WallpaperPreviewImageView.obtain(getApplicationContext());
            container.addView(imageView);
            viewPager.putImageView(position, imageView);
            // Sets up the starting page the first time it is built; after that, onPageSelected
            // sets currentView.
            if ((position == currentIndex) && (currentView == null)) {
                showPreviewAt(position);
            }
            loadPreview(imageView, position);
            return imageView;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page object is its view, as instantiateItem returns.
            return (view == object);
        }
    }
    /**
     * Values stored in buttonVisibility.
     */
    public static final class VisibilityState {

        public static final int HIDDEN = 2;
        public static final int VISIBLE = 1;

        protected VisibilityState() {
        }
    }
}
