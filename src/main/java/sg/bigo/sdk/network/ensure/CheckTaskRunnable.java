/*
 * Sweeps an EnsureSender's pending requests on its handler. It drops requests whose timeout has
 * passed and resends those whose resend interval is due or that a notification has flagged. The
 * whole sweep runs under the pendingRequests monitor. The task reposts itself every 1000 ms until
 * nothing is pending and the link tracker is absent or in state 0. After the lock is released, the
 * tracker is told whether any request has been outstanding for over 3000 ms.
 */
package sg.bigo.sdk.network.ensure;

import android.os.SystemClock;

import java.nio.Buffer;
import java.util.Iterator;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.ensure.EnsureSender.PendingRequest;
import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.sdk.network.linkd.LinkStateTracker;
import sg.bigo.svcapi.proto.ProtoSerializer;

final class CheckTaskRunnable implements Runnable {

  final EnsureSender sender;

  CheckTaskRunnable(EnsureSender ensureSender) {
    this.sender = ensureSender;
  }

  @Override
  public final void run() {
    boolean timeout = false;
    long now = SystemClock.elapsedRealtime();
    synchronized (sender.pendingRequests) {
      int count = sender.pendingRequests.size();
      Logger.verbose("EnsureSender", "checkTask count=" + count);
      Iterator<PendingRequest> it = sender.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        boolean needResend = false;
        // Set for any request older than 3000 ms, including one that expires just below, so signal
        // 1 still goes out when that request is dropped in the same pass.
        if (now - pr.sendTime > 3000) {
          timeout = true;
        }
        // Expiry counts from the first send, not the last resend. For example, sendTime 1000 with
        // timeout 9000 expires on the first pass after 10000.
        if (pr.sendTime + ((long) pr.timeout) < now) {
          it.remove();
          Logger.info("EnsureSender", "checkTask send timeout, reqUri=" + (ProtoSerializer.peekUri(pr.data) & 4294967295L) + ", resUri=" + (((long) pr.callback.getResUri()) & 4294967295L) + ", seq=" + (4294967295L & ((long) pr.seq)));
          pr.callback.onTimeout();
          ProtoStatManager.getInstance().markTimeout(pr.seq);
          if (sender.sendListener != null) {
            sender.sendListener.removeSeq(pr.callback.getResUri(), pr.seq);
          }
        } else {
          boolean fastresend;
          boolean rapidresend;
          // A pre-send resend needs notifyPrepareLoginSent to have marked a request that asked for
          // one. A rapid resend needs notifyTcpChannelChanged to have marked a request that allows
          // quick resend.
          if (!pr.needsPreSend || !pr.preSendSent) {
            fastresend = false;
          } else {
            fastresend = true;
          }
          if (!pr.channelChanged || !pr.quickResend) {
            rapidresend = false;
          } else {
            rapidresend = true;
          }
          if (pr.nextResendTime < now || fastresend || rapidresend) {
            needResend = true;
          }
          // The stored buffer is rewound so the whole frame goes out again from position 0,
          // wherever the previous send left its position.
          if (needResend) {
            ((Buffer) pr.data).rewind();
            // The schedule steps from the previous due time, not from now, in steps of
            // timeout/(maxResends+1) using integer division. Timeout 9000 with maxResends 2 gives
            // resends due at +3000 and +6000 and expiry at +9000.
            pr.nextResendTime += (long) (pr.timeout / (pr.maxResends + 1));
            pr.resendCount++;
            boolean noTcp = false;
            // With a finished channel the frame is still handed over, but flagged noTcp, unless a
            // channel change was just signalled.
            if (sender.channel.isFinished()) {
              if (pr.channelChanged) {
                Logger.verbose("EnsureSender", "channel blocked but tcpChannelChanged, still need resend");
              } else {
                noTcp = true;
                Logger.verbose("EnsureSender", "channel blocked, no resend");
              }
            }
            // A pre-send resend uses up quickResend, so a later channel change no longer forces an
            // immediate resend of this request.
            if (fastresend && pr.quickResend) {
              pr.quickResend = false;
            }
            // Both triggers are cleared, so each notification causes at most one extra resend.
            pr.channelChanged = false;
            pr.preSendSent = false;
            // type 5 requests alternate between type 5 and type 0 on successive resends
            if (pr.requestType == 5) {
              // resendCount was already incremented, so resends 1 and 3 go as type 5 and resend 2
              // as type 0.
              if (pr.resendCount % 2 == 1) {
                sender.channel.handleFrame(pr.data, 5, noTcp, fastresend);
              } else {
                sender.channel.handleFrame(pr.data, 0, noTcp, fastresend);
              }
            } else {
              sender.channel.handleFrame(pr.data, pr.requestType, noTcp, fastresend);
            }
            Logger.info("EnsureSender", "checkTask resend, reqUri=" + (ProtoSerializer.peekUri(pr.data) & 4294967295L) + ", resUri=" + (4294967295L & ((long) pr.callback.getResUri())) + ", seq=" + (4294967295L & ((long) pr.seq)) + ", noTcp=" + noTcp + ", quickResend=" + rapidresend + ", preSend=" + fastresend);
          }
        }
      }
      // Polling continues with an empty list while the tracker is in a nonzero state, so the
      // tracker keeps getting signals.
      if (sender.pendingRequests.isEmpty()) {
        if (sender.timeoutListener == null || sender.timeoutListener.getState() == 0) {
          sender.stopCheckTask();
        } else {
          sender.handler.postDelayed(sender.checkTask, 1000);
        }
      } else {
        sender.handler.postDelayed(sender.checkTask, 1000);
      }
    }
    // The signal is sent outside the list lock: 1 if any request was older than 3000 ms, else 0.
    if (sender.timeoutListener != null) {
      LinkStateTracker linkStateTracker = sender.timeoutListener;
      if (timeout) {
        linkStateTracker.onSignal(1);
      } else {
        linkStateTracker.onSignal(0);
      }
    }
  }
}
