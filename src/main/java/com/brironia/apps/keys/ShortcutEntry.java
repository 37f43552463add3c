/*
 * A plain holder of three public, unchecked strings with no behavior of its own.
 */
package com.brironia.apps.keys;

/**
 * One key of ComponentKeyHelper and the app's component it stands for.
 */
public class ShortcutEntry {
    public String key;
    public String packageName;
    public String className;
}
