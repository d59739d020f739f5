package com.eldatia.share.ui.task.dailytask;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.AccountStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A first start from an APK that an inviter shared (tagged with the inviter's code): the home
 * screen checks the code with the stand-in and shows the invited dialog naming the inviter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class InvitedDailyTaskJobsTest extends WithBackend {
    @Test
    public void invitedUsersFirstStartShowsTheInviter() throws Exception {
        AccountStore.Account inviter = server.accounts().addAccount(919800000001L, "secret1");
        server.store().userInfo(inviter.uid).put("nick_name", "Asha");
        // The invited user's reward of 300 is shown on the dialog as "+300".
        server.store().config.put("daily_task", "{\"invited_user_money\":300}");
        // The APK is tagged with the inviter's code before the first start, which is when the code
        // is checked.
        AppDriver.installApk(server.store().inviteCode(inviter.uid));

        AppDriver.startApp();
        // The wait ends only once the latest dialog is the invited one, so any dialog before it is
        // passed over.
        AppDriver.waitFor("the invited dialog", () -> ShadowDialog.getLatestDialog() instanceof InvitedDailyTaskDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Asha", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+300", ((TextView) dialog.findViewById(R.id.tv_gold_number)).getText().toString());
    }
}
