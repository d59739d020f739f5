/*
 * Progress callback for a play report sent by DetailPresenterImp.updateVideoItem. For type 0,
 * which marks a post not reported before, each progress event sends a broadcast with the post id,
 * limited to the app's own package. Type 1 sends nothing, and onStart only logs a failure message.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.content.Intent;

import com.eldatia.share.proto.callback.ProgressCallback;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class VideoPlayedNotifier implements ProgressCallback {
  final DetailPresenterImp presenter;
  final byte type;
  final long videoId;

  VideoPlayedNotifier(
      final DetailPresenterImp presenter, final byte type, final long videoId) {
    this.presenter = presenter;
    this.type = type;
    this.videoId = videoId;
  }

  @Override
  public final void onProgress(final long sentProgress) {
    if (type == 0) {
      final Intent intent = new Intent("com.eldatia.share.action.NOTIFY_VIDEO_PLAYED");
      intent.putExtra("key_video_id", videoId);
      intent.setPackage("com.eldatia.share");
      AppContextHolder.getContext().sendBroadcast(intent);
    }
  }

  @Override
  public final void onStart() {
    LogDelegate.error("DetailPresenterImp", "notifyPlayToServer failed");
  }
}
