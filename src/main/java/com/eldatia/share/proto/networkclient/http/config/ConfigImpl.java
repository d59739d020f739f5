/*
 * Empty final class that implements ConfigListener and adds no members.
 */
package com.eldatia.share.proto.networkclient.http.config;

public final class ConfigImpl implements ConfigListener {
}
