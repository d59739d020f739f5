/*
 * Component contract for the comment panel. getCommentInfo lets each caller choose T, and nothing
 * checks that choice.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.views.host.HostComponent;

public interface CommentComponentApi extends HostComponent {
    <T> PlaybackController<T> getCommentInfo();
}
