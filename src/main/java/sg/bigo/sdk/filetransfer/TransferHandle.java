/*
 * Declares an empty marker interface with no methods to implement.
 */
package sg.bigo.sdk.filetransfer;

public interface TransferHandle {
}
