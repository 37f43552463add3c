/*
 * Three shortcut activities answer a launcher's ACTION_CREATE_SHORTCUT with a name, a
 * launcher_keycode, an icon resource and a target intent pointing back at themselves. Started from
 * that target, the all-apps shortcut finishes and shows the launcher's all-apps container, while
 * the theme and wallpaper entrances need both storage permissions. Without them an entrance sends
 * a local "require_storage_permission" broadcast and a toast and opens nothing; with them it opens
 * its store screen.
 */
package com.brironia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.AllAppsContainerView;
import com.android.launcher3.BrironiaLauncher;
import com.android.store.activity.theme.ThemeMainActivity;
import com.android.store.activity.wallpaper.WallpaperMainActivity;
import com.rennetec.lite.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Asks the activity for its shortcut as a launcher does, checks the result and returns its intent. */
    static Intent askForShortcut(Class<? extends Activity> type, String name, String keyCode, String icon) {
        // The shadow records what the activity passed to setResult while being created.
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(type, new Intent(Intent.ACTION_CREATE_SHORTCUT)).create().get());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(name, result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(keyCode, result.getStringExtra("launcher_keycode"));
        Intent.ShortcutIconResource iconResource = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is given as a resource name in package:type/name form.
        assertEquals("com.rennetec.lite:drawable/" + icon, iconResource.resourceName);
        Intent target = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The target points at the same class, so one activity both builds the shortcut and
        // handles its launch.
        assertEquals(type.getName(), target.getComponent().getClassName());
        return target;
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * the type, or null if none is; views that are not groups end the loop at once.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void allAppsShortcutOpensTheHomeScreensAllAppsList() {
        Intent target = askForShortcut(AllAppsActivity.class, "All apps", "allapp", "ic_all_apps");
        ActivityController<BrironiaLauncher> launcher = Robolectric.buildActivity(BrironiaLauncher.class).setup();
        View allApps = find(launcher.get().getWindow().getDecorView(), AllAppsContainerView.class);
        // The all-apps container starts hidden on the home screen.
        assertEquals(View.GONE, allApps.getVisibility());

        Activity activity = Robolectric.buildActivity(AllAppsActivity.class, target).create().get();
        assertEquals(true, activity.isFinishing());
        // Showing the list is posted to the main looper, so the looper must run before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, allApps.getVisibility());
        launcher.pause().stop().destroy();
    }

    /** Without storage access it asks for it and shows the toast; with it, it opens its store screen. */
    private void opensWithStorageAccessOnly(Class<? extends Activity> type, Intent target, Class<?> store) {
        // Collects the actions of the storage requests the entrance broadcasts.
        final List<String> requests = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                requests.add(intent.getAction());
            }
        }, new IntentFilter("require_storage_permission"));
        assertEquals(true, Robolectric.buildActivity(type, target).create().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests.size());
        assertEquals(app.getString(R.string.SdCard_CanNotUse), ShadowToast.getTextOfLatestToast());
        // Without access no store screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Both read and write must be granted before the entrance goes through.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second entrance is only created; the check is on the activity it starts.
        Robolectric.buildActivity(type, target).create();
        assertEquals(store.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themesShortcutOpensTheThemeStore() {
        Intent target = askForShortcut(BeautyCenterEntrance.class, "Themes", "beautify", "theme_icon");
        opensWithStorageAccessOnly(BeautyCenterEntrance.class, target, ThemeMainActivity.class);
    }

    @Test
    public void wallpaperShortcutOpensTheWallpaperStore() {
        Intent target = askForShortcut(WallpaperEntrance.class, "Wallpapers", "wallpaper", "wallpaper_icon");
        opensWithStorageAccessOnly(WallpaperEntrance.class, target, WallpaperMainActivity.class);
    }
}
