package sg.bigo.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.core.base.BaseActivity;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.component.registry.ComponentRegistry;
import sg.bigo.core.component.registry.RegistrableComponent;
import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Robolectric runs the activity lifecycle on the JVM. The plain Application means no framework
 * application setup runs for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ComponentLifecycleTest {

    /**
     * OTHER is never subscribed. Posting it checks that the component gets only the events that
     * getSubscribedEvents lists.
     */
    enum TestEvent implements EventType { PING, OTHER }

    interface Api extends RegistrableComponent {
    }

    public static final class HostActivity extends BaseActivity<Presenter, ComponentHost> {
        PingComponent component;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            component = new PingComponent(this).attach();
        }

        @Override
        @SuppressWarnings("unchecked")
        public ComponentHost getWrapper() {
            return new ComponentHost() {
            };
        }
    }

    static final class PingComponent extends AbstractComponent<Presenter, TestEvent, ComponentHost> implements Api {
        /**
         * Every callback appends here in call order. The test compares the whole list, so a
         * reordering, a missing step or a repeat fails it.
         */
        final List<String> calls = new ArrayList<>();

        PingComponent(ComponentOwner owner) {
            super(owner);
        }

        @Override
        public TestEvent[] getSubscribedEvents() {
            return new TestEvent[]{TestEvent.PING};
        }

        @Override
        public void onEvent(TestEvent event) {
            calls.add("event " + event);
        }

        @Override
        public void bindComponent(@NonNull ComponentRegistry componentStore) {
            calls.add("bind");
            // Registered under Api.class, the same key findComponent is asked for in the test.
            componentStore.register(Api.class, this);
        }

        @Override
        public void unbindComponent(@NonNull ComponentRegistry componentStore) {
            calls.add("unbind");
            // Must remove the same key as bind, or the store would still return the destroyed
            // component.
            componentStore.unregister(Api.class);
        }

        @Override
        public void initComponent() {
            calls.add("init");
        }

        @Override
        public void prepareComponent() {
            calls.add("prepare");
        }
    }

    @Test
    public void componentBindsOnCreateGetsItsEventsAndLeavesOnDestroy() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).create();
        HostActivity activity = controller.get();
        PingComponent component = activity.component;

        assertSame(component, activity.getComponent().findComponent(Api.class));
        activity.getPostComponentBus().post(TestEvent.PING);
        activity.getPostComponentBus().post(TestEvent.OTHER);

        controller.destroy();
        // After destroy it is off the bus and out of the store.
        activity.getPostComponentBus().post(TestEvent.PING);
        assertNull(activity.getComponent().findComponent(Api.class));
        // Exactly one event entry: OTHER is filtered out and the PING posted after destroy is not
        // delivered. unbind comes last, after the event.
        assertEquals("[init, prepare, bind, event PING, unbind]", component.calls.toString());
    }
}
