/*
 * A Runnable that shares one ShareItem through ShareDispatcher.shareFacebookByType, using the
 * PlainShareHelper's activity, so the call can be handed to anything that runs a Runnable.
 */
package com.eldatia.share.share.sharepanel;

import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.social.ShareDispatcher;

final class ShareRunnable implements Runnable {

    final PlainShareHelper           helper;
    final ShareItem                  target;

    ShareRunnable(PlainShareHelper plainShareHelper, ShareItem returnedShareItem) {
        helper = plainShareHelper;
        target = returnedShareItem;
    }

    @Override
    public final void run() {
        ShareDispatcher.shareFacebookByType(helper.activity, target);
    }
}
