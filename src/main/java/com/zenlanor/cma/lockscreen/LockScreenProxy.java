/*
 * Client side of the lock screen binder interface: each method writes the interface token into a
 * pooled Parcel, sends it through the remote IBinder with a transaction code from LockScreenStub,
 * then reads the reply. Token, codes and reply layout must match what LockScreenStub.onTransact
 * checks, dispatches and writes, or the remote side rejects or misreads the call.
 * LockScreenStub.asInterface creates one when the binder's local interface is not an ILockScreen.
 */
package com.zenlanor.cma.lockscreen;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class LockScreenProxy implements ILockScreen {

    private IBinder remote;

    LockScreenProxy(IBinder obj) {
        this.remote = obj;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public boolean isLocked() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The receiving side's enforceInterface compares against this token and throws if it
            // differs.
            _data.writeInterfaceToken("com.zenlanor.cma.lockscreen.ILockScreen");
            // Flags 0 makes this a blocking two-way call that waits for the remote method to
            // return.
            remote.transact(LockScreenStub.TRANSACTION_isLocked, _data, _reply,
                    0);
            // Rethrows any exception the remote side wrote into the reply before the result is
            // read.
            _reply.readException();
            // The stub writes 1 for true and 0 for false; any nonzero value reads as true.
            boolean _result = _reply.readInt() != 0;
            return _result;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void unlock() throws RemoteException {
        // Same sequence as isLocked, but the reply carries only the exception status.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenlanor.cma.lockscreen.ILockScreen");
            remote.transact(LockScreenStub.TRANSACTION_unlock, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void lock() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenlanor.cma.lockscreen.ILockScreen");
            remote.transact(LockScreenStub.TRANSACTION_lock, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void dismiss() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.zenlanor.cma.lockscreen.ILockScreen");
            remote.transact(LockScreenStub.TRANSACTION_dismiss, _data, _reply,
                    0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

}
