/*
 * Reads the distribution channel from the installed package through WalleChannelReader and keeps
 * it in a static field. initChannel must therefore run before getChannel, which returns null until
 * then.
 */
package com.eldatia.share.utils;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import sg.bigo.log.LogDelegate;

public final class ChannelUtils {
    private static boolean inited = false;
    private static String sChannel;

    public static void initChannel(Context context) {
        LogDelegate.debug("lorlator-app", System.currentTimeMillis() + " start read channel");
        ChannelInfo channelId = WalleChannelReader.getChannelInfo(context);
        // With no channel record in the package, the channel falls back to "official".
        sChannel = channelId != null ? channelId.getChannel() : "official";
        inited = true;
        LogDelegate.info("lorlator-app", System.currentTimeMillis() + " init channel:" + sChannel);
    }

    public static String getChannel() {
        return sChannel;
    }
}
