package com.eldatia.share.proto;

import android.content.Context;
import android.content.Intent;

import sg.bigo.svcapi.link.PacketSender;

/**
 * linkd's kick-off listener (another login of the account, a ban): keeps the kick flag with its
 * reason, then sends the KICKOFF broadcast that the app's screens act on.
 */
final class KickOffCallback implements PacketSender.ResultCallback {
    final Context context;

    KickOffCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onResult(int reason) {
        MasalaClient.createKickFlag(this.context, reason);
        Intent intent = new Intent("com.eldatia.share.action.KICKOFF");
        intent.setPackage("com.eldatia.share");
        this.context.sendBroadcast(intent);
    }
}
