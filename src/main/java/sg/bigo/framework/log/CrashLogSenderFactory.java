package sg.bigo.framework.log;

import android.content.Context;
import android.support.annotation.NonNull;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

/**
 * Gives ACRA the CrashLogSender.
 */
public final class CrashLogSenderFactory implements ReportSenderFactory {
    @NonNull
    @Override
    public final ReportSender create(@NonNull Context context, @NonNull ACRAConfiguration config) {
        // Always returns the same instance, so the provider from setInfoProvider applies whatever
        // context or config ACRA passes.
        return CrashLogSender.getInstance();
    }
}
