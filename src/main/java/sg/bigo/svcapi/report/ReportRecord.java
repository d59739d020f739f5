/*
 * A report entry extending BaseReport, with an event name, codes, a sequence and string extras.
 */
package sg.bigo.svcapi.report;

import java.util.Map;

public final class ReportRecord extends BaseReport {
    public String eventName;
    public int code;
    public int type;

    public int sequence;
    public Map<String, String> extras;
}
