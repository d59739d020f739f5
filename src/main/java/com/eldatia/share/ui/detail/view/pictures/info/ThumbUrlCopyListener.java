/*
 * Copies the current picture's cover URL to the clipboard from the debug panel and shows a toast
 * with the result. It chooses between the full cover URL and the resized one with the same rule
 * the controller uses to load the cover. The choice is made at tap time, so it follows the memory
 * cache state at that moment.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.proto.model.VideoSimpleItem;

import sg.bigo.common.ToastUtils;

final class ThumbUrlCopyListener implements View.OnClickListener {
    private final DebugInfoPlane owner;
    private final VideoSimpleItem item;

    ThumbUrlCopyListener(DebugInfoPlane debugInfoPlane, VideoSimpleItem videoSimpleItem) {
        owner = debugInfoPlane;
        item = videoSimpleItem;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager cmb = (ClipboardManager) owner.activity.getSystemService(Context
                .CLIPBOARD_SERVICE);
        if (cmb == null) {
            ToastUtils.showToast("copy failed,ClipboardManager is null!");
        } else {
            String url;
            // Chooses the resized URL only when the full cover isn't in the memory cache and a
            // resized URL exists.
            if (!FrescoHelper.isInMemoryCache(item.cover_url) && !TextUtils.isEmpty(item.resizeCoverUrl)) {
                url = item.resizeCoverUrl;
            } else {
                url = item.cover_url;
            }
            cmb.setPrimaryClip(ClipData.newPlainText("Instatus-Thumb-Urls", url));
            ToastUtils.showToast("copy success!");
        }
    }
}
