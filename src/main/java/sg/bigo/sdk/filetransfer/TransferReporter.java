package sg.bigo.sdk.filetransfer;

/**
 * Reporting sink keyed by a long id for progress, success and failure.
 */
public interface TransferReporter {
    void onProgress(long id, int first, int second, int count);

    void onSuccess(long id, int first, int second, int mode, String message);

    void onFailed(long id, int errorCode);
}
