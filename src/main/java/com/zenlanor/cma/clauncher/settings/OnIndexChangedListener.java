package com.zenlanor.cma.clauncher.settings;

/**
 * Listener interface for settings view.
 * 
 */
interface OnIndexChangedListener {
	/**
	 * Called when the selected index changes.
	 * 
	 * @param index
	 *            the index
	 */
	void onIndexChanged(int index);
}
