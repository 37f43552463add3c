// Stands in for Launcher3's ComponentKeyMapper: the type of a predicted app in
// LauncherCallbacks.getPredictedApps(). The stand-in shows no predictions, so it holds nothing.
package com.android.launcher3.util;

public class ComponentKeyMapper<T> {
}
