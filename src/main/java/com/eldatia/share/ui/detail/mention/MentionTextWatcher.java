/*
 * Keeps MentionHelper's entries aligned with each edit reported by AtTextWatcher. A mention that
 * lies wholly inside the replaced text is dropped, and one that starts at or after the edit start
 * moves by the length change. A typed '@' is passed on to the helper's trigger listener.
 */
package com.eldatia.share.ui.detail.mention;

import android.widget.EditText;

import com.eldatia.share.proto.model.AtInfo;

import java.util.ListIterator;

final class MentionTextWatcher extends AtTextWatcher {

    final MentionHelper helper;

    MentionTextWatcher(MentionHelper helper, EditText editText) {
        super(editText);
        this.helper = helper;
    }

    @Override
    public final void onTextShifted(int start, int deletes, int inserts) {
        if (helper.atInfos == null || helper.atInfos.size() == 0) {
            return;
        }

        ListIterator<AtInfo> iterator = helper.atInfos.listIterator();
        while (iterator.hasNext()) {
            AtInfo atInfo = iterator.next();
            // The replaced text covers start to start + deletes - 1, e.g. replacing 4 characters
            // from 3 covers 3 to 6, so a mention from 3 to 6 is dropped, while one at 8 moves to 4
            // if nothing is inserted.
            if (!(start <= atInfo.getAtCharIndex() && atInfo.getEndWithSpace() <= start + deletes - 1)) {
                if (atInfo.getAtCharIndex() >= start) {
                    atInfo.start += inserts;
                }
            } else {
                // The whole mention lies inside the replaced text, so its span
                // and its entry are removed.
                helper.deleteSpan(atInfo);
                iterator.remove();
            }
        }
    }

    @Override
    public final void onAtSymbolTyped() {
        if (helper.triggerListener != null) {
            helper.triggerListener.onAtTriggered();
        }
    }
}
