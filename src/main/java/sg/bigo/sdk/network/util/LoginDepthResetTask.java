/*
 * Runnable that DepthReporter posts with a delay to clear its login depth counts.
 */
package sg.bigo.sdk.network.util;

class LoginDepthResetTask implements Runnable {
    final DepthReporter owner;

    LoginDepthResetTask(DepthReporter depthReporter) {
        super();
        this.owner = depthReporter;
    }

    @Override
    public void run() {
        this.owner.loginDepths = null;
    }
}
