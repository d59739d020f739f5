/*
 * Runnable that keeps a reference to a login fragment and does nothing when run.
 */
package com.eldatia.share.ui.user.loginregister;

final class EmptyRunnable implements Runnable {

    final LoginBaseFragment fragment;

    EmptyRunnable(LoginBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
    }
}
