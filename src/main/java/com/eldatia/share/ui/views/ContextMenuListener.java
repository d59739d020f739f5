/*
 * When a context menu is being built for the view while the emoticon panel is showing, switches
 * back to the keyboard. It adds no menu items itself.
 */
package com.eldatia.share.ui.views;

import android.view.ContextMenu;
import android.view.View;

final class ContextMenuListener implements View.OnCreateContextMenuListener {
    private final DetailCommentViewV2 commentView;

    ContextMenuListener(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (this.commentView.isEmoticonPanelShown()) {
            this.commentView.showKeyboard();
        }
    }
}
