// Stand-in for the unserved third-party stats SDK: the custom events of one report, as one string.
package com.yy.hiidostatis.defs.obj;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EventInfo {
    private final List<EventElementInfo> elems = new ArrayList<>();

    public void addElem(EventElementInfo elem) {
        this.elems.add(elem);
    }

    /** The elements' results joined by '|'. */
    public String getResult() {
        StringBuilder sb = new StringBuilder();
        for (EventElementInfo e : this.elems) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(e.getResult());
        }
        return sb.toString();
    }

    static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
