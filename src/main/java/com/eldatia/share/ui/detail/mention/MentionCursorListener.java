/*
 * On a tap or a long press, clears the mention selected by a first backspace and hides its span
 * background, so the next backspace no longer deletes that mention in one step.
 */
package com.eldatia.share.ui.detail.mention;

import com.eldatia.share.ui.views.ListenerEditText;

final class MentionCursorListener implements ListenerEditText.TouchListener {

    final MentionHelper helper;

    MentionCursorListener(MentionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick() {
        if (helper.selectedAtInfo != null) {
            helper.updateSpanState(helper.selectedAtInfo, false);
            helper.selectedAtInfo = null;
        }
    }

    @Override
    public final void onLongClick() {
        if (helper.selectedAtInfo != null) {
            helper.updateSpanState(helper.selectedAtInfo, false);
            helper.selectedAtInfo = null;
        }
    }
}
