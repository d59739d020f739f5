package com.eldatia.share.viewer.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldatia.share.viewer.ViewData;
import com.eldatia.share.viewer.ViewerCallback;
import com.eldatia.share.viewer.listener.OnPreviewStatusListener;

/**
 * Full screen picture over a dark background. The picture is fitted to the screen (or to its
 * width in big picture mode); it can be dragged away, and on exit it shrinks back to the
 * rectangle of its {@link ViewData}.
 */
public class ScaleImageView extends FrameLayout {

    /** Told when the viewer starts or stops being busy with a drag or an animation. */
    public interface BusyListener {
        void onBusyChanged(boolean busy);
    }

    final ImageView imageView;
    final FrameLayout.LayoutParams imageLayoutParams;
    private final ProgressBar loadingView;
    /**
     * One black drawable that is kept, so the drag can change its alpha without replacing the
     * background.
     */
    private final ColorDrawable backgroundDrawable = new ColorDrawable(Color.BLACK);
    private final PreviewController controller;
    /**
     * Called before the app's listener on every status change.
     */
    private final OnPreviewStatusListener statusListener = new PreviewStatusListener(this);
    private OnPreviewStatusListener previewStatusListener;
    BusyListener busyListener;
    /**
     * While true, no drag starts and a further exit is ignored.
     */
    boolean isAnimating;
    boolean isDragging;
    boolean fadeBackground = true;
    boolean moveAfterRestore;
    boolean scaleable = true;
    /**
     * Mirrors the background drawable's alpha, 0 to 255.
     */
    int backgroundAlpha = 255;
    private boolean bigPictureMode;
    private ViewData viewData;
    private int defWidth;
    private int defHeight;
    private int imageDraggerType;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(backgroundDrawable);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The picture fills the view until resize gives it its fitted size.
        imageLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(imageView, imageLayoutParams);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        // Centred spinner, hidden until showLoading.
        addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller = new PreviewController(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        imageView.setOnClickListener(new ClickGuard(this, listener));
    }

    public void setOnViewLongClickListener(View.OnLongClickListener listener) {
        imageView.setOnLongClickListener(new LongClickGuard(this, listener));
    }

    public void setOnPreviewStatusListener(OnPreviewStatusListener listener) {
        previewStatusListener = listener;
    }

    public void setBusyListener(BusyListener listener) {
        busyListener = listener;
    }

    /** The size the picture is fitted into until {@link #resize} gives another. */
    public void setDefSize(int width, int height) {
        defWidth = width;
        defHeight = height;
    }

    public void setImageDraggerType(int type) {
        imageDraggerType = type;
    }

    public void setBigPictureMode(boolean bigPictureMode) {
        this.bigPictureMode = bigPictureMode;
    }

    public void setScaleable(boolean scaleable) {
        this.scaleable = scaleable;
    }

    public void setViewData(ViewData viewData) {
        this.viewData = viewData;
        // Uses the size from setDefSize; nothing changes while that size is not positive.
        resize(defWidth, defHeight);
    }

    /** Fits the picture into width by height, centred; a tall picture in big picture mode fills the width. */
    public void resize(int width, int height) {
        // Before layout the sizes can be 0; the picture keeps its current size then.
        if (width <= 0 || height <= 0) {
            return;
        }
        float imageWidth = viewData != null ? viewData.getImageWidth() : 0;
        float imageHeight = viewData != null ? viewData.getImageHeight() : 0;
        int fitWidth = width;
        int fitHeight = height;
        // Without a known picture size, the picture takes the whole width by height.
        if (imageWidth > 0 && imageHeight > 0) {
            // A 1000x2000 picture in 1080x1920 fits at min(1.08, 0.96) = 0.96, giving 960x1920 at
            // x 60. Big picture mode uses 1.08, giving 1080x2160, taller than the view.
            float scale = bigPictureMode ? width / imageWidth : Math.min(width / imageWidth, height / imageHeight);
            fitWidth = (int) (imageWidth * scale);
            fitHeight = (int) (imageHeight * scale);
        }
        imageLayoutParams.width = fitWidth;
        imageLayoutParams.height = fitHeight;
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setX((width - fitWidth) / 2f);
        // In big picture mode the top edge sits at 0, so a tall picture shows from its top.
        imageView.setY(bigPictureMode ? 0 : (height - fitHeight) / 2f);
    }

    public void showPlaceholder() {
        imageView.setImageDrawable(null);
        // Removes the image and shows a dark grey box of the same size.
        imageView.setBackgroundColor(Color.DKGRAY);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void setBackgroundAlpha(int alpha) {
        // The field is kept in step with the drawable so the controller can read the current
        // alpha.
        backgroundAlpha = alpha;
        backgroundDrawable.setAlpha(alpha);
    }

    void moveImageTo(int x, int y) {
        imageView.setX(x);
        imageView.setY(y);
    }

    void setPreviewStatus(int status) {
        // Status 1 and 5 also switch fullscreen on and off for the app's listener.
        statusListener.onPreviewStatus(status);
        if (previewStatusListener != null) {
            previewStatusListener.onPreviewStatus(status);
            if (status == 1) {
                previewStatusListener.onFullscreenChanged(true);
            } else if (status == 5) {
                previewStatusListener.onFullscreenChanged(false);
            }
        }
    }

    /**
     * Shrinks the picture back into the rectangle of its view data, fading the background, then
     * hides the viewer (status 7).
     */
    public void exit(ViewerCallback callback) {
        // A second exit while one runs is ignored.
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        float startX = imageView.getX();
        float startY = imageView.getY();
        // Before layout the view's size is 0, so the size from the layout params is used.
        float startWidth = imageView.getWidth() > 0 ? imageView.getWidth() : imageLayoutParams.width;
        float startHeight = imageView.getHeight() > 0 ? imageView.getHeight() : imageLayoutParams.height;
        // Without view data, the picture shrinks to a point at its own centre.
        float endX = viewData != null ? viewData.getTargetX() : startX + startWidth / 2;
        float endY = viewData != null ? viewData.getTargetY() : startY + startHeight / 2;
        float endWidth = viewData != null ? viewData.getTargetWidth() : 0;
        float endHeight = viewData != null ? viewData.getTargetHeight() : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(250);
        animator.addUpdateListener(new HideAnimatorUpdater(this, startX, endX, startY, endY,
                startWidth, endWidth, startHeight, endHeight, callback));
        animator.addListener(new HideEndListener(this, callback));
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The controller sees touches only when a dragger type is set; once it returns true, the
        // children lose the rest of the gesture.
        return imageDraggerType != 0 && controller.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles events that reach this view directly, without the intercept path.
        if (imageDraggerType != 0 && controller.onTouchEvent(event)) {
            return true;
        }
        // Taking ACTION_DOWN makes sure the later moves of the gesture arrive here even when no
        // child took the touch.
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
