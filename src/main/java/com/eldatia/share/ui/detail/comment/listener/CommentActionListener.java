package com.eldatia.share.ui.detail.comment.listener;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.user.UserAttrPair;

import java.util.List;

/**
 * What a comment row (and the liker names in it) asks of the comment list that hosts it.
 */
public interface CommentActionListener {
    /** Uid of the video's maker; rows by this uid show the maker tag. 0 when unknown. */
    int getVideoOwnerUid();

    /** Likes (1) or unlikes (0) a comment, as the row's like button was in that state. */
    void likeComment(VideoCommentItem item, byte operation);

    /** Opens the profile of a user named in a row. */
    void onUserClick(int uid);

    /** A comment at the given position was chosen as the reply target. */
    void scrollToComment(VideoCommentItem item, int position);

    /** Sends the comment with the given reply type. */
    void onCommentAction(VideoCommentItem item, int replyType);

    /** A comment could not be sent; result is the send result. */
    void onCommentSendFailed(int result, VideoCommentItem item);

    /** Asks for the translation of the comment at the given position. */
    void translateComment(VideoCommentItem item, int position);

    /** Loads the users that liked the video. */
    void onUserListAction(int pageSize, List<UserAttrPair> users, int type, long videoId);
}
