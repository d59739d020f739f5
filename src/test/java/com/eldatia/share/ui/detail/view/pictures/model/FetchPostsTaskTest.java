/*
 * Checks that FetchPostsTask reports failure code 9 to its presenter when YYService cannot be
 * bound. The puller is initialised as after an earlier bind, and then the shadow application is
 * told to refuse binds to the service. A dynamic proxy plays the PictureDetailActions presenter
 * and records the first argument of each onLoadFailed call that reaches it through
 * PictureDetailPoxy.
 */
package com.eldatia.share.ui.detail.view.pictures.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.ComponentName;

import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.detail.view.pictures.presenter.PictureDetailActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchPostsTaskTest {

    @Test
    public void fetchWhileTheServiceIsUnboundReportsTheLoadFailed() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // The puller was set up by an earlier bind; the service is gone now.
        VideoPostPuller.init(app);
        // With this call, bindService to YYService fails in the shadow application, giving the
        // unbound state the task has to handle.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        final List<Integer> failures = new ArrayList<>();
        PictureDetailActions presenter = (PictureDetailActions) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PictureDetailActions.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLoadFailed")) {
                        failures.add((Integer) args[0]);
                    }
                    // Returning null fits void methods only; a presenter method with a primitive
                    // return type would throw when called through this proxy.
                    return null;
                });
        LifecycleOwner owner = () -> null;
        PictureDetailPoxy poxy = new PictureDetailPoxy(new LifecycleRegistry(owner), presenter);

        // run() is called on the test thread, and no looper is idled afterwards, so the failure
        // must already be reported when it returns.
        new FetchPostsTask(poxy, Collections.singletonList(1L)).run();

        // Exactly one failure, code 9, is expected for the one post id requested.
        assertEquals(Collections.singletonList(9), failures);
    }
}
