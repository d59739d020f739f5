/*
 * A TextView that sweeps a light bitmap across its text once per startAnim call. startAnim runs a
 * 400 ms ValueAnimator from minus the bitmap width to the view width; each update stores the
 * offset and invalidates. onDraw draws the text and then the bitmap at that offset with SRC_ATOP,
 * so the light shows only where text pixels are. AnimEndListener keeps drawing true only while the
 * animator runs, and detaching ends the animation and recycles the bitmap, which getObject decodes
 * again on next use.
 */
package com.eldatia.share.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldatia.share.R;

import sg.bigo.log.LogDelegate;

public class AnimFollowTextView extends TextView {
    /**
     * The current sweep; startAnim cancels it before replacing it, so only one animator drives
     * offset.
     */
    AnimatorSet animatorSet;
    Bitmap bitmap;
    boolean drawing;
    /**
     * Left edge of the light in view pixels, moving from minus the bitmap width to the view width.
     */
    int offset;
    /**
     * Created by getDrawAnimator, so it is set before drawing can become true.
     */
    Xfermode xfermode;

    public AnimFollowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.offset = 0;
        this.drawing = false;
        // The SRC_ATOP blend in onDraw draws on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public AnimFollowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.offset = 0;
        this.drawing = false;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getPaint();
        if (this.drawing) {
            Bitmap drawObject = getObject();
            paint.setXfermode(this.xfermode);
            // Integer division places the top of the bitmap a quarter of its height above the
            // view: a 40 px tall bitmap is drawn at y -10.
            canvas.drawBitmap(drawObject, this.offset, -drawObject.getHeight() / 4, paint);
            // getPaint is the text's own paint, so the blend mode must be cleared or later text
            // drawing would use it too.
            paint.setXfermode(null);
        }
    }

    // Decodes the light bitmap lazily, again after it has been recycled
    private Bitmap getObject() {
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            this.bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.follow_light);
        }
        return this.bitmap;
    }

    private ValueAnimator getDrawAnimator() {
        Bitmap drawObject = getObject();
        if (this.xfermode == null) {
            this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        }
        // With a 120 px bitmap and a 300 px view, the sweep runs from -120 to 300, entering fully
        // from the left and leaving fully on the right.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{-drawObject.getWidth(), getWidth()});
        animator.setTarget(this);
        animator.addUpdateListener(new ValueUpdateListener(this));
        animator.addListener(new AnimEndListener(this));
        animator.setDuration(400);
        return animator;
    }

    /**
     * Sweeps the light across the text once; call it once the view is laid out, as the sweep spans
     * its width.
     */
    public void startAnim() {
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(getDrawAnimator());
        this.animatorSet.start();
    }

    /** Moves the light to the animated offset and redraws. */
    private static final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final AnimFollowTextView view;

        ValueUpdateListener(AnimFollowTextView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.offset = (Integer) animation.getAnimatedValue();
            view.invalidate();
        }
    }

    /** Draws the light only while the sweep runs. */
    private static final class AnimEndListener extends AnimatorListenerAdapter {
        private final AnimFollowTextView view;

        AnimEndListener(AnimFollowTextView view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.drawing = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.drawing = false;
            // Redraws once more so the light from the last frame is removed.
            view.invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.animatorSet != null) {
            // Ending the set stops it updating the view once detached; recycling follows, and
            // getObject decodes a new bitmap if the view animates again.
            this.animatorSet.end();
        }
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            LogDelegate.debug("AnimFollowTextView", "onDetachedFromWindow ,drawObject will be recycled ");
            this.bitmap.recycle();
        }
    }
}
