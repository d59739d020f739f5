/*
 * Tracks the mentions (AtInfo entries) in a ListenerEditText and keeps their MentionSpan styling
 * in step with the text. The builder wires four listeners that share this object's package-private
 * fields: a text watcher shifts or drops entries as the text changes, a selection listener moves
 * the cursor or selection edges out of a mention, a touch listener clears any selected mention,
 * and a backspace listener runs handleBackspace. Backspace removes a mention in two presses: the
 * first selects it and shows its background, the second deletes its text. refreshSpans expects
 * each entry to cover '@' + nick_name + ' ' from getAtCharIndex to getEndWithSpace inclusive.
 */
package com.eldatia.share.ui.detail.mention;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.ui.views.ListenerEditText;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

public final class MentionHelper {
    ListenerEditText editText;
    /**
     * A color resource id, passed to each MentionSpan, which resolves it with getColor when
     * drawing.
     */
    private int textColor = R.color.white;
    /**
     * Color resource id read from the theme in build; MentionSpan uses it as its background fill.
     */
    private int highlightColor = 0;

    AtTriggerListener triggerListener;
    List<AtInfo> atInfos;
    /**
     * Mention picked by the first backspace; it is cleared by the deleting press, a tap, or a
     * selection change.
     */
    AtInfo selectedAtInfo;
    private AtChangeListener changeListener;

