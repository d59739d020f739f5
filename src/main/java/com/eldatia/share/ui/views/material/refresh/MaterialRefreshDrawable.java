package com.eldatia.share.ui.views.material.refresh;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * The spinning arc of the material refresh indicator: the arc grows and shrinks while it turns,
 * taking the next colour on each cycle.
 */
public class MaterialRefreshDrawable extends Drawable implements Animatable {

    /**
     * The longest arc, as a share of the circle: 0.8 is 288 degrees.
     */
    private static final float MAX_PROGRESS_ARC = 0.8f;
    /**
     * Milliseconds per cycle; a start that first winds back an arc uses half, 666 ms.
     */
    private static final long ANIMATION_DURATION = 1333L;

    private final Ring ring;
    private final View parent;
    private final Animation animation;
    /**
     * Degrees for the whole canvas, unlike the ring's rotation, which is in turns.
     */
    private float drawableRotation;
    /** Whole cycles done in this run, kept in [0, 5). */
    float rotation;
    /** Set when a start finds the arc still drawn: the next repeat first winds it back. */
    boolean resetPending;

    public MaterialRefreshDrawable(View parent) {
        this.parent = parent;
        float density = parent.getResources().getDisplayMetrics().density;
        ring = new Ring();
        ring.setStrokeWidth(3f * density);
        ring.setColors(0xFF2196F3, 0xFFF44336, 0xFF4CAF50, 0xFFFFC107);
        animation = new RingAnimation();
        // Repeats until stop clears it from the parent.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new RingAnimationListener(this, ring));
    }

    public void setStrokeWidth(float width) {
        ring.setStrokeWidth(width);
    }

    /** Draws a still arc: trims in [0, 1] of the circle. */
    public void setStartEndTrim(float startAngle, float endAngle) {
        ring.setStartTrim(startAngle);
        ring.setEndTrim(endAngle);
        invalidateSelf();
    }

