/*
 * Gson TypeToken that captures Map<String, String> for generic map parsing; each instance also
 * keeps a VideoEventInfo.
 */
package com.eldatia.share.proto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class VideoEventInfoMapType extends TypeToken<Map<String, String>> {
    final VideoEventInfo info;

    VideoEventInfoMapType(VideoEventInfo info) {
        this.info = info;
    }
}
