/*
 * Builds a two-button dialog from the confirm_dialog layout and sends button taps to listeners.
 * init inflates the layout and caches its views, so every setter depends on it having run; the
 * constructor makes sure it has. A caller sets a title, a message or an edit text, and a button
 * label. It then registers a ConfirmListener, a plain click listener or both, and shows the
 * dialog. A tap on either button runs the matching callbacks and then dismisses the dialog.
 */
package com.brironia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennetec.lite.R;

/**
 * A dialog with a title, a message (or an edit text) and a cancel and a confirm button. Either
 * button closes it after telling the listeners.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }

    private TextView titleView;
    private TextView messageView;
    private EditText editText;
    private Button positiveButton;
    private ConfirmListener confirmListener;
    private View.OnClickListener positiveListener;

    public ConfirmDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Calling it again does nothing: once titleView is set, the early return keeps the content
     * view from being replaced.
     */
    public void init() {
        if (titleView != null) {
            return;
        }
        // The no-title feature has to be requested before setContentView, because the window
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog);
        titleView = (TextView) findViewById(R.id.confirm_title);
        messageView = (TextView) findViewById(R.id.confirm_message);
        editText = (EditText) findViewById(R.id.confirm_edit);
        positiveButton = (Button) findViewById(R.id.confirm_positive);
        positiveButton.setOnClickListener(this);
        findViewById(R.id.confirm_negative).setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getContext().getText(resId));
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Swaps the message for the input field; a positive listener can read the typed text through
     * getEditText.
     */
    public void showEditText() {
        messageView.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setPositiveButton(int resId) {
        positiveButton.setText(resId);
    }

    public void setPositiveText(int resId) {
        setPositiveButton(resId);
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == positiveButton) {
            if (confirmListener != null) {
                confirmListener.onPositiveButtonClick();
            }
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        } else if (confirmListener != null) {
            confirmListener.onNegativeButtonClick();
        }
        dismiss();
    }
}
