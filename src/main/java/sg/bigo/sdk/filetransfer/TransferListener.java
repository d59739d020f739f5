/*
 * Declares callbacks for an int result state and a tagged string message.
 */
package sg.bigo.sdk.filetransfer;

public interface TransferListener {
    void notifyState(int result);

    void notifyResult(String tag, String message);
}
