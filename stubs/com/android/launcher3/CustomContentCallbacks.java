// Stands in for Launcher3's CustomContentCallbacks: told when the custom page left of the workspace
// scrolls into view and out of it.
package com.android.launcher3;

public interface CustomContentCallbacks {
    void onEnter();

    void onExit();
}
