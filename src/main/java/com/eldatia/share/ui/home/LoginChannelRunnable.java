/*
 * Background step queued by FetchLoginChannelTask. It calls LoginActivity.fetchLoginChannelList()
 * on the thread that runs it.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.ui.user.loginregister.LoginActivity;

final class LoginChannelRunnable implements Runnable {
    final FetchLoginChannelTask parent;

    LoginChannelRunnable(FetchLoginChannelTask task) {
        parent = task;
    }

    @Override
    public final void run() {
        LoginActivity.fetchLoginChannelList();
    }
}
