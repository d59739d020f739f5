/*
 * A message body with no fields, so unmarshalling consumes nothing from the buffer.
 */
package sg.bigo.sdk.push.sign;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

public class EmptyMessage extends SignMessage.BaseMessage {
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    }
}
