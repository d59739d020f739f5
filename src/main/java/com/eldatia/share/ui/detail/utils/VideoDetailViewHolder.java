/*
 * Bundles the views of one full video detail page: the player view, a VideoDetailActions built
 * over the same root, and two cover views inflated from stubs when they are asked for.
 */
package com.eldatia.share.ui.detail.utils;

import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.sdkvideoplayer.VideoPlayerView;
import com.eldatia.share.ui.views.ViewStubHolder;

public final class VideoDetailViewHolder {
    private ViewStubHolder bottomCover;
    public VideoDetailActions actions;
    public View rootView;
    private ViewStubHolder topCover;
    public VideoPlayerView videoPlayer;

    public VideoDetailViewHolder(View view) {
        this.rootView = view;
        this.videoPlayer = view.findViewById(R.id.video_show);
        this.actions = new VideoDetailActions(view);
    }

    /**
     * Each call stores the holder returned by ViewStubUtils.inflateStub and passes it back in on
     * later calls, and the same applies to getBottomCover.
     */
    public final View getTopCover() {
        this.topCover = ViewStubUtils.inflateStub(this.rootView, this.topCover, R.id.vsb_top_cover);
        return this.topCover.getInflatedView();
    }

    public final View getBottomCover() {
        this.bottomCover = ViewStubUtils.inflateStub(this.rootView, this.bottomCover, R.id.vsb_bottom_cover);
        return this.bottomCover.getInflatedView();
    }
}
