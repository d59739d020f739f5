/*
 * Looks up the URI at the head of a protocol buffer in a static table of suppliers and returns
 * that supplier's buffer, or null when no supplier is registered for the URI.
 */
package sg.bigo.sdk.network.codec;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.ProtoSerializer;

public class UriDispatcher {
    private static final String TAG = UriDispatcher.class.getSimpleName();
    private static boolean enabled = false;
    private static HashMap<Integer, DataSupplier> suppliers = new HashMap<>();

    public interface DataSupplier {
        ByteBuffer supply();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * ProtoSerializer.peekUri is used here only to pick the table key, and the result comes from
     * the supplier rather than from the input buffer.
     */
    public static ByteBuffer dispatch(ByteBuffer buffer) {
        int uri = ProtoSerializer.peekUri(buffer);
        DataSupplier supplier = suppliers.get(uri);
        return supplier == null ? null : supplier.supply();
    }
}
