/*
 * Process-wide singleton that wires up the push SDK. Either init or registerCallback stores the
 * application context in PushUtil, and registerChannel needs that context or it throws.
 * registerChannel accumulates in hasPushChannel whether any channel was enabled, and start reads
 * that flag. Channels must therefore be registered before start for it to see them. start prepares
 * the database, hands the service class to PushConfig, starts PushRegister and posts the FCM task.
 * It also adds TokenManager as a connection listener on callbackManager. registerCallback swaps
 * the IPushBinder held by callbackManager and schedules a token upload.
 */
package sg.bigo.sdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.database.DatabaseFactory;
import sg.bigo.sdk.push.fcm.FcmPush;
import sg.bigo.sdk.push.token.AccountChangeReceiver;
import sg.bigo.sdk.push.token.TokenManager;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.link.PacketSender;

public final class PushSdk {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static PushSdk instance = new PushSdk();
    private PushServiceProxy callbackManager = new PushServiceProxy();
    private PushBinderImpl connStatBinder = new PushBinderImpl();
    private PushService connectionHandler;
    private boolean hasPushChannel;

    private PushSdk() {
    }

    public static PushSdk getInstance() {
        return instance;
    }

    public final PushSdk registerChannel(String token) {
        if (PushUtil.getContext() == null) {
            throw new IllegalStateException("please call setAppContext first!");
        }
        // The OR keeps the flag true once any call has succeeded, so a later failing channel does
        // not clear it.
        this.hasPushChannel |= FcmPush.enableFcmPush(PushUtil.getContext(), token);
        return this;
    }

    public final void start(Class<? extends Service> cls) {
        boolean enabled = false;
        // The database factory must get its context before PushRegister starts, since per-uid
        // databases are opened through it.
        DatabaseFactory.init(PushUtil.getContext());
        PushConfig.setServiceComponent(cls);
        if ("alpha".equalsIgnoreCase("release")) {
            enabled = true;
        }
        PushConfig.setEnabled(enabled);
        PushRegister.getInstance().start(PushUtil.getContext(), this.hasPushChannel);
        // Runs on BigoHandlers' other-handler thread, so the advertising id fetch does not block
        // start's caller.
        BigoHandlers.getOtherHandler().post(new FcmRegisterTask(this));
        // TokenManager is cast to the listener interface so it receives connection status changes
        // through callbackManager.
        this.callbackManager.registerListener((ILinkdConnStatListener) TokenManager.getInstance());
        if (!this.hasPushChannel) {
            Logger.error("bigo-push", "GCM/MiPush/HwPush are all not supported.");
        }
    }

    public final void init(Context context, PacketSender packetSender, ProtocolManager protocolManager, ServiceConfig serviceConfig) {
        // Only the first context wins; later calls keep the application context already stored.
        if (PushUtil.getContext() == null) {
            PushUtil.setContext(context.getApplicationContext());
        }
        this.connStatBinder.init(packetSender, protocolManager, serviceConfig);
        this.connectionHandler = new PushService(protocolManager, serviceConfig);
        // The new PushService handles connection status events from this packetSender; calling
        // init again creates and adds another one.
        packetSender.addConnStatListener(this.connectionHandler);
    }

    public static void onLogout() {
        if (PushUtil.getContext() == null) {
            Logger.warn("bigo-push", "onLogout but push sdk not inited");
        } else {
            // The explicit intent targets AccountChangeReceiver directly; without an earlier init
            // or registerCallback only a warning is logged.
            SystemPropUtil.sendBroadcast(PushUtil.getContext(), new Intent(PushUtil.getContext(), AccountChangeReceiver.class));
        }
    }

    public static Class getCallbackClass() {
        return IPushBinder.class;
    }

    public final IBinder getConnStatBinder() {
        return this.connStatBinder.asBinder();
    }

    public final void registerCallback(Context context, IBinder iBinder) {
        if (PushUtil.getContext() == null) {
            PushUtil.setContext(context.getApplicationContext());
        }
        // asInterface returns null for a null binder, so a null argument has the same effect as
        // unregisterCallback.
        this.callbackManager.setBinder(IPushBinder.Stub.asInterface(iBinder));
        // The token upload is posted after the binder is set, so it runs with the new callback in
        // place.
        BigoHandlers.getOtherHandler().post(new TokenRefreshTask(this));
    }

    public final void unregisterCallback() {
        this.callbackManager.setBinder(null);
    }

    public final PushServiceProxy getCallbackManager() {
        return this.callbackManager;
    }
}
