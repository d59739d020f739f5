/*
 * Builds a statistics event with each token source's support flag and validity, the source that
 * was used and the server result, and sends it deferred through StatisSdk. TokenAge splits an
 * elapsed time into days, hours and minutes; TokenReportCallback uses it for the lifetime report
 * of a rejected FCM token.
 */
package sg.bigo.sdk.push.token;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.push.PushConfig;
import sg.bigo.sdk.push.PushUtil;

final class TokenReport {
    static void reportTokenState(int usedTokenType, int resCode, boolean isUpload) {
        boolean fcmSupport = PushConfig.isFcmAvailable(PushUtil.getContext());
        boolean mipushSupport = PushConfig.isConfigured();
        boolean hwpushSupport = PushConfig.isWakeEnabled();
        String fcmToken = TokenPrefs.getSavedToken(1);
        String mipushToken = TokenPrefs.getSavedToken(2);
        String hwpushToken = TokenPrefs.getSavedToken(3);
        // A source counts as valid only when it is supported and its token is non-empty; only
        // valid tokens go into the event, though the log line below prints all three tokens.
        boolean fcmValid = fcmSupport && !TextUtils.isEmpty(fcmToken);
        boolean mipushValid = mipushSupport && !TextUtils.isEmpty(mipushToken);
        boolean hwpushValid = hwpushSupport && !TextUtils.isEmpty(hwpushToken);
        Map<String, String> reportMap = new HashMap();
        reportMap.put("fcm_support", fcmSupport ? "1" : "0");
        reportMap.put("mipush_support", mipushSupport ? "1" : "0");
        reportMap.put("hwpush_support", hwpushSupport ? "1" : "0");
        reportMap.put("fcm_valid", fcmValid ? "1" : "0");
        reportMap.put("mipush_valid", mipushValid ? "1" : "0");
        reportMap.put("hwpush_valid", hwpushValid ? "1" : "0");
        if (fcmValid) {
            reportMap.put("fcm_token", fcmToken);
        }
        if (mipushValid) {
            reportMap.put("mipush_token", mipushToken);
        }
        if (hwpushValid) {
            reportMap.put("hwpush_token", hwpushToken);
        }
        reportMap.put("selected_type", String.valueOf(usedTokenType));
        // resCode holds either a server response code or an error code, depending on which
        // callback reported.
        reportMap.put("update_res", String.valueOf(resCode));
        reportMap.put("is_upload", isUpload ? "1" : "0");
        Logger.info("bigo-push", "report, is_upload=" + isUpload + ", selectType=" + usedTokenType + ", resCode=" + resCode + ", fcmValid=" + fcmValid + ", miValid=" + mipushValid + ", huaweiValid=" + hwpushValid + ", fcmToken=" + fcmToken + ", miToken=" + mipushToken + ", huaweiToken=" + hwpushToken);
        StatisSdk.getInstance().reportGeneralEventDefer("011701001", reportMap);
    }

    final static class TokenAge {
        private long days;
        private long hours;
        private long millis;
        private long minutes;

        /**
         * Cascaded integer division. For example, 90,061,000 ms gives 1 day, leaving 3,661,000 ms,
         * which gives 1 hour, leaving 61,000 ms, which gives 1 minute; the leftover seconds are
         * dropped. A negative span gives negative fields, which is why TokenReportCallback checks
         * for it before building one.
         */
        TokenAge(long uploadTimeMillis, long currentTimeMillis) {
            this.millis = currentTimeMillis - uploadTimeMillis;
            this.days = this.millis / 86400000;
            this.hours = (this.millis - (this.days * 86400000)) / 3600000;
            this.minutes = ((this.millis - (this.days * 86400000)) - (this.hours * 3600000)) / 60000;
        }

        final long getDays() {
            return this.days;
        }

        final long getMillis() {
            return this.millis;
        }

        @Override
        public final String toString() {
            // The labels are Chinese for day, hour and minute; the earlier example prints as
            // "1天1小时1分".
            return this.days + "天" + this.hours + "小时" + this.minutes + "分";
        }
    }
}
