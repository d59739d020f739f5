/*
 * Click handler for the banned dialog's OK button. It closes the dialog, then deletes the video
 * with its event ids, music id and sound id. The delete happens only when the button's tag holds a
 * nonzero video id for a post the presenter can still find.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.PostEventInfo;
import com.eldatia.share.ui.detail.utils.VideoDetailDeleter;
import com.eldatia.share.ui.user.profile.UnfollowDialog;

final class VideoOkClickListener implements View.OnClickListener {

    final DetailPresenterImp presenter;

    VideoOkClickListener(final DetailPresenterImp presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // The dialog is dismissed first, so it closes even when the tag is missing, zero
                // or unknown and nothing is deleted.
                UnfollowDialog.dismissQuietly(presenter.bannedDialogRef);
                if (!(v.getTag() instanceof Long)) {
                    break;
                }

                long videoId = (Long) v.getTag();
                if (videoId == 0) {
                    break;
                }

                final VideoPost videoPost = presenter.getVideoById(videoId);
                if (videoPost == null) {
                    break;
                }
                VideoDetailDeleter.deleteVideo(presenter.activity, videoId, PostEventInfo.getEventIds(videoPost.getPostEventInfo()),
                        videoPost.getPosterMusicId(), videoPost.getSoundId());
                break;

        }
    }

}
