/*
 * Base for the store's activities. It makes the status bar transparent, marks the app as running
 * and registers with ActivityHelper; onDestroy clears the running flag, unregisters from
 * ActivityHelper and removes the observer. A subclass that returns a URI from getContentUri gets a
 * content observer whose changes call onDataChanged. An activity recreated from saved state
 * finishes at once.
 */
package com.android.store.activity;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.android.store.util.ActivityHelper;
import com.android.store.util.AppHelper;
import com.android.volley.toolbox.PagedRequest;
import com.brironia.util.StatusBarUtils;

public abstract class ObserverActivity extends FragmentActivity {
  /**
   * Set when this instance was recreated from saved state and is already finishing, so subclasses
   * can skip building their screens.
   */
  public boolean restarting = false;

  public PagedRequest pendingRequest;

  public ChangeObserver changeObserver = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtils.setStatusBarTransparent(this);
    AppHelper.getInstance().init(getApplicationContext());
    AppHelper.getInstance().setRunning(true);

    // onSaveInstanceState always stores "restart", so any recreation with saved state closes the
    // activity instead of rebuilding it.
    if (savedInstanceState != null && savedInstanceState.getBoolean("restart")) {
      restarting = true;
      finish();
    }
    if (getContentUri() != null) {
      // The Handler binds to the looper of the thread running onCreate, so onChange, and with it
      // onDataChanged, runs on that thread.
      changeObserver = new ChangeObserver(new Handler());
      getContentResolver().registerContentObserver(getContentUri(), true, changeObserver);
    }

    ActivityHelper.register(this);
  }

  public Uri getContentUri() {
    return null;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("restart", true);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onResume() {
      super.onResume();
  }

  @Override
  protected void onPause(){
      super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (pendingRequest != null && !pendingRequest.isFinished()) {
      pendingRequest.cancel();
    }
    AppHelper.getInstance().setRunning(false);
    if (changeObserver != null) {
      getContentResolver().unregisterContentObserver(changeObserver);
    }
    ActivityHelper.unregister(this);
  }

  private final class ChangeObserver extends ContentObserver {
    ChangeObserver(Handler handler) {
      super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
      onDataChanged();
    }
  }

  public void onDataChanged() {
  }
}
