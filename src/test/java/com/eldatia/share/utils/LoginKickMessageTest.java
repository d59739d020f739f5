package com.eldatia.share.utils;

import android.content.Context;

import com.eldatia.share.R;
import com.eldatia.share.proto.MasalaClient;
import com.eldatia.share.proto.config.UserInfoStub;
import com.eldatia.share.proto.user.UserStatusRecord;
import com.eldatia.share.ui.user.AppUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.IdleProtocolManager;
import sg.bigo.svcapi.PushCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server tells the service that the account's phone was unbound: the service kicks the user
 * off, and the login screen's message names the number once, then the plain text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginKickMessageTest {

    @Test
    public void phoneUnbindKickNamesTheNumberOnceAndAnotherReasonMapsToItsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.initApplication(RuntimeEnvironment.getApplication());
        UserInfoStub config = new UserInfoStub(context);
        config.setPhoneNo(8613800000000L);
        PushLink link = new PushLink();
        // The manager registers its push callbacks on the link here. The null arguments are
        // collaborators this push path does not reach.
        new AppUserManager(context, config, null, link, null, null);

        // A push for another number is ignored.
        UserStatusRecord other = new UserStatusRecord();
        // In this record the timestamp field is what gets compared with the configured phone
        // number, so only an equal value kicks the user.
        other.timestamp = 8613900000000L;
        link.push(other);
        assertFalse(MasalaClient.hasKickFlag(context));

        UserStatusRecord unbind = new UserStatusRecord();
        unbind.timestamp = 8613800000000L;
        link.push(unbind);
        assertTrue(MasalaClient.hasKickFlag(context));
        // Reason 30 is stored and the phone number is cleared to 0.
        assertEquals(30, MasalaClient.getKickedReason(context));
        assertEquals(0L, config.getPhoneNo());
        // The first read names the number with a "+" prefix. The next read returns the plain text,
        // so the number is shown only once.
        assertEquals(context.getString(R.string.phone_unbind_msg_extra, "+8613800000000"), LoginUtils.getLoginKickedMessage(context));
        assertEquals(context.getString(R.string.phone_unbind_msg), LoginUtils.getLoginKickedMessage(context));

        // Another stored reason maps to its own text: 28 asks to log in again.
        assertEquals(context.getString(R.string.need_relogin), messageFor(context, 28));
    }

    /**
     * Writes the reason as one text line into the file that getLoginKickedMessage reads, skipping
     * the push path.
     */
    private static String messageFor(Context context, int reason) throws Exception {
        PrintWriter writer = new PrintWriter(new File(context.getFilesDir(), "K979I2334C004K234E2546D"));
        writer.println(reason);
        writer.close();
        return LoginUtils.getLoginKickedMessage(context);
    }

    /** The service's link as AppUserManager sees it: hands pushes to the registered callbacks. */
    static final class PushLink extends IdleProtocolManager {
        final List<PushCallback> callbacks = new ArrayList<>();

        /**
         * The callbacks are stored raw, so handing them the record is unchecked.
         */
        @SuppressWarnings("unchecked")
        void push(UserStatusRecord record) {
            for (PushCallback callback : callbacks) {
                // Only callbacks registered for the record's URI receive it.
                if (callback.getResUri() == record.uri()) {
                    callback.onPush(record);
                }
            }
        }

        @Override
        public <E extends Packet> void registerPushCallback(PushCallback<E> pushCallback) {
            // Duplicates are kept, so a callback registered twice gets each push twice.
            callbacks.add(pushCallback);
        }

        @Override
        public <E extends Packet> void unregisterPushCallback(PushCallback<E> pushCallback) {
            // Removes only the first matching registration.
            callbacks.remove(pushCallback);
        }
    }
}
