package com.eldatia.share.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands every broadcast to the presenter and does not filter on the action.
 */
final class LabelReceiver extends BroadcastReceiver {
    final LabelFragment fragment;

    LabelReceiver(LabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ((LabelPresenter) fragment.mPresenter).handleBroadcast(intent);
    }
}
