// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt here.
package com.facebook.ads;

public class AdSettings {
    private static boolean testMode;

    /** Test ads are asked for while this is set; no ad is served either way here. */
    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }
}
