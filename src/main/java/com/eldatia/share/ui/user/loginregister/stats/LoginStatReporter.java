/*
 * Collects login and registration stat values in one shared map and reports them as events.
 * Setters such as setSource, setMobileNum, putPermission and incrementSmsSend fill the map held by
 * the getInstance singleton. reportAction copies that map, drops the keys that do not belong to
 * the given action, adds the action number and passes it to BLiveStatApi under event id "0104012".
 * Actions 79, 100 and 103 clear the map and drop the singleton, so the next getInstance starts
 * over from the constructor defaults. reportClickSource, reportCodeResult and reportLanguage build
 * small maps of their own and go through reportEvent, which stamps login_test.
 */
package com.eldatia.share.ui.user.loginregister.stats;

import android.text.TextUtils;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.LogDelegate;

/**
 * Class used to report stat values.
 */
@Deprecated
public class LoginStatReporter {

    /**
     * Created lazily by getInstance and set back to null by releaseParams.
     */
    private static LoginStatReporter instance;

    /**
     * Values gathered for the next report; null after releaseParams.
     */
    private Map<String, String> params;

    /**
     * Set after the first report of action 52 (likewise 11 and 60 below), so later calls for that
     * action return early; these flags live only as long as this instance.
     */
    private boolean reportedAction52 = false;

    private boolean reportedAction11 = false;

    private boolean reportedAction60 = false;

    /**
     * When true, reportAction keeps phone_result for every action instead of only for action 53.
     */
    private boolean phoneResultAllowed = false;

    /**
     * Seeds source and sms_send with "0" and login_test with the current static flag, so a fresh
     * instance after a release starts from these defaults.
     */
    private LoginStatReporter() {
        params = new HashMap<String, String>();

        params.put("source", "0");
        params.put("sms_send", "0");
        params.put("login_test", String.valueOf(loginTestFlag));
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static final synchronized LoginStatReporter getInstance() {
        if (instance == null) {
            instance = new LoginStatReporter();
        }
        return instance;
    }

    private static int loginTestFlag = 1;
    /**
     * Updates both the static flag used by reportEvent and the singleton's map used by
     * reportAction; creates the singleton if none exists.
     */
    public static void resetLoginTest() {
        loginTestFlag = 1;
        getInstance().params.put("login_test", String.valueOf(loginTestFlag));
    }

    /**
     * Parses login_src and falls back to 901 when it is missing, empty or not a number, e.g. "abc"
     * gives 901.
     */
    public final int getLoginSrc() {
        String loginSrc = params.get("login_src");
        if(!TextUtils.isEmpty(loginSrc)) {
            try {
                return Integer.valueOf(loginSrc);
            } catch (Exception e) {
            }
        }
        return 901;
    }

    public final void setPhoneResultAllowed(boolean allowed) {
        phoneResultAllowed = allowed;
    }

    public final void setClickSource(String value) {
        params.put("click_source", value);
    }

    public final void setSource(String value) {
        params.put("source", value);
    }

    public final void setMobileNum(String value) {
        params.put("mobile_num", value);
    }

    /**
     * Parses the stored count and stores it plus one, so "3" becomes "4"; a missing or unparseable
     * value counts as 0 and becomes "1".
     */
    public final void incrementSmsSend() {
        String smsSend = params.get("sms_send");
        int oldValue = 0;
        if (!TextUtils.isEmpty(smsSend)) {
            try {
                oldValue = Integer.parseInt(smsSend);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        oldValue++;

        params.put("sms_send", String.valueOf(oldValue));
    }

    public final void setLoginResult(String value) {
        params.put("login_result", value);
    }

    /**
     * Accepts only the keys GPS, SMS, media and camera with the values "1", "2" or "3"; anything
     * else is logged as an error and leaves the map unchanged.
     */
    public final void putPermission(String permission, String value) {
        if ("GPS".equals(permission) || "SMS".equals(permission) || "media".equals(permission) || "camera".equals(permission)) {
            if ("3".equals(value) || "1".equals(value) || "2".equals(value)) {
                params.put(permission, value);
            } else {
                LogDelegate.error(LoginStatReporter.class.getSimpleName(), "permision " + permission + " value error:" + value);
            }
        } else {
            LogDelegate.error(LoginStatReporter.class.getSimpleName(), "no permision declare:" + permission);
        }
    }

    public final void setAutoFillPhoneSmsSource(int source) {
        params.put("auto_fill_phone_sms_source", String.valueOf(source));
    }

    /**
     * The null check makes a second call a no-op; clearing instance means the next getInstance
     * builds a fresh reporter with default values.
     */
    public final void releaseParams() {
        if (params != null) {
            params.clear();
            params = null;
            instance = null;
        }
    }

    public final void reportAction(int action) {
        // Actions 52, 11 and 60 are reported at most once per instance.
        if ((action == 52 && reportedAction52)
                || (action == 11 && reportedAction11)
                || (action == 60 && reportedAction60)) {
            return;
        }

        // Works on a copy so the removals below only shape this event and leave the stored values
        // for later actions.
        Map<String, String> params = new HashMap<String, String>(this.params);

        // camera is kept only for action 18, and media only for action 19.
        if (action != 18)
            params.remove("camera");

        if (action != 19)
            params.remove("media");

        // SMS is kept only for actions 32 to 37 inclusive.
        if (action < 32 || action > 37)
            params.remove("SMS");

        // phone_result is kept for action 53, or for any action once setPhoneResultAllowed(true)
        // has been called.
        if (action != 53 && !phoneResultAllowed)
            params.remove("phone_result");

        if (action != 69)
            params.remove("area_code");

        // click_source is kept only for action 5 and the listed actions between 6 and 78.
        if (action != 5
                && action != 38
                && action != 39
                && action != 6
                && action != 40
                && action != 41
                && action != 46
                && action != 47
                && action != 48
                && action != 49
                && action != 50
                && action != 51
                && action != 70
                && action != 73
                && action != 74
                && action != 71
                && action != 75
                && action != 76
                && action != 72
                && action != 77
                && action != 78
        )
            params.remove("click_source");

        if (action != 21) {
            params.remove("birthday_change");
        }

        if (action != 52 && action != 102
                ) {
            params.remove("page_status");
        }

        // auto_fill_phone_sms_source is kept only for actions 150 to 162 inclusive.
        if (action < 150 || action > 162) {
            params.remove("auto_fill_phone_sms_source");
        }

        // Logged before action is added, so the log line shows the action apart from the map.
        logParams(action, params);

        params.put("action", String.valueOf(action));

        BLiveStatApi.getInstance().reportGeneralEventDefer("0104012", params);

        // These actions end the flow, so the stored values are dropped; the once-only flags are
        // set only for actions that did not release.
        if (79 == action || 100 == action
                || 103 == action) {
            // Final action: release the collected params.
            releaseParams();
        } else if (52 == action) {
            reportedAction52 = true;
        } else if (11 == action) {
            reportedAction11 = true;
        } else if (60 == action) {
            reportedAction60 = true;
        }
    }

    /**
     * Builds one debug line from the entries with non-empty values only, e.g. "action=5,
     * [source=0,]".
     */
    private static void logParams(int action, Map<String, String> params) {
        // Print logs
        StringBuilder sb = new StringBuilder();
        sb.append("action=" + action + ", [");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue()))
                sb.append(entry.getKey() + "=" + entry.getValue() + ",");
        }
        sb.append("]");
        LogDelegate.debug(LoginStatReporter.class.getSimpleName(), sb.toString());
    }

