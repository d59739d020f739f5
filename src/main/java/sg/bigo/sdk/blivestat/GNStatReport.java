package sg.bigo.sdk.blivestat;

/**
 * Fluent builder contract: add key-value pairs with putData, then submit them under an event id
 * with reportDefer.
 */
public interface GNStatReport {

    GNStatReport putData(String firstKey, String secondKey);

    void reportDefer(String eventId);
}
