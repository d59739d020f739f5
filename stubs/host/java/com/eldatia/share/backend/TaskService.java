/*
 * Stand-in for the app's backend (not part of the app): the web token, invite-code and daily-task
 * requests. UserStringPacket 527389 (the page's URL) gets GetAuthTokenRes 527645 with the token of
 * the link's user for that page (401 and no token for a visitor); GetInviteCodeReq 2577 gets
 * GetInviteCodeRes 2833 with the user's one code; CheckInviteCodeReq 3089 gets CheckInviteCodeRes
 * 3345 with the owner of an issued code as {"uid":n} (404 for a code never issued) and counts the
 * checker as an invitee of the owner; FetchUnshowInvitedUserCountReq 188189 gets 188445 with the
 * owner's invitees not counted in an earlier reply.
 */
package com.eldatia.share.backend;

import com.eldatia.share.proto.invitecode.CheckInviteCodeReq;
import com.eldatia.share.proto.invitecode.CheckInviteCodeRes;
import com.eldatia.share.proto.invitecode.GetInviteCodeReq;
import com.eldatia.share.proto.invitecode.GetInviteCodeRes;
import com.eldatia.share.proto.protocol.FetchUnshowInvitedUserCountReq;
import com.eldatia.share.proto.protocol.FetchUnshowInvitedUserCountRes;
import com.eldatia.share.proto.user.GetAuthTokenRes;
import com.eldatia.share.proto.user.UserStringPacket;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class TaskService {
    private final BackendServer server;
    private final Store store;

    TaskService(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    void registerAll() {
        this.server.register(527389, this::authToken);
        this.server.register(2577, this::getInviteCode);
        this.server.register(3089, this::checkInviteCode);
        this.server.register(188189, this::unshownInvitedCount);
    }

    /** UserStringPacket: appId, seqId, the page's URL (name) and a signature (remark). */
    private void authToken(ClientLink link, ByteBuffer in) throws Exception {
        UserStringPacket req = new UserStringPacket();
        req.unmarshall(in);
        GetAuthTokenRes res = new GetAuthTokenRes();
        res.appId = req.appId;
        res.seqId = req.seqId;
        AccountStore.Account account = this.store.accounts.byUid(link.uid());
        if (account == null || account.isVisitor()) {
            res.resCode = 401;
            res.authToken = "";
        } else {
            res.authToken = this.store.webTokens.computeIfAbsent((link.uid() & 0xffffffffL) + " " + req.name,
                    k -> UUID.randomUUID().toString().replace("-", ""));
        }
        BackendServer.log("auth token for uid " + (link.uid() & 0xffffffffL) + " page " + req.name + " -> " + res.resCode);
        link.send(527645, res);
    }

    /** GetInviteCodeReq -> GetInviteCodeRes: the link's user's one code. */
    private void getInviteCode(ClientLink link, ByteBuffer in) throws Exception {
        GetInviteCodeReq req = new GetInviteCodeReq();
        req.unmarshall(in);
        GetInviteCodeRes res = new GetInviteCodeRes();
        res.seqId = req.seqId;
        res.resCode = 200;
        res.uid = link.uid() & 0xffffffffL;
        res.inviteCode = this.store.inviteCode(link.uid());
        link.send(2833, res);
    }

    /** CheckInviteCodeReq -> CheckInviteCodeRes: the code's owner, who counts the checker as an invitee. */
    private void checkInviteCode(ClientLink link, ByteBuffer in) throws Exception {
        CheckInviteCodeReq req = new CheckInviteCodeReq();
        req.unmarshall(in);
        CheckInviteCodeRes res = new CheckInviteCodeRes();
        res.seqId = req.seqId;
        res.uid = req.uid;
        res.resCode = 404;
        res.inviteCodeInfo = "";
        for (Map.Entry<Integer, String> e : this.store.inviteCodes.entrySet()) {
            if (e.getValue().equals(req.inviteCode)) {
                res.resCode = 200;
                res.inviteCodeInfo = "{\"uid\":" + (e.getKey() & 0xffffffffL) + "}";
                this.store.unshownInvitees(e.getKey()).add(link.uid());
            }
        }
        BackendServer.log("check invite code " + req.inviteCode + " -> " + res.resCode + " " + res.inviteCodeInfo);
        link.send(3345, res);
    }

    /** FetchUnshowInvitedUserCountReq -> FetchUnshowInvitedUserCountRes: the invitees not counted before. */
    private void unshownInvitedCount(ClientLink link, ByteBuffer in) throws Exception {
        FetchUnshowInvitedUserCountReq req = new FetchUnshowInvitedUserCountReq();
        req.unmarshall(in);
        FetchUnshowInvitedUserCountRes res = new FetchUnshowInvitedUserCountRes();
        res.seqId = req.seqId;
        res.resCode = 200;
        Set<Integer> invitees = this.store.unshownInvitees.remove(link.uid());
        res.count = invitees == null ? 0 : invitees.size();
        link.send(188445, res);
    }
}
