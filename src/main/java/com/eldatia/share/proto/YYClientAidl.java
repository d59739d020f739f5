/*
 * Defines the IYYClient binder interface with marshalling for both ends. YYClientStub.asInterface
 * gives callers the stub itself when it lives in the same process, otherwise a Proxy. The Proxy
 * writes the interface token and arguments into a Parcel and calls transact with a fixed code. On
 * the receiving side, onTransact checks the token, reads the arguments in the same order and calls
 * the abstract method. For two-way calls it then writes a no-exception header followed by the
 * result. A method's code, argument order and one-way flag must agree between its Proxy method and
 * its onTransact case, or the receiver reads the wrong data.
 */
package com.eldatia.share.proto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.sdk.blivestat.BLiveStatisSender;
import sg.bigo.sdk.network.ipc.IpcSeqGenerator;
import sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler;

/**
 * Codes follow declaration order, from getChannelBinder as 1 to flushLog as 16. Every get method
 * and flushLog are two-way and wait for a reply. The set methods, registerNotifyListener and ping
 * are one-way, so their callers neither wait nor see an exception thrown by the implementation.
 */
public interface YYClientAidl extends IInterface
{

    /**
     * Code 1. A null binder from the implementation reaches the caller as null.
     */
    public abstract IBinder getChannelBinder(String name) throws RemoteException;

    /**
     * Code 2. Only the handler's binder crosses the process boundary, and the Proxy rebuilds the
     * interface with ServerHandlerStub.asInterface.
     */
    public abstract IpcServerAidlHandler getAccountService() throws RemoteException;

    /**
     * Code 3. The string is returned exactly as read from the reply, null included.
     */
    public abstract String getAppId() throws RemoteException;

    /**
     * Code 4. It is sent like getAccountService and rebuilt with SeqGeneratorStub.asInterface.
     */
    public abstract IpcSeqGenerator getLinkdSession() throws RemoteException;

    /**
     * Code 5, one-way. The caller does not wait for the implementation to run.
     */
    public abstract void setDeviceId(String deviceId) throws RemoteException;

    /**
     * Code 6. The listener's binder is returned and rebuilt with ChannelListener.Stub.asInterface.
     */
    public abstract ChannelListener getConnectionListener() throws RemoteException;

    /**
     * Code 7, one-way. The listener travels as a binder and the receiving side wraps it again.
     */
    public abstract void registerNotifyListener(INotifyListener listener) throws RemoteException;

    /**
     * Code 8, one-way. It is passed as a binder, like registerNotifyListener.
     */
    public abstract void setStatListener(BLiveStatisSender bliveStatisSender) throws RemoteException;

    /**
     * Code 9. A single long is read straight after the reply header.
     */
    public abstract long getStartTime() throws RemoteException;

    /**
     * Code 10, one-way. The string is forwarded unchanged.
     */
    public abstract void setAppKey(String reason) throws RemoteException;

    /**
     * Code 11, one-way with no arguments. A normal return shows only that the transaction was
     * sent, not that the remote side ran it.
     */
    public abstract void ping() throws RemoteException;

    /**
     * Codes 12 and 13 carry their boolean as an int.
     */
    public abstract void setForeground(boolean foreground) throws RemoteException;

    public abstract void setInCall(boolean inCall) throws RemoteException;

    /**
     * Code 14. It is read the same way as getStartTime.
     */
    public abstract long getServerTime() throws RemoteException;

    /**
     * Code 15, one-way. Both strings go in one parcel.
     */
    public abstract void setLocale(String language, String country) throws RemoteException;

    public abstract void flushLog() throws RemoteException;

