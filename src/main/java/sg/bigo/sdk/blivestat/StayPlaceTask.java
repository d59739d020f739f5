package sg.bigo.sdk.blivestat;

import android.content.Context;

/**
 * Runs the daily report with the given context, or with the SDK's application context when it is
 * null, then reports the current stay place if one is set.
 */
final class StayPlaceTask implements Runnable {
    final Context context;

    final StatisSdk sdk;

    StayPlaceTask(StatisSdk sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public final void run() {
        InstallReporter.reportDailyReport(this.context == null ? this.sdk.appContext : this.context);
        this.sdk.reportStayPlace();
    }
}
