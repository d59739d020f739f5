package com.eldatia.share.proto;

import android.content.Context;
import android.content.Intent;

import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.link.PacketSender;

/**
 * linkd's kick-off listener (another login of the account, a ban): drops the kicked account's
 * cookie and uid, so that linkd's reconnect goes on as the visitor (the server has ended that
 * session: its cookie would fail and count as a second kick), keeps the kick flag with its reason,
 * then sends the KICKOFF broadcast that the app's screens act on.
 */
final class KickOffCallback implements PacketSender.ResultCallback {
    final Context context;
    final ServiceConfig config;

    KickOffCallback(Context context, ServiceConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public final void onResult(int reason) {
        // Cleared before the broadcast, so any receiver that reads the config sees the account as
        // gone.
        this.config.setCookie(null);
        this.config.setUid(0);
        // The flag and its reason are stored before the broadcast, so screens that act on it can
        // read them.
        MasalaClient.createKickFlag(this.context, reason);
        Intent intent = new Intent("com.eldatia.share.action.KICKOFF");
        // Limits delivery to this app's own package.
        intent.setPackage("com.eldatia.share");
        this.context.sendBroadcast(intent);
    }
}
