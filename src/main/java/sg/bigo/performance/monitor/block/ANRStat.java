/*
 * Event for an ANR that the system reports for this process. The stack sampler fills it and
 * dispatches it through the event center. toMap turns it into string pairs, formats the stack with
 * the block stat's formatter, and derives a tag from the stack when none was set.
 */
package sg.bigo.performance.monitor.block;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.performance.base.MonitorEvent;

public class ANRStat extends MonitorEvent {

    public boolean isBackground;

    public String process;

    public String shortMessage;

    public String longMessage;

    public String tag;

    public String threadState;

    public String hashTag;

    public StackTraceElement[] stackTraceElements;

    @Override
    protected String getTitle() {
        return "ANR";
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        map.put("process_name", process);
        map.put("anr_short_msg", shortMessage);
        map.put("anr_long_msg", longMessage);
        map.put("is_bg", String.valueOf(isBackground));
        map.put("anr_tag", tag);
        map.put("thread_state", threadState);
        map.put("anr_stack", BlockStat.getStackTrace(stackTraceElements));
        map.put("block_tag", TextUtils.isEmpty(hashTag) ? BlockStat.getHashTag(stackTraceElements) : hashTag);
        return map;
    }
}
