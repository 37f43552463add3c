/*
 * A UI-less activity with two modes, chosen by the launching intent's action. For
 * ACTION_CREATE_SHORTCUT it returns a result carrying a label, an icon resource, an explicit
 * intent back to this class and a launcher_keycode extra. For any other action it sends the local
 * click_all_apps_button broadcast. Either way it finishes at once.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brironia.R;

public final class AllAppsActivity extends Activity {

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_CREATE_SHORTCUT)) {
            final Intent newIntent = new Intent();
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.str_widget_all_app));

            Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(this, com.rennetec.lite.R.drawable.ic_all_apps);
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

            Intent targetIntent = new Intent();
            targetIntent.setClassName("com.rennetec.lite", AllAppsActivity.class.getName());
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
            newIntent.putExtra("launcher_keycode", "allapp");

            setResult(Activity.RESULT_OK, newIntent);
            finish();
        } else {
            final Intent allAppsIntent = new Intent("click_all_apps_button");
            // A failure to send is only printed, and finish still runs below.
            try {
                LocalBroadcastManager.getInstance(AllAppsActivity.this).sendBroadcast(allAppsIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            finish();
        }
    }
}
