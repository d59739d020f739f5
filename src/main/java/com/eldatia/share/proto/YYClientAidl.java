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
 * Binder interface whose transaction codes 1 to 16 follow declaration order; stub and proxy must
 * agree on each code and on the order of values written to the parcel.
 */
public interface YYClientAidl extends IInterface
{

    public abstract IBinder getChannelBinder(String s) throws RemoteException;

    public abstract IpcServerAidlHandler getAccountService() throws RemoteException;

    public abstract String getAppId() throws RemoteException;

    public abstract IpcSeqGenerator getLinkdSession() throws RemoteException;

    public abstract void setDeviceId(String s) throws RemoteException;

    public abstract ChannelListener getConnectionListener() throws RemoteException;

    public abstract void registerNotifyListener(INotifyListener inotifylistener) throws RemoteException;

    public abstract void setStatListener(BLiveStatisSender bliveStatisSender) throws RemoteException;

    public abstract long getUid() throws RemoteException;

    public abstract void setAppKey(String s) throws RemoteException;

    public abstract void disconnect() throws RemoteException;

    public abstract void setNetworkEnabled(boolean flag) throws RemoteException;

    public abstract void setForeground(boolean flag) throws RemoteException;

    public abstract long getSeqNo() throws RemoteException;

    public abstract void sendCommand(String s, String s1) throws RemoteException;

    public abstract void reset() throws RemoteException;

    /**
     * Server side: decodes incoming transactions by code and calls the matching method on this
     * object.
     */
    static abstract class YYClientStub extends Binder
        implements YYClientAidl
    {

        /**
         * Returns the local object itself when the binder lives in this process, so calls skip
         * marshalling; otherwise wraps it in a proxy. A null binder gives null.
         */
        public static YYClientAidl asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            // This descriptor string must match the one written by writeInterfaceToken and
            // enforced in onTransact, or every call is rejected.
            android.os.IInterface iinterface = ibinder.queryLocalInterface("com.eldatia.share.proto.IYYClient");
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
         * Returning true means the code was handled; unknown codes fall through to Binder's
         * default handling.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            IBinder ibinder = null;
            android.os.IInterface iinterface;
            switch(i)
            {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            // This code is the platform's interface-descriptor query; it only writes the
            // descriptor back.
            case IBinder.INTERFACE_TRANSACTION: 
                parcel1.writeString("com.eldatia.share.proto.IYYClient");
                return true;

            case 1: // '\001'
                // Each case first checks the interface token, so a parcel built for another
                // interface fails before any argument is read.
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                IBinder ibinder4 = getChannelBinder(parcel.readString());
                parcel1.writeNoException();
                parcel1.writeStrongBinder(ibinder4);
                return true;

            case 2: // '\002'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                IpcServerAidlHandler ihandler = getAccountService();
                parcel1.writeNoException();
                // A null handler is sent as a null binder; the caller's asInterface then yields
                // null.
                if(ihandler != null)
                    ibinder = ihandler.asBinder();
                parcel1.writeStrongBinder(ibinder);
                return true;

            case 3: // '\003'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                String s = getAppId();
                parcel1.writeNoException();
                parcel1.writeString(s);
                return true;

            case 4: // '\004'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                IpcSeqGenerator iseqgenerator = getLinkdSession();
                parcel1.writeNoException();
                if(iseqgenerator != null)
                    ibinder = iseqgenerator.asBinder();
                parcel1.writeStrongBinder(ibinder);
                return true;

            // One-way call: no reply is written, matching the proxy's FLAG_ONEWAY transact with a
            // null reply parcel.
            case 5: // '\005'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                setDeviceId(parcel.readString());
                return true;

            case 6: // '\006'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                ChannelListener channellistener = getConnectionListener();
                parcel1.writeNoException();
                if(channellistener != null)
                    ibinder = channellistener.asBinder();
                parcel1.writeStrongBinder(ibinder);
                return true;

            case 7: // '\007'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                // The listener binder is wrapped locally when it comes from this process and
                // proxied otherwise; a null binder registers null.
                IBinder ibinder1 = parcel.readStrongBinder();
                if(ibinder1 != null)
                {
                    android.os.IInterface iinterface2 = ibinder1.queryLocalInterface("com.eldatia.share.proto.INotifyListener");
                    if(iinterface2 != null && (iinterface2 instanceof INotifyListener))
                        iinterface = (INotifyListener)iinterface2;
                    else
                        iinterface = new INotifyListener.NotifyStub.NotifyProxy(ibinder1);
                } else
                {
                    iinterface = null;
                }
                registerNotifyListener((INotifyListener)iinterface);
                return true;

            case 8: // '\b'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                setStatListener(BLiveStatisSender.BLiveStatisSenderStub.asInterface(parcel.readStrongBinder()));
                return true;

            case 9: // '\t'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                long l = getUid();
                parcel1.writeNoException();
                parcel1.writeLong(l);
                return true;

            case 10: // '\n'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                setAppKey(parcel.readString());
                return true;

            case 11: // '\013'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                disconnect();
                return true;

            case 12: // '\f'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                boolean flag1;
                // Any nonzero int reads as true, matching the proxy writing 1 or 0.
                if(parcel.readInt() != 0)
                    flag1 = true;
                else
                    flag1 = false;
                setNetworkEnabled(flag1);
                return true;

            case 13: // '\r'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                boolean flag = false;
                if(parcel.readInt() != 0)
                    flag = true;
                setForeground(flag);
                return true;

            case 14: // '\016'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                long l1 = getSeqNo();
                parcel1.writeNoException();
                parcel1.writeLong(l1);
                return true;

            case 15: // '\017'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                // Arguments are read in the same order the proxy writes them; swapping them here
                // would swap the two strings.
                sendCommand(parcel.readString(), parcel.readString());
                return true;

            // reset is the only void method that is two-way, so it writes a reply header the
            // proxy's readException consumes.
            case 16: // '\020'
                parcel.enforceInterface("com.eldatia.share.proto.IYYClient");
                reset();
                parcel1.writeNoException();
                break;
            }
            return true;
        }

