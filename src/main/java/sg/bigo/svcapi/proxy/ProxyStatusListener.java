package sg.bigo.svcapi.proxy;

/**
 * Lifecycle callbacks for a proxy attempt.
 */
public interface ProxyStatusListener {
    void onStart();
    void onStop();
    void onSuccess();
    void onFail();
}
