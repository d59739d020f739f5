/*
 * Checks that setVisitorUid(0), called after setUid stores an account uid, leaves that uid in the
 * pref_config_wrapper preferences, as happens on a linkd kick of type 2.
 */
package com.eldatia.share.proto.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class ConfigWrapperTest {
    @Test
    public void aVisitorUidSetAfterTheAccountUidKeepsTheStoredAccountUid() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        ConfigWrapper config = new ConfigWrapper(app, new UserInfoStub(app));
        config.setUid(100001);
        // as linkd's global kick of type 2 does
        config.setVisitorUid(0);
        // getInt falls back to 0, so a removed key fails here just as an overwritten one would.
        assertEquals(100001, app.getSharedPreferences("pref_config_wrapper", Context.MODE_PRIVATE).getInt("pref_key_uid", 0));
    }
}
