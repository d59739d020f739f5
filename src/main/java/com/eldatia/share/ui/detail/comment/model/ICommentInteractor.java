/*
 * Model-side comment operations for the MVP layer. Each method returns a CancellationTokenSource
 * for the scheduled work. In ICommentInteractorImp, results reach the presenter through callbacks,
 * not through the return value.
 */
package com.eldatia.share.ui.detail.comment.model;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.user.UserAttrPair;

import java.util.List;

import sg.bigo.core.mvp.mode.MvpModel;

public interface ICommentInteractor extends MvpModel {
    bolts.CancellationTokenSource likeComment(VideoCommentItem item, long id, byte operation);

    bolts.CancellationTokenSource postComment(int position, long[] ids, VideoCommentItem item);

    bolts.CancellationTokenSource reportComment(VideoCommentItem item, long[] ids, int postUid, long commentUid, int position);

    bolts.CancellationTokenSource impeachComment(int type, List<UserAttrPair> attributes, int position, long replyId);

    bolts.CancellationTokenSource translateComment(VideoCommentItem item, int from);
}
