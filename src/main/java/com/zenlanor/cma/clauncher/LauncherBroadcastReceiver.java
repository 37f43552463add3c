/*
 * Dispatches launcher broadcasts by action string. The actions cover bubble updates and clears,
 * navigation-bar transparency, storage permission requests and grants, call and message
 * notification changes, and hotseat background and title settings. An action that matches no
 * branch is ignored. Most actions act directly on the launcher, its hotseat or config singletons;
 * only the bubble update is passed through the launcher's handler as a message.
 */
package com.zenlanor.cma.clauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.LockScreenController;
import com.zenlanor.cma.config.ShortcutConfig;
import com.zenlanor.cma.config.ShortcutEntry;
import com.zenlanor.cma.clauncher.compat.DeviceFeatures;
import com.zenlanor.cma.storage.ActivityStarter;
import com.zenlanor.cma.storage.PermissionRequester;

final class LauncherBroadcastReceiver extends BroadcastReceiver {

    final Launcher launcher;

    private LauncherBroadcastReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * The byte parameter only selects this constructor, which delegates to the private one.
     */
    LauncherBroadcastReceiver(Launcher launcher, byte unused) {
        this(launcher);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	final String action = intent.getAction();
    	// TextUtils.equals accepts a null action, which then matches no branch.
    	if (TextUtils.equals(action, "com.rennetec.lite.appicon.bubble")) {
    		String packageName = intent.getStringExtra("notify_msg_package_name");
    		
    		int bubbleType = intent.getIntExtra("notify_msg_type", -1);
    		// A missing type extra yields -1, and then no message is sent. The package name
    		// travels as the message object and may be null.
    		if (bubbleType != -1) {
    			launcher.handler.obtainMessage(74020, bubbleType, 0, packageName).sendToTarget();
    		}
    		
    	} else if (TextUtils.equals(action, "com.rennetec.lite.appicon.bubble.clear")) {
    		launcher.clearBubbles();
    		
    	} else if (TextUtils.equals(action, "navigation_bar_transparent_changed")) {
    		// Transparency is set to the opposite of what DeviceFeatures reports: a transparent
    		// bar leads to setTransparent(false), and an opaque one to setTransparent(true).
    		if (DeviceFeatures.isNavBarTransparent()) {
    			ActivityStarter.setTransparent(launcher, false);
    		} else {
    			ActivityStarter.setTransparent(launcher, true);
    		}
    		
    	} else if (TextUtils.equals(action, "require_storage_permission")) {
    		PermissionRequester.requestStoragePermission(launcher, null);
    		
    	} else if (TextUtils.equals(action, "storage_permission_granted")) {
    		// Storage and theme are refreshed before the launcher is told about the grant.
    		LauncherStorageUtils.refresh(launcher);
    		LauncherThemeUtils.refreshTheme(launcher);

    		Launcher.onStoragePermissionGranted(launcher);
    		
    	} else if (TextUtils.equals(action, "call_notification_changed")) {
    		// Resets to 0 the badge count of the package configured under the "dial" shortcut.
    		// With no such entry, nothing changes.
    		ShortcutEntry shortcut = ShortcutConfig.INSTANCE.getShortcut("dial");
    		
    		if (shortcut != null) {
    			launcher.setBadgeCount(shortcut.packageName, 0, true, true);
    		}
    	} else if (TextUtils.equals(action, "sms_notification_changed")) {
    		ShortcutEntry shortcut = ShortcutConfig.INSTANCE.getShortcut("mms");
    		
    		if (shortcut != null) {
    			launcher.setBadgeCount(shortcut.packageName, 0, true, true);
    		}
    	} else if (TextUtils.equals(action, "hotseat_bg_changed")) {
    		// Both hotseat settings are read from LockScreenController when the broadcast arrives,
    		// not from the intent.
    		boolean show = LockScreenController.getInstance().isHotseatBackground();
    		
    		launcher.hotseat.setBackgroundVisible(show);
    	} else if (TextUtils.equals(action, "hotseat_title_changed")) {
    		boolean show = LockScreenController.getInstance().isHotseatTitleShown();
    		
    		if (show) {
    			launcher.hotseat.getTitleView().showTitle();
    		} else {
    			launcher.hotseat.getTitleView().hideTitle();
    		}
    	}
    }
}
