/*
 * Runs on the UI handler after the id is set. It shows the id now held by the config service and
 * removes the row's click listener, so the id can't be opened for editing again from this row.
 */
package com.eldatia.share.ui.user.profile.setting;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;

final class MasalaIdRefreshTask implements Runnable {
    final SetMasalaIdCallback callback;

    MasalaIdRefreshTask(SetMasalaIdCallback setMasalaIdCallback) {
        this.callback = setMasalaIdCallback;
    }

    @Override
    public final void run() {
        try {
            this.callback.activity.mTvInStatusId.setText(ConfigServiceProxy.getBigoId());
            this.callback.activity.mRlBigoId.setOnClickListener(null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
