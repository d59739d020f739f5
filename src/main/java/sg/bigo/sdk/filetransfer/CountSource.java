/*
 * Declares one accessor that returns an int status from its implementer.
 */
package sg.bigo.sdk.filetransfer;

public interface CountSource {

    int getStatus();
}
