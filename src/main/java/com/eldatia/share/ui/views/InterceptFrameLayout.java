/*
 * Decides whether this FrameLayout takes touch streams away from its children. While the intercept
 * field is true, every event is claimed. Otherwise the down position is recorded, and a later move
 * that travels farther than minDistance horizontally and is mostly horizontal is claimed. All
 * other events fall back to FrameLayout's own decision.
 */
package com.eldatia.share.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.eldatia.share.utils.ScreenUtils;

import sg.bigo.log.LogDelegate;

public class InterceptFrameLayout extends FrameLayout {
    private static final String TAG = InterceptFrameLayout.class.getSimpleName();

    /**
     * Threshold in pixels, computed once when the class is initialised from 30 passed to
     * ScreenUtils.dpToPx.
     */
    private static final float minDistance = ScreenUtils.dpToPx(30);

    /**
     * When true, onInterceptTouchEvent claims every event without looking at it.
     */
    public boolean intercept = false;

    /**
     * Raw screen coordinates of the last ACTION_DOWN; move deltas are measured from these.
     */
    private float downRawX;
    public float downRawY;

    private GestureListener gestureListener;

    public interface GestureListener {
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public InterceptFrameLayout(Context context) {
        super(context);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InterceptFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This local shadows the field and starts true, so each early return below claims the
        // gesture.
        boolean intercept = true;

        if (!this.intercept) {
            // getAction() is compared without masking, so multi-pointer actions that carry a
            // pointer index land in default.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 0) {
                        // Example with minDistance = 90: xdiff -120 and ydiff 60 pass, since 60 *
                        // 1.428 = 85.7 < 120, but ydiff 90 fails, since 128.5 > 120; the ratio
                        // limits the move to about 35 degrees from horizontal.
                        float ydiff = event.getRawY() - downRawY;
                        float xdiff = event.getRawX() - downRawX;
                        LogDelegate.debug(TAG, "ACTION_MOVE xdiff:" + xdiff + ",ydiff:" + ydiff
                                + "MIN_DISTANCE_FUNC_TRIGGERD:" + minDistance);
                        // a long enough, mostly horizontal move is taken over by this layout
                        if ((Math.abs(xdiff) > minDistance) && (Math.abs(ydiff) * 1.428 < Math.abs(xdiff))) {
                            // Right and left moves differ only in the logged word; each one
                            // returns true.
                            if (xdiff > 0) {
                                LogDelegate.debug(TAG, "right");
                                if (null != gestureListener) {
                                    return intercept;
                                }
                                return intercept;
                            }
                            if (xdiff < 0) {
                                LogDelegate.debug(TAG, "left");
                            }
                            return intercept;
                        }
                    }
                    break;
                default:
                    break;
            }

            // Reached on down, on short or steep moves and on other actions; FrameLayout usually
            // answers false here, so children keep the events.
            intercept = super.onInterceptTouchEvent(event);
        }

        return intercept;
    }


}
