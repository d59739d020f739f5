/*
 * Base presenter for video list screens. It binds a VideoListView to a VideoDetailDataSource and a
 * VideoPuller, and forwards load requests and change broadcasts to the puller. The constructor
 * chooses the data source, builds the puller through the subclass, and registers the view on both;
 * destroy undoes that and clears both fields. Only handleBroadcast checks puller for null, so the
 * other methods must not run after destroy.
 */
package com.eldatia.share.ui.home.base;

import android.content.Intent;
import android.os.Bundle;

import com.eldatia.share.proto.ProtoRequestOptions;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.proto.puller.VideoPuller;

import java.util.List;

import sg.bigo.core.mvp.presenter.Presenter;

public abstract class BaseVideoPresenter<T extends VideoListView> implements Presenter {
    protected T view;
    protected VideoDetailDataSource dataSource;
    protected VideoPuller puller;

    /**
     * When true, the data source lives under a fresh id and is released in destroy; otherwise the
     * per-type instance is used.
     */
    private boolean shared = false;

    public BaseVideoPresenter(T view) {
        this(view, false);
    }

    public BaseVideoPresenter(T view, boolean shared) {
        this.view = view;
        this.shared = shared;
        // getDataSourceType and createPuller run inside this constructor, before subclass field
        // initialisers, so they must not rely on subclass fields.
        if (shared) {
            dataSource = VideoDetailDataSource.getOrCreate(VideoDetailDataSource.nextId(),
                    getDataSourceType());
        } else {
            dataSource = VideoDetailDataSource.getInstance(getDataSourceType());
        }
        dataSource.addIndexListener(view);
        puller = createPuller();
        puller.addItemListener(view);
    }

    abstract protected int getDataSourceType();

    abstract protected VideoPuller createPuller();

    public final void loadData(boolean autoRefresh) {
        // The view also acts as the pull listener for this request.
        puller.pull(autoRefresh, view);
    }

    public void onDataLoaded(boolean fromCache, List<Long> items) {
    }

    /** Reads the saved list back (the puller's loadMore reads its cache). */
    public final void refresh() {
        puller.loadMore();
    }

    /** Saves the list shown (the puller's refresh writes its cache). */
    public final void loadMore() {
        puller.refresh();
    }

    public final void destroy() {
        puller.removeItemListener(view);
        dataSource.removeIndexListener(view);
        // Release reads the source id, so it must happen before dataSource is cleared below.
        dataSource.recycle(view);
        if (shared) {
            VideoDetailDataSource.release(dataSource.getSourceId());
            VideoPuller.release(dataSource.getSourceId());
        }

        dataSource = null;
        puller = null;
    }

    public final List<VideoSimpleItem> getVideoList() {
        return puller.copyItems();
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
        // Also covers calls after destroy, when puller is null.
        if (intent == null || puller == null) {
            return;
        }
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if (action == null || extras == null) {
            return;
        }
        // A missing id reads as 0 and is still passed on.
        long videoId = extras.getLong("key_video_id", 0);
        switch (action) {
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED":
                puller.removeVideo(videoId);
                break;
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED":
                puller.updateLike(videoId, extras.getLong("key_like_id", 0));
                break;
            case "com.eldatia.share.action.NOTIFY_VIDEO_PLAYED":
                puller.increasePlayCount(videoId);
                break;
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE":
                puller.updateShareCount(videoId, extras.getInt("key_video_share_count", 0));
                break;
            case "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED":
                puller.increaseSaveCount(videoId);
                break;
            case "com.eldatia.share.action.NOTIFY_POST_INFO_UPDATE": {
                // This action carries a parcelable VideoPost; without one, nothing is updated.
                VideoPost post = extras.getParcelable("key_video_post");
                if (post != null) {
                    puller.updatePostCounts(post);
                }
                break;
            }
            // Any other action is ignored.
            default:
                break;
        }
    }
}
