/*
 * Background job that looks up a poster's profile picture URL and fetches the image unless it is
 * already in the disk cache. The fallback in PushImageDownloadCallback may then find it ready.
 */
package com.eldatia.share.push;

import android.text.TextUtils;

import com.eldatia.share.fresco.FrescoHelper;

import sg.bigo.log.LogDelegate;

final class SpareAvatarTask implements Runnable {
    final int uid;

    SpareAvatarTask(int uid) {
        this.uid = uid;
    }

    @Override
    public final void run() {
        String avatar = PopViewShowUtil.findHeadUrlByUid(this.uid);
        if (!TextUtils.isEmpty(avatar)) {
            if (!FrescoHelper.isInDiskCache(avatar)) {
                FrescoHelper.fetchAsync(avatar, new SpareAvatarImageCallback(this));
                return;
            }
            LogDelegate.warn(PopViewShowUtil.logTag, "fetchSpareAvatarImg pareAvatarImg have downloaded already");
            return;
        }
        // With no URL known, only a log line is written and no request is made.
        LogDelegate.warn(PopViewShowUtil.logTag, "fetchSpareAvatarImg can not find headUrl by uid, execute task to get user info by uid");
    }
}
