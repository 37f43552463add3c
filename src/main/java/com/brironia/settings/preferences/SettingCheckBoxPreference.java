/*
 * Adds nothing to CheckBoxPreference; it has only the two-argument constructor that XML inflation
 * uses.
 */
package com.brironia.settings.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * A settings entry with a check box.
 */
public class SettingCheckBoxPreference extends CheckBoxPreference {

    public SettingCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
