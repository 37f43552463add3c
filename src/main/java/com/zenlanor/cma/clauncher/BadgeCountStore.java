/*
 * Keeps badge counts keyed by package name in one map, shared through the static INSTANCE.
 */
package com.zenlanor.cma.clauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * hold a map of badge count.
 */
public final class BadgeCountStore {
	public static BadgeCountStore INSTANCE = new BadgeCountStore();
	
	private HashMap<String, Integer> counts;
	
	public BadgeCountStore() {
		counts = new HashMap<String, Integer>(16);
	}
	
	/**
	 * Returns the live map rather than a copy, so changes made through it show up in the store.
	 */
	public Map<String, Integer> getCounts() {
		return counts;
	}
	
	public void setCount(String packageName, int count) {
		counts.put(packageName, count);
	}
	
	/**
	 * A package with no stored count reads as 0, so callers cannot tell a missing entry from a
	 * zero count.
	 */
	public int getCount(String packageName) {
		Integer result = counts.get(packageName);
		return result == null ? 0 : result.intValue();
	}
	
	public void clear() {
		counts.clear();
	}
}
