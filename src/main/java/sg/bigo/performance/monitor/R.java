package sg.bigo.performance.monitor;

public final class R {
}
