package sg.bigo.sdk.filetransfer;

public final class R {
}
