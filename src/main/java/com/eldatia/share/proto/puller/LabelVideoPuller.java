/*
 * Runs HotPuller's popular-feed request for one label. setLabelId picks the label, which names the
 * cache key and is sent as label_id through applyExtraOptions. Requests carry the
 * INSTATUS_LABEL_TAB tab.
 */
package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.ProtoRequestOptions;

import java.util.HashMap;

public final class LabelVideoPuller extends HotPuller {
    private String labelId;

    public final void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    @Override
    protected final String getCacheKey() {
        // If setLabelId was never called, %s formats null, giving the key
        // "key_label_video_list_null".
        return String.format("key_label_video_list_%s", labelId);
    }

    @Override
    protected final void applyExtraOptions(ProtoRequestOptions options) {
        if (options != null) {
            if (options.extraParams == null) {
                options.extraParams = new HashMap<>();
            }
            options.extraParams.put("label_id", labelId);
        }
    }

    @Override
    protected final String getInstatusTab() {
        return "INSTATUS_LABEL_TAB";
    }
}
