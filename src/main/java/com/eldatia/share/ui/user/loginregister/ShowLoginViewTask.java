/*
 * Calls onHide on whatever loginViewManager the fragment holds when the task runs, not when it was
 * created.
 */
package com.eldatia.share.ui.user.loginregister;

final class ShowLoginViewTask implements Runnable {
    final LoginFragment fragment;

    ShowLoginViewTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.loginViewManager.onHide();
    }
}
