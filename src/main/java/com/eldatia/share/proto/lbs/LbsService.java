/*
 * Binder interface for four phone-verification requests: pin code, SMS template, phone check and
 * bind status. In another process a caller uses the proxy, which writes the arguments plus the
 * callback's binder, makes a synchronous transaction and reads back a boolean. The stub's
 * onTransact reverses this, rebuilds the callback as a local object or a proxy, and calls the
 * implementation. The real outcome is not in that boolean; it comes later through the callback.
 * Transaction codes 1 to 4 and each method's field order must match on both sides.
 */
package com.eldatia.share.proto.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListenerEx;

public interface LbsService extends IInterface {
    boolean checkPhone(long phoneNum, int countryCode, byte whatPlugin, CheckPhoneListener checkPhoneListener) throws RemoteException;

    boolean getPinCode(long phoneNum, int countryCode, byte whatPlugin, boolean isResendOrVoice, boolean fromReg, PinCodeListener pinCodeListener) throws RemoteException;

    boolean getUserBindStatus(long phoneNum, BindStatusListener bindStatusListener) throws RemoteException;

    boolean requestSmsTemplate(long phoneNum, byte sendSms, ResultListenerEx resultListener) throws RemoteException;

    abstract class LbsServiceStub extends Binder implements LbsService {
        public LbsServiceStub() {
            // Registering the descriptor lets asInterface return this object directly for callers
            // in the same process.
            attachInterface(this, "com.eldatia.share.proto.lbs.ILbs");
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder is local
         * and implements LbsService, and otherwise a new proxy that marshals each call.
         */
        public static LbsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.lbs.ILbs");
            // A local interface that is not an LbsService is treated like a remote binder and
            // wrapped in a proxy.
            if (iin == null || !(iin instanceof LbsService)) {
                return new LbsServiceProxy(obj);
            }
            return (LbsService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1: {
                    data.enforceInterface("com.eldatia.share.proto.lbs.ILbs");
                    // Stays false unless the second flag int is non-zero.
                    boolean fromReg = false;
                    long phoneNum = data.readLong();
                    int countryCode = data.readInt();
                    byte whatPlugin = data.readByte();
                    // The two booleans arrive as ints, resend-or-voice first and then fromReg.
                    // This is the order getPinCode in the proxy writes them.
                    boolean isResendOrVoice = data.readInt() != 0;
                    if (data.readInt() != 0) {
                        fromReg = true;
                    }
                    // The callback binder is read last. asInterface turns it into null, the local
                    // listener, or a proxy for a remote one.
                    boolean result = getPinCode(phoneNum, countryCode, whatPlugin, isResendOrVoice, fromReg, PinCodeListener.PinCodeListenerStub.asInterface(data.readStrongBinder()));
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before it reads the int.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.eldatia.share.proto.lbs.ILbs");
                    // Arguments are evaluated left to right: the long phone number, one byte, then
                    // the callback binder.
                    boolean result = requestSmsTemplate(data.readLong(), data.readByte(), ResultListenerEx.ResultListenerExStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.eldatia.share.proto.lbs.ILbs");
                    long phoneNum = data.readLong();
                    int countryCode = data.readInt();
                    byte whatPlugin = data.readByte();
                    // Stays null when the caller sent no binder, and checkPhone then gets a null
                    // listener.
                    CheckPhoneListener listener = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface("com.eldatia.share.proto.lbs.ICheckPhoneListener");
                        // Does the same job as asInterface for CheckPhoneListener. It uses the
                        // in-process object when the descriptor matches and the type fits, and
                        // otherwise wraps the binder in a proxy.
                        Object obj = (iin == null || !(iin instanceof CheckPhoneListener)) ? new CheckPhoneListener.CheckPhoneListenerStub.CheckPhoneListenerProxy(binder) : iin;
                        listener = (CheckPhoneListener) obj;
                    }
                    boolean result = checkPhone(phoneNum, countryCode, whatPlugin, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.eldatia.share.proto.lbs.ILbs");
                    long phoneNum = data.readLong();
                    BindStatusListener listener = null;
                    IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        IInterface iin = binder.queryLocalInterface("com.eldatia.share.proto.lbs.IGetUserBindStatusListener");
                        // The same local-or-proxy choice for the bind-status listener, using its
                        // own descriptor.
                        Object obj = (iin == null || !(iin instanceof BindStatusListener)) ? new BindStatusListener.BindStatusListenerStub.BindStatusListenerProxy(binder) : iin;
                        listener = (BindStatusListener) obj;
                    }
                    boolean result = getUserBindStatus(phoneNum, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query with the string registered in the
                    // constructor.
                    reply.writeString("com.eldatia.share.proto.lbs.ILbs");
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class LbsServiceProxy implements LbsService {
            private IBinder remote;

            LbsServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Makes synchronous transaction 1 and waits for the stub's reply. The result only
             * reports whether the request was accepted, not the pin-code outcome.
             */
            public final boolean getPinCode(long phoneNum, int countryCode, byte whatPlugin, boolean isResendOrVoice, boolean fromReg, PinCodeListener CALLBACK) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.ILbs");
                    _data.writeLong(phoneNum);
                    _data.writeInt(countryCode);
                    _data.writeByte(whatPlugin);
                    int i = 0;
                    _data.writeInt(isResendOrVoice ? 1 : 0);
                    if (fromReg) {
                        i = 1;
                    }
                    _data.writeInt(i);
                    // Only the callback's binder crosses processes. A null callback is written as
                    // a null binder and is rebuilt as a null listener.
                    _data.writeStrongBinder(CALLBACK != null ? CALLBACK.asBinder() : null);
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply, before the
                    // result int is read.
                    _reply.readException();
                    // Any non-zero int counts as true; the stub writes 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final boolean requestSmsTemplate(long phoneNum, byte whatPlugin, ResultListenerEx CALLBACK) throws RemoteException {
                // Starts true and becomes false only when the reply int is 0, so 1 and any other
                // non-zero value give true.
                boolean result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.ILbs");
                    _data.writeLong(phoneNum);
                    // Written as one byte, in the same position where the stub calls readByte.
                    _data.writeByte(whatPlugin);
                    _data.writeStrongBinder(CALLBACK != null ? CALLBACK.asBinder() : null);
                    // Transaction code 2 must match the stub's requestSmsTemplate case.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        result = false;
                    }
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final boolean checkPhone(long phoneNum, int countryCode, byte whatPlugin, CheckPhoneListener CALLBACK) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.ILbs");
                    _data.writeLong(phoneNum);
                    _data.writeInt(countryCode);
                    _data.writeByte(whatPlugin);
                    _data.writeStrongBinder(CALLBACK != null ? CALLBACK.asBinder() : null);
                    // Transaction code 3 is the stub's checkPhone case, which rebuilds the
                    // listener from the binder written just before.
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public final boolean getUserBindStatus(long phoneNum, BindStatusListener CALLBACK) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.lbs.ILbs");
                    _data.writeLong(phoneNum);
                    _data.writeStrongBinder(CALLBACK != null ? CALLBACK.asBinder() : null);
                    // Transaction code 4 is the stub's bind-status case. Its parcel holds only the
                    // phone number and the callback binder.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
