/*
 * Comment panel component for the detail page. It takes its activity from the host and registers
 * under CommentComponentApi while bound. On pause it closes the panel's input on devices where
 * rotation is not allowed. On destroy it asks the panel to reload its comments and clears the held
 * controller and model.
 */
package com.eldatia.share.ui.detail.comment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.comment.model.CommentModel;
import com.eldatia.share.ui.detail.comment.view.DetailCommentPanel;
import com.eldatia.share.ui.detail.event.ComponentBusEvent;
import com.eldatia.share.ui.detail.utils.PlaybackController;
import com.eldatia.share.ui.views.host.ActivityHost;
import com.eldatia.share.utils.ScreenUtils;

import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;
import sg.bigo.log.LogDelegate;

public class DetailCommentComponent extends AbstractComponent implements CommentComponentApi {

    private PlaybackController commentInfo;
    private CommentModel commentModel;

    protected DetailCommentComponent() {
        super(null);
    }

    @Nullable
    @Override
    public final EventType[] getSubscribedEvents() {
        // Subscribes to no bus events, so onEvent has no work.
        return new ComponentBusEvent[0];
    }

    @Override
    public final void onEvent(EventType event) {
    }

    private DetailCommentPanel commentView;
    private AppBaseActivity activity;

    @Override
    public final void initComponent() {
    }

    @Override
    public final void prepareComponent() {
        // Throws ClassCastException unless the host is an ActivityHost whose context is an
        // AppBaseActivity.
        this.activity = (AppBaseActivity) ((ActivityHost) component).getContext();
    }

    @Override
    protected final void onPause(android.arch.lifecycle.LifecycleOwner owner) {
        super.onPause(owner);
        // Applies only when rotation is not allowed. Even then, the input is dismissed only if a
        // panel is held and visible, so a hidden panel is left alone.
        if (!ScreenUtils.shouldAllowRotation()) {
            LogDelegate.warn("DetailCommentComponent", "!PhoneUtils.isSupportKeyBoardCloseWhenScreenOff()");
            if ((commentView != null) && commentView.isPanelVisible()) {
                commentView.dismissInput();
            }
        }
    }

    @Override
    protected final void onResume(android.arch.lifecycle.LifecycleOwner owner) {
        super.onResume(owner);
    }

    @Override
    public final void bindComponent(@NonNull ComponentRegistry registry) {
        registry.register(CommentComponentApi.class, this);
    }

    @Override
    public final void unbindComponent(@NonNull ComponentRegistry registry) {
        registry.unregister(CommentComponentApi.class);
    }

    @Override
    protected final void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        super.onDestroy(owner);
        // The null check covers the case where no panel view is held.
        if (commentView != null) {
            commentView.reloadComments();
        }
        // After this, getCommentInfo returns null.
        commentInfo = null;
        commentModel = null;
    }

    @Override
    public final PlaybackController getCommentInfo() {
        return commentInfo;
    }
}
