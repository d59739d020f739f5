/*
 * Stand-in for the app's backend (not part of the app): the LBS requests of sg.bigo.sdk.network,
 * read and answered in the wire forms of the client's own request and response classes (their
 * marshall/unmarshall code is the reference; where a class reads or writes both ways it is used
 * directly). Logins answer with the uid, the cookie, the server time, appId 70, the status (1 on a
 * third-party account's first login, else 2) and one TCP linkd address: this server. Result codes
 * are those the client maps: 401 wrong password (client 23), 404 unknown phone, 524 wrong PIN, 527
 * bad cookie (client 22), 409 phone already registered.
 */
package com.eldatia.share.backend;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sg.bigo.sdk.network.account.pcs.AppUserRegisterRes;
import sg.bigo.sdk.network.account.pcs.LoginInfo;
import sg.bigo.sdk.network.account.pcs.LoginLbsRequest;
import sg.bigo.sdk.network.account.pcs.LoginLbsResponse;
import sg.bigo.sdk.network.account.pcs.PAppUserRegister;
import sg.bigo.sdk.network.account.pcs.PCheckPINCode;
import sg.bigo.sdk.network.account.pcs.PGetUserBindStatusReq;
import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.svcapi.proto.ProtoSerializer;

final class LbsService {
    static final int APP_ID = 70;

    private final BackendServer server;
    private final AccountStore accounts;

    LbsService(BackendServer server) {
        this.server = server;
        this.accounts = server.accounts();
    }

    void registerAll() {
        this.server.register(1101313, this::visitorLogin);
        this.server.register(1100801, this::activateVisitor);
        this.server.register(1056513, this::activeAccount);
        this.server.register(LoginLbsRequest.URI, this::login);
        this.server.register(260609, this::passwordSalt);
        this.server.register(0x3e801, this::sendPin);
        this.server.register(0x3ee01, this::checkPin);
        this.server.register(0x103601, this::bindStatus);
        this.server.register(0x0BC301, this::register);
        this.server.register(511745, this::resetPassword);
    }

