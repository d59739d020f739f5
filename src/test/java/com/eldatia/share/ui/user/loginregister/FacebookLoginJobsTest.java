/*
 * Runs one full Facebook sign-in through AppDriver against the backend that WithBackend provides
 * as server. The app is left to start Facebook's own activity, and the test reads the SDK's
 * pending request from that intent. It builds a token result for that same request and hands it
 * back to the login screen as the activity's result. It then waits on the client's session and
 * link state, and checks the account stored under the open id derived from the token, along with
 * the nickname saved for it.
 */
package com.eldatia.share.ui.user.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.utils.storage.UserSession;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Date;

import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Facebook login from the app's start: the login screen's Facebook button, the Facebook SDK's own
 * login (its activity's result handed back as Facebook would), then the app's third-party login
 * against the stand-in, whose first login of the open id makes the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class FacebookLoginJobsTest extends WithBackend {
    @Test
    public void facebookLogin() throws Exception {
        // Starting the whole app before opening login matters: the screen is reached the way a
        // user reaches it, with the app's services already up.
        MainActivity main = AppDriver.startApp();
        LoginActivity login = AppDriver.openLogin(main);
        // btn_sub_login is the Facebook button whenever the phone entry fills the main container.
        login.findViewById(R.id.btn_sub_login).performClick();

        // Facebook's login screen: the user signs in there, and Facebook returns its access token
        // (with the profile the SDK keeps)
        Intent facebook = AppDriver.startedIntent("Facebook's login", i -> i.getComponent() != null
                && FacebookActivity.class.getName().equals(i.getComponent().getClassName()));
        // The SDK's own request object is reused so that the result below answers exactly the
        // request the login screen is waiting on.
        Parcelable request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        String applicationId = ReflectionHelpers.callInstanceMethod(request, "getApplicationId");
        // The token carries the request's application id and an expiry one hour ahead (3600000
        // ms), so the SDK sees it as current. Its user id matches the profile set below.
        AccessToken token = new AccessToken("fb-token-of-meera", applicationId, "1000042", Collections.singleton("public_profile"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000L), new Date(), null);
        // The result is built by reflection through the SDK's own factory, so it has the shape the
        // login screen unpacks from the result extra.
        Object result = ReflectionHelpers.callStaticMethod(Class.forName("com.facebook.login.LoginClient$Result"), "createTokenResult",
                ReflectionHelpers.ClassParameter.from(request.getClass(), request), ReflectionHelpers.ClassParameter.from(AccessToken.class, token));
        Profile.setCurrentProfile(new Profile("1000042", "Meera", null, "Rao", "Meera Rao", null));
        // receiveResult delivers the intent to the login activity's onActivityResult with
        // RESULT_OK, as if Facebook's activity had finished.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result));

        // the app logs in with it: an account of its open id, made on this first login, which takes
        // the Facebook name as the user's
        AppDriver.waitFor("logged in with Facebook", () -> !UserSession.isVisitor() && LinkdManager.isConnected());
        // The open id is "fb3_" plus the hash of the token string, so the lookup only succeeds for
        // the token handed over above. A null here means the server never made the account.
        AccountStore.Account account = server.accounts().byOpenId("fb3_" + SystemPropUtil.hash("fb-token-of-meera"));
        assertNotNull(account);
        assertEquals(account.uid, ConfigServiceProxy.getUid());
        // The nickname is written after login completes, so it is polled rather than read once.
        AppDriver.waitFor("the Facebook name saved", () -> "Meera Rao".equals(server.store().userInfo(account.uid).get("nick_name")));
    }
}
