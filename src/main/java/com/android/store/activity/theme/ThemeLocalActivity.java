/*
 * Lists local themes in a three-column grid where cell 0 is the built-in default theme and cell n
 * shows mThemeList entry n-1. A ThemeListLoader thread is started on create and on every content
 * change, and message 0 on ActivityHandler attaches GridAdapter to the grid. Tapping the default
 * cell applies it and finishes with result 801; tapping another opens ThemeDetailActivity with
 * request 291, whose 801 result is passed upward the same way. A long press turns on editMode,
 * which shows delete buttons and is left by a tap or the back key. Binding a theme with no local
 * file marks it status 3, draws a grayscale thumbnail, shows the temp file's progress and requests
 * its download.
 */
package com.android.store.activity.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.data.ThemeDataStore;
import com.android.store.download.ResourceDownloader;
import com.android.store.model.ImageLoadInfo;
import com.android.store.model.ThemeInfo;
import com.android.store.util.ActivityHelper;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.android.store.util.ThemeApplier;
import com.android.store.widget.ThemeLocalItem;
import com.common.util.hash.HashUtils;
import com.brironia.dialog.ConfirmDialog;
import com.brironia.util.DensityUtils;
import com.brironia.util.FileSizeUtils;
import com.brironia.util.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地主题列表
 */
