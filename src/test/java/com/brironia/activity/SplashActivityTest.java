/*
 * Checks the splash screen with no ad ready. The first tap on d5 starts the BackNavigationListener
 * storage request and keeps the splash open; a second tap does not ask again and closes it. The jv
 * link opens PrivacyActivity, which loads the policy page from the app's assets in a WebView, and
 * its d7 button closes it.
 */
package com.brironia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brironia.BackNavigationListener;
import com.rennetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void tapAsksForStorageOnceThenClosesTheSplashWhenNoAdIsReady() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs work the splash posted while starting, before any tap.
        shadowOf(Looper.getMainLooper()).idle();

        splash.findViewById(R.id.d5).performClick();
        assertFalse(splash.isFinishing());
        assertEquals(BackNavigationListener.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Storage was already asked for once, so this tap closes the splash instead.
        splash.findViewById(R.id.d5).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyLinkOpensThePolicyPageWhoseBackButtonClosesIt() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.jv).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView page = privacy.findViewById(R.id.k8);
        assertEquals("file:///android_asset/web/privacypolicy.htm", shadowOf(page).getLastLoadedUrl());
        // Opening the asset proves the page the WebView loads is really packaged; open throws if
        // it is missing.
        privacy.getAssets().open("web/privacypolicy.htm").close();
        privacy.findViewById(R.id.d7).performClick();
        assertTrue(privacy.isFinishing());
    }
}
