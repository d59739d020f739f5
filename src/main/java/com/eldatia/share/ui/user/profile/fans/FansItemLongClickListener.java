/*
 * Offers a one-item remove menu when a row is long-pressed in the signed-in user's own list, and
 * hands the chosen item to RemoveDialogListener.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.storage.UserSession;

final class FansItemLongClickListener implements View.OnLongClickListener {
    final FansAdapter adapter;
    final FansAdapter.VH holder;
    final UserInfoStruct struct;

    FansItemLongClickListener(FansAdapter adapter, FansAdapter.VH holder, UserInfoStruct struct) {
        this.adapter = adapter;
        this.holder = holder;
        this.struct = struct;
    }

    @Override
    public final boolean onLongClick(View v) {
        // In the owner's own list, true consumes the long press even when the activity check below
        // fails. In anyone else's list, false lets the press pass on.
        if(adapter.mOwnerUid == UserSession.getUid()){
            if (adapter.mContext != null && adapter.mContext instanceof AppBaseActivity && !((AppBaseActivity) adapter.mContext).isFinishedOrFinishing()) {
                CharSequence[] cs = {Html.fromHtml(adapter.mContext.getString(R.string.str_remove_red))};
                // The row position is captured now, when the menu opens, and is later used to drop
                // that row if the removal succeeds.
                MDDialog mdDialog = MDDialog.newBuilder().normalStyle().items(cs).cancelable(true).callback(new RemoveDialogListener(adapter, holder.getAdapterPosition(), struct.uid)).build();
                mdDialog.showWithActivity((FragmentActivity) adapter.mContext);
            }
            return true;
        }
        return false;
    }
}
