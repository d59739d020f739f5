/*
 * FrameLayout that inflates a video player layout and switches between a thumbnail, a loading bar
 * and an error icon laid over a texture surface. Cover and state requests are sent as message
 * codes to a handler on the main looper that VideoHandlerCallback acts on, while the pause icon is
 * updated by posting a PauseIconRunnable to the UI thread. The TextureView itself comes from the
 * inflated WrappedTextureView, which shares one instance across all players.
 */
package com.eldatia.share.sdkvideoplayer;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.eldatia.share.R;
import com.eldatia.share.ui.views.YYImageView;
import com.eldatia.share.ui.views.material.refresh.MaterialCircleProgressBar;
import com.eldatia.share.utils.WeakHandler;

import sg.bigo.common.ThreadUtils;

public class VideoPlayerView extends FrameLayout {
    private WrappedTextureView textureView;
    private MaterialCircleProgressBar loadingBar;
    private ImageView errorIcon;
    private YYImageView thumbView;
    ImageView pauseIcon;


    /**
     * Given the main looper and a VideoHandlerCallback that acts on the codes 1001, 1003 and 1005
     * sent below.
     */
    WeakHandler messageHandler = new WeakHandler(Looper.getMainLooper(), new VideoHandlerCallback(this));

    /**
     * Last value passed to sendStateMessage; the 1001 handler reads whichever value was written
     * most recently before it runs.
     */
    int pendingState = 0;

    public VideoPlayerView(Context context) {
        super(context);
        initViews();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Called from every constructor; the casts assume the layout holds these ids with these view
     * types, otherwise a ClassCastException is thrown.
     */
    private void initViews() {
        View root = View.inflate(getContext(), R.layout.sdk_video_player_view, this);

        textureView = (WrappedTextureView) root.findViewById(R.id.texture_view);
        thumbView = (YYImageView) root.findViewById(R.id.iv_video_thumb);
        loadingBar = (MaterialCircleProgressBar) root.findViewById(R.id.pb_loading);
        errorIcon = (ImageView) root.findViewById(R.id.iv_error);
        pauseIcon = (ImageView)root.findViewById(R.id.video_full_screen_pause_icon);

        // A failed thumbnail load shows the error drawable centered, scaled down to fit but never
        // scaled up.
        thumbView.setErrorImageResId(R.drawable.img_state_nonetwork, ScalingUtils.ScaleType.CENTER_INSIDE);

    }


    public static void reset() {

    }


    public final void showLoading() {
        loadingBar.show();
    }


    public final void showVideoState() {
        setThumbViewVisible(false);
        // Visibility checks skip redundant hide calls when the bar or icon is already gone.
        if (loadingBar.getVisibility() != GONE) {
            loadingBar.hide();
        }
        if (errorIcon.getVisibility() != GONE) {
            errorIcon.setVisibility(GONE);
        }
    }

    public final void showThumbState() {
        setThumbViewVisible(true);
        if (loadingBar.getVisibility() != GONE) {
            loadingBar.hide();
        }
        if (errorIcon.getVisibility() != GONE) {
            errorIcon.setVisibility(GONE);
        }
    }

    public final void setCoverVisible(boolean visible) {
        // Cover visibility is encoded as state 100 when shown and 0 when hidden, both delivered
        // through message 1001.
        if (visible) {
            sendStateMessage(100);
        } else {
            sendStateMessage(0);
        }
    }

    public void setCoverFadeDuration(int duration) {
        if (thumbView.getHierarchy().getFadeDuration() != duration) {
            thumbView.getHierarchy().setFadeDuration(duration);
        }
    }

    /**
     * Delegates to the wrapper, which moves the shared TextureView into it if another wrapper
     * currently holds it.
     */
    public TextureView getAndBindTextureView() {
        return textureView.getAndBindTextureView();
    }


    public void setPauseIconVisible(boolean visible) {
        final int visibility = visible ? VISIBLE : GONE;
        // Posts when the visibility differs, and also when the icon is null so the runnable can
        // log it; the check runs on the calling thread, the change is applied on the UI thread.
        if (pauseIcon == null || pauseIcon.getVisibility() != visibility) {
            // post to UI thread
            PauseIconRunnable pauseRun = new PauseIconRunnable(this, visibility);
            ThreadUtils.runOnUiThread(pauseRun);
        }
    }


    public void setThumbViewVisible(boolean visible) {
        if (visible) {
            if (thumbView.getVisibility() != VISIBLE) {
                thumbView.setVisibility(VISIBLE);
            }
        } else {
            if (thumbView.getVisibility() != GONE) {
                thumbView.setVisibility(GONE);
            }
        }
    }


    /**
     * Unlike setThumbViewVisible(true), sets VISIBLE without checking the current value.
     */
    public final void showThumb() {
        thumbView.setVisibility(VISIBLE);
    }


    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        thumbView.getHierarchy().setActualImageScaleType(scaleType);
    }

    /**
     * Example: setState(5) followed by setCoverVisible(true) before the first message is handled
     * leaves pendingState at 100, so the handler sees only 100.
     */
    private void sendStateMessage(int state) {
        pendingState = state;
        messageHandler.sendEmpty(1001);
    }

    public final void setState(int state) {
        sendStateMessage(state);
    }

    public final void requestShowVideo() {
        messageHandler.sendEmpty(1003);
    }

    public final void requestHideVideo() {
        messageHandler.sendEmpty(1004);
    }

    public void setThumbUrl(String url) {
        thumbView.setImageUrl(url);
    }



}