    /**
     * Receiving end of the interface: subclasses implement the abstract methods, and this class
     * decodes incoming transactions into calls on them.
     */
    static abstract class YYClientStub extends Binder
        implements YYClientAidl
    {

        public static YYClientAidl asInterface(IBinder ibinder)
        {
            // A null binder gives a null interface rather than a Proxy.
            if(ibinder == null)
                return null;
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.eldatia.share.proto.IYYClient");
            // queryLocalInterface finds this stub only when the binder lives in the caller's
            // process, so local calls skip parceling. A binder from another process gets a Proxy.
            if(iinterface != null && (iinterface instanceof YYClientAidl))
                return (YYClientAidl)iinterface;
            else
                return new Proxy(ibinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Binder calls this for each incoming transaction. Returning true marks the code as
         * handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            // Shared by the cases that return an object. It stays null unless that object exists,
            // so a null result is written as a null binder.
            IBinder ibinder = null;
            android.os.IInterface iinterface;
            switch(code)
            {
            default:
                // Unknown codes fall through to Binder's own onTransact.
                return super.onTransact(code, data, reply, flags);

            case IBinder.INTERFACE_TRANSACTION: 
                // Answers the descriptor query sent by IBinder.getInterfaceDescriptor, without a
                // token check.
                reply.writeString("com.eldatia.share.proto.IYYClient");
                return true;

            case 1: // '\001'
                // enforceInterface throws a SecurityException for a parcel whose token is not this
                // descriptor, before any argument is read.
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                IBinder channelBinder = getChannelBinder(data.readString());
                // In two-way cases the no-exception header must precede the result, because the
                // Proxy calls readException before reading the value.
                reply.writeNoException();
                reply.writeStrongBinder(channelBinder);
                return true;

            case 2: // '\002'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                IpcServerAidlHandler ihandler = getAccountService();
                reply.writeNoException();
                if(ihandler != null)
                    ibinder = ihandler.asBinder();
                reply.writeStrongBinder(ibinder);
                return true;

            case 3: // '\003'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                String appId = getAppId();
                reply.writeNoException();
                reply.writeString(appId);
                return true;

            case 4: // '\004'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                IpcSeqGenerator iseqgenerator = getLinkdSession();
                reply.writeNoException();
                if(iseqgenerator != null)
                    ibinder = iseqgenerator.asBinder();
                reply.writeStrongBinder(ibinder);
                return true;

            case 5: // '\005'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                // One-way call: the Proxy passes no reply parcel, so nothing is written back.
                setDeviceId(data.readString());
                return true;

            case 6: // '\006'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                ChannelListener channellistener = getConnectionListener();
                reply.writeNoException();
                if(channellistener != null)
                    ibinder = channellistener.asBinder();
                reply.writeStrongBinder(ibinder);
                return true;

            case 7: // '\007'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                IBinder listenerBinder = data.readStrongBinder();
                // Same lookup as asInterface: a local INotifyListener is used directly, a remote
                // one is wrapped in NotifyProxy, and a null binder registers null.
                if(listenerBinder != null)
                {
                    android.os.IInterface localInterface = listenerBinder.queryLocalInterface("com.eldatia.share.proto.INotifyListener");
                    if(localInterface != null && (localInterface instanceof INotifyListener))
                        iinterface = (INotifyListener)localInterface;
                    else
                        iinterface = new INotifyListener.NotifyStub.NotifyProxy(listenerBinder);
                } else
                {
                    iinterface = null;
                }
                registerNotifyListener((INotifyListener)iinterface);
                return true;

            case 8: // '\b'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                // Here the binder-to-interface step is left to BLiveStatisSenderStub.asInterface.
                setStatListener(BLiveStatisSender.BLiveStatisSenderStub.asInterface(data.readStrongBinder()));
                return true;

            case 9: // '\t'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                long startTime = getStartTime();
                reply.writeNoException();
                reply.writeLong(startTime);
                return true;

            case 10: // '\n'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                setAppKey(data.readString());
                return true;

            case 11: // '\013'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                ping();
                return true;

            case 12: // '\f'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                boolean foreground;
                // Any nonzero int reads as true, and the Proxy writes 1 or 0.
                if(data.readInt() != 0)
                    foreground = true;
                else
                    foreground = false;
                setForeground(foreground);
                return true;

            case 13: // '\r'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                boolean inCall = false;
                if(data.readInt() != 0)
                    inCall = true;
                setInCall(inCall);
                return true;

            case 14: // '\016'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                long serverTime = getServerTime();
                reply.writeNoException();
                reply.writeLong(serverTime);
                return true;

            case 15: // '\017'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                // Arguments are read in the order the Proxy wrote them, language then country.
                // Changing the order on one side only swaps the two values.
                setLocale(data.readString(), data.readString());
                return true;

            // flushLog is the only void method that is two-way, so it writes a reply header the
            // proxy's readException consumes.
            case 16: // '\020'
                data.enforceInterface("com.eldatia.share.proto.IYYClient");
                flushLog();
                reply.writeNoException();
                break;
            }
            // Only case 16 reaches this line, through its break. Every other case has already
            // returned.
            return true;
        }

        public YYClientStub()
        {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface returns it for same-process callers.
            attachInterface(this, "com.eldatia.share.proto.IYYClient");
        }

        // Client-side proxy that marshals calls to the remote IYYClient binder.
        private static final class Proxy
            implements YYClientAidl
        {

            /**
             * Binder of the remote stub. Every call is a transact on it.
             */
            private IBinder remote;

            Proxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder()
            {
                return remote;
            }

            @Override
            public final IBinder getChannelBinder(String name)
                throws RemoteException
            {
                // Both parcels come from Parcel's pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    data.writeString(name);
                    // Flags 0 make this a blocking call that waits for onTransact to fill reply.
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception recorded in the reply, or consumes the
                    // no-exception header so that the result is read next.
                    reply.readException();
                    return reply.readStrongBinder();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IpcServerAidlHandler getAccountService()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Rebuilds the handler interface from the binder written by case 2.
                    return IpcServerAidlHandler.ServerHandlerStub.asInterface(reply.readStrongBinder());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getAppId()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // A null appId written by case 3 reads back as null.
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IpcSeqGenerator getLinkdSession()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return IpcSeqGenerator.SeqGeneratorStub.asInterface(reply.readStrongBinder());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setDeviceId(String deviceId)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    data.writeString(deviceId);
                    // FLAG_ONEWAY returns without waiting, so no reply parcel is obtained and a
                    // failure inside the implementation is not reported here.
                    remote.transact(5, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final ChannelListener getConnectionListener()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return ChannelListener.Stub.asInterface(reply.readStrongBinder());
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void registerNotifyListener(INotifyListener listener)
                throws RemoteException
            {
                IBinder ibinder = null;
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    // A null listener is sent as a null binder, which case 7 passes on as a null
                    // registration.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : ibinder);
                    remote.transact(7, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final void setStatListener(BLiveStatisSender bliveStatisSender)
                throws RemoteException
            {
                IBinder ibinder = null;
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    data.writeStrongBinder(bliveStatisSender != null ? bliveStatisSender.asBinder() : ibinder);
                    remote.transact(8, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final long getStartTime()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setAppKey(String reason)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    data.writeString(reason);
                    remote.transact(10, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final void ping()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    // Only the token is sent, because the transaction carries no arguments.
                    remote.transact(11, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final void setForeground(boolean foreground)
                throws RemoteException
            {
                int i = 1;
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    // The boolean is sent as 1 or 0 in an int and decoded by case 12.
                    data.writeInt(!foreground ? 0 : i);
                    remote.transact(12, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final void setInCall(boolean inCall)
                throws RemoteException
            {
                int i = 1;
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    // Encoded as in setForeground, and case 13 reads any nonzero value as true.
                    data.writeInt(!inCall ? 0 : i);
                    remote.transact(13, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final long getServerTime()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setLocale(String language, String country)
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    data.writeString(language);
                    data.writeString(country);
                    remote.transact(15, data, null, IBinder.FLAG_ONEWAY);
                }
                finally
                {
                    data.recycle();
                }
            }

            @Override
            public final void flushLog()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    // Unlike the other void methods this call is synchronous and waits for the
                    // remote log flush to finish.
                    remote.transact(16, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
