package sg.bigo.sdk.breakpad;

public final class R {
}
