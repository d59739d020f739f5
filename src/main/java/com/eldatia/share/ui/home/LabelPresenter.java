package com.eldatia.share.ui.home;

import android.content.Intent;
import android.os.Bundle;

import com.eldatia.share.proto.ProtoRequestOptions;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.puller.LabelVideoPuller;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.ui.home.base.BaseVideoPresenter;

import java.util.List;

/**
 * Presenter of one label tab: a label puller (type 23) of its own, under a data source id of its
 * own, released with the presenter.
 */
public class LabelPresenter extends BaseVideoPresenter<LabelView> {
    private static final int TYPE_LABEL = 23;

    private final String labelId;

    public LabelPresenter(LabelView view, String labelId) {
        super(view, true);
        this.labelId = labelId;
        ((LabelVideoPuller) puller).setLabelId(labelId);
    }

    @Override
    protected final int getDataSourceType() {
        return TYPE_LABEL;
    }

    @Override
    protected final VideoPuller createPuller() {
        return VideoPuller.getPuller(dataSource.getSourceId(), TYPE_LABEL);
    }

    public final String getLabelId() {
        return labelId;
    }

    /** True while a page is being pulled. */
    public final boolean isLoading() {
        return puller.isLoading();
    }

    /**
     * Pulls the first page again (reload) or the next one. On a reload the ids still on screen go
     * with the request, so the server can leave them out.
     */
    public final void loadPage(boolean reload, List<Long> visibleItems) {
        ProtoRequestOptions options = new ProtoRequestOptions();
        options.missed = visibleItems;
        puller.pullWithParam(reload, options, view);
    }

    /** Keeps the list in step with changes made elsewhere (deleted, liked, played, shared, saved, edited videos). */
    public final void handleBroadcast(Intent intent) {
        if (intent == null || puller == null) {
            return;
        }
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (action == null || extras == null) {
            return;
        }
        long videoId = extras.getLong("key_video_id", 0);
        switch (action) {
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED":
                puller.setCursor(videoId);
                break;
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED":
                puller.setRange(videoId, extras.getLong("key_like_id", 0));
                break;
            case "com.eldatia.share.action.NOTIFY_VIDEO_PLAYED":
                puller.deleteItem(videoId);
                break;
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE":
                puller.setItemStatus(videoId, extras.getInt("key_video_share_count", 0));
                break;
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED":
                puller.updateItem(videoId);
                break;
            case "com.eldatia.share.action.NOTIFY_POST_INFO_UPDATE": {
                VideoPost post = extras.getParcelable("key_video_post");
                if (post != null) {
                    puller.addPost(post);
                }
                break;
            }
            default:
                break;
        }
    }
}
