/*
 * Marker interface with no methods, implemented by ConfigImpl.
 */
package com.eldatia.share.proto.networkclient.http.config;

public interface ConfigListener {
}
