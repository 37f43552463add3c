/*
 * Server side of the lock screen binder interface: a subclass implements the ILockScreen methods,
 * and onTransact decodes each incoming code, checks the interface token, calls the matching method
 * and writes the reply in the layout LockScreenProxy reads. asInterface is the client entry point,
 * choosing between a local object and a proxy. The transaction codes at the end are the contract
 * both sides share.
 */
package com.zenlanor.cma.lockscreen;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LockScreenStub extends Binder implements ILockScreen {

    public static ILockScreen asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }

        // queryLocalInterface is non-null only for an in-process binder with an interface attached
        // under this descriptor.
        IInterface iInterface =
                obj.queryLocalInterface("com.zenlanor.cma.lockscreen.ILockScreen");
        // A local ILockScreen is returned directly, so calls skip parceling.
        if (iInterface != null && iInterface instanceof ILockScreen) {
            return (ILockScreen) iInterface;
        }

        return new LockScreenProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
        // Answers a descriptor query with the bare interface string.
        case INTERFACE_TRANSACTION:
            reply.writeString("com.zenlanor.cma.lockscreen.ILockScreen");
            return true;
        case TRANSACTION_isLocked:
            // Throws SecurityException before the method runs if the caller's token differs.
            data.enforceInterface("com.zenlanor.cma.lockscreen.ILockScreen");
            boolean result = this.isLocked();
            reply.writeNoException();
            // Encoded as int 1 or 0 to match LockScreenProxy's readInt() != 0.
            reply.writeInt(result ? 1 : 0);
            return true;
        case TRANSACTION_unlock:
            data.enforceInterface("com.zenlanor.cma.lockscreen.ILockScreen");
            this.unlock();
            reply.writeNoException();
            return true;
        case TRANSACTION_lock:
            data.enforceInterface("com.zenlanor.cma.lockscreen.ILockScreen");
            this.lock();
            reply.writeNoException();
            return true;
        case TRANSACTION_dismiss:
            data.enforceInterface("com.zenlanor.cma.lockscreen.ILockScreen");
            this.dismiss();
            reply.writeNoException();
            return true;
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * The remote end dispatches on these numeric values, so renumbering or reordering breaks calls
     * unless both ends change together.
     */
    static final int TRANSACTION_isLocked = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_unlock = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_lock = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_dismiss = IBinder.FIRST_CALL_TRANSACTION + 3;

}
