/*
 * Shared state for binding: the client proxy set on connect and the single connection used for
 * bindService.
 */
package com.eldatia.share.service;

import android.content.ServiceConnection;

import com.eldatia.share.proto.YYClientAidl;

public final class FakeDaemonHolder {
    YYClientAidl service;
    ServiceConnection connection = new FakeDaemonConnection(this);
}
