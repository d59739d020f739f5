/*
 * Checks that facade calls made while YYService cannot be bound fail at once, and that they report
 * error 9 on their callbacks only after the main looper runs. Each test sets the application
 * context and declares the service component unbindable. It then makes the calls, idles the main
 * looper, and checks the collected results in call order.
 */
package com.eldatia.share.proto;

import android.app.Application;
import android.content.ComponentName;

import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;
import com.eldatia.share.service.YYService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContextHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Before YYService is bound, YYGlobals' getters throw YYServiceUnboundException; the facades turn
 * that into error 9 on their callback, posted to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UnboundFacadeTest {

    @Test
    public void facadeCalledBeforeBindingReportsError9ThroughItsCallback() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        // The bind request the getters make stays unanswered, as before the service has started.
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        final List<String> results = new ArrayList<>();
        LoginResultListener login = new LoginResultListener.Stub() {
            @Override
            public void onLoginFailed(int code, String msg) {
                results.add("login failed " + code + " " + msg);
            }

            @Override
            public void onLoginSuccess() {
                results.add("login ok");
            }
        };
        ResultListener register = new ResultListener.ResultListenerStub() {
            @Override
            public void onComplete() {
                results.add("complete");
            }

            @Override
            public void onCompleteWithCode(int code) {
                results.add("failed " + code);
            }
        };

        // Both calls return false straight away, while their errors are still waiting to be
        // delivered through the callbacks.
        assertFalse(LinkdManager.connect(login));
        assertFalse(ShareServiceHelper.logoutFromServer(register));
        // Nothing is delivered synchronously: the results are posted to the main thread.
        assertEquals(0, results.size());
        ShadowLooper.idleMainLooper();

        // Results arrive in call order: the login error first, then the logout error.
        assertEquals(2, results.size());
        // The message is null, which string concatenation prints as "null", so the login failure
        // carries code 9 and no text.
        assertEquals("login failed 9 null", results.get(0));
        assertEquals("failed 9", results.get(1));
    }

    @Test
    public void configFetchBeforeBindingReportsError9() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        Shadows.shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        final List<String> results = new ArrayList<>();
        FetchServerConfigListener listener = new FetchServerConfigListener.Stub() {
            @Override
            public void onConfigFetched(Map map) {
                results.add("fetched " + map);
            }

            @Override
            public void onError(int errorCode) {
                results.add("error " + errorCode);
            }
        };

        ServerConfigLet.fetchLiveInteractDescribeConfig(new HashMap<String, String>(), listener, 34);
        ServerConfigLet.fetchInteractConfig(new int[]{0x11}, new HashMap<String, String>(), listener);
        // Both errors are posted, so the looper must be idled before the results can be read.
        ShadowLooper.idleMainLooper();

        assertEquals(2, results.size());
        // Neither fetch delivers a map; each reports error 9 once, in the order it was called.
        assertEquals("error 9", results.get(0));
        assertEquals("error 9", results.get(1));
    }
}
