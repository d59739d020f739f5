/*
 * Runnable that calls refresh() on the IconYYAvatar it was built with.
 */
package com.eldatia.share.ui.views;

final class IconAvatarRefreshRunnable implements Runnable {
    final IconYYAvatar avatar;


    IconAvatarRefreshRunnable(IconYYAvatar iconYYAvatar) {
        this.avatar = iconYYAvatar;
    }

    @Override
    public final void run() {
        this.avatar.refresh();
    }
}
