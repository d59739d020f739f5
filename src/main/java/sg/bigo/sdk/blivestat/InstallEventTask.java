/*
 * Queued job that writes a debug line and then asks the SDK's shared static install reporter to
 * report an install for the given context if it decides one is needed.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.util.DebugLog;

final class InstallEventTask implements Runnable {
    final StatisSdk sdk;

    final Context context;

    InstallEventTask(StatisSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public final void run() {
        DebugLog.logDebug("try reportInstallEvent");
        StatisSdk.reporter.reportInstallIfNeeded(this.context);
    }
}
