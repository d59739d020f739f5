/*
 * Stand-in for the app's backend (not part of the app): the config requests that the app sends at
 * its start, answered from the store's config map. FetchConfigV3Req asks by key (tab_label_<lang>,
 * daily_task, ...); FetchConfigTypesReq asks by numeric type, which the config map holds under the
 * type's decimal number ("17" for the server hosts, type 0x11). A key or type the map does not hold
 * is left out of the reply (absent). The client info report is accepted; the stats reports
 * (PBaiNaNormalStats 520136) are kept in the store, unanswered (the app waits for no reply); the
 * new-fans count is the number of the user's follow events not yet read.
 */
package com.eldatia.share.backend;

import java.nio.ByteBuffer;

import com.eldatia.share.proto.collection.fetchconfig.FetchConfigTypesReq;
import com.eldatia.share.proto.collection.fetchconfig.FetchConfigTypesRes;
import com.eldatia.share.proto.collection.fetchconfig.FetchConfigV3Req;
import com.eldatia.share.proto.collection.fetchconfig.FetchConfigV3Res;
import com.eldatia.share.proto.protocol.PushClientInfoAll;
import com.eldatia.share.proto.user.UserInfoRes;

import sg.bigo.sdk.stat.proto.PBaiNaNormalStats;
import sg.bigo.svcapi.proto.ProtoSerializer;

final class ConfigService {
    private final BackendServer server;

    ConfigService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
        this.server.register(624669, this::fetchConfigTypes);
        this.server.register(627741, this::fetchConfigV3);
        this.server.register(1857309, this::clientInfo);
        this.server.register(854557, this::newFansCount);
        this.server.register(PBaiNaNormalStats.URI, this::stats);
    }

    /** FetchConfigTypesReq 624669 -> FetchConfigTypesRes 624925. */
    private void fetchConfigTypes(ClientLink link, ByteBuffer in) throws Exception {
        FetchConfigTypesReq req = new FetchConfigTypesReq();
        req.unmarshall(in);
        FetchConfigTypesRes res = new FetchConfigTypesRes();
        res.appId = req.appId;
        res.uid = req.uid;
        res.seqId = req.seqId;
        for (Integer type : req.reqTypes) {
            String value = this.server.store().config.get(String.valueOf(type));
            if (value != null) {
                res.configInfos.put(type, value);
            }
        }
        link.send(res.uri(), res);
    }

    /** FetchConfigV3Req 627741 -> FetchConfigV3Res 627997. */
    private void fetchConfigV3(ClientLink link, ByteBuffer in) throws Exception {
        FetchConfigV3Req req = new FetchConfigV3Req();
        req.unmarshall(in);
        FetchConfigV3Res res = new FetchConfigV3Res();
        res.appId = req.appId;
        res.uid = req.uid;
        res.seqId = req.seqId;
        for (String key : req.keyInfo) {
            String value = this.server.store().config.get(key);
            if (value != null) {
                res.configInfos.put(key, value);
            }
        }
        link.send(res.uri(), res);
    }

    /** PushClientInfoAll 1857309 (kept in the store) -> PushClientInfoAllRes 1857565 (seqId, resCode 0: accepted). */
    private void clientInfo(ClientLink link, ByteBuffer in) throws Exception {
        PushClientInfoAll req = new PushClientInfoAll();
        req.unmarshall(in);
        this.server.store().clientInfos.add(req);
        link.send(1857565, new Body().i32(req.seqId).i32(0));
    }

    /** PBaiNaNormalStats 520136 (ruri, seqId, payload, appId): kept in the store. */
    private void stats(ClientLink link, ByteBuffer in) {
        PBaiNaNormalStats stats = new PBaiNaNormalStats();
        stats.mRuri = in.getInt();
        stats.mSeqId = in.getInt();
        stats.mPayLoad = ProtoSerializer.unmarshallBytes(in);
        stats.appId = in.getInt();
        this.server.store().stats.add(stats);
    }

    /** UserInfoNoResponseReq 854557 (appId, seqId, flag: the uid) -> UserInfoRes 854813 (appId, seqId, count, resCode). */
    private void newFansCount(ClientLink link, ByteBuffer in) {
        int appId = in.getInt();
        int seqId = in.getInt();
        int uid = in.getInt();
        link.send(UserInfoRes.URI, new Body().i32(appId).i32(seqId).i32(this.server.store().newFans(uid)).i32(0));
    }
}
