/*
 * Decides once, when the enum singleton is created, which view types may be cached on this device.
 * Only the video cache can be turned on. It is on when total memory exceeds 2 GiB and the device
 * model matches neither of the two listed models.
 */
package com.eldatia.share.ui.detail.utils;

import android.os.Build;
import android.text.TextUtils;

import com.eldatia.share.utils.DeviceInfo;

import sg.bigo.log.Logger;

public enum ViewCachePolicy {
    INSTANCE;
    
    private boolean mLiveViewCacheEnabled;
    private boolean mRecordViewCacheEnabled;
    private boolean mVideoViewCacheEnabled;

    private ViewCachePolicy() {
        boolean matched = false;
        // Build.MODEL is compared with each listed model, and any match turns every cache off.
        for (String m : new String[]{"SM-J250F", "SM-J250M"}) {
            if (TextUtils.equals(Build.MODEL, m)) {
                matched = true;
            }
        }
        if (matched) {
            this.mVideoViewCacheEnabled = false;
            this.mRecordViewCacheEnabled = false;
            this.mLiveViewCacheEnabled = false;
        } else {
            this.mRecordViewCacheEnabled = false;
            this.mLiveViewCacheEnabled = false;
            // 2147483648 bytes is 2 GiB; a device with exactly that amount keeps the cache off.
            this.mVideoViewCacheEnabled = DeviceInfo.getCachedTotalMemory() > 2147483648L;
        }
        Logger.info("like-cfg", "ViewCachePolicy video:" + this.mVideoViewCacheEnabled + " record:" + this.mRecordViewCacheEnabled + " live:" + this.mLiveViewCacheEnabled);
    }

    public final boolean isVideoViewCacheEnabled() {
        return this.mVideoViewCacheEnabled;
    }

    public final boolean isRecordViewCacheEnabled() {
        return this.mRecordViewCacheEnabled;
    }

    public final boolean isLiveViewCacheEnabled() {
        return this.mLiveViewCacheEnabled;
    }
}
