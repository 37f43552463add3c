/*
 * Binder interface of the lock screen plugin: query the lock state and request unlock, lock or
 * dismiss, each a remote call that may throw RemoteException.
 */
package com.zenlanor.cma.lockscreen;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILockScreen extends IInterface {

    public boolean isLocked() throws RemoteException;

    public void unlock() throws RemoteException;

    public void lock() throws RemoteException;

    public void dismiss() throws RemoteException;

}
