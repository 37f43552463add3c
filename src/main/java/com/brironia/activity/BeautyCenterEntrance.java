/*
 * Both provides a shortcut and opens ThemeMainActivity, finishing itself in every path. A
 * shortcut-creation request gets back a name, an icon and an explicit intent to this class, tagged
 * with launcher_keycode beautify. A normal launch first checks storage access. When
 * ConnectivityHelper says storage permission is needed and the STORAGE group is not granted, it
 * sends the local require_storage_permission broadcast and shows a long toast instead of opening
 * the theme screen.
 */
package com.brironia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.store.activity.theme.ThemeMainActivity;
import com.brironia.ActivityHelper;
import com.brironia.ConnectivityHelper;
import com.brironia.R;
import com.brironia.ToastHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

public final class BeautyCenterEntrance extends Activity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_CREATE_SHORTCUT)) {
            final Intent newIntent = new Intent();
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.store_title));

            Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.theme_icon);
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);

            Intent targetIntent = new Intent();
            // The shortcut's intent carries no action and points back to this activity, so tapping
            // it later takes the else branch below.
            targetIntent.setClassName("com.rennetec.lite", BeautyCenterEntrance.class.getName());
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
            newIntent.putExtra("launcher_keycode", "beautify");

            setResult(Activity.RESULT_OK, newIntent);
            finish();
        } else {
            // Both conditions must hold to block the launch. When no permission is needed,
            // short-circuit && skips the grant check entirely.
            if (ConnectivityHelper.needsStoragePermission()
                    && !AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
                Intent eventIntent = new Intent("require_storage_permission");
                LocalBroadcastManager.getInstance(this).sendBroadcast(eventIntent);
                ToastHelper.show(this, R.string.SdCard_CanNotUse, Toast.LENGTH_LONG);
                finish();
            } else {
                Intent launcher = new Intent(this, ThemeMainActivity.class);
                ActivityHelper.launch(this, launcher);
                finish();
            }
        }
    }
}
