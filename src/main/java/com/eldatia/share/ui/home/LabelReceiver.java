/*
 * Forwards every broadcast it receives to the fragment's presenter, through handleBroadcast. This
 * relies on mPresenter being a BaseVideoPresenter, or the cast throws.
 */
package com.eldatia.share.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eldatia.share.ui.home.base.BaseVideoFragment;
import com.eldatia.share.ui.home.base.BaseVideoPresenter;

final class LabelReceiver extends BroadcastReceiver {
    final BaseVideoFragment fragment;

    LabelReceiver(BaseVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ((BaseVideoPresenter) fragment.mPresenter).handleBroadcast(intent);
    }
}
