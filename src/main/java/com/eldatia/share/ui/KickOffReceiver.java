/*
 * Broadcast receiver that, for the KICKOFF action only, marks the activity as kicked and then
 * calls its onKickOff.
 */
package com.eldatia.share.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.log.LogDelegate;

final class KickOffReceiver extends BroadcastReceiver {
  final AppBaseActivity activity;

  KickOffReceiver(AppBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.eldatia.share.action.KICKOFF")) {
      LogDelegate.info("kickoff___", "Receive kick off broadcast: " + this.activity);
      // The flag is set before onKickOff is called, so that method already sees it.
      this.activity.mHasKicked = true;
      this.activity.onKickOff();
    }

  }
}
