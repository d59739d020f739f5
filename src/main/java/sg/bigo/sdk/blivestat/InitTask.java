/*
 * Background setup step scheduled by initConfig: it initialises SIM info from the SDK's
 * application context, then starts the singleton uploader.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.util.SimInfoManager;

final class InitTask implements Runnable {
    final StatisSdk sdk;

    InitTask(StatisSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void run() {
        SimInfoManager.getInstance().init(this.sdk.appContext);
        StatUploader.getInstance().start();
    }
}
