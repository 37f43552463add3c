/*
 * A generic AsyncTaskLoader base that caches the last delivered list in data. Starting delivers
 * the cached list if there is one, otherwise it forces a background load through loadItems, which
 * subclasses override. Each delivery updates the cache but is passed to the framework only while
 * started. Stopping cancels a pending load, and reset also drops the cache.
 */
package com.android.store.task;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

public class LoaderTask<T> extends AsyncTaskLoader
{
    public List<T> data;

    public void deliverResult(final Object o) {
        this.deliverList((List<T>)o);
    }

    public Object loadInBackground() {
        return this.loadItems();
    }

    public void onCanceled(final Object o) {
        super.onCanceled((List)o);
    }

    public LoaderTask(final Context context) {
        super(context);
    }

    // Caches the result and hands it on only while the loader is started.
    private void deliverList(final List<T> list) {
        this.data = list;
        if (this.isStarted()) {
            super.deliverResult(list);
        }
    }

    /**
     * Returns null here, so a loader that does not override this delivers a null list.
     */
    public List<T> loadItems() {
        return null;
    }

    protected void onStartLoading() {
        final List<T> list = this.data;
        if (list != null) {
            this.deliverList(list);
            return;
        }
        this.forceLoad();
    }

    protected void onStopLoading() {
        this.cancelLoad();
    }

    /**
     * The cache is cleared after stopping, so the next start forces a fresh load.
     */
    protected void onReset() {
        super.onReset();
        this.onStopLoading();
        if (this.data != null) {
            this.data = null;
        }
    }
}
