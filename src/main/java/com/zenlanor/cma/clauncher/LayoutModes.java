/*
 * Defines three integer layout mode constants, 1 to 3, and lists them in that order.
 */
package com.zenlanor.cma.clauncher;

final class LayoutModes { 
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_THIRD = 3;
	private static final int[] VALUES = {MODE_FIRST, MODE_SECOND, MODE_THIRD};

	public static int[] values() {
		// Returns a copy, so callers cannot change the shared array.
		return VALUES.clone();
	}

    protected LayoutModes()  
    { 
        super();
    }  
}
