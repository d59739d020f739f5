/*
 * Checks ForgetPasswordActivity when its background service can't be reached: the static service
 * field is cleared and binding to YYService is refused, then done is pressed with a PIN and a new
 * password. The activity must stay open, and no MDDialog, such as its progress dialog, may be left
 * showing.
 */
package com.eldatia.share.ui.user.loginregister;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgetPasswordActivityTest {

    @Test
    public void doneWhileTheServiceIsUnboundClosesTheProgressDialog() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(app);
        ReflectionHelpers.setStaticField(YYGlobals.class, "service", null);
        // With this, bindService to YYService fails, so the activity can't get the service by
        // binding either.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
        Intent intent = new Intent(app, ForgetPasswordActivity.class)
                .putExtra(ForgetPasswordActivity.EXTRA_PHONE, "919811111111");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_pin)).setText("123456");
        ((EditText) activity.findViewById(R.id.et_pw)).setText("newpass2");

        activity.findViewById(R.id.fp_done).performClick();
        // Runs everything posted to the main looper, so any dismiss after the failed call has
        // already happened.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments that are not MDDialogs pass; an MDDialog passes only if it is hidden.
            assertTrue("no progress dialog left open", !(f instanceof MDDialog) || !((MDDialog) f).isShowing());
        }
    }
}
