package com.brironia.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.launcher3.Launcher;
import com.brironia.R;
import com.brironia.dialog.ConfirmDialog;

public final class ProGuideActivity extends Activity {

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Launcher launcher = Launcher.getLauncher();
        // The dialog needs the Launcher as its context. Without a running Launcher, nothing is
        // shown and the activity closes.
        if (launcher == null) {
            finish();
            return;
        }

        // The dialog belongs to the Launcher's window rather than this activity's, so finish()
        // right after show() leaves it on screen.
        ConfirmDialog dialog = new ConfirmDialog(launcher);
        dialog.init();
        dialog.setMessage(R.string.ios_pro_prompt_message);
        dialog.setPositiveText(R.string.ios_pro_prompt_positive);
        dialog.setPositiveListener(new ProGuideConfirmListener(this, launcher));

        dialog.show();
        finish();
    }
}
