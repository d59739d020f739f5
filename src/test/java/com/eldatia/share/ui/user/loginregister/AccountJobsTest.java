package com.eldatia.share.ui.user.loginregister;

import static org.junit.Assert.assertEquals;

import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The accounts jobs from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class AccountJobsTest {
    static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    @Test
    public void passwordLogin() throws Exception {
        long phone = 919812345678L;
        AccountStore.Account account = server.accounts().addAccount(phone, "secret77");
        MainActivity main = AppDriver.startApp();

        AppDriver.loginWithPassword(main, phone, "secret77");
        assertEquals(account.uid, ConfigServiceProxy.getLoginStatus());
    }
}
