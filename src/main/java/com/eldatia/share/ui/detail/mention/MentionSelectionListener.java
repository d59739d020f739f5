package com.eldatia.share.ui.detail.mention;

import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.ui.views.ListenerEditText;

/**
 * Keeps the cursor and selection from landing inside a mention, and clears any selected mention on
 * every selection change.
 */
final class MentionSelectionListener implements ListenerEditText.SelectionListener {

    final MentionHelper helper;

    MentionSelectionListener(MentionHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onSelectionChanged2(int selStart, int selEnd) {
        if (helper.selectedAtInfo != null) {
            helper.updateSpanState(helper.selectedAtInfo, false);
            helper.selectedAtInfo = null;
        }

        if (helper.atInfos == null || helper.atInfos.size() == 0) {
            return;
        }

        int[] newSelection = {0, 0};
        for (AtInfo atInfo : helper.atInfos) {
            newSelection[0] = selStart;
            newSelection[1] = selEnd;
            int start = atInfo.getAtCharIndex();
            int end = atInfo.getEndWithSpace();
            if (newSelection[0] != newSelection[1]) { // there is selection
                // Uses a strict less-than on start so a selection starting right at the at sign is
                // left alone.
                if (start < newSelection[0] && newSelection[0] <= end) {
                    // the selection start is within a mention, so we adjust it
                    newSelection[0] = start;
                }
                if (start < newSelection[1] && newSelection[1] <= end) {
                    // the selection end is within a mention, so we adjust it
                    newSelection[1] = Math.min(helper.editText.length(), end + 1);
                }
            } else { // there is only cursor
                if (start < newSelection[0] && newSelection[0] <= end) {
                    // Example: a mention at 4 to 10 gives half 7, so cursor 7 snaps to 4 and
                    // cursor 8 snaps to 11.
                    final int half = (start + end) / 2;
                    if (newSelection[0] <= half) {
                        // too close to begin of mention, so we move it to the beginning
                        newSelection[1] = newSelection[0] = start;
                    } else {
                        // too close to end of mention, so we move it to the end.
                        newSelection[0] = newSelection[1] = Math.min(helper.editText.length(), end + 1);
                    }
                }
            }

            if (newSelection[0] != selStart || newSelection[1] != selEnd) {
                // There is a change in selection, so we must update the EditText selection.
                // The listener is detached meanwhile so that this change is not handled again.
                helper.editText.setOnSelectionListener(null);
                helper.editText.setSelection(newSelection[0], newSelection[1]);
                helper.editText.setOnSelectionListener(this);
                // Stops after the first mention that moves the selection; setSelection is trusted
                // to give a final position.
                return;
            }
        }
    }
}
