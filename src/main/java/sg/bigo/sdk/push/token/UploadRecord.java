/*
 * Mirrors, for each token type, what was last uploaded: uid, token, client version and upload
 * time, kept in "bigosdk_push" under keys suffixed with the type. loadRecord reads them,
 * saveRecord writes all four in one edit after a successful upload, and needsUpload compares a
 * candidate against them. resetUploadRecords blanks every default type.
 */
package sg.bigo.sdk.push.token;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import sg.bigo.sdk.push.PushRegister;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.svcapi.util.SystemPropUtil;

final class UploadRecord {
    private int clientVersion;
    private String uploadedToken;
    private int uploadedUid;
    private long uploadTime;
    private final int tokenType;

    /**
     * Missing keys default to 0 or "", so a record that was never saved has an empty token, and
     * needsUpload then returns true for any non-empty token.
     */
    static UploadRecord loadRecord(int tokenType) {
        UploadRecord record = new UploadRecord(tokenType);
        SharedPreferences preferences = PushUtil.getContext().getSharedPreferences("bigosdk_push", 0);
        int uploadUid = preferences.getInt("uploaded_uid_type_" + tokenType, 0);
        String uploadToken = preferences.getString("uploaded_token_type_" + tokenType, "");
        long uploadTime = preferences.getLong("uploaded_time_type_" + tokenType, 0);
        int clientVer = preferences.getInt("uploaded_client_ver_type_" + tokenType, 0);
        record.uploadedToken = uploadToken;
        record.uploadedUid = uploadUid;
        record.uploadTime = uploadTime;
        record.clientVersion = clientVer;
        return record;
    }

    private UploadRecord(int tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * The client version and time are taken at the moment of saving, not passed in by the caller.
     */
    final void saveRecord(int uid, String token) {
        uploadedUid = uid;
        uploadedToken = token;
        clientVersion = SystemPropUtil.getVersionCode(PushUtil.getContext());
        uploadTime = System.currentTimeMillis();
        PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).edit().putInt("uploaded_client_ver_type_" + tokenType, clientVersion).putString("uploaded_token_type_" + tokenType, uploadedToken).putLong("uploaded_time_type_" + tokenType, uploadTime).putInt("uploaded_uid_type_" + tokenType, uploadedUid).apply();
    }

    /**
     * A non-empty token is uploaded when none was stored. If one was stored, it is uploaded when
     * uid, token, type or the stored app version changed, or when 12 h have passed. An empty
     * token never uploads.
     */
    final boolean needsUpload(int uid, String token, int tokenType) {
        boolean needsUpload = false;
        if (!TextUtils.isEmpty(token)) {
            if (TextUtils.isEmpty(uploadedToken)) {
                needsUpload = true;
            } else if (uploadedUid != uid || !uploadedToken.equals(token) || this.tokenType != tokenType || Math.abs(System.currentTimeMillis() - uploadTime) >= TimeUnit.HOURS.toMillis(12) || clientVersion != SystemPropUtil.getVersionCode(PushUtil.getContext())) {
                needsUpload = true;
            }
        }
        return needsUpload;
    }

    static void resetUploadRecords() {
        // Saves uid 0 and an empty token for each default type, then marks the uploaded type as
        // -1, so every non-empty token counts as not uploaded.
        for (int tokenType : PushRegister.DEFAULT_TYPES) {
            new UploadRecord(tokenType).saveRecord(0, "");
        }
        TokenPrefs.saveUploadedType(-1);
    }

    final int getUploadedUid() {
        return uploadedUid;
    }
}
