/*
 * Opens the login screens alone under a plain Application, with YYService declared unbindable, and
 * checks what they do before any backend is reached. The counts of bound service connections serve
 * as a request detector: a validation that stops early leaves the count unchanged, and a number
 * that passes grows it through the bind attempt. The country picker is exercised by feeding its
 * result straight back to each screen that shows the label.
 */
package com.eldatia.share.ui.user.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.service.YYService;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.ui.user.location.CountrySelectionActivity;
import com.eldatia.share.ui.views.CommonLoadingView;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sg.bigo.common.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityTest {

    /**
     * Set freshly in setUp for each test; the shadow of this Application records every bind
     * attempt.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Code that reads its context from AppContextHolder gets this test's Application, not one
        // left over from an earlier test.
        AppContextHolder.initApplication(app);
        // The screen opens as in a process whose YYService is not bound yet; statics outlive a test
        // here, and a test that ran the app's whole start may have left YYGlobals bound.
        ReflectionHelpers.setStaticField(YYGlobals.class, "service", null);
        // No YYService runs here: every bind the screen tries is recorded and refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, YYService.class));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and fragments
     * exist on return.
     */
    private static LoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("key_login_src", 801);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void opensWithThePhoneEntryAsMainView() {
        LoginActivity activity = open();
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.fragment_container) instanceof FrameLayout);
        assertTrue(activity.findViewById(R.id.main_login_container) instanceof FrameLayout);
        // With no stored entry the phone view fills the main container, Facebook is the sub button.
        assertTrue(activity.findViewById(R.id.et_phone) instanceof EditText);
        assertTrue(activity.findViewById(R.id.btn_login) instanceof CommonLoadingView);
        assertTrue(activity.findViewById(R.id.btn_sub_login) instanceof CommonLoadingView);
        assertEquals("+91", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());
    }

    @Test
    public void phoneEntryRejectsEmptyAndMalformedNumbersWithoutARequest() {
        LoginActivity activity = open();
        EditText phone = activity.findViewById(R.id.et_phone);
        CommonLoadingView login = activity.findViewById(R.id.btn_login);
        // The baseline is taken after opening, because opening the screen may already try a bind;
        // only the growth after a click counts.
        int binds = shadowOf(app).getBoundServiceConnections().size();

        phone.setText("");
        login.performClick();
        // Idling the main looper runs the work the click posted before the toast and bind count
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.input_phone_no), ShadowToast.getTextOfLatestToast());
        assertEquals(binds, shadowOf(app).getBoundServiceConnections().size());

        // A two-digit number gets past the empty check but is rejected with a dialog instead of a
        // toast, and it still triggers no bind.
        phone.setText("12");
        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsDialog(activity));
        assertEquals(binds, shadowOf(app).getBoundServiceConnections().size());

        // A well-formed number goes on to the bind-status request, which first binds YYService.
        phone.setText("9876543210");
        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().size() > binds);
    }

    @Test
    public void countryLabelOpensTheCountryPickerAndTheChosenCountryShows() {
        LoginActivity login = open();
        LoginByAllActivity byAll = Robolectric.buildActivity(LoginByAllActivity.class).setup().get();
        // Both screens share the country label, so each goes through the same picker round trip in
        // turn.
        for (Activity activity : new Activity[]{login, byAll}) {
            activity.findViewById(R.id.country_label).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(CountrySelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
            // The picked country's code "65" is shown with a leading "+", as "+65", replacing the
            // default "+91".
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra("extra_country", new Country("SG", "Singapore", "65")));
            assertEquals("+65", ((TextView) activity.findViewById(R.id.tv_country_code)).getText().toString());
        }
    }

    /**
     * Counts only an MDDialog that is still showing among the support fragments; a dismissed
     * dialog fragment or an empty fragment list gives false.
     */
    private static boolean showsDialog(LoginActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MDDialog && ((MDDialog) f).isShowing()) {
                return true;
            }
        }
        return false;
    }
}
