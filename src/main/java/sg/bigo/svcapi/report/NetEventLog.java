/*
 * Collects one network event: public counters and codes are set directly, while the record methods
 * build details as comma-separated name:value pairs.
 */
package sg.bigo.svcapi.report;

import java.util.Date;

import sg.bigo.svcapi.util.SystemPropUtil;

public final class NetEventLog {
    public String details;
    public String host;
    public String errorMessage;

    public int retryCount;

    public int netType;
    public int sendCount;
    public int recvCount;
    public int resultCode;

    private void appendField(String name, String value) {
        // The first field starts details with no separator, and later fields add ", " first;
        // recordPassTime(50) then recordIp("x") gives "passTime:50, ip:x".
        if (details == null) {
            details = "";
        } else {
            details += ", ";
        }
        details += name;
        details += ":";
        details += value;
    }

    public final void recordIp(String ip) {
        appendField("ip", ip);
    }

    public final void recordPassTime(long passTime) {
        appendField("passTime", String.valueOf(passTime));
    }

    public final void recordEventTime(long eventTime) {
        appendField("eventTime", SystemPropUtil.formatDate(new Date(eventTime)));
    }
}
