/*
 * Defines a Binder interface with two calls and the marshalling for both sides of a process
 * boundary. sendRequest takes a service name and an optional Bundle and returns an optional
 * Bundle, while notifyEvent takes only a service name. The caller side, Proxy2, writes the
 * interface token, the string and a presence flag before the Bundle, then issues transaction 1 or
 * 2. Stub.onTransact reads the same fields in the same order and dispatches to the concrete
 * implementation, and asInterface chooses between the local object and a Proxy2. Every method
 * first offers the call to a patch proxy and returns the patched result when one is supported.
 */
package com.dradenor.communication;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public interface IProcessService extends IInterface {
    public Bundle sendRequest(String serviceName, Bundle bundle) throws RemoteException;

    public void notifyEvent(String serviceName) throws RemoteException;

    public static abstract class Stub extends Binder implements IProcessService {
        /**
         * Patch hook read by PatchProxy.proxy at the start of each method; when the proxy reports
         * isSupported, its result replaces the method body below.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Interface token that the caller writes and the receiver checks with enforceInterface;
         * both sides must use this exact string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.dradenor.communication.IProcessService";

        public static IProcessService asInterface(IBinder obj) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 28314, new Class[]{IBinder.class}, IProcessService.class);
            if (proxyResult.isSupported) {
                return (IProcessService) proxyResult.result;
            }
            if (obj == null) {
                return null;
            }
            // In the same process the Binder is the Stub itself, registered by attachInterface, so
            // it is returned directly and nothing is parcelled; otherwise a Proxy2 wraps the
            // remote Binder.
            IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IProcessService)) {
                return new Proxy2(obj);
            }
            return (IProcessService) queryLocalInterface;
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it when the caller shares the process.
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 28315, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            // This value is the platform's IBinder.INTERFACE_TRANSACTION; the reply carries the
            // descriptor so a caller can check which interface it reached.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // Field order mirrors Proxy2.sendRequest: the string, then an int flag where
                // nonzero means a Bundle follows, so a 0 flag passes a null Bundle.
                Bundle result = sendRequest(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                // The reply uses the same flag scheme, 1 followed by the Bundle or a lone 0 for
                // null, after writeNoException so the caller's readException finds a clean header.
                if (result != null) {
                    reply.writeInt(1);
                    // The flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the Bundle
                    // as a return value.
                    result.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else if (code != 2) {
                // Any code other than the descriptor query, 1 and 2 goes to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface(DESCRIPTOR);
                notifyEvent(data.readString());
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy2 implements IProcessService {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Target of every transact; asBinder returns it as well.
             */
            private IBinder remote;
            /**
             * Fallback used only after transact returns false; while it is null, a false transact
             * still goes on to read the reply.
             */
            public static IProcessService defaultImpl;

            Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public Bundle sendRequest(String descriptor, Bundle data) throws RemoteException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{descriptor, data}, this, changeQuickRedirect, false, 28316, new Class[]{String.class, Bundle.class}, Bundle.class);
                if (proxyResult.isSupported) {
                    return (Bundle) proxyResult.result;
                }
                // Both parcels come from the platform pool and are recycled in finally on success
                // and on exception.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(descriptor);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default implementation set, is the call rerouted.
                    // readException rethrows any exception the remote side wrote.
                    if (this.remote.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                    }
                    return Stub.getDefaultImpl().sendRequest(descriptor, data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void notifyEvent(String eventName) throws RemoteException {
                // notifyEvent sends only the string and expects nothing in the reply beyond the
                // exception header.
                if (!PatchProxy.proxy(new Object[]{eventName}, this, changeQuickRedirect, false, 28317, new Class[]{String.class}, Void.TYPE).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(Stub.DESCRIPTOR);
                        _data.writeString(eventName);
                        // Same fallback rule as sendRequest with the condition inverted: the
                        // default implementation runs only when transact returned false and one is
                        // set, otherwise the reply is checked for a remote exception.
                        if (!this.remote.transact(2, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().notifyEvent(eventName);
                        } else {
                            _reply.readException();
                        }
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }
        }

        /**
         * Reads the static field on Proxy2, so all proxies share a single fallback.
         */
        public static IProcessService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
