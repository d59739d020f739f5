/*
 * Receives the server reply for one slot's upload. The success UI is posted first, then the
 * reply's URL map is checked. A reply without big, small and mid URLs becomes failure code 8;
 * otherwise the slot gets the new URLs and stat tracking stops.
 */
package com.eldatia.share.ui.user.profile.picture.album;

import android.text.TextUtils;
import android.util.SparseArray;

import com.eldatia.share.proto.networkclient.http.HttpUtils;
import com.eldatia.share.stat.UploadStatTracker;

import sg.bigo.framework.service.http.core.ResponseCallback;
import sg.bigo.log.LogDelegate;

final class HeadIconUploadCallback implements ResponseCallback {
    final AlbumControl control;
    final int index;
    private final String localPath;

    HeadIconUploadCallback(AlbumControl control, int index, String localPath) {
        this.control = control;
        this.index = index;
        this.localPath = localPath;
    }

    @Override
    public final void onSuccess(int res, String result) {
        String bigHeadUrl;
        LogDelegate.debug("mark", "upload headicon res:" + res + ", result:" + result);
        // Posted before the reply is checked. If the check then fails, the failure runnable is
        // posted after this one, and because the handler runs them in order the slot ends marked
        // failed.
        control.handler.post(new UploadSuccessRunnable(this));
        SparseArray<String> urlMap = HttpUtils.parseUrlMap(result);
        String smallHeadUrl = urlMap.get(2);
        String midHeadUrl = urlMap.get(3);
        // Map entries 1, 2, 3 and 4 are read as big, small, mid and webp. Big counts only when
        // small and mid are both present, and webp may be missing.
        if (TextUtils.isEmpty(smallHeadUrl) || TextUtils.isEmpty(midHeadUrl)) {
            bigHeadUrl = null;
        } else {
            bigHeadUrl = urlMap.get(1);
        }
        if (TextUtils.isEmpty(bigHeadUrl)) {
            control.onUploadFail(8, localPath, index);
            return;
        }
        String webpHeadUrl = urlMap.get(4);
        control.items.get(index).setUrls(bigHeadUrl, midHeadUrl, smallHeadUrl, webpHeadUrl);
        UploadStatTracker.stop(localPath);
    }

    @Override
    public final void onFailure(int res, String result, Throwable t) {
        LogDelegate.error("mark", "upload headicon error:" + res + ", result:" + result + ", t:" + t);
        control.onUploadFail(res, localPath, index);
    }
}
