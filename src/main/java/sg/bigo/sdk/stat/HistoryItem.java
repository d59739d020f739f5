package sg.bigo.sdk.stat;

import java.io.Serializable;

import sg.bigo.svcapi.Packet;

/**
 * One stat request kept in the saved HistoryQueue until the server answers it: the request, its
 * seq and uri, and the uri of the answer it waits for. The request must be Serializable too.
 */
public class HistoryItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Written out with the item, so a Packet that isn't Serializable makes saving the queue throw
     * NotSerializableException.
     */
    public Packet mData;
    public int seq;
    public int uri;
    public int resUri;
}
