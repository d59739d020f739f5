/*
 * Empty final class that declares no fields or methods.
 */
package com.eldatia.share.proto.networkclient.http.config;

public final class ConfigHolder {
}
