// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): analytics records nothing here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /** Counts one event; nothing is recorded or sent here. */
    public static void onEvent(Context context, String eventId) {
    }

    /** Saves the pending events before the app kills its process; there are none here. */
    public static void onKillProcess(Context context) {
    }
}
