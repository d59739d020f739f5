package sg.bigo.performance.monitor.core;

public final class R {
}
