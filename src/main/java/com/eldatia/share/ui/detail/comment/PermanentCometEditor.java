/*
 * Comment editor that wires the detail page's persistent comment bar. After the base class sets
 * the activity, it finds the bar and the emotion stub, then sets the panel style and the activity.
 * It also gives the bar providers that read the editor's controller and model on each call.
 */
package com.eldatia.share.ui.detail.comment;

import android.view.ViewStub;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.DetailCommentViewV2;
import com.eldatia.share.ui.views.host.ActivityHost;
import com.eldatia.share.utils.ScreenUtils;

public class PermanentCometEditor extends CommentEditor {

    private DetailCommentViewV2 commentView;

    @Override
    public final void prepareComponent() {
        // Must run first, so that activity is set before setActivity uses it.
        super.prepareComponent();
        // Assumes R.id.comment_bar exists in the host layout and is a DetailCommentViewV2.
        commentView = (DetailCommentViewV2) ((ActivityHost) component).findViewById(R.id.comment_bar);
        commentView.setEmoticonPanel((ViewStub) ((ActivityHost) component).findViewById(R.id.stub_emotion_panel));
        commentView.setCommentPanelStyle(true);
        commentView.setActivity(activity);
        commentView.setVideoProvider(new VideoInfoProvider(this));
        commentView.setAtProvider(new CommentModelProvider(this));
    }

    @Override
    protected final void onPause(android.arch.lifecycle.LifecycleOwner owner) {
        super.onPause(owner);
        // hide the keyboard ourselves where it is not closed when the screen turns off
        if (!ScreenUtils.shouldAllowRotation()) {
            if (commentView.isSoftKeyboardPanelShown()) {
                commentView.hideKeyboard(false);
            }
        }
    }

}