    private MentionHelper() {
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final List<AtInfo> getAtInfos() {
        return this.atInfos;
    }

    public final List<Integer> getUids() {
        // Returns null rather than an empty list when there are no entries; null entries are
        // skipped.
        List<Integer> list = null;
        if (!CollectionUtils.isCollectionEmpty(atInfos)) {
            list = new ArrayList<>();
            for (AtInfo atInfo : atInfos) {
                if (atInfo != null) {
                    list.add(atInfo.uid);
                }
            }
        }
        return list;
    }

    public final int getCount() {
        return CollectionUtils.isCollectionEmpty(atInfos) ? 0 : atInfos.size();
    }

    /**
     * Removes each MentionSpan overlapping the entry's range but leaves the text and the atInfos
     * list unchanged; the caller removes the entry, as MentionTextWatcher does.
     */
    public final void deleteSpan(AtInfo atInfo) {
        LogDelegate.warn("MentionHelper", " deleteSpanForAtTag");
        MentionSpan[] spans = editText.getEditableText().getSpans(atInfo.getAtCharIndex(),
                atInfo.getEndWithSpace(),
                MentionSpan.class);
        if (spans != null && spans.length > 0) {
            for (MentionSpan span : spans) {
                editText.getEditableText().removeSpan(span);
            }
        }
        if (changeListener != null)
            changeListener.onAtInfosChanged();
    }

    public final boolean handleBackspace() {
        // when a mention is selected, and the cursor follows right after the mention, delete the mention.
        if (atInfos != null && atInfos.size() != 0) {
            // Second press: the cursor must still sit just after the selected mention's trailing
            // space, e.g. a mention from 4 to 10 needs selectionStart 11.
            if (selectedAtInfo != null && editText.getSelectionStart() == selectedAtInfo.getEndWithSpace() + 1) {
                // the selectStart is after the whole mention span, so the span should
                // be deleted.
                AtInfo target = selectedAtInfo;
                int start = target.getAtCharIndex();
                int end = target.getEndWithSpace();
                // Removing the entry first means the text watcher fired by the delete below only
                // shifts the entries that follow it.
                atInfos.remove(target);
                if (changeListener != null)
                    changeListener.onAtInfosChanged();
                selectedAtInfo = null;
                editText.getEditableText().delete(start, end + 1); // "+ 1" for " "
            } else {
                // First press: picks the first entry whose trailing space is just before the
                // cursor, shows its background and returns true without deleting any text.
                for (AtInfo atInfo : atInfos) {
                    if (editText.getSelectionStart() == atInfo.getEndWithSpace() + 1) {
                        // the cursor sits right after this mention, so it is selected first
                        selectedAtInfo = atInfo;
                        updateSpanState(selectedAtInfo, true);
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Stores the caller's list itself; the listeners then edit it in place, so the caller sees
     * removals and shifted starts.
     */
    public final void setAtInfos(List<AtInfo> atInfos) {
        this.atInfos = atInfos;
    }


    /**
     * Adds delta to the start of each non-null entry at or after start, e.g. start 5 and delta 3
     * move entries at 5 and 12 to 8 and 15 and leave one at 2. It works on the list passed in, not
     * on this helper's own list.
     */
    public static void shiftStartIndices(List<AtInfo> atInfos, int start, int delta) {
        if (CollectionUtils.isCollectionEmpty(atInfos) || delta == 0) {
            return;
        }
        for (AtInfo at : atInfos) {
            if (at != null && at.start >= start) {
                at.start += delta;
            }
        }
    }

    /**
     * Sets the background flag on each MentionSpan overlapping the mention and re-applies each
     * span over the range from the '@' through the trailing space.
     */
    final void updateSpanState(AtInfo atInfo, boolean selected) {
        MentionSpan[] spans = editText.getEditableText().getSpans(atInfo.getAtCharIndex(),
                atInfo.getEndWithSpace(),
                MentionSpan.class);
        if (spans != null && spans.length > 0) {
            for (MentionSpan span : spans) {
                if (selected) {
                    span.setBackgroundVisible(true);
                } else {
                    span.setBackgroundVisible(false);
                }
                editText.getEditableText().setSpan(span, atInfo.getAtCharIndex(), atInfo.getEndWithSpace() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public final void refreshSpans() {
        if (editText.getEditableText().length() == 0 || atInfos == null || atInfos.size() == 0) {
            return;
        }

        Editable editable = editText.getEditableText();
        for (AtInfo atInfo : atInfos) {
            int start = atInfo.getAtCharIndex();
            int end = atInfo.getEndWithSpace();
            // The two bounds checks keep subSequence from throwing when an entry reaches past the
            // end of the text.
            if (start <= editable.length() && end + 1 <= editable.length() && TextUtils.equals(editable.subSequence(start, end + 1), "@" + atInfo.nick_name + " ")) {
                MentionSpan span = MentionSpan.create(textColor, highlightColor);
                editable.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Empties the list in place, so a list given to setAtInfos is emptied too; spans and the
     * selected mention are left as they are.
     */
    public final void clearAtInfos() {
        if (atInfos != null) {
            atInfos.clear();
        }
    }

    public interface AtChangeListener {
        void onAtInfosChanged();
    }

    public interface AtTriggerListener {
        void onAtTriggered();
    }

    /**
     * build reads the theme of the edit text and attaches listeners to it, so setEditText must be
     * called before build.
     */
    public static final class MentionHelperBuilder {
        private AtTriggerListener triggerListener;
        private AtChangeListener changeListener;
        private ListenerEditText editText;

        public final MentionHelperBuilder setTriggerListener(AtTriggerListener triggerListener) {
            this.triggerListener = triggerListener;
            return this;
        }

        public final MentionHelperBuilder setChangeListener(AtChangeListener changeListener) {
            this.changeListener = changeListener;
            return this;
        }

        public final MentionHelperBuilder setEditText(ListenerEditText editText) {
            this.editText = editText;
            return this;
        }

        public final MentionHelper build() {
            MentionHelper result = new MentionHelper();
            result.triggerListener = triggerListener;
            result.changeListener = changeListener;
            result.editText = editText;
            // Takes the resource id of the theme's textColorHighlight attribute, or
            // R.color.text_color_highlight when the theme gives none.
            result.highlightColor = editText.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorHighlight}).getResourceId(0, R.color.text_color_highlight);

            // Each listener holds this helper and reads or changes its package-private fields, so
            // all four work on the same mention list and selection.
            result.editText.setOnCTouchListener(new MentionCursorListener(result));
            result.editText.addTextChangedListener(new MentionTextWatcher(result, editText));
            result.editText.setOnSelectionListener(new MentionSelectionListener(result));
            result.editText.setKeyDeleteListener(new MentionDeleteKeyListener(result));
            return result;
        }
    }
}
