/*
 * Drives one account through the app's own screens under Robolectric, with the server object
 * inherited from WithBackend answering the app and exposing what it stored. The single test runs
 * sign-up, profile save, logout, password reset, password login, login from the prefilled number,
 * and a kick by a second device, in that order. Each stage starts where the last one ended and
 * relies on the account and password made before it. logOut and fillSignUpProfile are shared
 * steps, and logOut returns only once the app is a visitor with a connected link, which the next
 * login needs.
 */
package com.eldatia.share.ui.user.loginregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.application.AppDriver;
import com.eldatia.share.application.TestInstatusApplication;
import com.eldatia.share.application.WithBackend;
import com.eldatia.share.backend.AccountStore;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.config.NetworkData;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.settings.SettingActivity;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.sdk.network.linkd.BackendLoginTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

/** The accounts jobs from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestInstatusApplication.class)
public class AccountJobsTest extends WithBackend {
    @Test
    public void signUpLogInAndOut() throws Exception {
        // The login screen later prefills only the last ten digits, 9811111111, which is checked
        // after non-digits are stripped.
        long phone = 919811111111L;
        MainActivity main = AppDriver.startApp();

        // sign-up: phone, the PIN of its SMS (a wrong one first), a password, the sign-up profile
        PinCodeVerifyActivityV2 pinScreen = AppDriver.enterPhone(main, phone, PinCodeVerifyActivityV2.class);
        // The server's account store keeps the PIN it last sent to this phone, so the test types
        // what the SMS would carry.
        String pin = server.accounts().lastPin(phone);
        // The wrong PIN always differs from the real one: if the real PIN is 000000 it types
        // 111111, otherwise 000000.
        AppDriver.typePin(pinScreen, pin.equals("000000") ? "111111" : "000000");
        // The expected text comes from ErrorMessageUtils for code 524, the same call the screen
        // uses, so the check follows the app's own wording.
        AppDriver.waitFor("the wrong PIN's error", () -> ErrorMessageUtils.getErrorMessage(pinScreen, 524).equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.typePin(pinScreen, pin);
        // started returns the activity the previous step launched, so each screen is reached only
        // through the app's own navigation.
        PWSettingActivity pwSetting = AppDriver.started(PWSettingActivity.class);
        ((EditText) pwSetting.findViewById(R.id.et_passwd)).setText("newpass1");
        pwSetting.findViewById(R.id.fp_done).performClick();
        SignupProfileActivity profile = AppDriver.started(SignupProfileActivity.class);
        fillSignUpProfile(profile);
        profile.findViewById(R.id.sign_next).performClick();
        AppDriver.waitForLogin(phone);
        AccountStore.Account account = server.accounts().byPhone(phone);
        Map<String, String> saved = server.store().userInfo(account.uid);
        // data1 holds the avatar's file name on the HTTP side, checked with file() below; it is
        // awaited because the avatar is uploaded asynchronously.
        AppDriver.waitFor("the profile saved with its avatar", () -> saved.containsKey("data1"));
        assertEquals("Ravi", saved.get("nick_name"));
        // Clicking R.id.female stores gender "1" inside the JSON in data2; the message prints the
        // whole value on failure.
        assertTrue(saved.get("data2"), saved.get("data2").contains("\"gender\":\"1\""));
        // The picker was given month 4 (zero-based, so May) and day 20, and the value is stored
        // without zero padding.
        assertTrue(saved.get("data6"), saved.get("data6").contains("1990-5-20"));
        assertNotNull(server.http().file(saved.get("data1")));
        // read back by the app's own profile sync
        AppDriver.waitFor("the profile read back", () -> {
            // The config manager calls can throw, and a throw counts as not yet synced so the poll
            // keeps going.
            try {
                return "Ravi".equals(YYGlobals.getConfigManager().getNickName()) && saved.get("data1").equals(YYGlobals.getConfigManager().getUrl());
            } catch (Exception e) {
                return false;
            }
        });

        // log out from the settings screen, opened from the "me" tab: back to a visitor's home
        logOut(main);
        // After logout the app's uid must be a visitor account on the server.
        assertTrue(server.accounts().byUid(ConfigServiceProxy.getUid()).isVisitor());
        // The nickname stays in the prefs after logout.
        assertEquals("Ravi", PrefsHolder.appStatusPrefs.loginThirdPartyNickname.get());

        // forgot password, from the password screen: the PIN of a new SMS and a new password log in
        LoginByAllActivity byAll = AppDriver.enterPhone(main, phone, LoginByAllActivity.class);
        // The fill-phone screen opens with the number already set, so next is pressed without
        // typing.
        byAll.findViewById(R.id.tv_forget).performClick();
        FillPhoneNumberActivity2 fillPhone = AppDriver.started(FillPhoneNumberActivity2.class);
        fillPhone.findViewById(R.id.other_next).performClick();
        // The PIN read below is the newest one, from the SMS sent when the fill-phone screen moved
        // on.
        ForgetPasswordActivity reset = AppDriver.started(ForgetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.et_pin)).setText(server.accounts().lastPin(phone));
        ((EditText) reset.findViewById(R.id.et_pw)).setText("newpass2");
        reset.findViewById(R.id.fp_done).performClick();
        AppDriver.waitForLogin(phone);

        // log out, and log in with the new password
        logOut(main);
        // A successful login here shows that the reset changed the password.
        AppDriver.loginWithPassword(main, phone, "newpass2");

        // log out, and log in again from the number that the login screen prefills
        logOut(main);
        LoginActivity login = AppDriver.openLogin(main);
        // Only the digits are compared, so any formatting the field adds does not matter.
        assertEquals("9811111111", AppDriver.text(login, R.id.et_phone).replaceAll("\\D", ""));
        login.findViewById(R.id.btn_login).performClick();
        LoginByAllActivity again = AppDriver.started(LoginByAllActivity.class);
        ((EditText) again.findViewById(R.id.et_passwd)).setText("newpass2");
        again.findViewById(R.id.btn_login).performClick();
        AppDriver.waitForLogin(phone);

        // a login of the account on another device kicks this one, which shows the kick notice
        BackendLoginTest.Client other = new BackendLoginTest.Client(main.getApplication(),
                new BackendLoginTest.MemoryConfig(NetworkData.getInstance(main, true), "device-2"));
        // Both the login and the connect of the second client must report result_code 0; the
        // default -1 marks a missing code.
        assertEquals(0, BackendLoginTest.passwordLogin(other, phone, "newpass2").getInt("result_code", -1));
        assertEquals(0, other.connect().getInt("result_code", -1));
        String notice = main.getString(R.string.kickoff_msg);
        AppDriver.waitFor("the kick notice", () -> {
            // Every shown dialog is scanned because others may be shown too; only one whose
            // md_content matches the kick message counts.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView content = d.findViewById(R.id.md_content);
                if (content != null && notice.contentEquals(content.getText())) {
                    return true;
                }
            }
            return false;
        });
        // the kicked session's cookie no longer logs in: this app goes on as a visitor, the notice
        // on top still the other device's
        AppDriver.waitFor("a visitor's home", () -> UserSession.isVisitor() && LinkdManager.isConnected());
        // One more step lets any dialog from the switch to visitor appear before the latest dialog
        // is read.
        AppDriver.step();
        assertEquals(notice, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_content)).getText().toString());
        // The kick ends only this device's session; the second client's link must still be valid.
        assertTrue("the other device stays logged in", other.linkd.isValid());
    }

    /** Logs out from the settings screen (it shows the app's version), opened from the "me" tab; returns at a visitor's home. */
    private static void logOut(MainActivity main) throws Exception {
        AppDriver.openMeTab(main);
        main.findViewById(R.id.tv_setting).performClick();
        SettingActivity settings = AppDriver.started(SettingActivity.class);
        // The settings screen shows the build's version name and code.
        assertEquals("1.0-1", AppDriver.text(settings, R.id.tv_app_version));
        settings.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation, and nothing happens until it is confirmed.
        AppDriver.confirmDialog();
        // Delivers the settings screen's result to main, as happens when it finishes.
        AppDriver.returnResult(main, settings);
        AppDriver.waitFor("a visitor's home", () -> UserSession.isVisitor() && LinkdManager.isConnected());
    }

    /** Name, gender, birthday, and an avatar picked from the gallery, cropped and uploaded. */
    private static void fillSignUpProfile(SignupProfileActivity profile) throws Exception {
        ((EditText) profile.findViewById(R.id.et_nickname)).setText("Ravi");
        profile.findViewById(R.id.female).performClick();
        profile.findViewById(R.id.birthday).performClick();
        // The date picker is shown on the next step, so it is read only after the step.
        AppDriver.step();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based: 4 is May.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Permissions are granted before the avatar is tapped, so no permission prompt interrupts
        // the flow.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.avatar_layout).performClick();
        AppDriver.step();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_from_album).performClick();
        // The gallery pick is caught as an ACTION_PICK intent and answered below, since no gallery
        // app runs.
        Intent pick = AppDriver.startedIntent("the gallery", i -> Intent.ACTION_PICK.equals(i.getAction()));
        File photo = File.createTempFile("photo", ".png");
        // A real 8x8 PNG gives the crop screen an image it can decode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ClipImageActivity clip = AppDriver.started(ClipImageActivity.class);
        // The crop view is drawn before saving so it has a size to cut from.
        AppDriver.draw(clip);
        clip.findViewById(R.id.clip_image_save).performClick();
        AppDriver.returnResult(profile, clip);
        // Done once the HTTP side has received at least one upload request.
        AppDriver.waitFor("the avatar uploaded", () -> !server.http().received("/FileUploadDownload").isEmpty());
    }
}
