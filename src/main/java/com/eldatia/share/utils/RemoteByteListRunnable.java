/*
 * Holds a byte and a list from construction and, when run, passes both unchanged to the callback's
 * onVideoPostsLoaded; any exception it throws propagates out of run.
 */
package com.eldatia.share.utils;

import com.eldatia.share.proto.callback.VideoPostCallback;

import java.util.List;

final class RemoteByteListRunnable implements Runnable {
  final List items;
  final byte kind;
  final VideoPostCallback listener;

  RemoteByteListRunnable(VideoPostCallback callback, byte b, List list) {
    this.listener = callback;
    this.kind = b;
    this.items = list;
  }

  @Override
  public final void run() {
    this.listener.onVideoPostsLoaded(this.kind, this.items);
  }
}