public class ThemeLocalActivity extends ObserverActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Created in onCreate but shown only once handler message 0 sets it on the grid.
     */
    GridAdapter adapter;
    ActivityHandler handler;

    GridView mGridView;

    /**
     * Themes without the default; grid position p maps to index p-1, so the grid has one more cell
     * than this list.
     */
    List<ThemeInfo> mThemeList = new ArrayList<ThemeInfo>();

    /**
     * When true, cells whose status is neither 5 nor 3 get a delete button instead of a hidden
     * corner.
     */
    boolean editMode = false;
    /**
     * Decides whether cell 0 shows the apply corner and whether tapping it does anything.
     */
    boolean defaultApplied = true;

    /**
     * Sets defaultApplied to false and always returns false; getView reads the flag on the next
     * notifyDataSetChanged.
     */
    static boolean clearDefaultApplied(ThemeLocalActivity activity) {
        activity.defaultApplied = false;
        return false;
    }

    /**
     * Sets editMode to false and always returns false; the grid shows the change only after the
     * adapter is notified.
     */
    static boolean clearEditMode(ThemeLocalActivity activity) {
        activity.editMode = false;
        return false;
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a destroyed
     * activity alive.
     */
    public static final class ActivityHandler extends Handler {

        WeakReference<ThemeLocalActivity> activityRef;

        ActivityHandler(ThemeLocalActivity activity) {
            activityRef = new WeakReference<ThemeLocalActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {

            // onDestroy clears activityRef, so messages arriving after destroy stop here.
            if (msg == null || activityRef == null || activityRef.get() == null) {
                return;
            }

            ThemeLocalActivity activity = activityRef.get();

            switch (msg.what) {
                // Message 0 attaches the adapter; this is the only place the grid gets one, and it
                // is skipped if onCreate has not yet built it.
                case 0:
                    if (activity.adapter != null) {
                        activity.mGridView.setAdapter(activity.adapter);
                    }
                    break;
            }
        }
    }

    @Override
    public final Uri getContentUri() {
        // Same content URI as ThemeMainActivity, so both screens hear the same data changes.
        return AppHelper.getInstance().getContentUri(this, false, 1);
    }

    @Override
    public final void onDataChanged() {
        // Reloads the whole list on a background loader rather than patching mThemeList.
        this.loadLocalThemes();
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.theme_local_activity);

        handler = new ActivityHandler(this);
        // Registers for content changes, which call back into onDataChanged.
        AppHelper.getInstance().register(this);
        // 加载本地主题列表
        loadLocalThemes();
        // 设置mTitlBar的标题
        TextView textview = (TextView) findViewById(R.id.tv_titlebar);
        textview.setText(R.string.menu_themes);

        findViewById(R.id.iv_back).setOnClickListener(this);
        LinearLayout contentHolder = (LinearLayout) findViewById(R.id.content_container);

        // 处理状态栏
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Pushes content below the status bar by using its height as top padding; a height of 0
        // leaves the layout padding as it is.
        if (statusBarHeight > 0) {
            contentHolder.setPadding(contentHolder.getPaddingLeft(), statusBarHeight, contentHolder.getPaddingRight(),
                    contentHolder.getPaddingBottom());
        }

        findViewById(R.id.my_content).setOnClickListener(new ContentClickListener(this));
        // 初始化GridView
        mGridView = (GridView) findViewById(R.id.grid_view);
        // Built after the loader started, so GridAdapter's size math runs here while the grid
        // stays empty until message 0 arrives.
        adapter = new GridAdapter();

        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
    }

    // 处理从别的activity中返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 801 from ThemeDetailActivity is forwarded to this screen's caller before
        // finishing, so ThemeMainActivity closes too.
        if (requestCode == 291 && resultCode == 801) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * 加载本地主题列表
     */
    private void loadLocalThemes() {
        new ThemeListLoader(this).start();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Drops a pending message 0 and clears the reference, so handleMessage ignores
            // anything that still arrives.
            handler.removeMessages(0);

            if (handler.activityRef != null) {
                handler.activityRef.clear();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回键时退出编辑模式
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode && mThemeList.size() != 0) {
            // Back with editMode on and a non-empty list only leaves edit mode and consumes the
            // key; otherwise the activity handles back as usual.
            editMode = false;
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * GridView 的Item 点击事件的响应
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        // While editing, any tap just leaves edit mode and does not open or apply a theme.
        if (editMode) {
            editMode = false;
            adapter.notifyDataSetChanged();
            return;
        }

        // 当点击的是默认主题
        if (pos == 0) {
            // 默认主题已在使用
            if (defaultApplied) {
                // The default theme is already in use, so a toast replaces reapplying it.
                AppHelper.getInstance().showToast(this, R.string.theme_already_applied);
                return;
            }

            // 通知切换到默认主题
            Intent i = FileUtils.getApplyIntent(this);
            i.putExtra("action", "com.brironia.theme.defaulttheme");
            // Exceptions from the launch are caught so the local apply, state save and finish
            // below still run.
            try {
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 更改当前主题为默认主题，处理程序侧
            ThemeApplier.applyDefaultTheme(getApplicationContext());

            // 保存当前主题状态
            ThemeDataStore.setCurrentTheme(getApplicationContext(), null);

            // 返回结果
            setResult(801);
            // 关闭该Activity
            finish();

            // 清空栈内的其它activity
            ActivityHelper.clearActivities();
            return;

        } else {

            // 传入ThemeInfo对象
            Bundle bundle = new Bundle();
            // Cell 0 is the default theme, so grid position pos reads list index pos-1.
            bundle.putParcelable("theme_info", mThemeList.get(pos - 1));
            Intent intent = new Intent(getApplicationContext(), ThemeDetailActivity.class);
            intent.putExtras(bundle);
            // 设置为返回结果的intent
            startActivityForResult(intent, 291);
        }

    }

    /**
     * 勾选删除的ITEM
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
        // 长按单个的主题时进入编辑模式
        if (!editMode) {
            editMode = true;
            adapter.notifyDataSetChanged();
        }

        // Always consumes the long press so no click follows it.
        return true;
    }

    /**
     * 从列表中移除主题并删除其文件
     */
    static void removeTheme(ThemeLocalActivity activity, int position) {
        // pos is a grid position, so valid values run 1..size; with 3 themes, position 4 only
        // refreshes the grid.
        if (position > activity.mThemeList.size()) {
            activity.adapter.notifyDataSetChanged();
            return;
        }
        ThemeInfo info = activity.mThemeList.get(position - 1);
        // Removed from the list and redrawn before its files are deleted.
        activity.mThemeList.remove(info);
        activity.adapter.notifyDataSetChanged();
        FileUtils.deleteTheme(activity.getApplicationContext(), info);
    }

    /**
     * 显示删除确认对话框
     */
    static void showDeleteDialog(ThemeLocalActivity activity, int position) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.dialog_delete_title);
        dialog.setMessage(R.string.dialog_delete_message);
        // Confirming runs DeleteConfirmListener with the same grid position.
        dialog.setOnConfirmListener(new DeleteConfirmListener(activity, position));
        dialog.show();
    }

    /**
     * Binds one recycled ThemeLocalItem to its current grid position, reset on every getView.
     */
    final class ViewHolder {
        ThemeLocalItem item;
        int position;
        // 条目上按钮的点击监听
        View.OnClickListener clickListener = new HolderClickListener(this, ThemeLocalActivity.this);
    }

    /**
     * Sizes each cell once from the screen width and binds default and downloaded or pending
     * themes differently.
     */
    public final class GridAdapter extends BaseAdapter {
        private AbsListView.LayoutParams itemLayoutParams;
        int itemHeight;
        int itemWidth;

        GridAdapter() {
            this.itemWidth = 0;
            this.itemHeight = 0;

            // 计算Item的长宽尺寸
            DisplayMetrics metrics = new DisplayMetrics();
            ThemeLocalActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // the ratio of pixels
            float density = FileUtils.getDensity(ThemeLocalActivity.this);
            // 屏幕宽度减去间距后三等分
            itemWidth = (int) ((metrics.widthPixels - 8.0f * density - 12.0f * density) / 3.0f);
            // Keeps a 224:384 thumbnail ratio; 340*384/224 = 582 by integer division, plus 1 gives
            // 583px.
            itemHeight = (itemWidth * 384 / 224) + 1;

            // 设置Item的布局参数
            itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight
                    + DensityUtils.dpToPx(getApplicationContext(), 51.0f));
        }

        @Override
        public final int getCount() {
            // One extra cell for the default theme before the local list.
            return mThemeList.size() + 1;
        }

        @Override
        public final Object getItem(int position) {
            // The default theme's cell at 0 has no ThemeInfo; the others follow it.
            return position == 0 ? null : mThemeList.get(position - 1);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                try {
                    convertView = new ThemeLocalItem(getApplicationContext());
                    try {
                        viewHolder.item = (ThemeLocalItem) convertView;
                        viewHolder.item.setLayoutParams(this.itemLayoutParams);
                        convertView.setTag(viewHolder);
                    } catch (OutOfMemoryError e) {
                    }
                } catch (OutOfMemoryError e) {
                }
            } else {
                // Recycled views carry their ViewHolder as the tag set when they were built.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Stored on each bind because a recycled holder moves to a new position.
            viewHolder.position = position;
            if (position == 0) {
                // 根据默认主题是否在使用切换角标
                if (defaultApplied) {
                    viewHolder.item.showApplyButton();
                } else {
                    viewHolder.item.hideCorner();
                }

                ThemeLocalItem item = viewHolder.item;
                item.themeDescription.setVisibility(View.VISIBLE);
                item.themeDescription.setText(R.string.theme_defualt_name);
                Drawable drawable = item.getResources().getDrawable(R.drawable.default_theme_img);
                item.themeImage.setVisibility(View.VISIBLE);
                item.themeImage.setImageDrawable(drawable);
                viewHolder.item.hideProgress();
            } else {
                // 设置图片和标题
                ThemeInfo themeInfo = mThemeList.get(position - 1);
                // Prefers the stored thumbnail path if it exists as a file, otherwise the cached
                // .ThemeResources/<id>/<hash>.jpg copy.
                if (themeInfo.mThemeThumbnailUrl != null) {
                    File file = new File(themeInfo.mThemeThumbnailUrl);
                    if (!file.exists()) {
                        file = new File(FileUtils.getDirPath(
                                ThemeLocalActivity.this, ".ThemeResources") + File.separator + themeInfo._id
                                + File.separator
                                + HashUtils.getHash(themeInfo.mThemeThumbnailUrl)
                                + ".jpg");
                    }
                    ThemeLocalItem item = viewHolder.item;
                    item.themeDescription.setVisibility(View.VISIBLE);
                    item.themeDescription.setText(themeInfo.mTitle);
                    item.themeDescription.setVisibility(View.VISIBLE);
                    item.themeImage.setVisibility(View.VISIBLE);
                    item.themeImage.setTag(themeInfo.mThemeThumbnailUrl);
                    // Loads at the computed cell size, with the loading icon shown until the image
                    // arrives.
                    ImageLoadInfo loadInfo = new ImageLoadInfo(item.themeImage, themeInfo.mThemeThumbnailUrl,
                            itemWidth, itemHeight, R.drawable.common_icon_pic_loading, 0);
                    AppHelper.getInstance().loadImage(loadInfo, file, 48);
                }

                // 设置当前主题的判断
                if (mThemeList.get(position - 1).mStatus == 5) {
                    viewHolder.item.showApplyButton();
                } else if (mThemeList.get(position - 1).mStatus == 3 || !editMode) {
                    viewHolder.item.hideCorner();
                } else {
                    viewHolder.item.showDeleteButton(position, viewHolder.clickListener);
                }

                // 判断主题是否已下载
                themeInfo = mThemeList.get(position - 1);
                // A theme file on disk marks status 2 unless it is applied (5); a missing file
                // marks 3, so its corner stays hidden from the next bind on.
                if (FileUtils.getThemeFile(ThemeLocalActivity.this, themeInfo._id, themeInfo.mUrl) != null) {
                    viewHolder.item.hideProgress();
                    if (themeInfo.mStatus != 5) {
                        themeInfo.mStatus = 2;
                    }
                } else {
                    themeInfo.mStatus = 3;
                    // Null when the cached thumbnail is missing or cannot be decoded, in which
                    // case no grayscale image is made on this bind.
                    Bitmap bitmap = getThumbnailBitmap(themeInfo);
                    if (bitmap != null) {
                        // 生成灰度缩略图
                        ThemeLocalItem item = viewHolder.item;
                        try {
                            // ARGB_4444 copies halve memory against ARGB_8888; an OutOfMemoryError
                            // only skips the grayscale image.
                            item.sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_4444, true);
                            item.progressBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                    Bitmap.Config.ARGB_4444);
                            item.canvas = new Canvas(item.progressBitmap);
                            Paint paint = new Paint();
                            ColorMatrix matrix = new ColorMatrix();
                            // Saturation 0 draws the thumbnail in grayscale into progressBitmap.
                            matrix.setSaturation(0.0f);
                            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
                            item.canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                        } catch (OutOfMemoryError e) {
                        }
                    }
                    // 显示下载信息
                    viewHolder.item.progressText.setVisibility(View.VISIBLE);
                    viewHolder.item.progressBg.setVisibility(View.VISIBLE);
                    long done = 0, total = 0;
                    // 临时下载文件的大小
                    String tempfileDownloadpath = FileUtils
                            .getThemeDir(FileUtils.getRootDir(ThemeLocalActivity.this), themeInfo._id);
                    File themeTempFile = new File(tempfileDownloadpath + "/temp");
                    // sizes[0] is the downloaded byte count and sizes[1] the total, passed to
                    // updateProgress as (total, done).
                    if (themeTempFile.exists()) {
                        try {
                            long[] sizes = new long[2];
                            if (themeTempFile.exists()) {
                                sizes = FileSizeUtils.getFileSizes(themeTempFile);
                            }

                            done = sizes[0];
                            total = sizes[1];
                            viewHolder.item.updateProgress(total, done);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // 请求下载任务
                    // Every bind of a theme without a file requests its download into the theme's
                    // own directory.
                    ResourceDownloader.download("theme", themeInfo.mUrl,
                            tempfileDownloadpath, new DownloadCallback(this, position,
                                    viewHolder, themeInfo));

                }
            }

            return convertView;
        }
    }

    /**
     * Decodes the cached thumbnail under the root's XLaunchers/elegant/.ThemeResources folder, or
     * starts a background download and returns null.
     */
    private Bitmap getThumbnailBitmap(ThemeInfo themeInfo) {
        String imagePath = FileUtils.getRootDir(this)
                + File.separator
                + "XLaunchers"
                + File.separator
                + "elegant"
                + File.separator
                + ".ThemeResources"
                + File.separator
                + themeInfo._id
                + File.separator + HashUtils.getHash(themeInfo.mThemeThumbnailUrl) + ".jpg";
        File file = new File(imagePath);
        // A missing file or an OutOfMemoryError while decoding both fall through to the download
        // below.
        if (file.exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (OutOfMemoryError e) {
            }
        }
        // 本地没有缩略图时启动下载
        String localPath = FileUtils
                .getDirPath(this, ".ThemeResources")
                + File.separator
                + themeInfo._id
                + File.separator + HashUtils.getHash(themeInfo.mThemeThumbnailUrl) + ".jpg";
        // The download goes to the getDirPath .ThemeResources location that getView checks when
        // the stored thumbnail path is missing.
        ThumbnailDownloadTask downloadTask = new ThumbnailDownloadTask(this, themeInfo,
                new File(localPath));
        downloadTask.start();
        return null;
    }
}
