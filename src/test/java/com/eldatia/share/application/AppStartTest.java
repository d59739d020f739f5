package com.eldatia.share.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.collection.CollocationManager;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.networkclient.http.HttpManager;
import com.eldatia.share.proto.networkclient.http.HttpUtils;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.language.ChooseLanguageActivity;
import com.eldatia.share.utils.prefs.AppPrefs;

import sg.bigo.framework.service.http.core.ResponseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The program's start (the README's start command runs this test): the backend stand-in, the
 * app's Application with its UI and ":service" sides, the launcher through to MainActivity with its
 * home tabs and the label tabs of the stand-in's config, the link connected as a visitor by itself
 * (and again after it drops), and a file upload through HttpManager. It prints the texts on screen, and with
 * -Dstart.screenshot=FILE writes a screenshot (real pixels need -Drobolectric.graphicsMode=NATIVE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class AppStartTest extends WithBackend {
    @Test
    public void appComesUpAsVisitorWithTheConfigsTabsAndUploads() throws Exception {
        // first run: no language saved yet, the launcher asks for one
        Activity splash = AppDriver.launch();
        assertEquals(ChooseLanguageActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // the label tabs the stand-in's config names (for the language chosen)
        server.store().config.put("tab_label_en", "[{\"id\":\"7\",\"name\":\"Comedy\",\"alias\":\"Comedy\"}]");

        // after that: straight to the home screen, connected as a visitor without a tap
        MainActivity main = AppDriver.startApp();
        AccountStore.Account account = server.accounts().byUid(ConfigServiceProxy.getUid());
        assertTrue(account != null && account.isVisitor());
        View labels = main.findViewById(R.id.tab_strip);
        AppDriver.waitFor("the config's label tab", () -> AppDriver.find(labels, "Comedy") != null);

        // the collection chain, run at the connect, is not run again by the next check (the job's)
        AppDriver.waitFor("the collection chain", () -> AppPrefs.getLastConnectTime(0) != 0);
        long chainRun = AppPrefs.getLastConnectTime(0);
        CollocationManager.getInstance().refresh();
        for (int i = 0; i < 5; i++) {
            AppDriver.step();
        }
        assertEquals(chainRun, AppPrefs.getLastConnectTime(0));

        // a dropped link comes back by itself
        server.dropLinks();
        AppDriver.waitFor("link dropped", () -> !LinkdManager.isConnected());
        AppDriver.waitFor("link back", LinkdManager::isConnected);

        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(0);
        assertTrue(pager.getAdapter().getCount() > 1);
        assertEquals(pager.getAdapter().getCount(), tabs.getChildCount());

        // an avatar-style upload comes back as the URLs of the stored file; with a token the
        // server has since replaced, the upload is refused (403), the token fetched again and the
        // upload sent again
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        assertArrayEquals(photo, server.http().file(upload(photo)));
        server.store().uploadTokens.put(ConfigServiceProxy.getUid(), "replaced");
        assertArrayEquals(photo, server.http().file(upload(photo)));
        assertEquals(3, server.http().received("/FileUploadDownload/").size());

        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        String shot = System.getProperty("start.screenshot");
        if (shot != null) {
            AppDriver.screenshot(screen, shot);
        }
    }

    /** Uploads data through HttpManager.uploadFile; the big, thumbnail and middle URLs of the reply, checked to be one. */
    static String upload(byte[] data) throws Exception {
        File file = File.createTempFile("avatar", ".png");
        Files.write(file.toPath(), data);
        String[] reply = new String[1];
        HttpManager.uploadFile(file, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                reply[0] = body;
            }

            @Override
            public void onFailure(int code, String message, Throwable cause) {
                reply[0] = "failed " + code;
            }
        });
        AppDriver.waitFor("the upload's reply", () -> reply[0] != null);
        SparseArray<String> urls = HttpUtils.parseUrlMap(reply[0]);
        assertEquals(reply[0], urls.get(1), urls.get(2));
        assertEquals(reply[0], urls.get(1), urls.get(3));
        return urls.get(1);
    }

    static void printTexts(View v) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                && ((TextView) v).getText().length() > 0) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
