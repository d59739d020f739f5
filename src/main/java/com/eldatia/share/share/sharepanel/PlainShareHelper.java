/*
 * Share-panel helper for content with no media file. It fills the dialog and hands each share item
 * to a ShareRunnable posted on the UI thread. Unlike the image and video helpers, it sends no
 * reports and has no download or watermark step.
 */
package com.eldatia.share.share.sharepanel;

import com.eldatia.share.share.ShareDialog2;
import com.eldatia.share.share.entry.ShareItem;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.ui.AppBaseActivity;

import java.util.Arrays;

import sg.bigo.common.ThreadUtils;

public final class PlainShareHelper extends ShareHelper {
    PlainShareHelper(AppBaseActivity appBaseActivity, int i, ShareHelper.ShareTarget shareTarget, ShareDialog2.OnShareTargetListener onShareTargetListener) {
        super(appBaseActivity, i, shareTarget, onShareTargetListener);
    }

    @Override
    protected final void populateDialog() {
        ShareTargets.getInstance();
        // Ids 32, 147 and 64 are always excluded from category 4 before the visible targets are
        // read.
        ShareTargets.addExcludedIds(4, Arrays.asList(new Integer[]{Integer.valueOf(32), Integer.valueOf(147), Integer.valueOf(64)}));
        this.dialog.setWindowed(containsFlags(this.shareType, 8));
        this.dialog.setMoreItems(createSimpleEntries(containsFlags(this.shareType, 64)));
        this.dialog.setShareItems(ShareTargets.getVisibleTargets());
        setDialogDim();
    }

    @Override
    protected final void startShare(ShareItem shareItem) {
        ThreadUtils.runOnUiThread(new ShareRunnable(this, shareItem));
    }
}
