/*
 * Layers a FloatingView over a target view, which must be a ViewGroup. The constructor installs a
 * touch listener that feeds a gesture detector built by the subclass, plus an idle listener for
 * visitor handling. positionOverlay places the floating view around a point, showOverlay becomes a
 * twilight-mode like click on the host's LikeView, and release drops references and destroys the
 * floating view. Until setHost is called, isReady is false and host-dependent actions do nothing.
 */
package com.eldatia.share.ui.detail.view.base;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldatia.share.ui.views.FloatingView;
import com.eldatia.share.utils.LayoutDirectionUtil;
import com.eldatia.share.utils.ScreenUtils;

public abstract class TouchOverlayController {

    public interface OverlayHost {
        long getPostId();

        LikeView getController();
    }

    private Context context;
    OverlayHost host;
    private View targetView;
    FloatingView floatingView;
    public OverlayStateListener listener;

    public final void setHost(OverlayHost host) {
        this.host = host;
    }

    public TouchOverlayController(Context context, View targetView) {
        this.targetView = targetView;
        this.context = context;

        floatingView = new FloatingView(context,
                (ViewGroup) this.targetView);


        // createGestureListener runs inside this constructor, before subclass field initializers,
        // so its listener cannot rely on subclass fields being set yet.
        GestureDetector gestureDetector = new GestureDetector(context,
                createGestureListener());

        this.targetView.setOnTouchListener(new OverlayTouchListener(this, gestureDetector));

        floatingView.setIdleListener(new OverlayClickCallback(this, context));
    }

    /**
     * Abstract factory method for subclasses to define their specific gesture handling.
     */
    protected abstract GestureDetector.SimpleOnGestureListener createGestureListener();

    final boolean isReady() {
        return context != null && host != null && host.getController() != null;
    }

    public final void showOverlay() {
        if (isReady()) {
            host.getController().onLikeClicked(context, true);
        }
    }

    public final void positionOverlay(int x, int y) {
        if (floatingView != null) {
            int width = ScreenUtils.dpToPx(79);
            int height = ScreenUtils.dpToPxDouble(74.5);

            int parentWidth = targetView.getWidth();

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

            // A negative coordinate means the center of the target view on that axis.
            if (x < 0) {
                x = parentWidth / 2;
            }

            if (y < 0) {
                y = targetView.getHeight() / 2;
            }

            // In right-to-left layouts x is mirrored; for example, 100 in a 1080 px wide view
            // becomes 980.
            if (LayoutDirectionUtil.isRtl()) {
                x = parentWidth - x;
            }

            // Centers the box on the point. If width comes to 200 px and parentWidth is 1080, then
            // x = 1050 gives marginLeft 950 and marginRight min(0, 1080 - 950 - 200) = -70, while
            // x = 100 gives 0 and 0.
            int marginLeft = x - width / 2;
            int marginRight = Math.min(0, parentWidth - marginLeft - width);
            int marginTop = y - height / 2;
            lp.setMargins(marginLeft, marginTop, marginRight, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.setMarginStart(marginLeft);
                lp.setMarginEnd(marginRight);
            }

            floatingView.scheduleAdd(lp);
        }
    }

    public final void release() {
        if (listener != null) {
            listener = null;
        }
        if (targetView != null) {
            targetView = null;
        }

        if (floatingView != null) {
            floatingView.destroy();
        }

        if (host != null) {
            host = null;
        }
    }

    public final void setListener(OverlayStateListener listener) {
        this.listener = listener;
    }

    public final boolean isLiked() {
        // Reports false when no host or no controller is attached.
        if (host == null) {
            return false;
        }
        LikeView controller = host.getController();
        return controller != null && controller.isLiked();
    }

    public interface OverlayStateListener {
        void onOverlayShown();

        void onOverlayDismissed();
    }
}
