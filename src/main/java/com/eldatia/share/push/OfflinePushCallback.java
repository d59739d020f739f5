/*
 * Handles one page of offline pushes once the stored page state for the uid is available. It
 * checks whether this page follows the last recorded one, saves the new page number per uid (or -1
 * after a gap), decrements PushReceiver's pending task count and parses the page's JSON payloads.
 * Depending on the page's finished flag and on static state in PushReceiver, the payloads are
 * buffered in the static pending list, flushed together with that list, or passed on directly.
 * Limited pages are passed on with the block flag set.
 */
package com.eldatia.share.push;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.share.utils.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.callback.ValueCallback2;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.push.PushPayload;

final class OfflinePushCallback implements ValueCallback2 {
   final PushReceiver receiver;
   final int seq;
   final int uid;
   final String[] payloadStrs;
   final String action;
   final int cmd;
   final int pushType;
   final Context context;

   OfflinePushCallback(PushReceiver receiver, int seq, int uid, String[] payloadStrs, String action, int cmd, int pushType, Context context) {
      this.receiver = receiver;
      this.seq = seq;
      this.uid = uid;
      this.payloadStrs = payloadStrs;
      this.action = action;
      this.cmd = cmd;
      this.pushType = pushType;
      this.context = context;
   }

   /**
    * Example: a stored cmdValue of 2 and seq 3 mean the page is consecutive, so 3 is saved, and
    * the page is limited unless it is official or its uid is 0. A seq of 5 saves -1 and leaves the
    * page unlimited.
    */
   @Override
   public final void accept(Object data) {
      boolean isNotifyLimit = false;
      PushReceiver.PushParams param = (PushReceiver.PushParams) data;
      if (seq == param.cmdValue + 1) {
         param.cmdValue = seq;
         if ((param.isOfficial) || param.uidValue == 0) {
            isNotifyLimit = false;
         } else {
            isNotifyLimit = true;
         }
      } else {
         param.cmdValue = -1;
      }
      AppPrefs.setFirstTimeOfflinePage(uid, param.cmdValue);

      // Decremented on every call, whichever branch below runs.
      PushReceiver.pendingTaskCount--;

      List pushPayloads = new ArrayList();

      for(int i = 0; i < payloadStrs.length; ++i) {
         String pushPayloadStr = payloadStrs[i];
         // Empty strings are skipped silently, and strings that fail to parse are logged and
         // dropped, so pushPayloads can end up shorter than payloadStrs.
         if (!TextUtils.isEmpty(pushPayloadStr)) {
            LogDelegate.info("PushReceiver", "offline: onReceive action=" + action + "; cmd=" + cmd + ", myUid=" + uid + "; pushType=" + pushType + "; pushPayloadStrs[" + i + "]:" + pushPayloadStr);
            PushPayload pushPayload = PushPayload.fromJson(pushPayloadStr);
            if (pushPayload == null) {
               LogDelegate.error("PushReceiver", "offline: onReceive pushPayload[" + i + "]=null");
            } else {
               pushPayloads.add(pushPayload);
            }
         }
      }

      boolean isFilterNotify = param.isFinished;
      LogDelegate.info("PushReceiver", "offline: onReceive block: " + isNotifyLimit + " page: " + String.valueOf(seq) + " isNotifyLimit; " + String.valueOf(param.isFinished) + " isFilterNotify: " + isFilterNotify + " sHasNotifyOfflinePushByMaxCount: " + PushReceiver.offlineFetchStarted);
      // Buffering or direct display happens only for unlimited pages, and for finished pages only
      // while offlineFetchStarted is false. Every other page goes straight on with the block flag
      // set.
      if (!isNotifyLimit && (!PushReceiver.offlineFetchStarted || !isFilterNotify)) {
         if (isFilterNotify) {
            // notifyCount records the uid that the buffer belongs to, with 0 meaning none yet. A
            // different uid first flushes the old buffer under the old uid with blocking on, and
            // then takes over the buffer.
            if (PushReceiver.notifyCount == 0) {
               PushReceiver.notifyCount = uid;
               LogDelegate.info("PushReceiver", "offline: onReceive init uid");
            } else if (PushReceiver.notifyCount != uid) {
               LogDelegate.info("PushReceiver", "offline: onReceive uid changed");
               PushReceiver.showOfflinePushNotifications(context, PushReceiver.pendingPushes, true, PushReceiver.notifyCount, pushType);
               PushReceiver.pendingPushes.clear();
               PushReceiver.notifyCount = uid;
            }

            PushReceiver.pendingPushes.addAll(pushPayloads);
            // If the finish event has already arrived, the buffer is checked for display at once.
            // Otherwise the buffer is flushed once it holds 20 or more payloads, after the fetch
            // is marked as started.
            if (PushReceiver.offlineFetchFinished) {
               LogDelegate.info("PushReceiver", "offline: onReceive has receive finish event to check");
               PushReceiver.checkToShowOfflinePushNotify(context);
            } else if (PushReceiver.pendingPushes.size() >= 20) {
               LogDelegate.info("PushReceiver", "offline: onReceive cache have got max");
               PushReceiver.markOfflineFetchStarted();
               PushReceiver.showOfflinePushNotifications(context, PushReceiver.pendingPushes, isNotifyLimit, uid, pushType);
               PushReceiver.pendingPushes.clear();
            }
         } else {
            // Buffered payloads go in front of this page's payloads, which keeps arrival order,
            // and the buffer is emptied.
            if (PushReceiver.pendingPushes.size() > 0) {
               LogDelegate.info("PushReceiver", "offline: onReceive no need cache , show cache this time");
               pushPayloads.addAll(0, PushReceiver.pendingPushes);
               PushReceiver.pendingPushes.clear();
            }

            PushReceiver.handleOfflinePushes(context, pushPayloads, isNotifyLimit, uid, pushType);
         }
      } else {
         LogDelegate.info("PushReceiver", "offline: onReceive need block curtime");
         PushReceiver.handleOfflinePushes(context, pushPayloads, true, uid, pushType);
      }

   }
}
