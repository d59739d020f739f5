/*
 * Singleton listener that keeps the server's copy of the push token in step with the token stored
 * locally. A new token enters through uploadToken, and connection status 2 also triggers
 * uploadTokenToServer. That method picks the preferred token type from TokenPrefs, sends it when
 * connected, checks whether the other default types changed, and schedules a TokenReportTask 30
 * seconds later. updateTokenToServer skips unchanged tokens using UploadRecord, may request
 * removal for an older uid, and passes the upload result to TokenReportCallback. The upload
 * methods are synchronized on the singleton, so these sequences run one at a time.
 */
package sg.bigo.sdk.push.token;

import android.text.TextUtils;

import sg.bigo.log.Logger;
import sg.bigo.sdk.push.ILinkdConnStatListener;
import sg.bigo.sdk.push.PushRegister;
import sg.bigo.sdk.push.PushSdk;
import sg.bigo.sdk.push.PushUtil;
import sg.bigo.sdk.push.fcm.FcmPush;
import sg.bigo.svcapi.util.BigoHandlers;

public final class TokenManager extends ILinkdConnStatListener.Stub {
    private static TokenManager instance = new TokenManager();

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        return instance;
    }

    /**
     * The token is saved as type 1 before the upload, so the upload reads the new value back from
     * preferences.
     */
    public final void uploadToken(String token) {
        new TokenEntry(token).saveToPrefs();
        uploadTokenToServer();
    }

    @Override
    public final void onConnStatChanged(int status) {
        // Only status 2 triggers an upload; every other status is ignored.
        if (2 == status) {
            uploadTokenToServer();
        }
    }

    /**
     * When the binder is dead, this method only logs a warning. A type of -1 means there is no
     * stored token; the report task is still scheduled, with type -1.
     */
    public final synchronized void uploadTokenToServer() {
        if (PushSdk.getInstance().getCallbackManager().isBinderAlive()) {
            boolean otherTokenNeedReport = false;
            int tokenType = TokenPrefs.selectTokenType();
            if (tokenType == -1) {
                Logger.warn("bigo-push", "uploadTokenToServer but no available token");
            } else {
                String token = TokenEntry.forType(tokenType).getToken();
                // The uid sent to the server is whatever getConnectState() returns.
                int uid = PushSdk.getInstance().getCallbackManager().getConnectState();
                if (PushSdk.getInstance().getCallbackManager().isConnected()) {
                    updateTokenToServer(uid, token, tokenType);
                } else {
                    Logger.warn("bigo-push", "updateTokenToServer but linkd not connected");
                }
                // For each default type other than the selected one, the stored token is compared
                // with its UploadRecord and the record is then saved, although no request is sent
                // for that type. Any difference sets otherTokenNeedReport, so the delayed task
                // reports at once instead of waiting out the 12-hour interval.
                for (int type : PushRegister.DEFAULT_TYPES) {
                    if (type != tokenType) {
                        UploadRecord record = UploadRecord.loadRecord(type);
                        String t = TokenEntry.forType(type).getToken();
                        if (record.needsUpload(uid, t, type)) {
                            otherTokenNeedReport = true;
                        }
                        record.saveRecord(uid, t);
                    }
                }
            }
            BigoHandlers.getOtherHandler().postDelayed(new TokenReportTask(this, otherTokenNeedReport, tokenType), 30000);
            return;
        }
        Logger.warn("bigo-push", "updateTokenToServer but binder is dead");
    }

    /**
     * An empty token, or a type-1 token that FcmPush.isValidToken rejects, triggers invalidation
     * instead of an upload. Otherwise, a token that UploadRecord finds unchanged, checked against
     * the "uploaded_type" preference (default -1), returns early.
     */
    private synchronized void updateTokenToServer(int uid, String token, int tokenType) {
        Logger.info("bigo-push", "updateTokenToServer tokenType = " + tokenType + ", token = " + token);
        UploadRecord record = UploadRecord.loadRecord(tokenType);
        if (TextUtils.isEmpty(token) || (tokenType == 1 && !FcmPush.isValidToken(token))) {
            invalidateTokenOnServer();
            Logger.info("bigo-push", "updateTokenToServer invalidTokenToServer return");
            return;
        } else if (!record.needsUpload(uid, token, PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).getInt("uploaded_type", -1))) {
            Logger.info("bigo-push", "updateTokenToServer, not change return.");
            return;
        }
        // 老的uid与当前uid不一致时，需要删除老uid上的token
        int oldUid = record.getUploadedUid();
        int linkdUid = PushSdk.getInstance().getCallbackManager().getLinkdState();
        // delete_uid is stored as a long and narrowed to int here.
        int saveOldUid = (int) PushUtil.getContext().getSharedPreferences("bigosdk_push", 0).getLong("delete_uid", 0);
        if (oldUid == uid ||// 此uid相同时，不用删除
                oldUid == 0 ||// 此uid为0时，不用删除
                oldUid != linkdUid ||// 只有以前上传的uid与linkd中的uid一致时才删除
                saveOldUid == oldUid) {// 已经被保存过的uid,不用删除
            oldUid = saveOldUid;//沿用之前的数据
        } else {//符合删除的条件
            TokenPrefs.saveDeleteUid(oldUid);
        }
        // At this point oldUid is either a uid just saved for removal or the earlier saved
        // delete_uid. For example, a record uid of 5, a current uid of 7, a linkd uid of 5 and a
        // saved value of 0 cause 5 to be saved and a removal request to be sent for uid 5.
        if (oldUid != 0) {//标识需要删除老的token
            Logger.info("bigo-push", "delete token to server sent");
            PushSdk.getInstance().getCallbackManager().requestTokenLite(oldUid, new DeleteTokenCallback(this));
        }

        // The upload request is sent whether or not a removal request was sent.
        PushSdk.getInstance().getCallbackManager().requestToken(uid, token, tokenType, new TokenReportCallback(this, record, uid, token, tokenType));
    }

    /**
     * Sends requestTokenLite for the uid from getConnectState(), with InvalidateTokenListener as
     * the callback. When the binder is dead, it only logs a warning.
     */
    final synchronized void invalidateTokenOnServer() {
        if (PushSdk.getInstance().getCallbackManager().isBinderAlive()) {
            Logger.info("bigo-push", "invalid token to server sent");
            PushSdk.getInstance().getCallbackManager().requestTokenLite(PushSdk.getInstance().getCallbackManager().getConnectState(), new InvalidateTokenListener(this));
            return;
        }
        Logger.warn("bigo-push", "invalidTokenToServer but binder is dead!");
    }

    public static int getTokenType() {
        return TokenPrefs.selectTokenType();
    }
}
