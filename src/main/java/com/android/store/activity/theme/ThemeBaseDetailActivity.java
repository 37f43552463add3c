/*
 * Base screen for previewing one theme, with a single button that downloads and then applies it.
 * Subclasses supply the title, content, apply and delete steps, and must set themeInfo before
 * prepareThemeDir runs in onCreate. A tap goes through ApplyClickListener to startDownload or
 * loadResources, which start a DownloadThread. DownloadListener keeps only callbacks whose path
 * equals downloadKey and turns them into numbered messages. UiMessageHandler switches the button
 * between downloading, try-again, apply and in-use and updates the busy, downloaded and applied
 * flags. Those flags decide what the next tap does.
 */
package com.android.store.activity.theme;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.store.activity.ObserverActivity;
import com.android.store.data.ThemeDataStore;
import com.android.store.download.DownloadCallback;
import com.android.store.download.ResourceDownloader;
import com.android.store.model.ThemeInfo;
import com.android.store.util.AppHelper;
import com.android.store.util.FileUtils;
import com.android.store.widget.DownloadButton;
import com.common.util.hash.HashUtils;
import com.brironia.util.DensityUtils;
import com.brironia.util.NavigationBarUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class ThemeBaseDetailActivity extends ObserverActivity
{
    /**
     * While true, taps on the button are ignored. It is set when a download starts and cleared by
     * messages 3, 4, 16 and 17.
     */
    private boolean busy = false;
    protected DownloadButton downloadButton;
    /**
     * Set only by message 8. Once true, a tap shows the already-applied toast instead of applying
     * again.
     */
    protected boolean applied = false;

    /**
     * Marks that a download was started for this theme. A later tap calls loadResources when true
     * and startDownload when false; message 4 clears it.
     */
    protected boolean downloaded = false;
    protected String downloadKey = null;
    protected boolean initialized = false;
    /**
     * Index 0 holds the downloaded bytes and index 1 the total. onProgress writes them and message
     * 18 reads them.
     */
    protected long[] progress;
    ThemeBaseDetailActivity.UiMessageHandler uiHandler = null;
    protected View titleBar;
    protected TextView titleText;
    protected ThemeInfo themeInfo = null;
    /**
     * Empty until prepareThemeDir builds the folder path from themeInfo._id.
     */
    protected String themeDir = "";

    public ThemeBaseDetailActivity()
    {
    }

    protected abstract void applyTheme();

    protected abstract void initContent();

    protected abstract void initTitle();

    protected abstract void onDeleteAction();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only result 801 for request 291 is handled: the same result goes to this activity's
        // caller and the activity closes.
        if (requestCode == 291 && resultCode == 801)
        {
            setResult(801);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            setContentView(R.layout.theme_preview_activity);
            uiHandler = new ThemeBaseDetailActivity.UiMessageHandler(this);
            // initTitle runs before titleBar and titleText are looked up, so it cannot use those
            // fields; initContent, called after, can.
            initTitle();

            titleBar = findViewById(R.id.theme_titlebar);
            titleText = (TextView) findViewById(R.id.tv_titlebar);
            ImageView backButton = (ImageView) findViewById(R.id.iv_back);
            backButton.setOnClickListener(new BackButtonListener(this));
            initContent();

            downloadButton = (DownloadButton) findViewById(R.id.bottom_download_btn);

            downloadButton.bind(getApplicationContext(), true, new ThemeBaseDetailActivity.ApplyClickListener(), new ThemeBaseDetailActivity.DeleteActionListener(), null);

            if (NavigationBarUtils.hasNavigationBar(this)) {
                //获取虚拟按钮高度，为底部容器设置bottomPadding
                int virtualKeyHeight = NavigationBarUtils.getNavigationBarHeight(this);
                if (virtualKeyHeight > 0) {
                    int marginBottom = 0;
                    //计算bottomPadding的值
                    marginBottom = virtualKeyHeight - DensityUtils.dp2px(this,VIRT_KEY_HEIGHT);
                    if (marginBottom < 0) {
                        //虚拟按钮高度小于VIRT_KEY_HEIGHT时不留白
                        marginBottom = 0;
                    }
                    LinearLayout bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
                    //调整底部内边距
                    bottomContainer.setPadding(0,0,0,marginBottom);
                }
            }

            // Needs themeInfo, which starts null, so one of the subclass hooks above must have set
            // it.
            prepareThemeDir();

            progress = new long[2];
            // This return skips the finish() below, which runs only after an OutOfMemoryError.
            return;
        }
        catch (OutOfMemoryError outofmemoryerror)
        {
            outofmemoryerror.printStackTrace();
        }
        finish();
    }

    protected final void loadResources()
    {
        // Repeats the tail of startDownload, without saving the status or path. It blocks taps,
        // shows the downloading state through message 9, resets the downloader and starts a
        // DownloadThread.
        busy = true;
        Message msg = Message.obtain();
        msg.what = 9;
        uiHandler.sendMessage(msg);
        ResourceDownloader.reset();
        new DownloadThread(this).start();
    }

    protected final void onDownloadComplete(String downloadPath)
    {
        Message downloadMsg = Message.obtain();
        downloadMsg.what = 3;
        downloadMsg.obj = downloadPath;
        uiHandler.sendMessage(downloadMsg);

        // Status 2 is the same value startDownload writes when the package file is already on
        // disk.
        themeInfo.mStatus = 2;
        ThemeDataStore.saveThemeInfo(getApplicationContext(), themeInfo);
        FileUtils.setDownloading(getApplicationContext(), true);
    }

    protected final void prepareThemeDir()
    {
        String parent = FileUtils.getDirPath(this, ".ThemeResources");
        themeDir = parent + File.separator + themeInfo._id;

        new ThemeDirThread(this).start();
    }

    /**
     * Downloads the theme's package into its folder, resuming what a stopped download left. The
     * callbacks carry the package's path, which downloadKey keeps to tell this download apart.
     */
    final void downloadTheme()
    {
        // The key is the same themeDir/<hash of URL>.amr path that startDownload checks to decide
        // whether the package already exists.
        downloadKey = new File(themeDir, HashUtils.getHash(themeInfo.mUrl) + ".amr").getAbsolutePath();
        ResourceDownloader.download("theme", themeInfo.mUrl, themeDir, new DownloadListener());
    }

    protected final void startFailureThread(int error)
    {
        new DownloadFailureThread(this, error).start();
    }

    protected final void startDownload()
    {
        String parent = FileUtils.getDirPath(getApplicationContext(), ".ThemeResources");
        int usable = 0;
        if (parent != null)
        {
            File dir = new File(parent);
            // A path that does not exist reports 0 usable bytes and fails here; more than SIZE_10M
            // bytes must be free.
            if ((!dir.isFile()) && dir.getUsableSpace() > SIZE_10M)
            {
                usable = 1;
            }
        }
        if (usable == 0)
        {
            AppHelper.getInstance().showToast(this, R.string.txt_item_download_bottom_insufficient);
            return;
        }
        String filename = HashUtils.getHash(themeInfo.mUrl);
        String dir = parent + File.separator + themeInfo._id;
        // An existing package skips the download: the theme gets status 2 and message 3 turns the
        // button to apply.
        if (new File(dir, filename + ".amr").exists())
        {
            FileUtils.setThemePath(themeInfo, dir);
            themeInfo.mStatus = 2;
            ThemeDataStore.saveThemeInfo(this, themeInfo);
            FileUtils.setDownloading(getApplicationContext(), true);

            Message downloadMsg = Message.obtain();
            downloadMsg.what = 3;
            uiHandler.sendMessage(downloadMsg);
        }
        else
        {
            // Boolean.parseBoolean is true only for "true", in any letter case, so null or other
            // text skips the store. If the Play Store activity cannot be started, the exception is
            // swallowed and the in-app download below runs instead.
            if (Boolean.parseBoolean(themeInfo.isJumpToGooglePlay) && FileUtils.isPackageInstalled(this,"com.android.vending"))
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(themeInfo.mGooglePlayUrl));
                    String packagename = "com.android.vending";
                    intent.setClassName(packagename, "com.android.vending.AssetBrowserActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                }
                catch (ActivityNotFoundException activitynotfoundexception)
                {
                }
            }
            downloaded = true;
            downloadButton.setDownloadingState();
            busy = true;
            Message downloadMsg = Message.obtain();
            downloadMsg.what = 9;
            uiHandler.sendMessage(downloadMsg);
            // Status 3 and the theme path are saved before the DownloadThread starts.
            themeInfo.mStatus = 3;
            ThemeDataStore.saveThemeInfo(this, themeInfo);
            FileUtils.setThemePath(themeInfo, dir);
            ResourceDownloader.reset();
            new DownloadThread(this).start();
        }
    }

    private final class DeleteActionListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View view)
        {
            onDeleteAction();
        }
    }

    private final class ApplyClickListener implements View.OnClickListener
    {
        @Override
        public final void onClick(View view)
        {
            // The order matters. A busy tap is dropped, an applied theme only shows a toast, and
            // the apply state applies. A button already in the downloading state falls through
            // with nothing done.
            if (busy)
            {
                return;
            }
            if (applied)
            {
                AppHelper.getInstance().showToast(ThemeBaseDetailActivity.this, R.string.theme_already_applied);
                return;
            }
            if (downloadButton.getStatus() == DownloadButton.DownloadStatus.APPLY)
            {
                applyTheme();
                return;
            }
            if (downloadButton.getStatus() != DownloadButton.DownloadStatus.DOWNLOADING)
            {
                // The network is checked only when a download is about to start, not before
                // applying.
                if (!FileUtils.isNetworkAvailable(ThemeBaseDetailActivity.this))
                {
                    AppHelper.getInstance().showToast(ThemeBaseDetailActivity.this, R.string.theme_no_network);
                    return;
                }
                if (!downloaded)
                {
                    startDownload();
                    return;
                } else
                {
                    loadResources();
                    return;
                }
            }
        }
    }

    private final class DownloadListener extends DownloadCallback
    {
        @Override
        public final void onComplete(Object obj, String arg)
        {
            // Callbacks whose path differs from downloadKey belong to another download and are
            // ignored.
            if (TextUtils.equals(arg, downloadKey))
            {
                onDownloadComplete(arg);
            }
        }

        @Override
        public final void onError(int error, String arg)
        {
            if (!TextUtils.equals(arg, downloadKey))
            {
                return;
            }
            // Both errors and stops pass their code to DownloadFailureThread. Only errors also show the
            // insufficient-space toast.
            startFailureThread(error);
            AppHelper.getInstance().showToast(ThemeBaseDetailActivity.this, R.string.txt_item_download_bottom_insufficient);
        }

        @Override
        public final void onProgress(long totalSize, long downloadedSize, long speed, String arg)
        {
            if (TextUtils.equals(arg, downloadKey))
            {
                // Only the numbers are stored here; the button is redrawn when message 18 reaches
                // the handler.
                progress[1] = totalSize;
                progress[0] = downloadedSize;
                Message msg = Message.obtain();
                msg.what = 18;
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        public final void onStop(int error, String arg)
        {
            if (TextUtils.equals(arg, downloadKey))
            {
                startFailureThread(error);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive, and a
     * message arriving after it is collected is dropped. It is built with the no-argument Handler
     * constructor in onCreate, so it runs on that thread's looper.
     */
    public static final class UiMessageHandler extends Handler
    {
        @Override
        public final void handleMessage(Message message)
        {
            if (message != null && activityRef != null && activityRef.get() != null)
            {
                ThemeBaseDetailActivity activity = activityRef.get();
                // 3 and 7 show apply; 3 also clears busy and 7 marks downloaded. 4 and 17 show try
                // again and clear busy; 4 also clears downloaded. 5 restarts the download, 8 shows
                // in use and marks applied, 9 shows downloading, 16 only clears busy and 18
                // redraws the progress.
                switch (message.what)
                {
                    case 16:
                        activity.busy = false;
                        return;
                    case 3:
                        activity.downloadButton.setApplyState();
                        activity.busy = false;
                        return;
                    case 5:
                        // The same start sequence as loadResources, run on the handler's thread.
                        activity.downloaded = true;
                        activity.downloadButton.setDownloadingState();
                        activity.busy = true;
                        Message downloadMsg = Message.obtain();
                        downloadMsg.what = 9;
                        activity.uiHandler.sendMessage(downloadMsg);
                        ResourceDownloader.reset();
                        new DownloadThread(activity).start();
                        return;
                    default:
                        return;
                    case 4:
                        activity.downloadButton.setTryAgainState();
                        activity.busy = false;
                        activity.downloaded = false;
                        return;
                    case 17:
                        activity.downloadButton.setTryAgainState();
                        activity.busy = false;
                        return;
                    case 9:
                        activity.downloadButton.setDownloadingState();
                        return;
                    case 18:
                        activity.downloadButton.updateProgress(activity.progress[1], activity.progress[0]);
                        return;
                    case 7:
                        activity.downloadButton.setApplyState();
                        activity.downloaded = true;
                        return;
                    case 8:
                        activity.downloadButton.setInUseState();
                        activity.applied = true;
                        return;
                }
            }
        }

        private WeakReference<ThemeBaseDetailActivity> activityRef;

        UiMessageHandler(ThemeBaseDetailActivity activity)
        {
            super();
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * 10 × 1,048,576 = 10,485,760 bytes.
     */
    private static final int SIZE_10M = 1048576 * 10;

    /**
     * 底部内边距中扣除的高度，单位dp
     */
    private static final int VIRT_KEY_HEIGHT = 18;
}