    private List<RouterAddress> linkds() {
        return Collections.singletonList(new ServedAddress("127.0.0.1", this.server.port()));
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static Body emptyMap(Body body) {
        return body.map(new HashMap<Integer, Short>(), Short.class);
    }

    /** VisitorLoginLbsRequest 1101313 -> VisitorLoginLbsRes 0x10cf01. */
    private void visitorLogin(ClientLink link, ByteBuffer in) {
        int uid = in.getInt();
        int seq = in.getInt();
        in.getInt(); // appId
        ProtoSerializer.unMarshallString(in); // signature
        String deviceId = ProtoSerializer.unMarshallString(in);
        byte[] cookie = ProtoSerializer.unmarshallBytes(in);
        AccountStore.Account account;
        if (uid != 0) {
            account = this.accounts.byUid(uid);
            if (account == null || !account.cookieMatches(cookie)) {
                account = null;
            }
        } else {
            account = this.accounts.visitor(deviceId);
        }
        Body body = new Body().i32(account != null ? 200 : 527).i32(seq).i32(APP_ID).str(deviceId).i32(now()).i32(link.clientIp());
        if (account != null) {
            body.i32(account.uid).bytes(account.cookie).list(linkds(), RouterAddress.class);
        } else {
            body.i32(uid).bytes(null).list(null, RouterAddress.class);
        }
        emptyMap(emptyMap(emptyMap(body.i16(0)).i16(0)).i16(0)).i16(0).i32(0).i8(0);
        link.send(0x10cf01, body);
    }

    /** ActivateVisitorAccountReq 1100801 -> ActivateVisitorAccountRes 1101057. */
    private void activateVisitor(ClientLink link, ByteBuffer in) {
        int seq = in.getInt();
        ProtoSerializer.unMarshallString(in); // signature
        String deviceId = ProtoSerializer.unMarshallString(in);
        AccountStore.Account account = this.accounts.visitor(deviceId);
        Body body = new Body().i32(200).i32(seq).i32(APP_ID).str(deviceId).i32(now()).i32(link.clientIp())
                .i32(account.uid).bytes(account.cookie).list(linkds(), RouterAddress.class);
        emptyMap(emptyMap(emptyMap(body.i16(0)).i16(0)).i16(0)).i16(0).i32(0);
        link.send(1101057, body);
    }

    /** ActiveAccountReq 1056513 -> ConnectInfoRes 1056769 (the visitor account of the device). */
    private void activeAccount(ClientLink link, ByteBuffer in) {
        int seq = in.getInt();
        in.getInt(); // appId
        ProtoSerializer.unMarshallString(in); // signature
        String deviceId = ProtoSerializer.unMarshallString(in);
        AccountStore.Account account = this.accounts.visitor(deviceId);
        link.send(1056769, new Body().i32(200).i32(seq).i32(APP_ID).str(deviceId).i32(now()).i32(link.clientIp())
                .i32(account.uid).bytes(account.cookie).list(linkds(), RouterAddress.class));
    }

    private static long phoneOf(String userId) {
        try {
            return Long.parseLong(userId.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** LoginLbsRequest 512257 -> LoginLbsResponse 512513, by auth type. */
    private void login(ClientLink link, ByteBuffer in) throws Exception {
        LoginLbsRequest req = new LoginLbsRequest();
        req.unmarshall(in);
        String token = req.token == null ? "" : new String(req.token, StandardCharsets.UTF_8);
        AccountStore.Account account = null;
        int resCode;
        boolean firstLogin = false;
        switch (req.authType) {
            case 1: // a third-party (Facebook) open id with its access token: an account per open id
                firstLogin = this.accounts.byOpenId(req.userId) == null;
                account = this.accounts.thirdParty(req.userId);
                resCode = 200;
                break;
            case 2: // phone and password (in its sent form, salted with the salt of 260609)
                account = this.accounts.byPhone(phoneOf(req.userId));
                resCode = account == null ? 404 : this.accounts.passwordMatches(account, token) ? 200 : 401;
                break;
            case 3: // uid and cookie (linkd addresses for a logged-in account)
                account = this.accounts.byUid(req.uid);
                resCode = account == null ? 404 : account.cookieMatches(req.token) ? 200 : 527;
                break;
            case 5: // phone and PIN
            case 7: // phone and PIN, then a password reset
                account = this.accounts.byPhone(phoneOf(req.userId));
                resCode = account == null ? 404 : this.accounts.checkPin(account.phone, token) ? 200 : 524;
                break;
            default:
                BackendServer.log("LBS login auth type " + req.authType + " not served");
                resCode = 400;
        }
        LoginLbsResponse res = new LoginLbsResponse();
        res.resCode = resCode;
        if (resCode == 200) {
            res.userId = account.openId != null ? account.openId : String.valueOf(account.phone);
            // the status the client keeps: 1 for a third-party account's first login, else 2
            res.status = (byte) (firstLogin ? 1 : 2);
            res.uid = account.uid;
            // the ID the app shows for the user: the uid, as the user info's yyuid
            res.shortId = account.uid;
            // a login by phone opens a session; a login by cookie goes on with its session
            res.cookie = req.authType == 3 ? req.token : this.accounts.openSession(account);
            res.timestamp = now();
            res.appId = APP_ID;
            res.clientIp = link.clientIp();
            res.lbsNodes.addAll(linkds());
        }
        BackendServer.log("LBS login authType " + req.authType + " user " + req.userId + " -> " + resCode);
        link.send(LoginLbsResponse.PROTO_URI, res);
    }

    /** UidRegenerateRequest 260609 -> LoginLbsRegenerateResponse 260865. */
    private void passwordSalt(ClientLink link, ByteBuffer in) {
        String appId = ProtoSerializer.unMarshallString(in);
        int seq = in.getInt();
        String deviceId = ProtoSerializer.unMarshallString(in);
        boolean regenerate = in.get() == 1;
        long telNo = in.getLong();
        int uid = in.getInt();
        String userName = ProtoSerializer.unMarshallString(in);
        int saltType = in.getInt();
        AccountStore.Account account = telNo != 0 ? this.accounts.byPhone(telNo) : this.accounts.byUid(uid);
        Body body = new Body().i32(account == null ? 404 : 200).str(appId).i32(seq).str(deviceId).i8(regenerate ? 1 : 0)
                .i64(telNo).i32(account == null ? uid : account.uid).str(userName);
        if (account == null) {
            body.bytes(null).bytes(null);
        } else {
            body.bytes(account.salt).bytes(regenerate ? this.accounts.randomBytes(8) : null);
        }
        link.send(260865, body.i32(saltType));
    }

    /** PSendPINCodeReq 0x3e801 -> PBindStatusExtRes 0x3e901 (its seq rides in the linkedStep field). */
    private void sendPin(ClientLink link, ByteBuffer in) {
        long telNo = in.getLong();
        ProtoSerializer.unmarshallBytes(in); // signature
        ProtoSerializer.unmarshallBytes(in); // device token
        in.getShort(); // lang
        int seq = in.getInt();
        String deviceId = ProtoSerializer.unMarshallString(in);
        this.accounts.issuePin(telNo);
        link.send(0x3e901, new Body().i32(200).i64(0).i32(APP_ID).i16(0).str(String.valueOf(telNo)).i16(0)
                .str("").i16(0).i32(seq).str(deviceId).i32(0).i64(0).str(""));
    }

    /** PCheckPINCode 0x3ee01 -> PCheckPINCodeRes 0x3ef01; a right PIN marks the phone verified. */
    private void checkPin(ClientLink link, ByteBuffer in) throws Exception {
        PCheckPINCode req = new PCheckPINCode();
        req.unmarshall(in);
        boolean ok = this.accounts.checkPin(req.telNo, req.nvPinCode);
        AccountStore.Account account = this.accounts.byPhone(req.telNo);
        LoginInfo info = new LoginInfo();
        info.appId = APP_ID;
        info.timestamp = now();
        if (ok && account != null) {
            info.uid = account.uid;
            info.cookie = account.cookie;
            info.linkds.addAll(linkds());
        }
        Body body = new Body().i32(ok ? 200 : 524).str(req.deviceId).i32(req.seqId).str(String.valueOf(req.telNo))
                .i32(account != null ? 1 : 0).obj(info).i32(0).i16(0);
        emptyMap(body).i32(0).bytes(account != null && ok ? account.salt : null).str("").i16(0);
        emptyMap(emptyMap(body).i16(0)).i16(0).i32(0);
        link.send(0x3ef01, body);
    }

    /** PGetUserBindStatusReq 0x103601 -> PGetUserBindStatusRes 0x103701. */
    private void bindStatus(ClientLink link, ByteBuffer in) throws Exception {
        PGetUserBindStatusReq req = new PGetUserBindStatusReq();
        req.unmarshall(in);
        AccountStore.Account account = this.accounts.byPhone(req.telNo);
        link.send(0x103701, new Body().i64(req.telNo).i32(req.seqId).i32(200).i8(account != null ? 1 : 0)
                .i8(account != null && account.password != null ? 1 : 0).i32(APP_ID));
    }

    /**
     * PAppUserRegister 0xBC301 -> AppUserRegisterRes 771329. The PIN rides in pinCode (flag bit 2),
     * else the phone must have passed a PIN check; flag bit 1 registers again over an existing
     * account (else 409). The password comes in userInfos: "user_password" in its sent form with
     * "salt", or plain without a salt.
     */
    private void register(ClientLink link, ByteBuffer in) throws Exception {
        PAppUserRegister req = new PAppUserRegister();
        req.unmarshall(in);
        boolean pinOk = (req.flag & 2) != 0 ? this.accounts.checkPin(req.telNo, req.pinCode) : this.accounts.isVerified(req.telNo);
        AppUserRegisterRes res = new AppUserRegisterRes();
        res.deviceId = req.deviceId;
        res.seqId = req.seqId;
        res.telNo = req.telNo;
        String password = req.userInfos.get("user_password");
        String salt = req.userInfos.get("salt");
        if (!pinOk) {
            res.resCode = 524;
        } else if ((req.flag & 1) == 0 && this.accounts.byPhone(req.telNo) != null) {
            res.resCode = 409;
        } else {
            AccountStore.Account account;
            if (password != null && salt != null && !salt.isEmpty()) {
                account = this.accounts.register(req.telNo, password, salt.getBytes(StandardCharsets.UTF_8));
            } else {
                account = this.accounts.addAccount(req.telNo, password == null ? "" : password);
            }
            res.resCode = 200;
            res.uid = account.uid;
            res.shortId = account.uid;
            res.cookie = account.cookie;
            res.timestamp = now();
            res.appId = APP_ID;
            res.clientIp = link.clientIp();
            res.linkds.addAll(linkds());
        }
        BackendServer.log("register " + req.telNo + " -> " + res.resCode);
        link.send(771329, res);
    }

    /** PasswordResetReq 511745 -> AccountVerifyRes 512001: a right PIN sets the new password. */
    private void resetPassword(ClientLink link, ByteBuffer in) {
        in.getInt(); // appId
        int seq = in.getInt();
        long telNo = in.getLong();
        String pin = ProtoSerializer.unMarshallString(in);
        byte[] newSalt = ProtoSerializer.unmarshallBytes(in);
        String password = ProtoSerializer.unMarshallString(in);
        AccountStore.Account account = this.accounts.byPhone(telNo);
        int resCode = account == null ? 404 : this.accounts.checkPin(telNo, pin) ? 200 : 524;
        if (resCode == 200) {
            this.accounts.setPassword(account, password, newSalt);
        }
        link.send(512001, new Body().i32(resCode).i32(0).i32(seq).i64(System.currentTimeMillis()));
    }
}
