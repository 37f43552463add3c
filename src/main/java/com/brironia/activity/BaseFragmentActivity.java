package com.brironia.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * The base of the settings screens: a FragmentActivity, so each screen can host its page fragment.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
