/*
 * Asks the launcher content provider to run its "addAppListIndexByOne" call with the stored
 * bundle. When DeviceFeatures reports a native provider, the request goes through
 * ContentResolver.call. Otherwise the code fetches the in-process LauncherProvider and calls it
 * directly.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.os.Bundle;

import com.zenlanor.cma.clauncher.compat.DeviceFeatures;

final class AddAppListIndexRunnable implements Runnable {
	final ContentResolver resolver;
	final Bundle bundle;
	
	AddAppListIndexRunnable(ContentResolver resolver, Bundle bundle) {
		this.resolver = resolver;
		this.bundle = bundle;
	}
	
	public void run() {
		if (DeviceFeatures.hasNativeProvider()) {
			resolver.call(
	        		LauncherContract.CONTENT_URI,
	        		"addAppListIndexByOne",
	        		null, bundle);
		} else {
			// getLocalContentProvider only yields the provider object when the provider runs in
			// this process, and the cast expects a LauncherProvider. The client is released once
			// the call returns.
			final ContentProviderClient client = resolver.acquireContentProviderClient(LauncherContract.CONTENT_URI);
			final LauncherProvider provider = 
	        		(LauncherProvider) client.getLocalContentProvider();
	        
	        provider.call(
	        		"addAppListIndexByOne",
	        		null, bundle);
	        client.release();
		}
	}
}
