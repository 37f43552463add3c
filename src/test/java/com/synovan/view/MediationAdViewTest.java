package com.synovan.view;

import static org.junit.Assert.assertEquals;

import com.synovan.core.MediationAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MediationAdViewTest {
    /** The app's own ad, without image addresses to fetch. */
    static class OwnAd extends MediationAd {
        OwnAd() {
            super((com.mopub.nativeads.NativeAd) null);
        }

        @Override
        public String getType() {
            return "mine";
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public String getBannerUrl() {
            return "";
        }
    }

    private static Set<Thread> volleyThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().startsWith("com.android.volley.")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Each new view that shows the app's own ad starts no further image-loading threads. */
    @Test
    public void viewsShowingOwnAdsShareTheirImageThreads() {
        new MediationAdView(RuntimeEnvironment.getApplication()).show(new OwnAd(), 0);
        Set<Thread> started = volleyThreads();
        new MediationAdView(RuntimeEnvironment.getApplication()).show(new OwnAd(), 0);
        Set<Thread> now = volleyThreads();
        now.removeAll(started);
        assertEquals(0, now.size());
    }
}
