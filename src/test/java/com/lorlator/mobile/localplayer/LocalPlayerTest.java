package com.lorlator.mobile.localplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPlayerTest {

    private final List<String> events = new ArrayList<>();

    private final LocalPlayer.LocalPlayerCallback callback = new LocalPlayer.LocalPlayerCallback() {
        @Override
        public void onStreamInfo(int playId, LocalPlayer.StreamInfo info) {
        }

        @Override
        public void onProgress(int playId, int status, int value) {
            events.add(playId + ":" + status + ":" + value);
        }
    };

    /**
     * Advances the main looper's clock by ms and runs every task that falls due.
     */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsThroughPreparedStartedCompleted() {
        LocalPlayer player = new LocalPlayer();
        player.create(RuntimeEnvironment.getApplication());
        player.disableDebugMode();
        player.setCallback(callback);

        int playId = player.prepare("http://127.0.0.1/v.mp4", null);
        // Callbacks arrive on the main looper, and run(0) delivers those already due.
        run(0);
        assertEquals(1, events.size());
        // Status 0 carries 10000, which is the clip length in ms that getProgress reaches at the
        // end.
        assertEquals(playId + ":0:10000", events.get(0));

        player.start();
        run(0);
        assertEquals(playId + ":1:0", events.get(1));
        assertEquals(1280, player.getVideoHeight());

        // Paused time does not count toward the clip.
        run(4000);
        player.pause();
        assertEquals(4000, player.getProgress());
        run(20000);
        assertEquals(2, events.size());
        player.resume();
        // 4000 ms before the pause plus 5999 after it is 1 ms short of 10000, so completion must
        // not fire yet.
        run(5999);
        assertEquals(2, events.size());
        run(1);
        // Status 9 fires exactly at 10000 ms of played time. The 20000 ms spent paused are not
        // counted.
        assertEquals(playId + ":9:0", events.get(2));
        assertEquals(10000, player.getProgress());

        // A stopped play reports nothing more; the next prepare gets a new id.
        player.stop();
        int next = player.prepare("http://127.0.0.1/w.mp4", null);
        run(0);
        // Index 3 means the stopped play added no events before the new prepare.
        assertEquals(next + ":0:10000", events.get(3));
        player.release();
    }
}
