/*
 * A download control for an item that shows a status label, a progress strip and optional delete
 * and share buttons. bind must run before any other call, because it looks up the child views,
 * stores the context and sets the slide distance that the other methods use. Each state setter
 * changes the label text, the button visibility and clickability, and records the state in status
 * so that click handlers can read it through getStatus. updateProgress moves the progress strip
 * and writes the percentage.
 */
package com.android.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.nineoldandroids.view.ViewHelper;
import com.brironia.util.DensityUtils;

public class DownloadButton extends RelativeLayout
{
    Context context;
    ImageView deleteButton;
    ImageView shareButton;
    TextView statusText;
    /**
     * Starts as DOWNLOAD in every constructor and changes only through the state setters.
     */
    DownloadStatus status;
    View progressView;
    boolean showProgress;
    /**
     * Width in pixels that the progress strip slides across. 0% progress moves it fully to the
     * left by this amount.
     */
    int slideDistance;
    
    public DownloadButton(final Context context, final AttributeSet set, final int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.status = DownloadStatus.DOWNLOAD;
    }
    
    public DownloadButton(final Context context, final AttributeSet set) {
        super(context, set);
        this.status = DownloadStatus.DOWNLOAD;
    }
    
    public DownloadButton(final Context context) {
        super(context);
        this.status = DownloadStatus.DOWNLOAD;
    }
    
    /**
     * shareButton is optional in the layout and is null-checked everywhere. The other three child
     * views must exist, or their later calls throw.
     */
    public final void bind(final Context context, final boolean showProgress, final View.OnClickListener statusListener, final View.OnClickListener deleteListener, final View.OnClickListener shareListener) {
        this.context = context;
        this.showProgress = showProgress;
        this.progressView = this.findViewById(R.id.pb_item_download_bottom);
        this.statusText = (TextView)this.findViewById(R.id.tv_item_download_bottom);
        this.deleteButton = (ImageView)this.findViewById(R.id.iv_btn_item_download_bottom_delete);
        this.deleteButton.setOnClickListener(deleteListener);
        this.shareButton = (ImageView)this.findViewById(R.id.iv_btn_item_download_bottom_share);
        if (this.shareButton != null) {
            this.shareButton.setOnClickListener(shareListener);
        }
        this.statusText.setOnClickListener(statusListener);
        // For example, a 1080 px wide screen gives 1080 * 5 / 9 = 600.
        this.slideDistance = DensityUtils.getScreenWidth(this.context) * 5 / 9;
    }
    
    /**
     * total is the total size and done the amount done. A non-positive total returns early, which avoids
     * division by zero.
     */
    public final void updateProgress(final long total, final long done) {
        if (total <= 0L) {
            return;
        }
        // With total 200 and done 50 this gives 25. If done is larger than total, the result goes
        // above 100 and is capped on the next line.
        int percent = (int)(done * 100L / total);
        if (percent > 100) {
            percent = 100;
        }
        if (this.showProgress) {
            this.progressView.setVisibility(View.VISIBLE);
            // With slideDistance 600 and 25%, the shift is -600 * 75 / 100 = -450, so three
            // quarters of the strip stay off to the left. At 100% the shift is 0.
            ViewHelper.setTranslationX(this.progressView, -this.slideDistance * (100 - percent) / 100);
        }
        // The label shows the percentage even when showProgress is false.
        this.statusText.setText(percent + "%");
    }
    
    public final void setDownloadState() {
        if (this.shareButton != null) {
            this.shareButton.setVisibility(View.GONE);
        }
        this.deleteButton.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        this.statusText.setText(this.context.getString(R.string.txt_item_download_bottom_download));
        this.setClickable(true);
        this.status = DownloadStatus.DOWNLOAD;
    }
    
    public final void setApplyState() {
        if (this.shareButton != null) {
            this.shareButton.setVisibility(View.VISIBLE);
        }
        this.deleteButton.setVisibility(View.VISIBLE);
        // Shifts the strip to its fully hidden position without changing its visibility.
        ViewHelper.setTranslationX(this.progressView, -this.slideDistance);
        this.statusText.setText(this.context.getString(R.string.txt_item_download_bottom_apply));
        this.setClickable(true);
        this.status = DownloadStatus.APPLY;
    }
    
    public final void setInUseState() {
        if (this.shareButton != null) {
            this.shareButton.setVisibility(View.VISIBLE);
        }
        this.deleteButton.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        this.statusText.setText(this.context.getString(R.string.txt_item_download_bottom_inUse));
        this.setClickable(true);
        this.status = DownloadStatus.INUSE;
    }
    
    /**
     * Leaves the button visibility unchanged and turns off clicks, so a tap cannot start a second
     * download while one is running.
     */
    public final void setDownloadingState() {
        this.statusText.setText(R.string.txt_item_download_bottom_downloading);
        this.setClickable(false);
        this.status = DownloadStatus.DOWNLOADING;
    }
    
    public final void setTryAgainState() {
        if (this.shareButton != null) {
            this.shareButton.setVisibility(View.GONE);
        }
        this.statusText.setText(R.string.txt_item_download_bottom_try_again);
        this.setClickable(true);
        this.deleteButton.setVisibility(View.VISIBLE);
        this.status = DownloadStatus.TRYAGAIN;
    }
    
    /**
     * Clickability is left as it was.
     */
    public final void setConnectingState() {
        this.statusText.setText(R.string.txt_item_download_bottom_connecting);
        this.status = DownloadStatus.CONNECTING;
    }
    
    public DownloadStatus getStatus() {
        return this.status;
    }
    
    public enum DownloadStatus
    {
        DOWNLOAD, 
        CONNECTING, 
        DOWNLOADING, 
        APPLY, 
        INUSE, 
        TRYAGAIN;
    }
}
