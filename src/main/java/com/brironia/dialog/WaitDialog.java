/*
 * Shows a spinner beside a message in a title-less dialog built in code, with no layout file; the
 * caller sets the text by resource id, then shows or dismisses it.
 */
package com.brironia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinning progress bar and a message, shown while work runs.
 */
public class WaitDialog extends Dialog {

    private final TextView messageView;

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        // 20 density-independent pixels, converted to pixels and truncated: density 2.0 gives 40.
        // The default horizontal LinearLayout puts the text to the right of the spinner.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }
}
