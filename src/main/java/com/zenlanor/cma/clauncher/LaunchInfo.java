/*
 * Holds a row, a column and a name that launcher loading fills in. A value of -1 marks a row or
 * column that has not been set.
 */
package com.zenlanor.cma.clauncher;

public final class LaunchInfo {
    public int row = -1;
    public int column = -1;
    
    public String name;
}
