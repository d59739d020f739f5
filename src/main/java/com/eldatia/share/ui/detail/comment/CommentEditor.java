/*
 * Base component for a comment editor. In prepareComponent it takes its activity from the host,
 * and while bound it registers itself under CommentEditorContract. On destroy it drops its comment
 * controller and model. Subclasses extend prepareComponent to wire their views, calling this one
 * first.
 */
package com.eldatia.share.ui.detail.comment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.comment.model.CommentModel;
import com.eldatia.share.ui.detail.event.ComponentBusEvent;
import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.views.host.ActivityHost;

import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;

public abstract class CommentEditor extends AbstractComponent implements CommentEditorContract {
    protected AppBaseActivity activity;
    private PlaybackController<VideoCommentItem> commentInfo;
    private CommentModel commentModel;

    protected CommentEditor() {
        super(null);
    }

    @Nullable
    @Override
    public final EventType[] getSubscribedEvents() {
        // An empty array subscribes to no bus events, so onEvent has nothing to handle.
        return new ComponentBusEvent[0];
    }

    @Override
    public final void onEvent(EventType event) {

    }

    @Override
    public final void initComponent() {
    }

    @Override
    public void prepareComponent() {
        // The host must be an ActivityHost whose context is an AppBaseActivity; otherwise these
        // casts throw ClassCastException.
        this.activity = (AppBaseActivity) ((ActivityHost) component).getContext();
    }

    @Override
    public final void bindComponent(@NonNull ComponentRegistry registry) {
        registry.register(CommentEditorContract.class, this);
    }

    @Override
    public final void unbindComponent(@NonNull ComponentRegistry registry) {
        registry.unregister(CommentEditorContract.class);
    }

    @Override
    protected final void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        super.onDestroy(owner);
        // After this, getCommentInfo and getCommentModel return null, so providers that read them
        // must handle null.
        commentInfo = null;
        commentModel = null;
    }

    public final PlaybackController<VideoCommentItem> getCommentInfo() {
        return commentInfo;
    }

    public final CommentModel getCommentModel() {
        return commentModel;
    }
}
