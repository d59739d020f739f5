/*
 * Copies the current post's id to the system clipboard as plain text when the debug panel's button
 * is tapped. A toast reports whether it worked. The clipboard is looked up through the debug
 * panel's activity at tap time.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.eldatia.share.proto.model.VideoSimpleItem;

import sg.bigo.common.ToastUtils;

final class PostIdCopyListener implements View.OnClickListener {
    private final DebugInfoPlane owner;
    private final VideoSimpleItem item;

    PostIdCopyListener(DebugInfoPlane debugInfoPlane, VideoSimpleItem videoSimpleItem) {
        owner = debugInfoPlane;
        item = videoSimpleItem;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context
                .CLIPBOARD_SERVICE);
        // getSystemService can return null, so that case gets its own failure toast instead of a
        // copy.
        if (cmb == null) {
            ToastUtils.showToast("copy failed,ClipboardManager is null!");
        } else {
            cmb.setPrimaryClip(ClipData.newPlainText("Instatus-PostId", String.valueOf(item
                    .post_id)));
            ToastUtils.showToast("copy success!");
        }
    }
}
