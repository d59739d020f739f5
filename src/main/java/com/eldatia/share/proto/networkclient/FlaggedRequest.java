/*
 * A packet that reports whether sending it may be retried.
 */
package com.eldatia.share.proto.networkclient;

import sg.bigo.svcapi.Packet;

public interface FlaggedRequest extends Packet {
    boolean isRetryable();
}
