package sg.bigo.sdk.filetransfer;

/**
 * The https download handle FileTransfer keeps once a wrapper is set; the downloads themselves run
 * in the wrapper given to setHttpsDownloadWrapper.
 */
final class HttpsDownloadAdapter implements TransferHandle {
}
