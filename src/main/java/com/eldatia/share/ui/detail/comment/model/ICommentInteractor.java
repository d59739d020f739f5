package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.user.UserAttrPair;

import java.util.List;

import sg.bigo.core.mvp.mode.MvpModel;

/**
 * Asynchronous comment operations. Each returns a task handle.
 */
public interface ICommentInteractor extends MvpModel {
    bolts.v likeComment(VideoCommentItem item, long id, byte i);

    bolts.v postComment(int position, long[] ids, VideoCommentItem item);

    bolts.v reportComment(VideoCommentItem item, long[] ids, int i, long j, int position);

    bolts.v impeachComment(int type, List<UserAttrPair> attributes, int position, long replyId);

    bolts.v translateComment(VideoCommentItem item, int i);
}
