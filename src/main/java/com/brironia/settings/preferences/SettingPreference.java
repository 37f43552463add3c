/*
 * A plain Preference with only the inflation constructor; its one addition makes the protected
 * notifyChanged callable from other classes.
 */
package com.brironia.settings.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * A settings entry that opens another screen.
 */
public class SettingPreference extends Preference {

    public SettingPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the entry again, after the screen it opens may have changed what it shows.
    public void refresh() {
        notifyChanged();
    }
}
