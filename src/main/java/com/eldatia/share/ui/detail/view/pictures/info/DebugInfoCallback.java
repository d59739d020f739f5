/*
 * Receives the byte size of the picture from a background lookup and refreshes the debug text. A
 * positive size is stored on the owning debug panel first, so the text that follows shows it.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.widget.TextView;

import com.eldatia.share.proto.model.VideoSimpleItem;

import sg.bigo.common.callback.ValueCallback2;

final class DebugInfoCallback implements ValueCallback2<Long> {
    private final DebugInfoPlane owner;
    private final TextView textView;
    private final VideoSimpleItem item;

    DebugInfoCallback(DebugInfoPlane debugInfoPlane, TextView tv, VideoSimpleItem videoSimpleItem) {
        owner = debugInfoPlane;
        textView = tv;
        item = videoSimpleItem;
    }

    @Override
    public void accept(Long size) {
        // Only a positive, changed size is kept. A zero or negative result leaves the earlier
        // value, but the text is still rebuilt.
        if (owner.imageSize != size && size > 0) {
            owner.imageSize = size;
        }
        textView.setText(owner.buildDebugInfo(item));
    }
}
