package com.eldatia.share.ui.detail.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.ui.detail.comment.listener.CommentActionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Comment list of the detail comment panel. The comment count is the post's total, kept apart from
 * the rows loaded so far.
 */
public final class CommentAdapter extends RecyclerView.Adapter<CommentItemHolder.ViewHolder> {
    private final List<VideoCommentItem> items = new ArrayList<>();
    private final CommentItemHolder rows;
    /**
     * This is the post's total, set through setCommentCount. clearItems and removeItem leave it as
     * it is, while removeComment lowers it by one.
     */
    private int commentCount;

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.rows = new CommentItemHolder(context, this, listener);
    }

    @NonNull
    @Override
    public CommentItemHolder.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return rows.createHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull CommentItemHolder.ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Rows are rebound, which drops a row's pressed or selected look. */
    public void clearHighlight() {
        notifyDataSetChanged();
    }

    /**
     * This does the same full rebind as clearHighlight and hideLoading; none of them moves rows or
     * changes the count.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Rebinds the rows so a row whose send has ended shows its final state. */
    public void hideLoading() {
        notifyDataSetChanged();
    }

    /**
     * The rows go but commentCount stays. clearAll resets both.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Back to the empty state: no rows and no count. */
    public void clearAll() {
        items.clear();
        commentCount = 0;
        notifyDataSetChanged();
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int count) {
        commentCount = count;
    }

    /** The caller notifies the change. */
    public void removeItem(int position) {
        // Neither commentCount nor the adapter is touched. An out-of-range position throws
        // IndexOutOfBoundsException.
        items.remove(position);
    }

    /**
     * Only the first row with this id is removed and counted. If no row matches, nothing changes
     * and no notify is sent.
     */
    final void removeComment(long commentId) {
        Iterator<VideoCommentItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().commentId == commentId) {
                iterator.remove();
                commentCount--;
                notifyDataSetChanged();
                return;
            }
        }
    }
}
