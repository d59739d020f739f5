/*
 * Runnable posted by PicImageCache that gets or creates the VideoThumbManager singleton from the
 * given context, then runs that class's static thumbnail cache check.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.content.Context;

final class CacheTrimTask implements Runnable {
    final PicImageCache cache;
    final Context context;

    CacheTrimTask(PicImageCache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }
    @Override
    public final void run() {
        VideoThumbManager.getInstance(context);
        VideoThumbManager.checkVideoThumbCache();
    }
}
