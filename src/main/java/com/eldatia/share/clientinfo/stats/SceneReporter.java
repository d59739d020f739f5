/*
 * Turns the outcome of a sent request into a scene statistic. The request's name picks a report
 * code from a fixed table, and ProtoStatisticLet records either a success with the elapsed time or
 * a failure. Requests that are not NamedRequest packets, or whose names are not in the table, are
 * never reported.
 */
package com.eldatia.share.clientinfo.stats;

import android.support.v4.util.ArrayMap;

import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.proto.networkclient.FlaggedRequest;
import com.eldatia.share.proto.networkclient.NamedRequest;

import java.util.Map;

import sg.bigo.svcapi.Packet;

public final class SceneReporter {
    /**
     * Filled once by the static block and only read afterwards. The name from getRequestName must
     * match a key exactly.
     */
    private static Map<String, Integer> sceneCodes = new ArrayMap<>();

    static {
        sceneCodes.put("RECOM_SCENE_FOLLOW", Integer.valueOf(252));
        sceneCodes.put("INSTATUS_POPULAR", Integer.valueOf(253));
        sceneCodes.put("WELOG_NEARBY", Integer.valueOf(254));
    }

    public static void reportScene(Packet sentPacket, Packet responsePacket, long timeCost) {
        String requestName;
        Integer code;
        // A positive time cost is the only path that can report success. Zero or a negative cost
        // reports a failure without looking at the response.
        if (timeCost > 0) {
            if (sentPacket instanceof NamedRequest) {
                requestName = ((NamedRequest) sentPacket).getRequestName();
                if (requestName != null) {
                    code = sceneCodes.get(requestName);
                    // If the response is not a FlaggedRequest, nothing is reported at all.
                    if (code != null && (responsePacket instanceof FlaggedRequest)) {
                        if (((FlaggedRequest) responsePacket).isRetryable()) {
                            try {
                                // For example, WELOG_NEARBY with isRetryable true and a cost of
                                // 120 reports success with 254 and 120. Any Throwable from this
                                // report is swallowed and the method returns.
                                ProtoStatisticLet.reportMarkReqSucceed(code.intValue(), (int) timeCost);
                                return;
                            } catch (Throwable th) {
                                return;
                            }
                        }
                        ProtoStatisticLet.reportMarkReqFailed(code.intValue());
                    }
                }
            }
        } else if (sentPacket instanceof NamedRequest) {
            requestName = ((NamedRequest) sentPacket).getRequestName();
            if (requestName != null) {
                code = sceneCodes.get(requestName);
                if (code != null) {
                    ProtoStatisticLet.reportMarkReqFailed(code.intValue());
                }
            }
        }
    }
}
