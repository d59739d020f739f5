/*
 * Drives the loading indicator shown over a video: an image inflated on first use sweeps across
 * the screen in a repeating translation, and fades out when loading ends. The constructor
 * registers a PlayerStateListener on the player, so a buffering pause calls showLoading and a play
 * stop calls fadeOutLoading. The fade's end listener then calls stopLoadingAnim. Both animators
 * are built once and reused.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import android.animation.ObjectAnimator;
import android.view.ViewStub;
import android.widget.ImageView;

import com.eldatia.share.sdkvideoplayer.VideoPlayer;
import com.eldatia.share.utils.ScreenUtils;

import sg.bigo.common.DisplayUtils;
import sg.bigo.log.LogDelegate;

public final class LoadingAnimHelper {
    private ViewStub loadingStub;
    ImageView loadingView;
    private ObjectAnimator translateAnim;
    private ObjectAnimator fadeAnim;

    public LoadingAnimHelper(VideoPlayer player, ViewStub stub) {
        loadingStub = stub;
        if (player != null) {
            player.addPlayListener(new PlayerStateListener(this));
        }
    }

    public final void showLoading() {
        // A ViewStub has a parent only until it is inflated, so this inflates at most once; a
        // failed inflate leaves loadingView null and the rest of this method does nothing.
        if (loadingView == null && loadingStub.getParent() != null) {
            try {
                loadingView = (ImageView) loadingStub.inflate();
            } catch (Exception e) {
                e.printStackTrace();
                loadingView = null;
            }
        }
        if (translateAnim == null && loadingView != null) {
            int width = loadingView.getMeasuredWidth();
            if (width == 0) {
                // An unmeasured view falls back to 221 dp, so the sweep still starts fully off the
                // left edge.
                width = ScreenUtils.dpToPx(221);
            }
            // Example: a 300 px wide view on a 1080 px screen travels from -300 to 1080, which is
            // 1380 px every 833 ms, restarting forever (repeat count -1, mode RESTART).
            translateAnim = ObjectAnimator.ofFloat(loadingView, "translationX", -width, DisplayUtils.getScreenWidth());
            translateAnim.setDuration(833L);
            translateAnim.setRepeatCount(-1);
            translateAnim.setRepeatMode(1);
            translateAnim.addListener(new LoadingAnimListener(this));
        }
        if (translateAnim != null && !translateAnim.isStarted() && loadingView != null) {
            translateAnim.start();
        }
    }

    public final void fadeOutLoading() {
        if (loadingView == null) {
            LogDelegate.error("LoadingAnimHelper", "mVideoLoading null");
            return;
        }
        if (translateAnim == null || !translateAnim.isStarted()) {
            LogDelegate.error("LoadingAnimHelper", "mVideoLoadingAnim not running");
            return;
        }
        if (fadeAnim == null) {
            fadeAnim = ObjectAnimator.ofFloat(loadingView, "alpha", new float[]{1.0f, 0.0f});
            fadeAnim.setDuration(500L);
            fadeAnim.addListener(new LoadingAlphaAnimListener(this));
        }
        if (!fadeAnim.isStarted()) {
            fadeAnim.start();
        }
    }

    public final void stopLoadingAnim() {
        if (translateAnim != null && translateAnim.isStarted()) {
            // end() triggers LoadingAnimListener.onAnimationEnd, which hides the view.
            translateAnim.end();
        }
    }
}
