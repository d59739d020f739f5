/*
 * Carries one boot report: timestamps from SystemClock.elapsedRealtime, the logged looper messages
 * and the page lifecycle trail. Collectors fill t0, t1, t2, endType and appStartTime; end() then
 * rebases the times and snapshots the builders into strings, and toMap turns the result into a
 * string payload. The static flags sBootCompleted and sIsColdBoot are shared by all instances and
 * steer every collector.
 */
package sg.bigo.performance.monitor.boot;

import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.base.MonitorEvent;
import sg.bigo.performance.monitor.block.BlockStat;

public class BootStat extends MonitorEvent {
    public static final int END_TYPE_NORMAL = 1;
    public static final int END_TYPE_TIMEOUT = 2;
    public static final int END_TYPE_JAVA_CRASH = 3;
    public static final int END_TYPE_NATIVE_CRASH = 4;
    public static final int END_TYPE_ANR = 5;
    public static final int END_TYPE_KILL = 6;
    public static final int END_TYPE_SERVICE_BIND_FAILED = 7;
    public static final int END_TYPE_ENTER_BACKGROUND = 8;
    public static final String IS_FIRST_START = "is_first_start";
    /**
     * Once true, page logging and matching stop for the rest of the process, and
     * BootMonitor.isReady refuses to start.
     */
    public static volatile boolean sBootCompleted = false;
    /**
     * Read by end() and createFailStat; the dispatchers reset it to false, so reports after the
     * first are marked warm.
     */
    public static volatile boolean sIsColdBoot = true;
    public String activities;
    public long appStartTime;
    public String endPoint;
    public int endType;
    public String firstActivity;
    public boolean isColdBoot = false;
    public boolean isFirstBoot = true;
    public String layout = "";
    public long processStart;
    public String message;
    public long t0; // until the end page is created
    public long t1; // until app“first draw”
    public long t2; // until the end page's draw completed
    private long pageStartTime = 0L;
    public StringBuilder messageStat = new StringBuilder(512);
    public StringBuilder activityStat = new StringBuilder(64);

    public BootStat() {
    }

    public void appendMessage(String msg) {
        messageStat.append(msg).append(";");
    }

    /**
     * Offsets count from the first appended entry, so the trail starts at 0; for example, two
     * calls 35 ms apart give "Splash,0,c;Splash,35,s;".
     */
    public void appendPage(String className, String tag) {
        if (pageStartTime == 0L) {
            pageStartTime = SystemClock.elapsedRealtime();
        }
        activityStat.append(className).append(",").append(SystemClock.elapsedRealtime() - pageStartTime).append(",").append(tag).append(";");
    }

    public void end() {
        // cold boot counts from app start, otherwise from the end page
        processStart = sIsColdBoot ? appStartTime : t0;

        // Example for a cold boot with appStartTime 1000, t0 1800, t1 1900 and t2 2300: the stored
        // values become 800, 900 and 1300. For a warm boot, t0 becomes 0 and t1 and t2 are
        // measured from the end page, so a time still at 0 comes out negative.
        t0 -= processStart;
        t1 -= processStart;
        t2 -= processStart;
        isColdBoot = sIsColdBoot;
        // The first-start flag is consumed here: after it reads true it is disabled, so later
        // reports see it cleared.
        isFirstBoot = PerfContext.getFlag(IS_FIRST_START);
        if (isFirstBoot) {
            PerfContext.disableFlag(IS_FIRST_START);
        }

        // The builders are cleared after the snapshot, so a second end() call would leave the
        // message and pages strings empty.
        message = messageStat.toString();
        messageStat.setLength(0);

        activities = activityStat.toString();
        activityStat.setLength(0);
    }

    /**
     * Builds a failure payload without timings; it reads and disables the first-start flag the
     * same way end() does.
     */
    public static Map<String, String> createFailStat(int endType) {
        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("status", "fail");

        payload.put("boot_end_type", String.valueOf(endType));

        boolean isFirst = PerfContext.getFlag(IS_FIRST_START);
        if (isFirst) {
            PerfContext.disableFlag(IS_FIRST_START);
        }
        payload.put("boot_is_first", Boolean.toString(isFirst));
        payload.put("boot_cold_boot", Boolean.toString(sIsColdBoot));
        return payload;
    }

    @Override
    protected String getTitle() {
        return "Boot";
    }

    public Map<String, String> toMap() {
        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("boot_process_start", Long.toString(processStart));
        payload.put("boot_t0", Long.toString(t0));
        payload.put("boot_t1", Long.toString(t1));
        payload.put("boot_t2", Long.toString(t2));
        payload.put("boot_endpoint", endPoint);
        payload.put("boot_cold_boot", Boolean.toString(isColdBoot));
        payload.put("boot_is_first", Boolean.toString(isFirstBoot));

        payload.put("boot_end_type", String.valueOf(endType));

        payload.put("message", message);
        payload.put("pages", activities);
        // Failure end types also capture the main thread's state and stack, taken when toMap runs
        // rather than when the boot ended.
        if (endType == END_TYPE_TIMEOUT || endType == END_TYPE_ENTER_BACKGROUND) {
            payload.put("status", "fail");
            Thread thread = Looper.getMainLooper().getThread();
            payload.put("thread_state", thread.getState().name());
            StackTraceElement[] stackTrace = thread.getStackTrace();
            payload.put("block_stack", BlockStat.getStackTrace(stackTrace));
            payload.put("block_tag", BlockStat.getHashTag(stackTrace));

            // firstActivity stays null when no activity was created before the end.
            payload.put("is_bg", String.valueOf(firstActivity == null));
        } else {
            payload.put("status", "suc");
        }
        return payload;
    }
}
