/*
 * Sends token upload and delete packets through ProtocolManager. UploadTokenListener or
 * RemoveTokenListener passes the server's result code back to the caller's Callback.
 * uidSource.getAppId() supplies the second id in each packet.
 */
package sg.bigo.sdk.push.token;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.Callback;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.proto.PushMsg;
import sg.bigo.sdk.push.proto.PushRouteAck;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;

public final class TokenUploader implements TokenSender {
    private final ServiceConfig uidSource;
    private final ProtocolManager sender;

    public TokenUploader(ServiceConfig uidSource, ProtocolManager sender) {
        this.uidSource = uidSource;
        this.sender = sender;
    }

    @Override
    public final void sendToken(int appId, @NonNull String token, int tokenSrc, @Nullable Callback<Integer> callback) {
        boolean isEnabled = false;
        if (PushConfig.isEnabled()) {
            isEnabled = true;
        }
        // Source 1, 2 or 3 maps to TYPE_1, TYPE_2 or TYPE_3, or to TYPE_6, TYPE_7 or TYPE_8 when
        // PushConfig is enabled; for example source 2 while enabled sends TYPE_7. Any other source
        // leaves flags at -1.
        short msgType = (short) -1;
        switch (tokenSrc) {
            case 1:
                msgType = isEnabled ? PushMsg.TYPE_6 : PushMsg.TYPE_1;
                break;
            case 2:
                msgType = isEnabled ? PushMsg.TYPE_7 : PushMsg.TYPE_2;
                break;
            case 3:
                msgType = isEnabled ? PushMsg.TYPE_8 : PushMsg.TYPE_3;
                break;
        }
        PushMsg packet = new PushMsg();
        packet.appId = appId;
        packet.uid = uidSource.getAppId();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        packet.payload = token.getBytes();
        packet.flags = msgType;
        // appId is logged as unsigned; for example -1 prints as 4294967295.
        Logger.info("bigo-push", "updateTokenToServer type=" + tokenSrc + ", uid=" + (((long) packet.appId) & 4294967295L));
        // The callback may be null; the listener checks for that before using it.
        sender.send(packet, new UploadTokenListener(this, callback));
    }

    @Override
    public final void deleteToken(int appId, Callback<Integer> callback) {
        PushRouteAck packet = new PushRouteAck();
        packet.appId = appId;
        packet.routeId = uidSource.getAppId();
        sender.send(packet, new RemoveTokenListener(this, callback));
    }
}
