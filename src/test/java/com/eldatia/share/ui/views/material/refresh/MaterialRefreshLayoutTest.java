package com.eldatia.share.ui.views.material.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialRefreshLayoutTest {

    private int refreshes;

    /**
     * Sends one gesture: DOWN at fromY, ten equal MOVE steps 10 ms apart, then UP at toY 120 ms
     * after the DOWN, all at x = 100. For example, 100 to 600 moves 50 px per step.
     */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullRefreshesAndFinishRefreshingStopsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MaterialRefreshLayout layout = new MaterialRefreshLayout(activity);
        View content = new View(activity);
        content.setClickable(true);
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fixed 480x800 size keeps both drags inside the layout: a 40 px pull and a 500 px
        // pull.
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        layout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Lets the layout settle before any touch arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // A short pull stays under the header height and springs back.
        drag(layout, 100, 140);
        assertEquals(0, refreshes);
        assertFalse(layout.isRefreshing());

        drag(layout, 100, 600);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());

        layout.finishRefreshing();
        // The finish animation runs on the main looper, so one second of looper time lets it end
        // and brings the content back to zero translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(layout.isRefreshing());
        assertEquals(0f, content.getTranslationY(), 0.01f);

        // Switched off, a pull does nothing.
        layout.setRefreshEnable(false);
        drag(layout, 100, 600);
        assertEquals(1, refreshes);
    }
}