    /**
     * Sends action 5 with the click source, the stored GPS value (or "3" when unset or after a
     * release) and login_group when present, bypassing reportAction's filtering and once-only
     * flags.
     */
    public final void reportClickSource(String source) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("action", "5");
        params.put("click_source", source);
        if (this.params != null) {
            String value = this.params.get("GPS");
            params.put("GPS", value == null ? "3" : value);

            value = this.params.get("login_group");
            if (value != null)
                params.put("login_group", value);
        }

        reportEvent("0104012", params);
    }

    /**
     * Sends action 14 with code_result fixed at "3", plus GPS (default "3"), and phone_result and
     * login_group copied from the stored map when present.
     */
    public final void reportCodeResult() {
        Map<String, String> params = new HashMap<String, String>();

        params.put("action", "14");
        params.put("code_result", "3");
        if (this.params != null) {
            String value = this.params.get("GPS");
            params.put("GPS", value == null ? "3" : value);

            value = this.params.get("phone_result");
            if (value != null)
                params.put("phone_result", value);

            value = this.params.get("login_group");
            if (value != null)
                params.put("login_group", value);
        }

        reportEvent("0104012", params);
    }

    /**
     * Sends action 44 with the language and GPS, which defaults to "3" when unset.
     */
    public final void reportLanguage(String language) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("action", "44");
        params.put("language", language);

        if (this.params != null) {
            String value = this.params.get("GPS");
            params.put("GPS", value == null ? "3" : value);
        }

        reportEvent("0104012", params);
    }

    /**
     * Adds the static login_test flag to the caller's map, changing it in place, then reports it
     * deferred and logs it.
     */
    public static void reportEvent(String eventId, Map<String, String> params) {
        params.put("login_test", String.valueOf(loginTestFlag));

        BLiveStatApi.getInstance().reportGeneralEventDefer(eventId, params);
        LogDelegate.debug(LoginStatReporter.class.getSimpleName(), "eventId:" + eventId+" params = "+params.toString());
    }

    /**
     * Kept in reports only for action 69.
     */
    public final void setAreaCode(String countryCode) {
        params.put("area_code", countryCode);
    }
}
