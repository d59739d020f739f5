/*
 * Handles the server's answer to a token upload. Code 0 means success: the upload record and
 * uploaded type are saved, the first upload time of each FCM token is kept in the "token_report"
 * preferences, and a pending invalid-token flag triggers one report before being cleared. Code 2
 * means the token was rejected: for FCM the token's lifetime since that stored time is reported,
 * the flag is set, and the Firebase instance id is deleted. Every response and every error then
 * saves the report time and sends the token-state event.
 */
package sg.bigo.sdk.push.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.push.IIntCallback;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.sdk.push.fcm.FcmPush;

final class TokenReportCallback extends IIntCallback.Stub {
    final TokenManager tokenManager;
    final UploadRecord uploadRecord;
    final int pushType;
    final String token;
    final int tokenSource;

    TokenReportCallback(TokenManager tokenManager, UploadRecord uploadRecord, int pushType, String token, int tokenSource) {
        this.tokenManager = tokenManager;
        this.uploadRecord = uploadRecord;
        this.pushType = pushType;
        this.token = token;
        this.tokenSource = tokenSource;
    }

    @Override
    public final void onIntReceived(int res) {
        if (res == 0) {
            // pushType is stored in the record's uid slot; needsUpload later compares it with the
            // uid it is given.
            uploadRecord.saveRecord(pushType, token);
            TokenPrefs.saveUploadedType(tokenSource);
            Context context = PushUtil.getContext();
            // Remember when this FCM token was first uploaded
            if (tokenSource == 1 && !TextUtils.isEmpty(token)) {
                SharedPreferences reportPrefs = context.getSharedPreferences("token_report", 0);
                // The time is written only when the token differs from the stored one, so it keeps
                // the token's first successful upload and later re-uploads do not reset it.
                if (!token.equals(reportPrefs.getString("token_key", ""))) {
                    reportPrefs.edit().putString("token_key", token).putLong("token_time", new Date().getTime())
                            .apply();
                }
            }
            // The flag comes from an earlier code-2 response; the new token is reported once, and
            // then the flag is cleared.
            if (PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).getBoolean("invalid_token_existed_this_device_uidd", false)) {
                StatisSdk.getInstance();
                StatisSdk.getGNStatReport().putData("token", token).reportDefer("050101032");
                TokenPrefs.saveInvalidTokenFlag(false);
            }
        } else if (res == 2) {
            Context context = PushUtil.getContext();
            // The server rejected the token: report how long it lived since upload
            if (tokenSource == 1 && !TextUtils.isEmpty(token)) {
                SharedPreferences reportPrefs = context.getSharedPreferences("token_report", 0);
                String savedToken = reportPrefs.getString("token_key", "");
                long uploadTime = reportPrefs.getLong("token_time", 0L);
                // A lifetime is reported only when the rejected token is the one whose upload time
                // was stored and that time is set.
                if (token.equals(savedToken) && uploadTime > 0L) {
                    Date uploadDate = new Date(uploadTime);
                    Date invalidDate = new Date();
                    // A negative span means the clock moved backwards, so the stored data is
                    // dropped without a report.
                    if (invalidDate.getTime() - uploadTime < 0L) {
                        reportPrefs.edit().clear().apply();
                    } else {
                        String uploadTimeText = SimpleDateFormat.getDateTimeInstance().format(uploadDate);
                        String invalidTimeText = SimpleDateFormat.getDateTimeInstance().format(invalidDate);
                        TokenReport.TokenAge tokenAge = new TokenReport.TokenAge(uploadTime, invalidDate.getTime());
                        StatisSdk.getInstance();
                        StatisSdk.getGNStatReport().putData("token", token).putData("upload_time", uploadTimeText)
                                .putData("upload_time_long", String.valueOf(uploadTime)).putData("invalid_time", invalidTimeText)
                                .putData("invalid_time_long", String.valueOf(invalidDate.getTime()))
                                .putData("delta_time", tokenAge.toString()).putData("delta_time_long", String.valueOf(tokenAge.getMillis()))
                                .putData("delta_day", String.valueOf(tokenAge.getDays())).reportDefer("050101031");
                        // The "token_report" preferences are cleared on every path, so each stored
                        // token's lifetime is reported at most once.
                        reportPrefs.edit().clear().apply();
                    }
                } else {
                    reportPrefs.edit().clear().apply();
                }
            }
            // Set for every code-2 response, whatever the token source.
            TokenPrefs.saveInvalidTokenFlag(true);
            if (tokenSource == 1) {
                try {
                    // Only FCM tokens are deleted; an IOException is printed and otherwise
                    // ignored, and the report below still runs.
                    FcmPush.deleteFcmToken();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.info("bigo-push", "updateTokenToServer, onResponse:" + res);
        // Codes other than 0 and 2 neither save the record nor set the flag; they are only logged
        // and reported.
        TokenPrefs.saveTokenReportTime(System.currentTimeMillis());
        TokenReport.reportTokenState(tokenSource, res, true);
    }

    @Override
    public final void onIntUpdated(int code) {
        Logger.warn("bigo-push", "updateTokenToServer, onError:" + code);
        // The upload record is left untouched, so a later needsUpload check still sees this token
        // as not uploaded.
        TokenPrefs.saveTokenReportTime(System.currentTimeMillis());
        TokenReport.reportTokenState(tokenSource, code, true);
    }
}
