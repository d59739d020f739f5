package com.eldatia.share.ui.user.profile.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.backend.Store;
import com.eldatia.share.ui.home.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Profiles from the app's start against the backend stand-in: another user's profile with its
 * header counts and posts, and the empty state of a uid the stand-in does not know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class, qualifiers = "w360dp-h1600dp")
public class ProfileJobsTest {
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
    public void profilesShowPostsCountsAndFans() throws Exception {
        Store store = server.store();
        AccountStore.Account olga = server.accounts().addAccount(8613800000001L, "pw123456");
        store.userInfo(olga.uid).put("nick_name", "Olga");
        AccountStore.Account fan = server.accounts().addAccount(8613800000002L, "pw123456");
        for (int i = 0; i < 2; i++) {
            Store.Post post = store.addPost(olga.uid);
            post.type = i;
            post.text = "post " + i;
            post.coverUrl = server.http().store("c.jpg", new byte[]{1});
            post.mediaUrl = server.http().store(i == 0 ? "v.mp4" : "p.jpg", new byte[]{2});
            store.like(fan.uid, post);
        }
        store.follow(fan.uid, olga.uid);
        MainActivity main = AppDriver.startApp();

        // another user's profile: the post count, fans and follows, the posts newest first
        Activity profile = open(main, olga.uid);
        AppDriver.waitFor("Olga's posts", () -> texts(profile).contains("post 0"));
        List<String> texts = texts(profile);
        assertTrue(texts.toString(), texts.contains(profile.getString(R.string.str_title_post) + " 2"));
        assertEquals("1", this.<TextView>view(profile, R.id.fans_count).getText().toString());
        assertEquals("0", this.<TextView>view(profile, R.id.following_count).getText().toString());
        assertTrue(texts.indexOf("post 1") < texts.indexOf("post 0"));

        // a uid the stand-in does not know: no posts, the tab's empty state
        Activity unknown = open(main, 987654);
        AppDriver.waitFor("the empty state", () -> texts(unknown).contains(unknown.getString(R.string.user_no_posts_yet)));
        assertTrue(texts(unknown).contains(unknown.getString(R.string.str_title_post) + " 0"));
    }

    private static Activity open(Activity from, int uid) {
        UserProfileActivity.startActivity(from, uid, 1);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(UserProfileActivity.class, started).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** The texts shown on the activity's screen, top to bottom. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
