/*
 * Lets an object fill its own fields from a JSON object.
 */
package com.eldatia.share.proto.networkclient;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonUnmarshallable {
    void unMarshallJson(JSONObject json) throws JSONException;
}
