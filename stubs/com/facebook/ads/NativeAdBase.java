// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt here.
package com.facebook.ads;

/** A loaded native ad. The stand-in never loads one, so nothing here ever holds an instance. */
public abstract class NativeAdBase {
    public abstract String getAdvertiserName();

    public abstract String getAdBodyText();

    public abstract String getAdCallToAction();

    /** True once the ad has expired or been destroyed, when it may no longer be shown. */
    public abstract boolean isAdInvalidated();

    public abstract void destroy();
}
