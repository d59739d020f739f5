package com.eldatia.share.ui.user.profile.personal;

import static com.eldatia.share.application.AppDriver.text;
import static com.eldatia.share.application.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.backend.Store;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.loginregister.ClipImageActivity;
import com.eldatia.share.ui.user.profile.fans.FansActivity;
import com.eldatia.share.ui.user.profile.setting.InStatusProfileSettingActivity;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import sg.bigo.common.NetworkUtils;

/**
 * My own profile, the "me" tab, from the app's start against the backend stand-in: my fans with
 * one removed by a long press (and one who is no fan any more kept), then my ID on the edit
 * screen, my name and avatar edited, saved and shown on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class, qualifiers = "w360dp-h1600dp")
public class MyProfileJobsTest extends WithBackend {
    @Test
    public void myFansLoseOneAndMyEditedProfileShowsOnReturn() throws Exception {
        Store store = server.store();
        AccountStore.Account me = server.accounts().addAccount(919800000011L, "secret1");
        AccountStore.Account fan = server.accounts().addAccount(919800000012L, "secret2");
        AccountStore.Account gone = server.accounts().addAccount(919800000013L, "secret3");
        store.userInfo(me.uid).put("nick_name", "Max");
        store.userInfo(fan.uid).put("nick_name", "Fan");
        store.userInfo(gone.uid).put("nick_name", "Gone");
        store.follow(fan.uid, me.uid);
        // the phone's storage, where the picked picture is copied for its crop
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = AppDriver.startApp();
        AppDriver.loginWithPassword(main, me.phone, "secret1");

        // the "me" tab: my name and my one fan
        AppDriver.openMeTab(main);
        AppDriver.waitFor("my profile", () -> texts(main).contains("Max"));
        assertEquals("1", text(main, R.id.fans_count));

        // my fans: a long press on one and "remove" takes it off the list and off the store; one
        // who stopped following me while the list was open stays listed (the removal is refused)
        store.follow(gone.uid, me.uid);
        main.findViewById(R.id.fans_layout).performClick();
        FansActivity fans = AppDriver.started(FansActivity.class);
        RecyclerView list = fans.findViewById(R.id.recycle_view);
        AppDriver.waitFor("my fans", () -> list.getAdapter().getItemCount() == 2);
        store.unfollow(gone.uid, me.uid);
        remove(fans, "Gone");
        remove(fans, "Fan");
        AppDriver.waitFor("the fan removed", () -> list.getAdapter().getItemCount() == 1);
        assertFalse(store.follows(fan.uid).contains(me.uid));
        assertTrue(texts(row(list, 0)).contains("Gone"));
        fans.finish();

        // edit my profile: my ID as the login gave it, and a new name
        main.findViewById(R.id.ll_btn_edit).performClick();
        InStatusProfileSettingActivity edit = AppDriver.started(InStatusProfileSettingActivity.class);
        assertEquals(String.valueOf(me.uid), text(edit, R.id.tv_instatus_id));
        edit.findViewById(R.id.rl_name).performClick();
        AppDriver.step();
        dialog(edit).getInputEditText().setText("Maxim");
        AppDriver.confirmDialog();

        // and a new avatar: a picture picked from the gallery, cropped, uploaded to the HTTP stand-in
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.iv_album).performClick();
        AppDriver.step();
        choose(edit, 0);
        Intent pick = AppDriver.startedIntent("the gallery", i -> Intent.ACTION_PICK.equals(i.getAction()));
        File picture = new File(edit.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ClipImageActivity clip = AppDriver.started(ClipImageActivity.class);
        AppDriver.draw(clip);
        clip.findViewById(R.id.clip_image_save).performClick();
        AppDriver.returnResult(edit, clip);
        AppDriver.waitFor("the avatar uploaded", () -> !server.http().received("/FileUploadDownload").isEmpty());
        // the upload's info header starts with the network type
        String info = server.http().received("/FileUploadDownload").get(0).headers.get("SelfDefinedInfo").get(0);
        assertTrue(info, info.matches(NetworkUtils.getNetworkType() + "/0/\\d{6}"));

        // back: both are saved, and my profile shows them
        AppDriver.waitFor("the upload done", () -> !edit.findViewById(R.id.album_uploading_progress).isShown());
        edit.findViewById(R.id.ll_btn_left).performClick();
        AppDriver.returnResult(main, edit);
        assertEquals("Maxim", store.userInfo(me.uid).get("nick_name"));
        String avatar = store.userInfo(me.uid).get("data5");
        assertNotNull(server.http().file(avatar));
        AppDriver.waitFor("my new name", () -> "Maxim".equals(text(main, R.id.tv_user_name)));
        AppDriver.waitForPicture(main, avatar);
    }

    /** The MDDialog on the activity's screen. */
    private static MDDialog dialog(FragmentActivity activity) {
        MDDialog found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MDDialog) {
                found = (MDDialog) f;
            }
        }
        return found;
    }

    /** Long-presses the fan named name and chooses "remove". */
    private static void remove(FansActivity fans, String name) throws InterruptedException {
        RecyclerView list = fans.findViewById(R.id.recycle_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(name)) {
                row(list, i).performLongClick();
            }
        }
        AppDriver.step();
        choose(fans, 0);
    }

    /** Row i of list, scrolled into view. */
    private static View row(RecyclerView list, int i) throws InterruptedException {
        list.scrollToPosition(i);
        AppDriver.step();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps item i of the list dialog on the activity's screen. */
    private static void choose(FragmentActivity activity, int i) throws InterruptedException {
        ListView items = dialog(activity).getContentView().findViewById(R.id.md_list);
        items.performItemClick(items.getChildAt(i), i, i);
        AppDriver.step();
    }
}
