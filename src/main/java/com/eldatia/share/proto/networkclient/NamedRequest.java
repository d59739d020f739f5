/*
 * A base request that also exposes a request name string.
 */
package com.eldatia.share.proto.networkclient;

public interface NamedRequest extends BaseRequest {
    String getRequestName();
}
