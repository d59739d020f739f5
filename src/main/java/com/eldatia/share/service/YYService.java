/*
 * Android service that returns the shared MasalaClient binder from YYGlobals to every bind and
 * counts bound clients. Start commands are handed to the other handler thread as an
 * IntentDispatchTask. handleKeepAlive processes keep-alive intents, throttling them and holding a
 * wake lock while the link manager handles the packet. Unbinds lower the count and schedule a
 * background task, and onClientUnbound drops the client's foreground, keep-alive and IPC state
 * once no binds remain or the unbind came from YYGlobals.
 */
package com.eldatia.share.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.eldatia.share.proto.MasalaClient;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.utils.HandlerThreads;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.common.ThreadUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.extra.NetworkExtras;
import sg.bigo.sdk.push.PushRegister;
import sg.bigo.svcapi.SafeWakeLock;

public class YYService extends Service {

    /**
     * Elapsed realtime of the last handled keep-alive, or -1 so the first one is never throttled.
     */
    long lastKeepAliveTime = -1L;
    /**
     * Raised by onBind and onRebind, lowered by onUnbind; onClientUnbound treats 0 or less as no
     * bound clients.
     */
    AtomicInteger bindCount = new AtomicInteger();
    private FakeDaemonHolder keepAliveRunnable = new FakeDaemonHolder();

    // Keep-alive alarms arriving within 20 seconds of the last handled one are ignored.
    static void handleKeepAlive(YYService service, Intent intent, MasalaClient client) {
        if (intent != null && NetworkExtras.KEEPALIVE_ACTION.equals(intent.getAction())) {
            int requestCode = intent.getIntExtra("requestCode", -1);
            long oriTime = intent.getLongExtra("oriTime", 0L);
            // Delay since the sender stamped the intent, e.g. oriTime 1000 at now 4000 gives 3000;
            // -1 when no stamp was sent.
            long timeDiff = oriTime > 0L ? SystemClock.elapsedRealtime() - oriTime : -1L;
            LogDelegate.info("lorlator-svc", "ACTION_KEEPALIVE time=" + SystemClock.elapsedRealtime() + ", requestCode is " + requestCode + ", timeDiff is " + timeDiff);
            // Example: with the last one handled at 100000 ms, a keep-alive at 115000 is dropped
            // while one at 125000 is handled.
            if (service.lastKeepAliveTime > 0L && SystemClock.elapsedRealtime() - service.lastKeepAliveTime <= 20000L) {
                LogDelegate.info("lorlator-svc", "ACTION_KEEPALIVE ignored: too soon");
            } else {
                PowerManager powerManager = (PowerManager) service.getSystemService(Context.POWER_SERVICE);
                String tag = "[InstatusService@" + SystemClock.elapsedRealtime() + "]";
                PowerManager.WakeLock lock = powerManager.newWakeLock(1, "InstatusService");
                try {
                    SafeWakeLock holder = new SafeWakeLock(lock, tag);
                    // The lock is acquired and scheduled for delayed release; when handlePacket
                    // returns false it is released at once instead of waiting.
                    holder.acquire();
                    holder.releaseDelayed();
                    if (!client.getLinkdManager().handlePacket(holder)) {
                        holder.release();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                service.lastKeepAliveTime = SystemClock.elapsedRealtime();
            }
        }
    }

    static void onClientUnbound(YYService service, boolean fromYYGlobal) {
        MasalaClient client = (MasalaClient) YYGlobals.getServiceBinder();
        if (service.bindCount.get() <= 0 || fromYYGlobal) {
            client.setForeground(false);
            client.setKeepAlive(false);
            client.releaseIpc();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LogDelegate.info("mark", "#### YYService onTaskRemoved->" + rootIntent);
    }

    @Override public void onCreate() {
        super.onCreate();
        LogDelegate.debug("mark", "[YYService]onCreate");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        String action = "";
        // START_STICKY restarts can deliver a null intent, so the action defaults to an empty
        // string.
        if (intent != null) {
            action = intent.getAction();
        }
        LogDelegate.debug("mark", "[YYService]onStartCommand:" + action);
        MasalaClient mYYServiceUnionImp = (MasalaClient) YYGlobals.getServiceBinder();
        HandlerThreads.getOtherHandler().post(new IntentDispatchTask(this, intent, mYYServiceUnionImp));
        YYGlobals.setChannel(action);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogDelegate.info("mark", "[YYService]onBind bindCnt is " + bindCount.incrementAndGet());
        MasalaClient binder = (MasalaClient) YYGlobals.getServiceBinder();
        FakeDaemonHolder keepAliveRunnable1 = keepAliveRunnable;
        // BindServiceTask is posted five seconds later only on API 21 and 22.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            ThreadUtils.postDelayed(new BindServiceTask(keepAliveRunnable1), 5000L);
        }
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogDelegate.info("mark", "[YYService]onRebind bindCnt is " + bindCount.incrementAndGet());
        PushRegister.getInstance().registerOnUiProcess();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        int atomicvalue = bindCount.decrementAndGet();
        boolean bindFromYYGlobal = intent.getBooleanExtra("FromYYGlobal", false);
        LogDelegate.info("mark", "[YYService]onUnbind bindCnt is " + atomicvalue + ", from YYGlobal is " + bindFromYYGlobal);

        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new ServiceStateTask(this, bindFromYYGlobal));

        // Returning true asks the system to call onRebind, which raises the count again, when
        // clients bind later.
        return true;
    }

    @Override public void onDestroy() {
        LogDelegate.info("mark", "[YYService]onDestroy");
        super.onDestroy();
    }
}
