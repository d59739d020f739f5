package com.eldatia.share.ui.user.profile.picture.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * PhotoView's fit, its settling back after a pinch and drag, and its double-tap zoom, checked on
 * imgRect.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    private PhotoView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PhotoView(activity);
        // Attached to a window, so the animation frames posted by the view run.
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 400));
        view.enable();
        // A 200x100 picture in a 400x400 view fits as 400x200, centred: top 100, bottom 300.
        view.setImageDrawable(new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // Measured and laid out by hand, so imgRect holds the fit before the first assertions.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    private void settle() {
        // Animation frames run on the paused main looper; a second covers the 300 ms animations.
        for (int i = 0; i < 100; i++) {
            // 100 frames of 16 ms run 1.6 s of animation.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    private void up() {
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on its own ends the gesture, which starts the settling animation.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 200, 0));
    }

    @Test
    public void fitsThenSettlesBackAfterPinchAndDragAndZoomsOnDoubleTap() {
        // The fit from setUp: 400 wide and 100 from the top.
        assertEquals(100f, view.imgRect.top, 0.5f);
        assertEquals(400f, view.imgRect.width(), 0.5f);

        // Pinched down to half size and dragged off to a corner: the picture returns to the fit.
        view.scale = 0.5f;
        // The field and the matrix are set as a pinch would leave them. applyMatrix brings imgRect
        // up to date: 400 × 0.5 = 200 wide.
        view.animMatrix.postScale(0.5f, 0.5f, 0, 0);
        view.applyMatrix();
        assertEquals(200f, view.imgRect.width(), 0.5f);
        up();
        settle();
        assertEquals(1f, view.scale, 0.001f);
        assertEquals(0f, view.imgRect.left, 1f);
        assertEquals(100f, view.imgRect.top, 1f);
        assertEquals(400f, view.imgRect.right, 1f);
        assertFalse(view.zoomedIn);

        // A double tap zooms to the maximum scale and tells the scale listener; its edges stay
        // inside the view horizontally (wider than the view), centred vertically (still lower).
        final boolean[] told = {false};
        view.setOnImageScaleListener(() -> told[0] = true);
        long now = SystemClock.uptimeMillis();
        // The gesture listener is called directly, with no detector. The tap lands near the left
        // edge, at x 10.
        new PhotoViewGestureListener(view).onDoubleTap(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
        settle();
        assertTrue(told[0]);
        assertTrue(view.zoomedIn);
        assertEquals(view.getMaxScale(), view.scale, 0.001f);
        // With this fit the width holds only for a maximum scale of 2.5: 400 × 2.5 = 1000.
        assertEquals(1000f, view.imgRect.width(), 1f);
        // Even when zoomed at x 10, the edges are pulled back to cover the view's width.
        assertTrue(view.imgRect.left <= 0.5f && view.imgRect.right >= 399.5f);
        assertEquals(200f, view.imgRect.centerY(), 1f);
        // While zoomed, the view scrolls horizontally only towards the hidden part.
        assertTrue(view.canScrollHorizontally(1));

        // A second double tap returns to the fit.
        new PhotoViewGestureListener(view).onDoubleTap(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200, 0));
        // After the second double tap the view is back at the fit: scale 1, left 0, top 100.
        settle();
        assertFalse(view.zoomedIn);
        assertEquals(1f, view.scale, 0.001f);
        assertEquals(0f, view.imgRect.left, 1f);
        assertEquals(100f, view.imgRect.top, 1f);
    }
}
