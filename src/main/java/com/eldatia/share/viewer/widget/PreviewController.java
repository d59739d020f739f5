package com.eldatia.share.viewer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Drag to dismiss for {@link ScaleImageView}: a vertical drag moves the picture and fades the
 * background; let go far enough and the picture shrinks back to where it came from, otherwise it
 * returns to its place.
 */
public class PreviewController {

    private final ScaleImageView view;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startImageX;
    private float startImageY;
    private boolean dragging;

    public PreviewController(ScaleImageView view) {
        this.view = view;
        // Distance in pixels for this device; a vertical move must exceed it before a drag starts.
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** True while the controller owns the gesture. */
    boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Where the finger and the picture started; a drag moves the picture by the
                // finger's offset from here.
                downX = event.getRawX();
                downY = event.getRawY();
                startImageX = view.imageView.getX();
                startImageY = view.imageView.getY();
                // Not taking the down lets clicks and long clicks on the picture still work.
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging) {
                    // A drag starts only when nothing animates, scaling is allowed, and the move
                    // passes the slop and is more vertical than horizontal. With a slop of 16, dx
                    // 5 and dy 30 starts a drag; dx 40 and dy 30 does not.
                    if (view.isAnimating || !view.scaleable || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                        return false;
                    }
                    dragging = true;
                    updateStatus(1);
                }
                view.imageView.setX(startImageX + dx);
                view.imageView.setY(startImageY + dy);
                // At least 1, so a view that has not been laid out gives no division by zero.
                float height = Math.max(1, view.getHeight());
                // Alpha falls linearly with vertical distance. A drag of a quarter of the height
                // gives 255 * 0.75 = 191; the full height or more gives 0.
                updateBackgroundAlpha((int) (255 * Math.max(0f, 1f - Math.abs(dy) / height)));
                updateStatus(2);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // Taken from the last event. More than a sixth of the height exits (over 320 px on
                // a 1920 px view); less restores.
                float dy = event.getRawY() - downY;
                if (Math.abs(dy) > view.getHeight() / 6f) {
                    view.exit(new ScaleAnimationCallback(this, view));
                } else {
                    restore();
                }
                return true;
            default:
                // Other actions, such as extra pointers, stay with the controller while a drag is
                // on.
                return dragging;
        }
    }

    /**
     * Moves the picture back to where the drag began over 200 ms and fades the background back in;
     * status 3 at the start, 5 at the end.
     */
    private void restore() {
        updateStatus(3);
        final float fromX = view.imageView.getX();
        final float fromY = view.imageView.getY();
        final float toX = startImageX;
        final float toY = startImageY;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                view.imageView.setX(fromX + (toX - fromX) * f);
                view.imageView.setY(fromY + (toY - fromY) * f);
                updateBackgroundAlpha((int) (255 * f + view.backgroundAlpha * (1 - f)));
            }
        });
        animator.addListener(new RestoreEndListener(view, toX, toY));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateStatus(5);
            }
        });
        animator.start();
    }

    void updateBackgroundAlpha(int alpha) {
        view.setBackgroundAlpha(alpha);
    }

    void updateStatus(int status) {
        view.setPreviewStatus(status);
    }

    /** The picture has shrunk away after a drag out. */
    void onHidden() {
        // Reported as status 8, after the exit animation.
        updateStatus(8);
    }
}
