/*
 * Defines a Binder IPC contract of eleven calls, each sent one-way under its own transaction code,
 * with a stub class for the receiving process and a proxy class for callers in other processes. A
 * caller gets an instance from asInterface, which returns the stub itself in the same process and
 * otherwise a proxy wrapping the remote binder. The proxy writes the interface token, the
 * arguments and, for ten of the calls, a listener binder into a Parcel and sends it without
 * waiting for a reply. The stub's onTransact checks the token, reads the values back in the same
 * order, turns each listener binder back into a listener object and calls the method a concrete
 * subclass implements. Because no reply parcel is ever used, results can only come back through
 * the listener objects.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PullRoomInfoManager extends IInterface {

    /**
     * Sent as transaction code 2, with its two long parameters in second and fourth place; the
     * stub must read them with readLong at exactly those positions.
     */
    void getChatRoomUsers(int filterUserType, long curTime, int option, long start, int followType, int filterType, int os, int version, int qChannelType, int advancedType, IPullChatRoomUsersListener iPullChatRoomUsersListener) throws RemoteException;

    /**
     * Sent as code 1: four ints, then one long, then the listener binder.
     */
    void getFollowUserInfo(int filterUserType, int option, int tabSrc, int start, long sortTime, FollowUserInfoListener followUserInfoListener) throws RemoteException;

    /**
     * Sent as code 8; a null uidArr is written as length -1 and arrives as null, while an empty
     * array arrives as an empty array.
     */
    void getRelations(int[] uidArr, RelationListener relationListener) throws RemoteException;

    /**
     * Sent as code 6 and the only call with no listener, so nothing reports back through this
     * interface.
     */
    void pullRoomInfo(String countryCode, int zoneId, int sortType) throws RemoteException;

    /**
     * Sent as code 9, with the same parcel layout as codes 3 and 4.
     */
    void pullRoomUsers(int[] uidArr, CommonAckListener commonAckListener) throws RemoteException;

    void pullRoomUsersEx(int[] uidArr, CommonAckListener commonAckListener) throws RemoteException;

    /**
     * Sent as code 7: string, start, count, then the listener binder.
     */
    void pullUserInfo(String keyWord, int start, int count, GetUserInfoListener getUserInfoListener) throws RemoteException;

    /**
     * Sent as code 5 with the same layout as pullUserInfo.
     */
    void pullUserInfoEx(String mobile, int start, int count, GetUserInfoListener getUserInfoListener) throws RemoteException;

    /**
     * Sent as code 11 with only the listener binder after the token.
     */
    void pullUserList(CommonAckListener commonAckListener) throws RemoteException;

    void pullUsers(int[] uidArr, CommonAckListener commonAckListener) throws RemoteException;

    /**
     * Sent as code 10: string, two ints, then the listener binder.
     */
    void searchUsers(String extras, int start, int count, SearchUserInfoListener searchUserInfoListener) throws RemoteException;

    /**
     * Receiving side: a subclass supplies the eleven methods, and Binder delivers each incoming
     * parcel to onTransact, which decodes it and calls one of them.
     */
    public static abstract class PullRoomInfoManagerStub extends Binder implements PullRoomInfoManager {
        public PullRoomInfoManagerStub() {
            // Registers this object under the descriptor, so queryLocalInterface with the same
            // string returns it within this process; the proxies write the same string as their
            // interface token.
            attachInterface(this, "com.eldatia.share.proto.IPullRoomInfoManager");
        }

        public static PullRoomInfoManager asInterface(IBinder obj) {
            // A null binder yields a null manager rather than a proxy around nothing.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.eldatia.share.proto.IPullRoomInfoManager");
            // No local object, or one that does not implement this interface, means the binder
            // belongs to another process, so calls go through a proxy that marshals them.
            if (iin == null || !(iin instanceof PullRoomInfoManager)) {
                return new PullRoomInfoManagerProxy(obj);
            }
            // Same process: the stub is returned as is, so calls are plain Java calls with no
            // Parcel involved.
            return (PullRoomInfoManager) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Filled by the listener unwrapping in cases 1, 2, 8 and 10; each is read only inside
            // its own case.
            FollowUserInfoListener _arg5;
            RelationListener _arg1;
            SearchUserInfoListener _arg32;
            IPullChatRoomUsersListener _arg10;
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException when the token is not this
                    // descriptor, so a parcel meant for another interface never reaches the reads
                    // below.
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    // Reads follow the proxy's write order for code 1, four ints then one long;
                    // reading them in another order would hand wrong values to the method or run
                    // past the data.
                    int _arg0 = data.readInt();
                    int _arg13 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg33 = data.readInt();
                    long _arg4 = data.readLong();
                    IBinder iBinder = data.readStrongBinder();
                    // A null binder becomes a null listener passed straight to the implementation.
                    if (iBinder == null) {
                        _arg5 = null;
                    } else {
                        // The descriptor here must equal the one the listener's own stub
                        // registers, or a listener in this process would be wrapped in a proxy
                        // instead of being used directly.
                        IInterface iin = iBinder.queryLocalInterface("com.eldatia.share.proto.IGetFollowUserInfoListener");
                        if (iin == null || !(iin instanceof FollowUserInfoListener)) {
                            _arg5 = new FollowUserInfoListener.Stub.Proxy(iBinder);
                        } else {
                            _arg5 = (FollowUserInfoListener) iin;
                        }
                    }
                    getFollowUserInfo(_arg0, _arg13, _arg2, _arg33, _arg4, _arg5);
                    return true;
                case 2:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    // Code 2 layout after the token: int, long, int, long, then six ints and the
                    // binder, which is 4+8+4+8+6×4 = 48 bytes of values before the binder.
                    int _arg02 = data.readInt();
                    long _arg14 = data.readLong();
                    int _arg22 = data.readInt();
                    long _arg34 = data.readLong();
                    int _arg42 = data.readInt();
                    int _arg52 = data.readInt();
                    int _arg6 = data.readInt();
                    int _arg7 = data.readInt();
                    int _arg8 = data.readInt();
                    int _arg9 = data.readInt();
                    IBinder iBinder2 = data.readStrongBinder();
                    if (iBinder2 == null) {
                        _arg10 = null;
                    } else {
                        IInterface iin2 = iBinder2.queryLocalInterface("com.eldatia.share.proto.IPullChatRoomUsersListener");
                        if (iin2 == null || !(iin2 instanceof IPullChatRoomUsersListener)) {
                            _arg10 = new IPullChatRoomUsersListener.PullUsersStub.PullUsersProxy(iBinder2);
                        } else {
                            _arg10 = (IPullChatRoomUsersListener) iin2;
                        }
                    }
                    getChatRoomUsers(_arg02, _arg14, _arg22, _arg34, _arg42, _arg52, _arg6, _arg7, _arg8, _arg9, _arg10);
                    return true;
                case 3:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    // Arguments are read inline; Java evaluates them left to right, so the int
                    // array is read before the binder, as the proxy wrote them, and turning the
                    // binder into a listener is left to CommonAckListener.Stub.asInterface.
                    pullUsers(data.createIntArray(), com.eldatia.share.proto.CommonAckListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 4:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    pullRoomUsersEx(data.createIntArray(), com.eldatia.share.proto.CommonAckListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 5:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    // Left-to-right evaluation reads the string, then start and count in parameter
                    // order, then the binder.
                    pullUserInfoEx(data.readString(), data.readInt(), data.readInt(), GetUserInfoListener.GetUserInfoListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case 6:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    // Code 6 has no binder after the two ints.
                    pullRoomInfo(data.readString(), data.readInt(), data.readInt());
                    return true;
                case 7:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    pullUserInfo(data.readString(), data.readInt(), data.readInt(), GetUserInfoListener.GetUserInfoListenerStub.asInterface(data.readStrongBinder()));
                    return true;
                case 8:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    int[] _arg03 = data.createIntArray();
                    IBinder iBinder3 = data.readStrongBinder();
                    if (iBinder3 == null) {
                        _arg1 = null;
                    } else {
                        // Unwrapped as in case 1, but against the relation listener's descriptor.
                        IInterface iin3 = iBinder3.queryLocalInterface("com.eldatia.share.proto.IGetRelationListener");
                        if (iin3 == null || !(iin3 instanceof RelationListener)) {
                            _arg1 = new RelationListener.Stub.Proxy(iBinder3);
                        } else {
                            _arg1 = (RelationListener) iin3;
                        }
                    }
                    getRelations(_arg03, _arg1);
                    return true;
                case 9:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    // Codes 3, 4 and 9 share one layout, an int array then a binder, so only the
                    // code decides which of the three methods runs; swapping numbers between proxy
                    // and stub would silently call the wrong one.
                    pullRoomUsers(data.createIntArray(), com.eldatia.share.proto.CommonAckListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 10:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    String _arg04 = data.readString();
                    int _arg15 = data.readInt();
                    int _arg23 = data.readInt();
                    IBinder iBinder4 = data.readStrongBinder();
                    if (iBinder4 == null) {
                        _arg32 = null;
                    } else {
                        // Unwrapped as in case 1, against the search listener's descriptor.
                        IInterface iin4 = iBinder4.queryLocalInterface("com.eldatia.share.proto.IGetSearchUserInfoListener");
                        if (iin4 == null || !(iin4 instanceof SearchUserInfoListener)) {
                            _arg32 = new SearchUserInfoListener.SearchUserInfoListenerStub.SearchUserInfoListenerProxy(iBinder4);
                        } else {
                            _arg32 = (SearchUserInfoListener) iin4;
                        }
                    }
                    searchUsers(_arg04, _arg15, _arg23, _arg32);
                    return true;
                case 11:
                    data.enforceInterface("com.eldatia.share.proto.IPullRoomInfoManager");
                    // Nothing but the listener binder follows the token for code 11.
                    pullUserList(com.eldatia.share.proto.CommonAckListener.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Interface transaction: answer with the descriptor
                    reply.writeString("com.eldatia.share.proto.IPullRoomInfoManager");
                    return true;
                default:
                    // Unmatched codes go to Binder.onTransact, which returns false for codes it
                    // does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller side for a binder in another process; its only state is that binder.
         */
        private static final class PullRoomInfoManagerProxy implements PullRoomInfoManager {
            /**
             * Set once by the constructor and returned by asBinder, so passing this proxy on to
             * another call sends the original remote binder.
             */
            private IBinder remote;

            PullRoomInfoManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void getFollowUserInfo(int sid, int uid, int seq, int nickNameCode, long userInfoSign, FollowUserInfoListener listener) throws RemoteException {
                IBinder iBinder;
                // Taken from Parcel's pool and given back in finally, even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeInt(sid);
                    _data.writeInt(uid);
                    _data.writeInt(seq);
                    _data.writeInt(nickNameCode);
                    _data.writeLong(userInfoSign);
                    // A null listener is written as a null binder, which the stub turns back into
                    // a null listener.
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    // One-way with a null reply parcel: transact returns without waiting for the
                    // remote method, and an exception thrown there does not come back to this
                    // caller.
                    this.remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void getChatRoomUsers(int uid, long seq_event, int chatRoomId, long seq_onRoom, int offSetTimestamp, int alwaysLeast, int offsetSeq, int alwaysLeastSeq, int offSetTimestampLimited, int alwaysLeastTimestamp, IPullChatRoomUsersListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeInt(uid);
                    _data.writeLong(seq_event);
                    _data.writeInt(chatRoomId);
                    _data.writeLong(seq_onRoom);
                    _data.writeInt(offSetTimestamp);
                    _data.writeInt(alwaysLeast);
                    _data.writeInt(offsetSeq);
                    _data.writeInt(alwaysLeastSeq);
                    _data.writeInt(offSetTimestampLimited);
                    _data.writeInt(alwaysLeastTimestamp);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    // The code numbers match the stub's cases, not the order in which the
                    // interface declares its methods.
                    this.remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullUsers(int[] uids, CommonAckListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    // writeIntArray writes the length, or -1 for null, before the elements, which
                    // createIntArray reads back in case 3.
                    _data.writeIntArray(uids);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullRoomUsersEx(int[] uids, CommonAckListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeIntArray(uids);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(4, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullUserInfoEx(String type, int uid, int seq, GetUserInfoListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    // writeString accepts null, and readString in case 5 then yields null.
                    _data.writeString(type);
                    _data.writeInt(uid);
                    _data.writeInt(seq);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullRoomInfo(String type, int uid, int seq) throws RemoteException {
                // No listener binder is written, matching the three reads in case 6.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeString(type);
                    _data.writeInt(uid);
                    _data.writeInt(seq);
                    this.remote.transact(6, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullUserInfo(String type, int uid, int seq, GetUserInfoListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeString(type);
                    _data.writeInt(uid);
                    _data.writeInt(seq);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(7, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void getRelations(int[] uids, RelationListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeIntArray(uids);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(8, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullRoomUsers(int[] uids, CommonAckListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeIntArray(uids);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    this.remote.transact(9, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void searchUsers(String nickName, int sid, int seq, SearchUserInfoListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    _data.writeString(nickName);
                    _data.writeInt(sid);
                    _data.writeInt(seq);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 10, matching the search-listener case in onTransact.
                    this.remote.transact(10, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public final void pullUserList(CommonAckListener listener) throws RemoteException {
                IBinder iBinder;
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.eldatia.share.proto.IPullRoomInfoManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 11 sends only the token and the listener binder.
                    this.remote.transact(11, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
