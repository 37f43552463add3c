/*
 * Tests MediationAdCache with FacebookAd, a NativeAdBase whose expiry the test sets and whose
 * destroy calls it counts, wrapped in MediationAd. The cache is one instance shared by all three
 * tests, so each relies on the types it asks about being empty. The first and third tests end by
 * taking their ad back out.
 */
package com.synovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.facebook.ads.NativeAdBase;
import com.synovan.ad.cache.MediationAdCache;
import com.synovan.core.MediationAd;

import org.junit.Test;

public class MediationAdCacheTest {
    /** A Facebook ad whose expiry the test sets, counting how often it is destroyed. */
    static class FacebookAd extends NativeAdBase {
        boolean expired;
        int destroyed;

        @Override
        public String getAdvertiserName() {
            return "title";
        }

        @Override
        public String getAdBodyText() {
            return "desc";
        }

        @Override
        public String getAdCallToAction() {
            return "install";
        }

        @Override
        public boolean isAdInvalidated() {
            return expired;
        }

        @Override
        public void destroy() {
            destroyed++;
        }
    }

    private final MediationAdCache cache = MediationAdCache.getInstance();

    @Test
    public void cachedAdIsHandedOutOnce() {
        MediationAd ad = new MediationAd(new FacebookAd());
        cache.cacheAd(MediationAdCache.TYPE_WEATHER, ad);

        assertNull(cache.getAd(MediationAdCache.TYPE_THEME_DETAIL));
        assertSame(ad, cache.getAd(MediationAdCache.TYPE_WEATHER));
        // The first get removed the ad, so the type is now empty.
        assertNull(cache.getAd(MediationAdCache.TYPE_WEATHER));
    }

    @Test
    public void expiredAdIsDestroyedInsteadOfHandedOut() {
        FacebookAd facebookAd = new FacebookAd();
        cache.cacheAd(MediationAdCache.TYPE_THEME_DETAIL, new MediationAd(facebookAd));
        // Set only after caching, so the ad is valid when stored and invalid when asked for, which
        // puts the expiry check in getAd.
        facebookAd.expired = true;

        assertNull(cache.getAd(MediationAdCache.TYPE_THEME_DETAIL));
        assertEquals(1, facebookAd.destroyed);
    }

    @Test
    public void cachingAnotherAdDestroysTheOneItReplaces() {
        FacebookAd first = new FacebookAd();
        cache.cacheAd(MediationAdCache.TYPE_WEATHER, new MediationAd(first));
        MediationAd second = new MediationAd(new FacebookAd());
        cache.cacheAd(MediationAdCache.TYPE_WEATHER, second);

        // The first ad is destroyed when it is replaced, before any getAd, and exactly once.
        assertEquals(1, first.destroyed);
        assertSame(second, cache.getAd(MediationAdCache.TYPE_WEATHER));
    }
}
