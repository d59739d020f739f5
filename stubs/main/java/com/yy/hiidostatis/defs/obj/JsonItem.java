// Stand-in for the unserved third-party stats SDK: an item that gives its report as JSON.
package com.yy.hiidostatis.defs.obj;

import org.json.JSONObject;

public interface JsonItem {
    JSONObject toJson();
}