        public YYClientStub()
        {
            // Registers this object under the descriptor so queryLocalInterface finds it
            // in-process.
            attachInterface(this, "com.eldatia.share.proto.IYYClient");
        }

        // Client-side proxy that marshals calls to the remote IYYClient binder.
        private static final class Proxy
            implements YYClientAidl
        {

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
            public final IBinder getChannelBinder(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    parcel.writeString(s);
                    remote.transact(1, parcel, parcel1, 0);
                    // Rethrows any exception the remote side recorded before the result is read;
                    // it must come before reading the value.
                    parcel1.readException();
                    return parcel1.readStrongBinder();
                }
                finally
                {
                    // Parcels come from a shared pool, so both are recycled even when transact or
                    // readException throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final IpcServerAidlHandler getAccountService()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                    return IpcServerAidlHandler.ServerHandlerStub.asInterface(parcel1.readStrongBinder());
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final String getAppId()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readString();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final IpcSeqGenerator getLinkdSession()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(4, parcel, parcel1, 0);
                    parcel1.readException();
                    return IpcSeqGenerator.SeqGeneratorStub.asInterface(parcel1.readStrongBinder());
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void setDeviceId(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    parcel.writeString(s);
                    // Flag 1 is FLAG_ONEWAY: the call returns without waiting and no reply parcel
                    // is used, so remote failures are not reported here.
                    remote.transact(5, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final ChannelListener getConnectionListener()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(6, parcel, parcel1, 0);
                    parcel1.readException();
                    return ChannelListener.Stub.asInterface(parcel1.readStrongBinder());
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void registerNotifyListener(INotifyListener inotifylistener)
                throws RemoteException
            {
                IBinder ibinder = null;
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    // A null listener is sent as a null binder, which the stub turns back into a
                    // null listener.
                    parcel.writeStrongBinder(inotifylistener != null ? inotifylistener.asBinder() : ibinder);
                    remote.transact(7, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final void setStatListener(BLiveStatisSender bliveStatisSender)
                throws RemoteException
            {
                IBinder ibinder = null;
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    parcel.writeStrongBinder(bliveStatisSender != null ? bliveStatisSender.asBinder() : ibinder);
                    remote.transact(8, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final long getUid()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(9, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void setAppKey(String s)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    parcel.writeString(s);
                    remote.transact(10, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final void disconnect()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(11, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final void setNetworkEnabled(boolean flag)
                throws RemoteException
            {
                // Booleans travel as int 1 or 0.
                int i = 1;
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    parcel.writeInt(!flag ? 0 : i);
                    remote.transact(12, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final void setForeground(boolean flag)
                throws RemoteException
            {
                int i = 1;
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    parcel.writeInt(!flag ? 0 : i);
                    remote.transact(13, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final long getSeqNo()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    remote.transact(14, parcel, parcel1, 0);
                    parcel1.readException();
                    return parcel1.readLong();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public final void sendCommand(String s, String s1)
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    parcel.writeString(s);
                    parcel.writeString(s1);
                    remote.transact(15, parcel, null, 1);
                }
                finally
                {
                    parcel.recycle();
                }
            }

            @Override
            public final void reset()
                throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.eldatia.share.proto.IYYClient");
                    // Unlike the other void methods this call is synchronous and waits for the
                    // remote reset to finish.
                    remote.transact(16, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }
        }
    }

}
