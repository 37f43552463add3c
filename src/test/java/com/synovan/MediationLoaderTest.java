/*
 * Drives MediationLoader with hand-filled AdLoadParams and a listener that records every failure
 * message and the last list of loaded ads. load() starts the request and then idles the main
 * looper, so callbacks posted there arrive before the asserts. The tests check that networks
 * without an id are skipped, and that all refusals arrive as one message of the form "no ad for ad
 * type T: network: reason; network: reason".
 */
package com.synovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.synovan.core.MediationAd;
import com.synovan.loader.AdLoadParams;
import com.synovan.loader.MediationLoader;
import com.synovan.loader.RequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationLoaderTest {
    /**
     * Failures build up across loads within one test, hence the clear() before the second load
     * below.
     */
    private final List<String> failures = new ArrayList<>();
    private List<MediationAd> loaded;

    private final RequestListener listener = new RequestListener() {
        @Override
        public void onSuccess(List<MediationAd> ads) {
            loaded = ads;
        }

        @Override
        public void onFailed(String message) {
            failures.add(message);
        }
    };

    private void load(AdLoadParams params) {
        new MediationLoader(listener, RuntimeEnvironment.getApplication(), params).load();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadThatEveryNetworkRefusesEndsInOneFailureNamingEachInOrder() {
        AdLoadParams params = new AdLoadParams();
        params.adType = "1";
        params.facebookPlacementId = "fb";
        params.adMobUnitId = "admob";
        params.count = 2;
        params.mopubAdUnitId = "mopub";
        load(params);

        assertNull(loaded);
        assertEquals(1, failures.size());
        String message = failures.get(0);
        assertTrue(message, message.startsWith("no ad for ad type 1: facebook: "));
        // Segments come in the order facebook, admob, mopub, joined by "; ".
        assertTrue(message, message.indexOf("facebook") < message.indexOf("; admob: "));
        assertTrue(message, message.indexOf("; admob: ") < message.indexOf("; mopub: "));
    }

    @Test
    public void networksWithoutIdAreNotAsked() {
        AdLoadParams params = new AdLoadParams();
        params.adType = "6";
        params.adMobUnitId = "admob";
        params.count = 1;
        load(params);

        assertEquals(1, failures.size());
        // The pattern allows no ';', so admob is the only network named.
        assertTrue(failures.get(0), failures.get(0).matches("no ad for ad type 6: admob: [^;]+"));

        failures.clear();
        load(new AdLoadParams());
        // With no id at all, no network is asked and the message names none.
        assertEquals("no ad for ad type null: no network id given", failures.get(0));
    }
}
