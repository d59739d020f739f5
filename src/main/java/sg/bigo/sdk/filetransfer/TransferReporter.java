package sg.bigo.sdk.filetransfer;

/**
 * Reporting sink keyed by a long id for chunks, failures and progress.
 */
public interface TransferReporter {
    void reportChunk(long id, int first, int second, int count);

    void reportFailure(long id, int first, int second, int mode, String message);

    void reportProgress(long id, int progress);
}
