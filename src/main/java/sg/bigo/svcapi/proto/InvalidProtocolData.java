package sg.bigo.svcapi.proto;

/**
 * Raised when a received body can't be decoded, for example a buffer shorter than its fields.
 */
public class InvalidProtocolData extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Wraps the real failure, such as a BufferUnderflowException or a failed reflective
     * construction.
     */
    public InvalidProtocolData(Throwable cause) {
        super(cause);
    }
}
