// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Where the SDK draws an ad's image, video or icon once the ad is registered with it. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
