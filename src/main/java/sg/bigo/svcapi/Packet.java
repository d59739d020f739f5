package sg.bigo.svcapi;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * A request or response body sent under a uri; seq pairs a response with its request.
 */
public interface Packet extends Marshallable {
    int uri();

    int seq();

    /**
     * seq() must return what setSeq stored, because replies are matched by it.
     */
    void setSeq(int seq);
}
