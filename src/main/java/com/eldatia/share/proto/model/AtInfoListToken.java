/*
 * Gson type token that captures the generic type List of AtInfo, so JSON can be read into a typed
 * list.
 */
package com.eldatia.share.proto.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class AtInfoListToken extends TypeToken<List<AtInfo>> {
}
