/*
 * Holds one click event and turns it into a JSON object whose text fields are URL-encoded as UTF-8
 * and whose checked flag is the string "1" or "0".
 */
package com.yy.report.click;

import com.yy.hiidostatis.defs.obj.JsonItem;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClickReport implements JsonItem {
    private boolean checked;
    private String event;
    private String path;
    private String screen;
    private String text;

    public ClickReport(String screen, String event, String text) {
        this.screen = screen;
        this.path = null;
        this.event = event;
        if (text == null) {
            text = "";
        }
        this.text = text;
        this.checked = false;
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    /**
     * Null fields become empty strings before encoding, so path, which the constructor leaves
     * null, is written as "". A space in text, as in "a b", becomes "a+b". Any failure is printed
     * and null is returned.
     */
    @Override
    public final JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("screen", URLEncoder.encode(orEmpty(this.screen), "utf-8"));
            object.put("path", URLEncoder.encode(orEmpty(this.path), "utf-8"));
            object.put("event", URLEncoder.encode(orEmpty(this.event), "utf-8"));
            object.put("text", URLEncoder.encode(orEmpty(this.text), "utf-8"));
            object.put("checked", this.checked ? "1" : "0");
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
