/*
 * Stand-in for the app's backend (not part of the app): the user-info and upload-token requests of
 * the accounts jobs (their logins, Facebook's included, are LbsService's). AppUpdateUserInfoReq
 * 518173 merges the columns the app sends into the user's map of the Store (answered 518429 with
 * the map's new version); AppGetUserInfoReq 518685 reads the columns asked for each uid asked back
 * (PCS_AppGetUserInfoRes 518941), the phone ("telphone") from the account, the user's id ("yyuid",
 * the ID a profile shows) its uid. The upload token request
 * StringPayloadReq 1308189 gets the link's user its token, kept in the Store (BytesPayloadReq
 * 1308445). The uploads of HttpManager.uploadFile to the HTTP stand-in (a multipart form with its
 * "file" part, uid and token in headers) are checked against that token (403 when the token is not
 * the uid's, which makes the app fetch a new one; an empty body when no file came) and answered
 * with the JSON that HttpUtils.parseUrlMap reads: url, url_t and url_m, all the stored file (no
 * smaller sizes).
 */
package com.eldatia.share.backend;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.protocol.AppGetUserInfoReq;
import com.eldatia.share.proto.protocol.AppUpdateUserInfoReq;
import com.eldatia.share.proto.protocol.AppUpdateUserInfoRes;
import com.eldatia.share.proto.protocol.PCS_AppGetUserInfoRes;
import com.eldatia.share.proto.protocol.StringPayloadReq;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

final class UserService {
    /** The column of a user's map that counts its updates. */
    static final String VERSION = "version";
    /** The column of the account's phone number. */
    static final String TELEPHONE = "telphone";
    /** The column of the user's id as the app reads and shows it. */
    static final String YYUID = "yyuid";

    private final BackendServer server;
    private final Store store;

    UserService(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void registerAll() {
        this.server.register(518173, this::updateUserInfo);
        this.server.register(0x7EA1D, this::getUserInfo);
        this.server.register(StringPayloadReq.URI_CODE, this::uploadToken);
        this.server.http().on("/FileUploadDownload/upload_fbs_token.php", this::upload);
    }

    private static int version(Map<String, String> info) {
        String v = info.get(VERSION);
        return v == null ? 0 : Integer.parseInt(v);
    }

    /** AppUpdateUserInfoReq 518173 -> AppUpdateUserInfoRes 518429: the sent columns of the link's user. */
    private void updateUserInfo(ClientLink link, ByteBuffer in) throws Exception {
        AppUpdateUserInfoReq req = new AppUpdateUserInfoReq();
        req.unmarshall(in);
        AppUpdateUserInfoRes res = new AppUpdateUserInfoRes();
        res.appId = req.appId;
        res.uid = req.uid;
        res.seqId = req.seqId;
        if (link.uid() == 0 || link.uid() != req.uid) {
            res.opRes = 1;
        } else {
            Map<String, String> info = this.store.userInfo(req.uid);
            synchronized (info) {
                info.putAll(req.uinfos);
                res.version = version(info) + 1;
                info.put(VERSION, String.valueOf(res.version));
            }
        }
        BackendServer.log("update user info uid " + (req.uid & 0xffffffffL) + " " + req.uinfos.keySet() + " -> " + res.opRes);
        link.send(res.uri(), res);
    }

    /** AppGetUserInfoReq 518685 -> PCS_AppGetUserInfoRes 518941: the asked columns of the known uids asked. */
    private void getUserInfo(ClientLink link, ByteBuffer in) throws Exception {
        AppGetUserInfoReq req = new AppGetUserInfoReq();
        req.unmarshall(in);
        PCS_AppGetUserInfoRes res = new PCS_AppGetUserInfoRes();
        res.myUid = req.myUid;
        res.appId = req.appId;
        res.seqId = req.seqId;
        for (int uid : req.uids) {
            AccountStore.Account account = this.store.accounts.byUid(uid);
            Map<String, String> info = this.store.userInfo.get(uid);
            if (account == null && info == null) {
                continue;
            }
            AppUserInfoMap map = new AppUserInfoMap();
            map.version = info == null ? 0 : version(info);
            for (String column : req.userInfoColumns) {
                String value = info == null ? null : info.get(column);
                if (value == null && column.equals(TELEPHONE) && account != null && !account.isVisitor()) {
                    value = String.valueOf(account.phone);
                }
                if (value == null && column.equals(YYUID)) {
                    value = String.valueOf(uid);
                }
                if (value != null) {
                    map.infos.put(column, value);
                }
            }
            res.userInfos.put(uid, map);
        }
        BackendServer.log("get user info " + req.uids + " " + req.userInfoColumns + " -> " + res.userInfos.size());
        link.send(res.uri(), res);
    }

    /**
     * StringPayloadReq 1308189 (its appId field carries the uid, extra the app id) -> BytesPayloadReq
     * 1308445: the upload token of the link's user, made on its first request (401 for a link
     * without a user).
     */
    private void uploadToken(ClientLink link, ByteBuffer in) throws Exception {
        StringPayloadReq req = new StringPayloadReq();
        req.unmarshall(in);
        int uid = link.uid();
        String token = uid != 0 ? this.store.uploadToken(uid) : null;
        BackendServer.log("upload token uid " + (uid & 0xffffffffL) + (token != null ? " issued" : " refused"));
        link.send(1308445, new Body().i32(req.extra).i32(req.seqId).i32(token != null ? 200 : 401).i16(0)
                .bytes(token != null ? token.getBytes(StandardCharsets.UTF_8) : null));
    }

    /** HttpManager.uploadFile's upload: the token must be the one issued to the uid. */
    private byte[] upload(HttpStandIn.Request request) {
        String uid = request.headers.containsKey("uid") ? request.headers.get("uid").get(0) : null;
        String token = request.headers.containsKey("token") ? request.headers.get("token").get(0) : null;
        if (uid == null || !Objects.equals(token, this.store.uploadTokens.get((int) Long.parseLong(uid)))) {
            return null;
        }
        String url = this.server.http().storeFilePart(request);
        return url == null ? new byte[0] : ("{\"url\":\"" + url + "\",\"url_t\":\"" + url + "\",\"url_m\":\"" + url + "\"}")
                .getBytes(StandardCharsets.UTF_8);
    }
}
