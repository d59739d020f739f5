/*
 * Forwards a FollowButtonV2 tap to its action listener: relation 0 or 1 means unfollow, and any
 * other value means follow. With no listener set, the tap does nothing.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.view.View;

final class FollowButtonClickListener implements View.OnClickListener {
    final FollowButtonV2 button;

    FollowButtonClickListener(FollowButtonV2 button) {
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        if (button.actionListener != null) {
            if (button.relation.byteValue() == 0
                    || button.relation.byteValue() == 1) {
                button.actionListener.onUnfollowClick();
            } else {
                button.actionListener.onFollowClick();
            }
        }
    }
}
