package com.eldatia.share.ui.user.profile.fans;

import java.util.ArrayList;
import java.util.List;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Handles the one-item "remove" menu shown by a long press.
 */
final class RemoveDialogListener implements MDDialog.ListCallback {
    final FansAdapter adapter;
    /**
     * This field is the adapter row captured at long press; it is different from the menu item
     * index passed to onSelection.
     */
    final int position;
    final int uid;

    RemoveDialogListener(FansAdapter adapter, int position, int uid) {
        this.adapter = adapter;
        this.position = position;
        this.uid = uid;
    }

    @Override
    public final void onSelection(final MDDialog mdDialog, int position) {
        mdDialog.dismiss();
        // Only item 0, remove, exists; other indexes do nothing.
        switch (position) {
            case 0:
                // When offline the dialog still closes but no request is sent, and the user is not
                // told.
                if (SystemPropUtil.isNetworkAvailable(adapter.mContext)) {
                    RemoveRequestCallback listener = new RemoveRequestCallback(adapter, uid, this.position);
                    List<Integer> uidList = new ArrayList<>();
                    uidList.add(uid);
                    // Despite its name, queryFollowers sends the fan removal (DelFansReq).
                    FollowUtils.queryFollowers(uidList, listener);
                }
                break;
            default:
                break;
        }
    }
}
