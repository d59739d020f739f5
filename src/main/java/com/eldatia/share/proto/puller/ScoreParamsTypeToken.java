/*
 * Gson type token for Map<String, String>. Because it is a subclass, the generic type stays
 * readable at runtime; FollowVideoPuller uses it to parse the saved score params.
 */
package com.eldatia.share.proto.puller;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class ScoreParamsTypeToken extends TypeToken<Map<String, String>> {
    final FollowVideoPuller puller;

    ScoreParamsTypeToken(FollowVideoPuller followVideoPuller) {
        super();
        this.puller = followVideoPuller;
    }
}
