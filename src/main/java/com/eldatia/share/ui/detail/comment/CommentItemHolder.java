package com.eldatia.share.ui.detail.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.ui.detail.comment.listener.CommentActionListener;
import com.eldatia.share.ui.detail.comment.view.CommentWidget;
import com.eldatia.share.ui.views.YYAvatar;

/**
 * Makes and binds the rows of a CommentAdapter: each row is a CommentWidget whose actions go to the
 * panel's CommentActionListener.
 */
public final class CommentItemHolder {
    private final Context context;
    private final CommentAdapter adapter;
    /**
     * This is the panel's listener, and every row widget gets the same one on each bind.
     */
    private final CommentActionListener listener;

    public CommentItemHolder(Context context, CommentAdapter adapter, CommentActionListener listener) {
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    /** Takes the row of this comment out of the list. */
    final void deleteComment(long commentId) {
        // Going through the adapter makes the total count drop along with the row.
        adapter.removeComment(commentId);
    }

    final ViewHolder createHolder() {
        // Every view type gets the same kind of row, because onCreateViewHolder ignores viewType.
        return new ViewHolder(this, new CommentWidget(context));
    }

    /**
     * One comment row; userInfo is the comment it shows, matched by uid when a late user brief
     * arrives for a recycled row.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final CommentItemHolder outer;
        final CommentWidget widget;
        final YYAvatar avatarView;
        VideoCommentItem userInfo;
        long commentId;

        ViewHolder(CommentItemHolder outer, CommentWidget widget) {
            super(widget);
            this.outer = outer;
            this.widget = widget;
            // Looked up once per holder. The view must be in CommentWidget's layout, or
            // findViewById returns null.
            this.avatarView = widget.findViewById(R.id.image_item_avatar);
        }

        final void bind(VideoCommentItem item) {
            // Stored so that refresh can rebind the same comment without the adapter, for example
            // when a user brief arrives late.
            userInfo = item;
            commentId = item.commentId;
            refresh();
        }

        final void refresh() {
            // refresh must follow bind, because userInfo is null until then.
            widget.bind(userInfo, outer.listener);
        }
    }
}
