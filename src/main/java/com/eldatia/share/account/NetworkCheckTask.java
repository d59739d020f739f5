/*
 * Background task for LoginChannel.startLogin that returns the boxed connectivity state, which
 * NetworkCheckCallback then receives.
 */
package com.eldatia.share.account;

import sg.bigo.common.NetworkUtils;

import java.util.concurrent.Callable;

final class NetworkCheckTask implements Callable {
    final LoginChannel owner;

    NetworkCheckTask(LoginChannel loginChannel) {
        owner = loginChannel;
    }

    @Override
    public final Object call() throws Exception {
        return NetworkUtils.isNetworkConnected();
    }
}
