/*
 * Defines a Binder IPC interface, in the standard AIDL shape, for querying a push service's
 * connection state, registering connection-state listeners and requesting token upload or deletion
 * across processes. Stub is the service side: onTransact checks the interface token, reads the
 * arguments in the order Proxy wrote them, calls the abstract method and writes the result. Proxy
 * is the client side: each method writes the token and arguments into pooled Parcels, makes a
 * blocking transact with the matching transaction code, rethrows any remote exception and reads
 * the return value. Argument order and transaction numbering must match on both sides.
 */
package sg.bigo.sdk.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushBinder extends IInterface {

    /**
     * Subclasses supply the seven interface methods; this class only routes incoming transactions
     * to them.
     */
    public static abstract class Stub extends Binder implements IPushBinder {
        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // attachInterface lets queryLocalInterface return this object to same-process callers,
            // so asInterface hands them the Stub itself instead of a proxy.
            this.attachInterface(this, "sg.bigo.sdk.push.IPushBinder");
        }

        /** Cast an IBinder object into an [IPushBinder] interface, generating a proxy if needed. */
        public static IPushBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder living in this process yields the Stub itself, which is used directly. A
            // remote binder yields null here and is wrapped in a Proxy that marshals every call.
            IInterface iface = obj.queryLocalInterface("sg.bigo.sdk.push.IPushBinder");
            if (iface != null && iface instanceof IPushBinder) {
                return (IPushBinder) iface;
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Proxy implementation of [IPushBinder]. */
        private static class Proxy implements IPushBinder {
            /**
             * The remote binder that every call is sent through; asBinder returns it too.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isConnected() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they go back
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.push.IPushBinder");
                    // Flags 0 make this a blocking two-way call; the reply is read only after the
                    // service's onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_isConnected, _data, _reply, 0);
                    // readException rethrows an exception the service wrote in place of
                    // writeNoException, before any result is read.
                    _reply.readException();
                    // Booleans travel as ints: the service writes 1 or 0, and any non-zero value
                    // reads back as true.
                    _result = 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getConnectState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.push.IPushBinder");
                    mRemote.transact(Stub.TRANSACTION_getConnectState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getLinkdState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.push.IPushBinder");
                    mRemote.transact(Stub.TRANSACTION_getLinkdState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerListener(ILinkdConnStatListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.push.IPushBinder");
                    // A null listener is sent as a null binder rather than failing here.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(ILinkdConnStatListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.push.IPushBinder");
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestToken(int tokenType, String tokenValue, int locId, IIntCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Arguments go out as int, String, int, binder; onTransact reads them back in
                    // exactly this order.
                    _data.writeInterfaceToken("sg.bigo.sdk.push.IPushBinder");
                    _data.writeInt(tokenType);
                    _data.writeString(tokenValue);
                    _data.writeInt(locId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_requestToken, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestTokenLite(int locId, IIntCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.sdk.push.IPushBinder");
                    _data.writeInt(locId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_requestTokenLite, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes are numbered in declaration order from FIRST_CALL_TRANSACTION. A client and a
         * service built with different numbering would invoke the wrong method.
         */
        static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getConnectState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getLinkdState = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_requestToken = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_requestTokenLite = IBinder.FIRST_CALL_TRANSACTION + 6;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // A descriptor query is answered with the interface name and needs no token check.
            case INTERFACE_TRANSACTION:
                reply.writeString("sg.bigo.sdk.push.IPushBinder");
                return true;

            case TRANSACTION_isConnected:
                // enforceInterface throws if the parcel's token is not this interface's
                // descriptor, before any argument is read.
                data.enforceInterface("sg.bigo.sdk.push.IPushBinder");
                boolean c = isConnected();
                // writeNoException must come before the result so that the Proxy's readException
                // and its following readInt line up.
                reply.writeNoException();
                reply.writeInt((c ? 1 : 0));
                return true;

            case TRANSACTION_getConnectState:
                data.enforceInterface("sg.bigo.sdk.push.IPushBinder");
                int connectState = getConnectState();
                reply.writeNoException();
                reply.writeInt(connectState);
                return true;

            case TRANSACTION_getLinkdState:
                data.enforceInterface("sg.bigo.sdk.push.IPushBinder");
                int linkdState = getLinkdState();
                reply.writeNoException();
                reply.writeInt(linkdState);
                return true;

            case TRANSACTION_registerListener:
                data.enforceInterface("sg.bigo.sdk.push.IPushBinder");
                // The received binder is turned back into a listener interface before it is passed
                // to registerListener.
                registerListener(ILinkdConnStatListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case TRANSACTION_unregisterListener:
                data.enforceInterface("sg.bigo.sdk.push.IPushBinder");
                unregisterListener(ILinkdConnStatListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case TRANSACTION_requestToken:
                data.enforceInterface("sg.bigo.sdk.push.IPushBinder");
                // Java evaluates the arguments left to right, so the reads happen in the order the
                // Proxy wrote int, String, int, binder.
                requestToken(data.readInt(), data.readString(), data.readInt(),
                             IIntCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case TRANSACTION_requestTokenLite:
                data.enforceInterface("sg.bigo.sdk.push.IPushBinder");
                requestTokenLite(data.readInt(), IIntCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    boolean isConnected() throws RemoteException;
    /**
     * State values cross the process boundary as plain ints; what they mean is set by the
     * implementing service.
     */
    int getConnectState() throws RemoteException;
    int getLinkdState() throws RemoteException;
    /** Registers a listener notified of linkd connection state changes. */
    void registerListener(ILinkdConnStatListener listener) throws RemoteException;
    /** Removes a listener added by registerListener. */
    void unregisterListener(ILinkdConnStatListener listener) throws RemoteException;
    /**
     * The call itself returns nothing; the outcome arrives later through uploadResultCB.
     */
    void requestToken(int tokenType, String tokenValue, int locId, IIntCallback uploadResultCB) throws RemoteException;
    void requestTokenLite(int locId, IIntCallback uploadResultCB) throws RemoteException;

}
