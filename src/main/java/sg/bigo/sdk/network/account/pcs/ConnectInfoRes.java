/*
 * Decodes a reply for uri 1056769. unmarshall reads the fixed header fields in the class comment's
 * order, then the cookie and the linkd address list. Any buffer underflow becomes
 * InvalidProtocolData. The result is read through the public fields, and seq() and setSeq share
 * seqId.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 *  CS protocol is:
 *  <pre>
 *  uri: 1056769
 *  {
 *      uint32 rescode;   // 返回码
 *      uint32 seqid;   // 匹配request和respose
 *      uint32 appid;
 *      string deviceid;
 *      uint32 timestamp;   // 当前时间戳
 *      uint32 client_ip;  // 客户IP地址
 *      uint32 uid;   // 用户id
 *      bytes cookie;   // 链接标识
 *      list<routeinfo> linkd_list;   // linkd地址列表
 *  }
 *  </pre>
 */
public final class ConnectInfoRes implements Packet {
    public int resCode;
    public int seqId;
    public int appId;
    public String deviceId;
    public int timestamp;
    public int clientIp;
    public int uid;
    public byte[] cookie;

    /**
     * This list is created here because unmarshall hands it to ProtoSerializer to fill rather than
     * assigning a new one.
     */
    public List<RouterAddress> linkds = new ArrayList<>();

    @Override public int size() {
        return 0;
    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override public void unmarshall(ByteBuffer data) throws InvalidProtocolData {
        try {
            // The layout matches the head of ActivateVisitorAccountRes field for field, from
            // resCode through the linkd list.
            resCode = data.getInt();
            seqId = data.getInt();
            appId = data.getInt();
            deviceId = ProtoSerializer.unMarshallString(data);
            timestamp = data.getInt();
            clientIp = data.getInt();
            uid = data.getInt();
            cookie = ProtoSerializer.unmarshallBytes(data);

            // The list is the last field read; any bytes after it are not examined.
            ProtoSerializer.unmarshallCollection(data, linkds, RouterAddress.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }

    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        // Values are printed raw: clientIp and uid as signed ints, and the cookie through the
        // array's default toString rather than its contents.
        sb.append("resCode=" + resCode)
                .append(", seqId=" + seqId)
                .append(", appId=" + appId)
                .append(", deviceId=" + deviceId)
                .append(", timestamp=" + timestamp)
                .append(", clientIp=" + clientIp)
                .append(", uid=" + uid)
                .append(", cookie=" + cookie)
                .append(", linkds=");
        for (RouterAddress linkd : linkds) {
            sb.append(", linkd=" + linkd.toString());
        }
        return sb.toString();
    }

    @Override public int uri() {
        return 1056769;
    }

    @Override public int seq() {
        return seqId;
    }

    @Override public void setSeq(int seq) {
        this.seqId = seq;
    }
}
