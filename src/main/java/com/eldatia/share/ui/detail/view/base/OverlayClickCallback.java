/*
 * Idle listener for the floating view. When the controller is ready, it records the post id for
 * reporting. For a visitor, it also shows the login guide and queues OverlayReshowCallback to
 * replay the twilight like later; other users get no further action here.
 */
package com.eldatia.share.ui.detail.view.base;

import android.content.Context;

import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.ui.views.FloatingView;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.VisitorOperationCache;

final class OverlayClickCallback implements FloatingView.FloatingViewListener {
    final TouchOverlayController owner;
    final Context context;

    OverlayClickCallback(TouchOverlayController owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onIdle() {
        if (owner.isReady()) {
            PostReporter.setPostId(owner.host.getPostId());
            if (LoginUtils.showLoginGuideIfVisitor(context, 503)) {
                VisitorOperationCache.register(context, new OverlayReshowCallback(this));
            }
        }
    }
}
