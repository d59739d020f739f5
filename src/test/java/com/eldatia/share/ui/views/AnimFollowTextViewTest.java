/*
 * Checks that AnimFollowTextView's startAnim sweeps its highlight and then stops, by moving the
 * main looper's clock 16 ms per frame with the choreographer paused and reading the view's
 * drawing, offset and bitmap fields.
 */
package com.eldatia.share.ui.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimFollowTextViewTest {

    @Test
    public void startAnimSweepsTheLightAcrossAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimFollowTextView view = new AnimFollowTextView(activity, null);
        view.setText("Follow");
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        // Frames come only as the clock moves, one a step, so the 400 ms sweep can be seen half way.
        ShadowChoreographer.setPaused(true);

        view.startAnim();
        idleFrames(12);
        // 12 frames are 192 ms, inside the sweep, so the light is drawing.
        assertTrue(view.drawing);
        // The offset is past fully hidden on the left (minus the bitmap width) and short of the
        // view's right edge.
        assertTrue(view.offset > -view.bitmap.getWidth() && view.offset < view.getWidth());

        // 20 more frames give 512 ms in all, past the sweep's end.
        idleFrames(20);
        assertFalse(view.drawing);
    }

    private static void idleFrames(int frames) {
        for (int i = 0; i < frames; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
