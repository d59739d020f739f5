// Stand-in for the unserved third-party stats SDK: one custom event (id, count, labels, properties).
package com.yy.hiidostatis.defs.obj;

import java.util.ArrayList;
import java.util.List;

public class EventElementInfo {
    private final String eventId;
    private final int count;
    private final List<String> params = new ArrayList<>();
    private Property property;

    public EventElementInfo(String eventId, int count) {
        this.eventId = eventId;
        this.count = count;
    }

    public void addParam(String param) {
        if (param != null && param.length() > 0) {
            this.params.add(param);
        }
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    /** "id:count:label1,label2:properties", each part URL-encoded. */
    String getResult() {
        StringBuilder sb = new StringBuilder();
        sb.append(EventInfo.encode(this.eventId)).append(':').append(this.count).append(':');
        for (int i = 0; i < this.params.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(EventInfo.encode(this.params.get(i)));
        }
        sb.append(':');
        if (this.property != null) {
            sb.append(EventInfo.encode(this.property.getResult()));
        }
        return sb.toString();
    }
}