    public void showArrow(boolean show) {
        ring.setShowArrow(show);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int saveCount = canvas.save();
        canvas.rotate(drawableRotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(canvas, bounds);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        ring.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animation.hasStarted() && !animation.hasEnded();
    }

    @Override
    public void start() {
        animation.reset();
        // Snapshot taken first, so both branches animate from the arc as it is now.
        ring.storeOriginalValues();
        // Exact comparison: after a stop both trims are 0, so only a still arc drawn since then
        // takes this branch.
        if (ring.getEndTrim() != ring.getStartTrim()) {
            // An arc is still drawn: wind it back quickly before the regular cycles.
            resetPending = true;
            animation.setDuration(ANIMATION_DURATION / 2);
        } else {
            ring.setColorIndex(0);
            ring.resetOriginals();
            animation.setDuration(ANIMATION_DURATION);
        }
        // The transformation is left untouched, so the parent view itself does not move; the
        // animation only drives redraws.
        parent.startAnimation(animation);
    }

    @Override
    public void stop() {
        // Resets everything so the next start takes the full-cycle branch.
        parent.clearAnimation();
        drawableRotation = 0f;
        ring.setShowArrow(false);
        ring.setColorIndex(0);
        ring.resetOriginals();
        invalidateSelf();
    }

    private final class RingAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            if (resetPending) {
                // Shrinks the arc left from the last run down to its start.
                float targetRotation = (float) (Math.floor(ring.getStartingRotation() / MAX_PROGRESS_ARC) + 1f);
                float startTrim = ring.getStartingStartTrim();
                float endTrim = ring.getStartingEndTrim();
                // The start trim reaches the end trim at time 1, leaving a zero sweep that is not
                // drawn.
                ring.setStartTrim(startTrim + (endTrim - startTrim) * interpolatedTime);
                ring.setRotation(ring.getStartingRotation()
                        + (targetRotation - ring.getStartingRotation()) * interpolatedTime);
            } else {
                float minArc = 0.01f;
                float startingTrim = ring.getStartingStartTrim();
                float startingEnd = ring.getStartingEndTrim();
                float startingRotation = ring.getStartingRotation();
                if (interpolatedTime <= 0.5f) {
                    float scaled = interpolatedTime / 0.5f;
                    // First half: the end trim grows along 3s² - 2s³ from 0.01 to 0.8 past the
                    // start; at time 0.25, s = 0.5, so end = start + 0.405.
                    ring.setEndTrim(startingTrim + (MAX_PROGRESS_ARC - minArc) * scaled * scaled * (3 - 2 * scaled) + minArc);
                } else {
                    float scaled = (interpolatedTime - 0.5f) / 0.5f;
                    float eased = scaled * scaled * (3 - 2 * scaled);
                    // Second half: the start trim chases the end, stopping 0.01 short of it at
                    // time 1.
                    ring.setStartTrim(startingTrim + (MAX_PROGRESS_ARC - minArc) * eased);
                    // The end trim stays at its longest while the start catches up.
                    ring.setEndTrim(Math.max(startingEnd, startingTrim + MAX_PROGRESS_ARC));
                }
                // The ring turns a quarter turn per cycle.
                ring.setRotation(startingRotation + 0.25f * interpolatedTime);
                // 216 degrees per cycle plus an offset per whole cycle; after five cycles the
                // offset reaches 1080, three full turns, so the angle joins up.
                drawableRotation = 216f * interpolatedTime + 1080f * (rotation / 5f);
            }
            invalidateSelf();
        }
    }

    /** The arc's geometry and colours. */
    static class Ring {
        final Paint paint = new Paint();
        private final RectF arcBounds = new RectF();
        private int[] colors;
        private int colorIndex;
        private float startTrim;
        private float endTrim;
        private float rotation;
        private float strokeWidth;
        private float startingStartTrim;
        private float startingEndTrim;
        private float startingRotation;
        private boolean showArrow;

        Ring() {
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
        }

        void draw(Canvas canvas, Rect bounds) {
            arcBounds.set(bounds);
            // Inset 1.5 stroke widths: a 6 px stroke is inset 9 px, keeping the line inside the
            // bounds.
            float inset = strokeWidth / 2f + strokeWidth;
            arcBounds.inset(inset, inset);
            // Trims and rotation are in turns: start 0.1 with rotation 0.25 gives 126 degrees.
            float startAngle = (startTrim + rotation) * 360f;
            float endAngle = (endTrim + rotation) * 360f;
            float sweepAngle = endAngle - startAngle;
            // A zero sweep draws nothing, so setColors must have run only before a non-empty arc
            // is drawn.
            if (sweepAngle == 0f) {
                return;
            }
            // colorIndex must stay below the colour count; goToNextColor wraps it.
            paint.setColor(colors[colorIndex]);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        }

        void setColors(int... newColors) {
            colors = newColors;
        }

        void setColorIndex(int index) {
            colorIndex = index;
        }

        void goToNextColor() {
            colorIndex = (colorIndex + 1) % colors.length;
        }

        void setStrokeWidth(float width) {
            strokeWidth = width;
            paint.setStrokeWidth(width);
        }

        void setStartTrim(float value) {
            startTrim = value;
        }

        float getStartTrim() {
            return startTrim;
        }

        void setEndTrim(float value) {
            endTrim = value;
        }

        float getEndTrim() {
            return endTrim;
        }

        void setRotation(float value) {
            rotation = value;
        }

        void setShowArrow(boolean show) {
            showArrow = show;
        }

        float getStartingStartTrim() {
            return startingStartTrim;
        }

        float getStartingEndTrim() {
            return startingEndTrim;
        }

        float getStartingRotation() {
            return startingRotation;
        }

        /**
         * The values each animation run interpolates from.
         */
        void storeOriginalValues() {
            startingStartTrim = startTrim;
            startingEndTrim = endTrim;
            startingRotation = rotation;
        }

        /**
         * Clears both the snapshot and the drawn arc, so nothing is drawn until new trims are set.
         */
        void resetOriginals() {
            startingStartTrim = 0;
            startingEndTrim = 0;
            startingRotation = 0;
            setStartTrim(0);
            setEndTrim(0);
            setRotation(0);
        }
    }
}
