/*
 * Sends the boot stat event on the first move to the foreground in the main process, then sets the
 * shared flag so later foreground entries skip it.
 */
package sg.bigo.crashreporter.base;

import java.util.HashMap;
import java.util.LinkedHashMap;

import sg.bigo.common.ProcessUtils;
import sg.bigo.sdk.blivestat.StatisSdk;

final class BootStatReporter extends ForegroundTracker {
    @Override
    protected final void onForeground() {
        if (!BootReportState.bootReported) {
            final String pName = ProcessUtils.getProcessName();
            // Other processes never set the flag, so they repeat this check on each foreground
            // entry without reporting.
            if (ProcessUtils.isMainProcess(pName)) {
                final HashMap<String, String> stat = new LinkedHashMap<>();
                stat.put("boot_flag", "true");
                StatisSdk.getInstance().reportGeneralEventDefer("050101999", stat);
                BootReportState.bootReported = true;
            }
        }

        super.onForeground();
    }
}
