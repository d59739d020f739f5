package com.eldatia.share.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.task.WithDrawActivity;
import com.eldatia.share.ui.task.dailytask.NewFeatureDailyTaskDialog;
import com.eldatia.share.utils.prefs.PrefsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The daily task from the home screen: the new-feature dialog with the stand-in's config opens the
 * gold page, whose page loads under the run's HTTP base and whose script bridge answers the page
 * (a visitor's getToken is refused; a user's gets the stand-in's token, and inviteUser the user's
 * invite code with the APK share).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class GoldPageJobsTest extends WithBackend {
    /** The robin tag of an APK file, as the app reads its own. */
    static String robinTag(File apk) {
        // The reader is given a context whose application info points sourceDir at the given file,
        // so it reads that APK rather than the running app's.
        ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = apk.getPath();
        return WalleChannelUtil.readRobinTag(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        });
    }

    /**
     * Includes the javascript: URLs through which the bridge answers the page.
     */
    static String lastLoaded(WebPageActivity page) {
        return shadowOf(page.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void dailyTaskDialogOpensTheGoldPageWhoseBridgeAnswersThePage() throws Exception {
        // The dialog text must show this configured amount.
        server.store().config.put("daily_task", "{\"new_feature_money\":1500}");
        AppDriver.installApk(null);
        AppDriver.startApp();
        // the app's second start on this install (UIComponentUnit counts each start of its process)
        PrefsHolder.appStatusPrefs.appLaunchTime.set(2);
        MainActivity main = AppDriver.startApp();
        // The dialog appears asynchronously after the start, so the test waits for it.
        AppDriver.waitFor("the daily task dialog", () -> ShadowDialog.getLatestDialog() instanceof NewFeatureDailyTaskDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("1500"));
        View dot = main.findViewById(R.id.v_gold_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());

        dialog.findViewById(R.id.tv_button).performClick();
        // The page is expected under the run's HTTP base, not any fixed host.
        String url = server.http().baseUrl() + "/app/gold/index.html";
        DailyTaskWebPageActivity page = AppDriver.started(DailyTaskWebPageActivity.class);
        assertEquals(url, lastLoaded(page));
        // opening the gold page takes the red point off the entrance
        assertEquals(View.GONE, dot.getVisibility());

        // a visitor's page asks for a token: refused with the code's 401
        page.getJSCallback().getToken();
        // Lets the bridge's answer reach the WebView before the last URL is read.
        AppDriver.step();
        assertEquals("javascript:getTokenCallback(401,'getToken fail','','')", lastLoaded(page));
        page.finish();

        // logged in, the gold entrance opens the page, and the page gets the stand-in's token
        AccountStore.Account user = server.accounts().addAccount(919822223333L, "gold77");
        AppDriver.loginWithPassword(main, 919822223333L, "gold77");
        main.findViewById(R.id.iv_gold).performClick();
        DailyTaskWebPageActivity userPage = AppDriver.started(DailyTaskWebPageActivity.class);
        userPage.getJSCallback().getToken();
        AppDriver.waitFor("the token", () -> lastLoaded(userPage).startsWith("javascript:getTokenCallback(0,"));
        // The key is the uid read as unsigned 32 bits, a space, then the page URL. A uid of -1
        // gives "4294967295 " followed by the URL, so each token belongs to one user and one page.
        String token = server.store().webTokens.get((user.uid & 0xffffffffL) + " " + url);
        assertTrue(lastLoaded(userPage), lastLoaded(userPage).startsWith("javascript:getTokenCallback(0,'getToken sucess','" + token + "',"));

        inviteUser(userPage, user.uid);

        // the page's withdraw link opens the withdraw page under the run's HTTP base
        shadowOf(userPage.getWebView()).getWebViewClient().shouldOverrideUrlLoading(userPage.getWebView(), "masala://withdraw");
        WithDrawActivity withdraw = AppDriver.started(WithDrawActivity.class);
        assertEquals(server.http().baseUrl() + "/app/gold/withdraw.html", lastLoaded(withdraw));
    }

    /** The page's inviteUser: the user's invite code, shared to WhatsApp as an APK tagged with it. */
    static void inviteUser(DailyTaskWebPageActivity page, int uid) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The share first asks for storage permission, so nothing is shared until the result
        // arrives.
        page.getJSCallback().inviteUser();
        // the user allows the storage permission that the share asks for
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Drops the activity started along with the permission request, so the wait below sees
        // only the share intent.
        shadowOf(page).getNextStartedActivity();
        // Granted before the result is delivered, so a permission check made on that result finds
        // it held.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.waitFor("the share", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The first stream is the shared APK, written to the external cache dir under its last
        // path segment.
        Uri apk = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        String code = server.store().inviteCodes.get(uid);
        assertEquals(code, robinTag(new File(app.getExternalCacheDir(), apk.getLastPathSegment())));
        // The code is inserted into the script without quotes.
        assertEquals("javascript:window.inviteSuccessCallback(" + code + ")", lastLoaded(page));
    }
}
