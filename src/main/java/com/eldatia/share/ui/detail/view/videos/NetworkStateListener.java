/*
 * Reacts to network changes for a VideoDetailActivity by reading and writing its fields directly.
 * When the network returns while the activity is resumed, it does one of three things. If the
 * player is ready, it only marks the network as up. If no network was seen on entering the page,
 * it starts the center view again. If the network had dropped since, it reloads the current video.
 * Any other event marks the network as down.
 */
package com.eldatia.share.ui.detail.view.videos;

import sg.bigo.log.LogDelegate;

final class NetworkStateListener implements sg.bigo.svcapi.NetworkStateListener {
  final VideoDetailActivity activity;

  NetworkStateListener(final VideoDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onNetworkStateChanged(boolean newState) {
    if (newState && activity.getResumed()) {
      if (activity.mCenterView != null && activity.mCenterView.isPlayerReady()) {
        LogDelegate.debug("VideoDetailActivity", "video is completed");
        activity.mRealTimeNetworkOK = true;
      } else {
        if (!activity.mIsComingNetWorkAvailable) {
          if (activity.mCenterView != null) {
            LogDelegate.info(
                "VideoDetailActivity",
                "no network when switch this page and network is coming ,we need to play");
            activity.mCenterView.onHostStart();
          }
        } else if (!activity.mRealTimeNetworkOK && activity.mCenterView != null) {
          LogDelegate.debug(
              "VideoDetailActivity",
              "onNetworkStateChanged: network is avialable, continue download to play");
          activity.mCenterView.reloadCurrentVideo();
        }
        activity.mRealTimeNetworkOK = true;
      }
    } else {
      activity.mRealTimeNetworkOK = false;
    }
  }
}
