/*
 * Validates a custom event and packs its id, label and property into a single event element with a
 * count of 1. It serialises that element through EventInfo and queues an EventReportTask on the
 * shared TaskExecutor to send the resulting string. The actual report therefore happens in a
 * second task, not during this run.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.defs.obj.EventElementInfo;
import com.yy.hiidostatis.defs.obj.EventInfo;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.hiidostatis.inner.util.TaskExecutor;
import com.yy.hiidostatis.inner.util.TextUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

final class CustomEventTask
	implements Runnable
{
    final StatisApi api;
    final String eventId;
    final String label;
    final long userId;
    final Property property;
    
    CustomEventTask(final StatisApi api, final String eventId, final String label, final Property property, final long userId) {
        this.api = api;
        this.eventId = eventId;
        this.label = label;
        this.property = property;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        // A null or empty event id stops here, and nothing is queued.
        if (TextUtil.isNullOrEmpty(this.eventId)) {
            Logger.error(this, "eid is not allow null.");
            return;
        }
        // An over-long id or label is only logged, and the event is still sent. Length is counted
        // in bytes of the default charset, so 100 three-byte characters (300 bytes) trigger the
        // warning.
        if (this.eventId.getBytes().length > 256) {
            Logger.warn(this, "eid[%s] bytes[%d] must under %d bytes.", this.eventId, this.eventId.getBytes().length, 256);
        }
        if (!TextUtil.isNullOrEmpty(this.label) && this.label.getBytes().length > 256) {
            Logger.warn(this, "label[%s] bytes[%d] must under %d bytes.", this.label, this.label.getBytes().length, 256);
        }
        final EventInfo eventInfo = new EventInfo();
        final EventElementInfo eventElementInfo = new EventElementInfo(this.eventId, 1);
        eventElementInfo.addParam(this.label);
        eventElementInfo.setProperty(this.property);
        eventInfo.addElem(eventElementInfo);
        final String result = eventInfo.getResult();
        TaskExecutor.getInstance().execute(new EventReportTask(this.api, result, this.userId));
    }
}
