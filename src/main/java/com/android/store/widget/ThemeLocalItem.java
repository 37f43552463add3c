/*
 * A theme tile that inflates theme_local_item into itself and keeps its child views. It shows
 * download progress by drawing a growing bottom slice of sourceBitmap through canvas and then
 * displaying progressBitmap in the theme image. The corner view works either as a delete button
 * that carries the item position in its tag, or as a non-clickable apply badge. Callers must set
 * canvas, sourceBitmap and progressBitmap for the progress drawing to run.
 */
package com.android.store.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.store.R;
import com.android.volley.custom.RecyclingImageView;

public class ThemeLocalItem extends RelativeLayout
{
    public Bitmap progressBitmap;
    private ImageView cornerView;
    public Canvas canvas;
    private Context context;
    public int progress;
    public ImageView progressBg;
    public TextView progressText;
    public int remaining;
    public Bitmap sourceBitmap;
    public TextView themeDescription;
    public RecyclingImageView themeImage;
    
    /**
     * The inflated root is this view, so the lookups search this item's own children.
     */
    public ThemeLocalItem(final Context context) {
        super(context);
        this.context = context;
        final View inflate = View.inflate(this.context, R.layout.theme_local_item, this);
        this.cornerView = (ImageView)inflate.findViewById(R.id.right_corner);
        this.themeImage = (RecyclingImageView)inflate.findViewById(R.id.theme_image);
        this.progressBg = (ImageView)inflate.findViewById(R.id.progress_round_bg);
        this.progressText = (TextView)inflate.findViewById(R.id.progress_text);
        this.themeDescription = (TextView)inflate.findViewById(R.id.theme_description);
    }
    
    /**
     * total is the total and done the amount done. The percentage is stored even when no progress bitmap
     * is set. canvas and sourceBitmap must be set whenever progressBitmap is non-null.
     */
    public final void updateProgress(final long total, final long done) {
        if (total <= 0L) {
            return;
        }
        // For example, total 400 and done 100 give progress 25.
        this.progress = (int)(done * 100L / total);
        if (this.progressBitmap != null) {
            // In the same example, remaining is 300 * 100 / 400 = 75.
            this.remaining = (int)((total - done) * 100L / total);
            this.canvas.save();
            // With a source height of 200 and remaining at 75, the clip runs from y=150 to 200, so
            // only the bottom quarter is drawn. The drawn part grows upward as the download goes
            // on.
            this.canvas.clipRect(0, this.sourceBitmap.getHeight() * this.remaining / 100, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
            this.canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            this.canvas.restore();
            this.themeImage.setImageBitmap(this.progressBitmap);
            // The label is updated only when a progress bitmap is set.
            this.progressText.setText(this.progress + "%");
        }
    }
    
    public final void hideProgress() {
        this.progressBg.setVisibility(View.GONE);
        this.progressText.setVisibility(View.GONE);
    }
    
    public final void showDeleteButton(final int position, final View.OnClickListener onClickListener) {
        this.cornerView.setVisibility(View.VISIBLE);
        this.cornerView.setImageResource(R.drawable.local_delete_btn);
        // The tag carries the position so the shared listener can tell which item was tapped.
        this.cornerView.setTag(position);
        this.cornerView.setOnClickListener(onClickListener);
    }
    
    public final void showApplyButton() {
        this.cornerView.setVisibility(View.VISIBLE);
        this.cornerView.setImageResource(R.drawable.apply_home_btn);
        // Clearing the listener leaves the badge visible but not clickable.
        this.cornerView.setOnClickListener(null);
    }
    
    public final void hideCorner() {
        this.cornerView.setVisibility(View.GONE);
        this.cornerView.setOnClickListener(null);
    }
}
