package com.eldatia.share.ui.user.profile.personal;

import static com.eldatia.share.application.AppDriver.text;
import static com.eldatia.share.application.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.backend.Store;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.profile.follow.FollowActivity;
import com.eldatia.share.ui.user.profile.picture.GalleryActivity;
import com.eldatia.share.ui.user.profile.picture.GeneralPicItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's profile from the app's start against the backend stand-in: opened from a feed
 * item's avatar, its header and posts, follow and unfollow, whom it follows, its picture in the
 * gallery; and the empty state of a uid the stand-in does not know.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class, qualifiers = "w360dp-h1600dp")
public class ProfileJobsTest extends WithBackend {
    @Test
    public void anotherUsersProfileShowsPostsAndCountsAndFollowMovesTheFans() throws Exception {
        Store store = server.store();
        AccountStore.Account olga = server.accounts().addAccount(919800000001L, "secret1");
        AccountStore.Account fan = server.accounts().addAccount(919800000002L, "secret2");
        AccountStore.Account me = server.accounts().addAccount(919800000003L, "secret3");
        store.userInfo(olga.uid).put("nick_name", "Olga");
        // The picture's URL goes into "data2" as "bigUrl". The gallery must open on this same URL.
        String picture = server.http().store("olga.jpg", new byte[]{1});
        store.userInfo(olga.uid).put("data2", "{\"bigUrl\":\"" + picture + "\"}");
        addPost(olga.uid, "post 1");
        // Added after "post 1", so it is the newer one and is listed above it.
        addPost(olga.uid, "post 2").type = 1;
        store.userInfo(fan.uid).put("nick_name", "Fan");
        // Each follows the other: Olga has one fan and follows one.
        store.follow(fan.uid, olga.uid);
        store.follow(olga.uid, fan.uid);
        MainActivity main = AppDriver.startApp();
        // "me" follows nobody, so Olga's fan count starts at 1.
        AppDriver.loginWithPassword(main, me.phone, "secret3");

        // from a feed item's avatar: Olga's name, post count, fans and follows, her posts newest first
        AppDriver.waitFor("Olga's post in the feed", () -> main.findViewById(R.id.iv_avatar) != null);
        // Olga is the only one with posts, so the first avatar in the feed is hers.
        main.findViewById(R.id.iv_avatar).performClick();
        UserProfileActivity profile = AppDriver.started(UserProfileActivity.class);
        AppDriver.waitFor("Olga's posts", () -> texts(profile).contains("post 1"));
        List<String> texts = texts(profile);
        assertEquals("Olga", text(profile, R.id.tv_user_name));
        assertEquals("ID:" + olga.uid, text(profile, R.id.tv_user_id));
        // The posts tab title carries the count, here 2.
        assertTrue(texts.toString(), texts.contains(profile.getString(R.string.str_title_post) + " 2"));
        assertEquals("1", text(profile, R.id.fans_count));
        assertEquals("1", text(profile, R.id.following_count));
        // A lower index means higher on the screen: newest first.
        assertTrue(texts.indexOf("post 2") < texts.indexOf("post 1"));

        // follow: the fan count moves; unfollow through the dialog moves it back
        profile.findViewById(R.id.ll_btn_edit).performClick();
        // The same button follows. Once she is followed, it asks to unfollow through a dialog.
        AppDriver.waitFor("two fans", () -> "2".equals(text(profile, R.id.fans_count)));
        assertTrue(store.follows(me.uid).contains(olga.uid));
        assertEquals(profile.getString(R.string.following), text(profile, R.id.follow_text));
        profile.findViewById(R.id.ll_btn_edit).performClick();
        // tv_ok confirms the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppDriver.waitFor("one fan", () -> "1".equals(text(profile, R.id.fans_count)));
        assertFalse(store.follows(me.uid).contains(olga.uid));

        // the one she follows
        profile.findViewById(R.id.following_layout).performClick();
        FollowActivity following = AppDriver.started(FollowActivity.class);
        AppDriver.waitFor("Olga's following", () -> texts(following).contains("Fan"));
        following.finish();

        // the avatar opens the gallery on Olga's picture
        profile.findViewById(R.id.avatar).performClick();
        GalleryActivity gallery = AppDriver.started(GalleryActivity.class);
        ArrayList<GeneralPicItem> pictures = gallery.getIntent().getParcelableArrayListExtra(GalleryActivity.KEY_GENERAL_PIC_ITEMS);
        assertEquals(picture, pictures.get(0).getUrl());
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());

        // a uid the stand-in does not know: no posts, the tab's empty state
        UserProfileActivity.startActivity(main, 987654, 1);
        Activity unknown = Robolectric.buildActivity(UserProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppDriver.waitFor("the empty state", () -> texts(unknown).contains(unknown.getString(R.string.user_no_posts_yet)));
        // An unknown uid still shows the tab title, with a count of 0.
        assertTrue(texts(unknown).contains(unknown.getString(R.string.str_title_post) + " 0"));
    }
}
