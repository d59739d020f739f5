/*
 * Posted by ImageShareHelper.startShare to the UI thread to dispatch one image share item. The
 * helper's selected entry picks the branch. A save target only broadcasts a save-count change for
 * non-visitors. An entry for which isXenderOrShareIt is true gets shareMultipleImages, and
 * anything else goes to ShareDispatcher.shareTopicByType. handleSaveEntry runs after every branch.
 */
package com.eldatia.share.share.sharepanel;

import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.social.ShareDispatcher;
import com.eldatia.share.share.social.ShareHelper;
import com.eldatia.share.ui.detail.utils.VideoBroadcasts;
import com.eldatia.share.utils.storage.UserSession;

final class ShareFileTask implements Runnable {
    private final ImageShareHelper helper;
    private final ShareItem shareEntry;

    ShareFileTask(ImageShareHelper imageShareHelper, ShareItem shareItem) {
        this.helper = imageShareHelper;
        this.shareEntry = shareItem;
    }

    @Override
    public final void run() {
        if (this.helper.shareEntry.isSaveTarget()) {
            if (!UserSession.isVisitor()) {
                VideoBroadcasts.broadcastSaveCountChanged(this.helper.target.getPostId());
            }
        } else if (this.helper.shareEntry.isXenderOrShareIt()) {
            ShareHelper.shareMultipleImages(this.helper.activity, this.shareEntry);
        } else {
            ShareDispatcher.shareTopicByType(this.helper.activity, this.shareEntry);
        }
        this.helper.handleSaveEntry(this.helper.shareEntry);
    }
}
