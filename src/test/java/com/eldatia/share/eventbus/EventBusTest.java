package com.eldatia.share.eventbus;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.eldatia.share.eventbus.listener.BusEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {

    private static final class Recorder implements BusEventListener {
        final List<String> events = new ArrayList<>();
        final List<Bundle> data = new ArrayList<>();

        @Override
        public void onBusEvent(String event, Bundle bundle) {
            events.add(event);
            data.add(bundle);
        }
    }

    @Test
    public void deliversToListenersRegisteredForTheEventOnly() throws Exception {
        EventBus bus = EventBus.getInstance();
        Recorder login = new Recorder();
        Recorder logout = new Recorder();
        // login hears two events and logout only one, so each post below shows the filtering.
        bus.register(login, "com.eldatia.share.action.LOGIN_SUCCESS", "user_logout");
        bus.register(logout, "user_logout");
        try {
            Bundle extra = new Bundle();
            extra.putInt("uid", 7);
            bus.post("com.eldatia.share.action.LOGIN_SUCCESS", extra);
            assertEquals(1, login.events.size());
            assertEquals(7, login.data.get(0).getInt("uid"));
            // logout is not registered for the login event.
            assertTrue(logout.events.isEmpty());

            // A post from another thread arrives on the main thread.
            Thread poster = new Thread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().post("user_logout", null);
                }
            });
            poster.start();
            // join makes sure the post was made; idling the main looper then delivers it.
            poster.join();
            shadowOf(Looper.getMainLooper()).idle();
            // user_logout reaches both listeners.
            assertEquals(2, login.events.size());
            assertEquals(1, logout.events.size());

            // After unregistering, a listener hears nothing more.
            bus.unregister(login);
            bus.post("user_logout", null);
            // login stays at 2 while logout still hears the event.
            assertEquals(2, login.events.size());
            assertEquals(2, logout.events.size());
        } finally {
            // The bus is a singleton, so both listeners are removed even when an assertion fails.
            bus.unregister(login);
            bus.unregister(logout);
        }
    }
}
