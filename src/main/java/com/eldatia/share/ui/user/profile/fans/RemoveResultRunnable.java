/*
 * Applies a successful fan removal on the UI thread while the activity is alive. It shows a toast
 * and, if the uid still has a relation entry, drops that entry and the captured row. It then asks
 * for a reload when the list becomes empty and redraws.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.ui.AppBaseActivity;

import sg.bigo.common.ToastUtils;

final class RemoveResultRunnable implements Runnable {
    final RemoveRequestCallback callback;

    RemoveResultRunnable(RemoveRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.adapter.mContext != null && !((AppBaseActivity) callback.adapter.mContext).isFinishedOrFinishing() && callback.adapter.mUserList != null) {
            ToastUtils.showToastWithDuration(callback.adapter.mContext.getString(R.string.str_remove_suc), Toast.LENGTH_SHORT);
            // Because of this check, a repeated success for the same uid does nothing beyond the
            // toast.
            if (callback.adapter.mRelations.containsKey(callback.uid)) {
                callback.adapter.mRelations.remove(callback.uid);
                // The captured row is removed only while it is still in range; for example,
                // position 4 in a 4-row list is skipped, though the relation entry is already
                // gone.
                if (callback.adapter.mUserList.size() - 1 >= callback.position ) {
                    callback.adapter.mUserList.remove(callback.position);
                }
                if (callback.adapter.mUserList.size() == 0 && callback.adapter.mFollowListener != null) {
                    callback.adapter.mFollowListener.pullFollowUser();
                }
                callback.adapter.notifyDataSetChanged();
            }
        }
    }
}
