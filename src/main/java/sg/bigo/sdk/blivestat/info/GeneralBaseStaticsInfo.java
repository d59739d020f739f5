/*
 * Writes the full BaseStaticsInfo layout followed by a caller-supplied raw byte payload, and
 * reports a uri chosen by the caller. The payload has no length prefix and cannot be read back, so
 * unmarshall refuses.
 */
package sg.bigo.sdk.blivestat.info;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * 继承 发送框架协议BaseStaticsInfo  可直接发送数据
 */

public class GeneralBaseStaticsInfo extends BaseStaticsInfo {
    private byte[] mContent;
    private int mUri;

    public GeneralBaseStaticsInfo(byte[] content, int uri) {
        this.mContent = content;
        this.mUri = uri;
    }

    @Override
    public int size() {
        // mContent must be non-null. Its bytes are written with no length prefix, so exactly its
        // length is added.
        return super.size() + mContent.length;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        out.put(mContent);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException("Not support yet");
    }

    @Override
    public int uri() {
        return mUri;
    }
}
