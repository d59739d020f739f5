/*
 * Pooled record of one stack sample, later reused as the block event that is reported. The sampler
 * takes instances from a static pool and recycles them after processing, and the processing code
 * sets blockTime and keeps one stat per block. shouldIgnore decides reporting from the configured
 * threshold and the hash tag. The static builders are shared by every instance and thread, so
 * formatting calls must not overlap.
 */
package sg.bigo.performance.monitor.block;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.performance.FeatureSwitch;
import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.app.Pools;
import sg.bigo.performance.base.MonitorEvent;

public class BlockStat extends MonitorEvent {

    /**
     * Shared pool; acquire returns null when it is empty, so obtain creates a new instance
     * instead.
     */
    private static Pools.Pool<BlockStat> POOLS = new Pools.SynchronizedPool<>();

    /**
     * A single buffer for every getStackTrace call, cleared at the start of each call.
     */
    private static final transient StringBuilder mStackBuilder = new StringBuilder(1024);

    /**
     * Package-visible so the default hash generator can write into it.
     */
    static final transient StringBuilder mHashBuilder = new StringBuilder(128);

    private static final transient HashTagGenerator
            sDefaultHashGenerator = new DefaultHashTagGenerator();

    public long recordTime;

    public long blockTime;

    public StackTraceElement[] stackTraceElements;

    public String activity;

    public String threadState;

    public String hashTag;

    public boolean isANR = false;

    public static BlockStat obtain() {
        BlockStat stat = POOLS.acquire();
        return stat == null ? new BlockStat() : stat;
    }

    /**
     * Clears the stack and the tag before pooling, so a reused stat does not bring an old tag into
     * shouldIgnore.
     */
    public void recycle() {
        stackTraceElements = null;
        hashTag = "";
        POOLS.release(this);
    }

    /**
     * Reports only stats whose blockTime reaches the feature threshold and whose tag is non-empty
     * and contains neither nativePollOnce nor nativeScheduleVsync; a missing tag is computed and
     * stored first.
     */
    public boolean shouldIgnore() {
        boolean ignored = true;
        if (blockTime >= FeatureSwitch.blockThreshold) {
            if (TextUtils.isEmpty(hashTag)) {
                hashTag = getHashTag(stackTraceElements);
            }
            if (!TextUtils.isEmpty(hashTag)
                    && !hashTag.contains("nativePollOnce")
                    && !hashTag.contains("nativeScheduleVsync")) {
                ignored = false;
            }
        }
        return ignored;
    }

    public String getStackTrace() {
        return getStackTrace(stackTraceElements);
    }

    /**
     * Formats each frame as class.method followed by (Native Method), (Unknown Source), (File) or
     * (File:line), one frame per line ending in CRLF, for example a.B.c(B.java:12); null gives the
     * empty string.
     */
    public static String getStackTrace(StackTraceElement[] traceElements) {
        mStackBuilder.setLength(0);
        if (traceElements != null) {
            for (StackTraceElement element : traceElements) {
                mStackBuilder.append(element.getClassName());
                mStackBuilder.append('.');
                mStackBuilder.append(element.getMethodName());
                if (element.isNativeMethod()) {
                    mStackBuilder.append("(Native Method)");
                } else {
                    String fileName = element.getFileName();
                    if (fileName == null) {
                        mStackBuilder.append("(Unknown Source)");
                    } else {
                        int lineNumber = element.getLineNumber();
                        mStackBuilder.append('(');
                        mStackBuilder.append(fileName);
                        // A negative line number is left out, which gives just (File).
                        if (lineNumber >= 0) {
                            mStackBuilder.append(':');
                            mStackBuilder.append(lineNumber);
                        }
                        mStackBuilder.append(')');
                    }
                }
                mStackBuilder.append("\r\n");
            }
        }
        return mStackBuilder.toString();
    }

    @Override
    protected String getTitle() {
        return "UIBlock";
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        mStackBuilder.setLength(0);

        map.put("time_cost", String.valueOf(blockTime));
        map.put("thread_state", threadState);
        map.put("anr_tag", String.valueOf(isANR));
        map.put("block_stack", getStackTrace(stackTraceElements));
        // Uses the stored tag if there is one; otherwise it derives a tag without storing it.
        map.put("block_tag", TextUtils.isEmpty(hashTag) ? getHashTag(stackTraceElements) : hashTag);
        // The page is the activity current at conversion time, not the one stored in activity when
        // the sample was taken.
        map.put("block_page", PerfContext.getCurrentActivityName());

        return map;
    }

    /**
     * All tags come from the single default generator, which writes to the shared hash builder.
     */
    public static String getHashTag(StackTraceElement[] elements) {
        return sDefaultHashGenerator.generate(elements);
    }
}
