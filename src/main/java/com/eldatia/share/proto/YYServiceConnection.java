/*
 * Receives the result of binding to YYService and keeps YYGlobals in step with it. On connect it
 * stores the service proxy, installs the binder lookup and sets up the IPC client in the main
 * process. It then runs the once-per-connection setup guarded by YYGlobals.inited, notifies bound
 * listeners and registers the push callback. On disconnect it clears the service, resets the IPC
 * client, unregisters the monitor and push callback, and clears inited so the next connection
 * repeats the setup.
 */
package com.eldatia.share.proto;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.YYGlobals.YYServiceBoundListener;
import com.eldatia.share.utils.DeviceInfoUtils;

import java.util.ArrayList;
import java.util.Iterator;

import sg.bigo.common.ProcessUtils;
import sg.bigo.common.AppContextHolder;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

final class YYServiceConnection implements ServiceConnection {
    YYServiceConnection() {
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        LogDelegate.info("mark", "YYGlobals.onServiceConnected");
        // Must be set before anything below, since the YYGlobals accessors throw or return null
        // while service is null.
        YYGlobals.service = YYClientAidl.YYClientStub.asInterface(binder);
        // The fetcher is installed only now because ServiceBinderLookup reads service.
        YYGlobals.serviceRegistry.setFetcher(YYGlobals.binderLookup);
        if (ProcessUtils.isMainProcess(ProcessUtils.getProcessName())) {
            sg.bigo.sdk.network.ipc.bridge.IpcServerAidlHandler aidlHandler = null;
            String lsAddress = null;
            try {
                aidlHandler = YYGlobals.getIpcServerHandler();
                lsAddress = YYGlobals.getIpcServerLsAddress();
                // The AIDL handler is preferred and the LS address is the fallback; with neither,
                // the IPC client stays uninitialized and only an error is logged.
                if (aidlHandler != null) {
                    sg.bigo.sdk.network.ipc.IpcClient.initWithBridge(aidlHandler, YYGlobals.getIpcSeqGenerator());
                    sg.bigo.sdk.network.ipc.ProtoSourceHelper.setIpcClient(sg.bigo.sdk.network.ipc.IpcClient.getInstance());
                } else if (lsAddress != null) {
                    sg.bigo.sdk.network.ipc.IpcClient.initWithServiceName(lsAddress, YYGlobals.getIpcSeqGenerator());
                    sg.bigo.sdk.network.ipc.ProtoSourceHelper.setIpcClient(sg.bigo.sdk.network.ipc.IpcClient.getInstance());
                } else {
                    LogDelegate.error("YYGlobals", "IPC Aidl and LS impl both empty!");
                }
            } catch (YYServiceUnboundException e) {
                LogDelegate.warnWithThrowable("YYGlobals", "get IPCServer when YYService not binded", e);
            }

            LogDelegate.info("YYGlobals", "oneTimeInit inited? " + YYGlobals.oneTimeInitDone);
            // Runs on the first connection only; unlike inited, this flag survives disconnects.
            if (!YYGlobals.oneTimeInitDone) {
                com.eldatia.share.proto.puller.VideoPostPuller.init(AppContextHolder.getContext());
                YYGlobals.oneTimeInitDone = true;
            }

            // dispatch background task
            sg.bigo.core.task.TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new UploadSessionIdTask());
        }

        // getAndSet lets exactly one caller enter this block per connection, even if two
        // connection callbacks overlap.
        if (!YYGlobals.inited.getAndSet(true)) {
            YYGlobals.commonHelper.register(AppContextHolder.getContext());
            sg.bigo.framework.log.LogSender.getInstance().prepareUpload();
            sg.bigo.framework.log.LogSender.getInstance().scheduleUpload();
            String countryCode = DeviceInfoUtils.getCountryIso(AppContextHolder.getContext());
            // The country code is pushed only when non-empty. A failure to get the listener or to
            // call it is logged and skipped.
            if (!TextUtils.isEmpty(countryCode)) {
                LogDelegate.debug("mark", "updating country code:" + countryCode);
                ChannelListener listener = null;
                try {
                    listener = YYGlobals.getConfigManager();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    try {
                        listener.setCountryCode(countryCode);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
            }
            try {
                if (YYGlobals.service != null) {
                    // A new notifier and stat sender are registered on every connection, because
                    // inited is cleared on each disconnect.
                    YYGlobals.service.registerNotifyListener(new ServiceReadyNotifier());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                if (YYGlobals.service != null) {
                    YYGlobals.service.setStatListener(new BliveStatEventSender());
                }
            } catch (RemoteException e) {
                LogDelegate.infoWithThrowable("YYGlobals", "setBliveStatisSender got RemoteException " + e.getMessage(), e);
            }
            try {
                // serverTime is refreshed only inside this block, so once per connection; a
                // RemoteException keeps the previous value.
                YYGlobals.serverTime = YYGlobals.service.getStartTime();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Listeners are notified from a copy, and each is checked against the live list. A
        // listener removed during an earlier callback is therefore skipped, and a listener may
        // remove itself safely.
        ArrayList<YYServiceBoundListener> arrayList = new ArrayList<YYServiceBoundListener>();
        arrayList.addAll(YYGlobals.boundListeners);
        Iterator<YYServiceBoundListener> it = arrayList.iterator();
        while (it.hasNext()) {
            YYServiceBoundListener l = it.next();
            if (l != null && YYGlobals.boundListeners.contains(l)) {
                l.onYYServiceBound(true);
            }
        }

        IBinder channelBinder = null;
        try {
            // The channel name is the push callback's class name. A RemoteException leaves
            // channelBinder null, which is still passed to registerCallback.
            channelBinder = YYGlobals.service.getChannelBinder(sg.bigo.sdk.push.PushSdk.getCallbackClass().getName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        sg.bigo.sdk.push.PushSdk.getInstance().registerCallback(AppContextHolder.getContext(), channelBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        LogDelegate.info("mark", "YYGlobals.onServiceDisconnected");
        // Cleared first so the accessors throw, or return null, from this point on.
        YYGlobals.service = null;
        if (ProcessUtils.isMainProcess(ProcessUtils.getProcessName())) {
            // The IPC client is reset only in the main process, matching where onServiceConnected
            // initialized it.
            sg.bigo.sdk.network.ipc.IpcClient.getInstance().reset();
        }

        YYGlobals.commonHelper.unregister();
        // Allows the next onServiceConnected to redo the once-per-connection setup, including the
        // monitor registration undone above.
        YYGlobals.inited.set(false);
        try {
            if (YYGlobals.service != null) {
                YYGlobals.service.registerNotifyListener(null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            if (YYGlobals.service != null) {
                YYGlobals.service.setStatListener(null);
            }
        } catch (RemoteException e) {
            LogDelegate.infoWithThrowable("YYGlobals", "setBliveStatisSender empty got RemoteException " + e.getMessage(), e);
        }
        sg.bigo.sdk.push.PushSdk.getInstance().unregisterCallback();
    }
}
