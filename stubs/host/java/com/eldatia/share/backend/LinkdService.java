/*
 * Stand-in for the app's backend (not part of the app): the linkd session protocol of
 * sg.bigo.sdk.network.linkd. PrepareLoginLinkd 512279 is answered 512535 with 200 when its uid and
 * cookie match an account (527 for a wrong cookie, 404 for an unknown uid; then the server time and
 * the client's address), then the client's
 * 512791 gets LoginLinkdRes 513047. A second login of the same uid kicks the first link with
 * GlobalKick 34839 (code 1) and ends the kicked session's cookie. Keep-alive 791 is echoed, push
 * ping 11799 gets 12055 (an empty port map), logout 4887 gets 5143 and ends the session (with its
 * cookie, for an account's session). A connection stat ConnStatReport 516296 gets ConnStatRequest
 * 516552 with its seq.
 */
package com.eldatia.share.backend;

import java.nio.ByteBuffer;
import java.util.Arrays;

import sg.bigo.sdk.network.stat.ConnStatReport;
import sg.bigo.sdk.network.stat.ConnStatRequest;
import sg.bigo.svcapi.proto.ProtoSerializer;

final class LinkdService {
    static final short KICK_OTHER_LOGIN = 1;

    private final BackendServer server;
    private final AccountStore accounts;

    LinkdService(BackendServer server) {
        this.server = server;
        this.accounts = server.accounts();
    }

    void registerAll() {
        this.server.register(512279, this::prepareLogin);
        this.server.register(512791, this::login);
        this.server.register(791, this::keepAlive);
        this.server.register(11799, this::pushPing);
        this.server.register(4887, this::logout);
        this.server.register(516296, this::connStat);
    }

    /** PrepareLoginLinkd: uid, cookie, then fields the stand-in does not need. */
    private void prepareLogin(ClientLink link, ByteBuffer in) {
        int uid = in.getInt();
        byte[] cookie = ProtoSerializer.unmarshallBytes(in);
        AccountStore.Account account = this.accounts.byUid(uid);
        int res = account == null ? 404 : account.cookieMatches(cookie) ? 200 : 527;
        if (res == 200) {
            link.linkdCookie = cookie;
            kick(uid, KICK_OTHER_LOGIN, link);
            link.linkdUid = uid;
        }
        BackendServer.log("linkd prepare login uid " + (uid & 0xffffffffL) + " -> " + res);
        link.send(512535, new Body().i32(uid).i32(res).i32((int) (System.currentTimeMillis() / 1000)).i32(link.clientIp()));
    }

    private void login(ClientLink link, ByteBuffer in) {
        link.send(513047, new Body().i32(link.linkdUid != 0 ? 200 : 401));
    }

    private void keepAlive(ClientLink link, ByteBuffer in) {
        link.send(791, new Body().raw(in));
    }

    /** The push ping's reply is a port map (PortMapResponse); this server maps no ports. */
    private void pushPing(ClientLink link, ByteBuffer in) {
        link.send(12055, new Body().map(new java.util.HashMap<Short, Short>(), Short.class));
    }

    /** IntRequest (the uid) -> IntByteMessage (uid, type 0). */
    private void logout(ClientLink link, ByteBuffer in) {
        int uid = in.getInt();
        BackendServer.log("linkd logout uid " + (uid & 0xffffffffL));
        AccountStore.Account account = this.accounts.byUid(link.linkdUid);
        if (account != null && !account.isVisitor()) {
            this.accounts.closeSession(account, link.linkdCookie);
        }
        link.linkdUid = 0;
        link.send(5143, new Body().i32(uid).i8(0));
    }

    /** ConnStatReport (uid, seq, the stat, app id) -> ConnStatRequest: the seq of the stat taken. */
    private void connStat(ClientLink link, ByteBuffer in) throws Exception {
        ConnStatReport report = new ConnStatReport();
        report.unmarshall(in);
        ConnStatRequest res = new ConnStatRequest();
        res.seqNum = report.seqNum;
        link.send(res.uri(), res);
    }

    /**
     * GlobalKick (uid, code) to every link of uid other than except; those links lose the session,
     * and its cookie (when it is not except's) no longer logs in, so the kicked client stays out.
     */
    void kick(int uid, short code, ClientLink except) {
        for (ClientLink other : this.server.links()) {
            if (other != except && other.linkdUid == uid) {
                BackendServer.log("kick " + other + " code " + code);
                if (except == null || !Arrays.equals(other.linkdCookie, except.linkdCookie)) {
                    this.accounts.closeSession(this.accounts.byUid(uid), other.linkdCookie);
                }
                other.linkdUid = 0;
                other.send(34839, new Body().i32(uid).i16(code));
            }
        }
    }
}
