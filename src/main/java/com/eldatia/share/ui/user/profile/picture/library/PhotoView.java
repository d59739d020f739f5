/*
 * Touch events feed a gesture detector, a scale detector and an optional rotation detector, each
 * with a listener that holds this view. During a multi-finger move, onTouchEvent calls applyMatrix
 * to redraw and recentre the state on the picture. When the fingers lift, onUp works out the
 * settled scale, angle and position and queues them on Transform. Transform changes the state
 * frame by frame and rebuilds animMatrix through buildMatrixFromState. Every redraw goes through
 * drawMatrix, which also refreshes imgRect and the largeWidth and largeHeight flags that the
 * scroll checks read. Any new drawable or view size runs initBase, which refits the picture and
 * drops all gesture state.
 */
package com.eldatia.share.ui.user.profile.picture.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Image view that can be panned, flung, pinch-zoomed, rotated and double-tap zoomed once
 * {@link #enable()} is called. The drawable is first fitted into the view (baseRect); the
 * gestures act on animMatrix, which is applied on top of that fit. When a gesture ends the image
 * settles back: scale within [1, maxScale], rotation on a multiple of 90 degrees, and edges inside
 * the view (or centred when smaller than it).
 */
public class PhotoView extends ImageView {
    /**
     * Length in milliseconds of every settle, zoom and rotate animation. The fling scroller keeps
     * its own timing.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Scroller positions are integers, so a scale is carried as scale × 10000. For example, 2.5
     * becomes 25000 and is divided back each frame, keeping four decimal places.
     */
    private static final float SCALE_STEPS = 10000f;

    /** Told when the picture is zoomed in by a double tap. */
    public interface OnImageScaleListener {
        void onPhotoScaled();
    }

    /**
     * Stored in package-visible fields as well as given to the platform view.
     */
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    OnImageScaleListener zoomInListener;
    /**
     * Removed on detach so a pending tap cannot run on a detached view.
     */
    final Runnable clickRunnable = new SingleTapRunnable(this);

    // State of the current picture: base rect centred at rotateCenter, rotated by degrees about it,
    // scaled by scale about scaleCenter, then moved by (translateX, translateY).
    float scale = 1.0f;
    float degrees;
    int translateX;
    int translateY;
    final PointF scaleCenter = new PointF();
    final PointF rotateCenter = new PointF();
    float halfBaseWidth;
    float halfBaseHeight;

    boolean multiTouch;
    boolean rotating;
    boolean overTranslating;
    boolean largeWidth;
    boolean largeHeight;
    boolean zoomedIn;
    float accumulatedDegrees;
    float rotateThreshold = 35.0f;
    /**
     * Set in init to 30 dp in pixels, for example 90 px at density 3.
     */
    int overScrollDistance;
    /**
     * The settle clamps scale to this upper bound, and a scale below 1 returns to 1.
     */
    float maxScale = 2.5f;

    /**
     * widgetRect holds the view's bounds, baseRect the fitted picture before gestures, and imgRect
     * the picture's on-screen bounds after animMatrix.
     */
    final RectF widgetRect = new RectF();
    final RectF baseRect = new RectF();
    final RectF imgRect = new RectF();
    final RectF limitRect = new RectF();
    final RectF tmpRect = new RectF();
    final Matrix baseMatrix = new Matrix();
    final Matrix animMatrix = new Matrix();
    final Matrix tmpMatrix = new Matrix();
    /**
     * Reused on every redraw to hold baseMatrix followed by animMatrix.
     */
    private final Matrix drawMatrix = new Matrix();

    final Transform transform = new Transform();
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private RotationGestureDetector rotationDetector;
    private boolean gesturesEnabled;
    private boolean rotateEnabled = true;

    public PhotoView(Context context) {
        super(context);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Calls super because the override below ignores every scale type.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(getContext(), new PhotoViewGestureListener(this));
        scaleDetector = new ScaleGestureDetector(getContext(), new PhotoViewScaleListener(this));
        rotationDetector = new RotationGestureDetector(new PhotoViewRotateListener(this));
        overScrollDistance = (int) (30 * getResources().getDisplayMetrics().density);
    }

    /** Turns the gestures on. */
    public void enable() {
        gesturesEnabled = true;
    }

    public void disable() {
        gesturesEnabled = false;
    }

    public void enableRotate(boolean enable) {
        rotateEnabled = enable;
    }

    public void setOnImageScaleListener(OnImageScaleListener listener) {
        zoomInListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
        longClickListener = l;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view draws through its own matrix only.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBase();
    }

    /**
     * Overridden as well so that a resource image is refitted just like a drawable.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Set before initBase, which returns early while widgetRect is empty.
        widgetRect.set(0, 0, w, h);
        initBase();
    }

    /** Fits the drawable into the view (centred, whole picture visible) and clears the gestures. */
    private void initBase() {
        if (transform == null) {
            // Still inside the superclass constructor; onSizeChanged fits the picture later.
            return;
        }
        transform.stop();
        Drawable d = getDrawable();
        if (d == null || widgetRect.isEmpty()) {
            return;
        }
        // A drawable without an intrinsic size takes the view's size on that axis, so it fills the
        // view.
        float dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : widgetRect.width();
        float dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : widgetRect.height();
        // The smaller ratio keeps the whole picture visible. A 2000×1000 drawable in a 1080×1920
        // view gives fit 0.54, a 1080×540 image moved down by 690, and a baseRect of (0, 690,
        // 1080, 1230).
        float fit = Math.min(widgetRect.width() / dw, widgetRect.height() / dh);
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((widgetRect.width() - dw * fit) / 2.0f, (widgetRect.height() - dh * fit) / 2.0f);
        baseRect.set(0, 0, dw, dh);
        baseMatrix.mapRect(baseRect);
        halfBaseWidth = baseRect.width() / 2.0f;
        halfBaseHeight = baseRect.height() / 2.0f;
        scale = 1.0f;
        degrees = 0;
        translateX = 0;
        translateY = 0;
        zoomedIn = false;
        rotating = false;
        multiTouch = false;
        overTranslating = false;
        // Both centres start on the picture's centre, so rebuilding animMatrix from this untouched
        // state gives the identity.
        rotateCenter.set(baseRect.centerX(), baseRect.centerY());
        scaleCenter.set(rotateCenter);
        animMatrix.reset();
        drawMatrix();
    }

    float getMaxScale() {
        return maxScale;
    }

    void resetMultiTouch() {
        multiTouch = false;
    }

    /** Applies animMatrix as the gestures left it and takes the state from it. */
    void applyMatrix() {
        drawMatrix();
        // imgRect already holds the bounds the gestures produced. Moving the centres to its middle
        // and clearing the translation lets a later rebuild place the picture where it is now,
        // without adding the old offset.
        rotateCenter.set(imgRect.centerX(), imgRect.centerY());
        scaleCenter.set(rotateCenter);
        translateX = 0;
        translateY = 0;
    }

    /** Rebuilds animMatrix from the state (used by the animations). */
    void buildMatrixFromState() {
        // The first three translations move baseRect so that its centre lands on rotateCenter. For
        // the fitted example above they cancel out: x is 0 + 540 − 540 and y is −690 + 960 − 270.
        animMatrix.reset();
        animMatrix.postTranslate(-baseRect.left, -baseRect.top);
        animMatrix.postTranslate(rotateCenter.x, rotateCenter.y);
        animMatrix.postTranslate(-halfBaseWidth, -halfBaseHeight);
        animMatrix.postRotate(degrees, rotateCenter.x, rotateCenter.y);
        animMatrix.postScale(scale, scale, scaleCenter.x, scaleCenter.y);
        animMatrix.postTranslate(translateX, translateY);
        drawMatrix();
    }

    /**
     * baseMatrix maps the drawable to the fitted rect, and animMatrix then applies the gestures in
     * view coordinates.
     */
    private void drawMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(animMatrix);
        setImageMatrix(drawMatrix);
        animMatrix.mapRect(imgRect, baseRect);
        // Rounding keeps float noise from counting as overflow, so 1080.3 against 1080 is not
        // wider.
        largeWidth = Math.round(imgRect.width()) > Math.round(widgetRect.width());
        largeHeight = Math.round(imgRect.height()) > Math.round(widgetRect.height());
    }

    /** Takes the limits of an over-drag: the part of the view the picture covered when it began. */
    void checkLimitRect() {
        // Taken only while no over-drag is running, so the limits stay fixed for as long as
        // overTranslating holds.
        if (!overTranslating) {
            limitRect.set(Math.max(widgetRect.left, imgRect.left), Math.max(widgetRect.top, imgRect.top),
                    Math.min(widgetRect.right, imgRect.right), Math.min(widgetRect.bottom, imgRect.bottom));
        }
    }

    /** The further past its limit the picture already is, the less a drag moves it. */
    float resistScrollX(float overDistance, float distance) {
        return resist(overDistance, distance, widgetRect.width());
    }

    float resistScrollY(float overDistance, float distance) {
        return resist(overDistance, distance, widgetRect.height());
    }

    private static float resist(float overDistance, float distance, float size) {
        // Resistance fades out over half the view. In a 1080-wide view, an image 270 past its
        // limit leaves (270/540)² = 0.25, so a 40 px drag moves 10 px. At 540 or more it does not
        // move at all.
        float range = size / 2.0f;
        // A zero-sized view returns 0 instead of dividing by zero.
        if (range <= 0) {
            return 0;
        }
        float left = range - Math.abs(overDistance);
        if (left <= 0) {
            return 0;
        }
        return distance * (left / range) * (left / range);
    }

    boolean canScrollHorizontallyBy(float distance) {
        // No scrolling while the picture fits the width or an over-drag is running.
        if (!largeWidth || overTranslating) {
            return false;
        }
        // A positive distance asks whether content remains past the right edge and a negative one
        // asks about the left edge. Zero only needs the picture to be wider than the view.
        if (distance > 0) {
            return Math.round(imgRect.right) > widgetRect.right;
        }
        if (distance < 0) {
            return Math.round(imgRect.left) < widgetRect.left;
        }
        return true;
    }

    boolean canScrollVerticallyBy(float distance) {
        if (!largeHeight || overTranslating) {
            return false;
        }
        if (distance > 0) {
            return Math.round(imgRect.bottom) > widgetRect.bottom;
        }
        if (distance < 0) {
            return Math.round(imgRect.top) < widgetRect.top;
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Scrolling parents ask this before taking a swipe. With gestures off, the picture never
        // claims it.
        return gesturesEnabled && canScrollHorizontallyBy(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return gesturesEnabled && canScrollVerticallyBy(direction);
    }

    /**
     * Starts the move that brings a picture ending at {@code rect} inside the view: edges on the
     * view's edges when larger than it, centred when smaller.
     */
    void snapBackTranslate(RectF rect) {
        int dx = 0;
        int dy = 0;
        // Each axis is checked alone. A picture no wider than the view is centred, and a wider one
        // moves only when an edge leaves a gap. In a 1080 view, an 800-wide rect centred at 500
        // gives dx 40, and a 1500-wide rect with left 20 gives dx −20.
        if (rect.width() <= widgetRect.width()) {
            dx = Math.round(widgetRect.centerX() - rect.centerX());
        } else if (rect.left > widgetRect.left) {
            dx = Math.round(widgetRect.left - rect.left);
        } else if (rect.right < widgetRect.right) {
            dx = Math.round(widgetRect.right - rect.right);
        }
        if (rect.height() <= widgetRect.height()) {
            dy = Math.round(widgetRect.centerY() - rect.centerY());
        } else if (rect.top > widgetRect.top) {
            dy = Math.round(widgetRect.top - rect.top);
        } else if (rect.bottom < widgetRect.bottom) {
            dy = Math.round(widgetRect.bottom - rect.bottom);
        }
        if (dx != 0 || dy != 0) {
            // The move starts from the current translation. The caller still has to start the
            // transform.
            transform.withTranslate(translateX, translateY, dx, dy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gesturesEnabled) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // From the second finger on, the parent may not intercept, so a scrolling container cannot
        // take over a pinch or a rotation.
        if (event.getPointerCount() > 1) {
            multiTouch = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        // The rotation detector only sees events while rotation is enabled, but the other two
        // always see them.
        if (rotateEnabled) {
            rotationDetector.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // The redraw happens after all three detectors have seen this event.
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            applyMatrix();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onUp();
        }
        // Every event is consumed while gestures are on, so the platform's own click handling
        // never runs.
        return true;
    }

    /** Settles the picture after the fingers leave it, unless a fling already moves it. */
    private void onUp() {
        // A running transform, such as a fling, is left alone, and a view without a size has
        // nothing to settle.
        if (transform.running || widgetRect.isEmpty()) {
            return;
        }
        float targetScale = scale;
        if (targetScale < 1.0f) {
            targetScale = 1.0f;
        } else if (targetScale > maxScale) {
            targetScale = maxScale;
        }
        // Rounded to the nearest quarter turn, so 50 gives 90, 130 gives 90 and −50 gives −90.
        int targetDegrees = Math.round(degrees / 90.0f) * 90;
        // The picture is built at its target scale and angle with the current translation, to
        // learn where it would end up and how far it must then move.
        tmpMatrix.reset();
        tmpMatrix.postTranslate(-baseRect.left, -baseRect.top);
        tmpMatrix.postTranslate(rotateCenter.x, rotateCenter.y);
        tmpMatrix.postTranslate(-halfBaseWidth, -halfBaseHeight);
        tmpMatrix.postRotate(targetDegrees, rotateCenter.x, rotateCenter.y);
        tmpMatrix.postScale(targetScale, targetScale, scaleCenter.x, scaleCenter.y);
        tmpMatrix.postTranslate(translateX, translateY);
        tmpMatrix.mapRect(tmpRect, baseRect);
        snapBackTranslate(tmpRect);
        if (targetScale != scale) {
            transform.withScale(scale, targetScale);
        }
        if (targetDegrees != degrees) {
            // The current angle is cut to whole degrees for the rotate scroller, so any fraction
            // is dropped as the animation begins.
            transform.withRotate((int) degrees, targetDegrees);
        }
        // Set now, but each frame of the rotation overwrites it with the scroller's value until
        // the target is reached.
        degrees = targetDegrees;
        zoomedIn = targetScale > 1.0f;
        rotating = false;
        accumulatedDegrees = 0;
        // Started even when nothing changed. The first frame then finds no scroller active, ends,
        // and checks the edges once more.
        transform.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels queued frames so the transform stops posting to a detached view.
        transform.stop();
        removeCallbacks(clickRunnable);
        super.onDetachedFromWindow();
    }

    /** Runs the settle, zoom, rotate and fling animations frame by frame. */
    final class Transform implements Runnable {
        /**
         * True from start until a frame finds no scroller active, or until stop is called.
         */
        boolean running;
        /**
         * The fling scroller's previous position, so each frame adds only the change since then to
         * the translation.
         */
        int lastFlingX;
        int lastFlingY;
        /**
         * Each part has its own scroller, so translate, scale, rotate and fling can run together
         * and finish independently.
         */
        final OverScroller flingScroller = new OverScroller(getContext(), new DecelerateInterpolator());
        final Scroller translateScroller = new Scroller(getContext(), new DecelerateInterpolator());
        final Scroller scaleScroller = new Scroller(getContext(), new DecelerateInterpolator());
        final Scroller rotateScroller = new Scroller(getContext(), new DecelerateInterpolator());

        void withTranslate(int startX, int startY, int deltaX, int deltaY) {
            translateScroller.startScroll(startX, startY, deltaX, deltaY, ANIM_DURATION);
        }

        void withScale(float from, float to) {
            scaleScroller.startScroll((int) (from * SCALE_STEPS), 0, (int) ((to - from) * SCALE_STEPS), 0, ANIM_DURATION);
        }

        void withRotate(int from, int to) {
            rotateScroller.startScroll(from, 0, to - from, 0, ANIM_DURATION);
        }

        void start() {
            running = true;
            // Removing first keeps at most one frame queued.
            removeCallbacks(this);
            postOnAnimation(this);
        }

        void stop() {
            removeCallbacks(this);
            translateScroller.abortAnimation();
            scaleScroller.abortAnimation();
            rotateScroller.abortAnimation();
            flingScroller.abortAnimation();
            running = false;
        }

        @Override
        public void run() {
            // A frame that was queued before stop ends here.
            if (!running) {
                return;
            }
            boolean active = false;
            // Each scroller that is still running updates its own piece of state, and an idle one
            // leaves that piece unchanged.
            if (scaleScroller.computeScrollOffset()) {
                scale = scaleScroller.getCurrX() / SCALE_STEPS;
                active = true;
            }
            if (rotateScroller.computeScrollOffset()) {
                degrees = rotateScroller.getCurrX();
                active = true;
            }
            if (translateScroller.computeScrollOffset()) {
                translateX = translateScroller.getCurrX();
                translateY = translateScroller.getCurrY();
                active = true;
            }
            if (flingScroller.computeScrollOffset()) {
                int x = flingScroller.getCurrX();
                int y = flingScroller.getCurrY();
                translateX += x - lastFlingX;
                translateY += y - lastFlingY;
                lastFlingX = x;
                lastFlingY = y;
                active = true;
            }
            // Rebuilt on every frame, the last one included, so the final state is drawn.
            buildMatrixFromState();
            if (active) {
                postOnAnimation(this);
            } else {
                running = false;
                // A fling may stop with the picture off an edge: bring it back.
                tmpRect.set(imgRect);
                // Forced to finish so that isFinished below reflects only a move started by
                // snapBackTranslate.
                translateScroller.forceFinished(true);
                snapBackTranslate(tmpRect);
                // When the picture is already in place no move starts, and the loop ends here.
                if (!translateScroller.isFinished()) {
                    start();
                }
            }
        }
    }
}
