package com.brironia.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AllAppsActivityTest {
    @Test
    public void shortcutRequestReturnsNameIconAndIntentBackToItself() {
        Activity activity = Robolectric.buildActivity(AllAppsActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).create().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("All apps", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals("allapp", result.getStringExtra("launcher_keycode"));
        Intent target = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AllAppsActivity.class.getName(), target.getComponent().getClassName());
        Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.rennetec.lite:drawable/ic_all_apps", icon.resourceName);
    }
}
