/*
 * Holds each request that expects a reply in a pending list until a matching response arrives, it
 * expires or it is removed. While it waits, CheckTaskRunnable resends it on a schedule. send
 * transmits the frame at once, records a PendingRequest and starts the polling loop. The UDP and
 * TCP dispatch methods match responses by response URI and sequence and post callbacks through
 * ResponseRunnable. The list is changed only under its own monitor, while the polling flag is
 * guarded by this object's monitor. The notify methods mark pending entries and post an immediate
 * pass to force resends.
 */
package sg.bigo.sdk.network.ensure;

import android.os.Handler;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.sdk.network.linkd.LinkStateTracker;
import sg.bigo.sdk.network.linkd.UdpResQueue;
import sg.bigo.sdk.network.stat.ConnStatManager2;
import sg.bigo.sdk.network.util.ProtoErrorReporter;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.FrameHandler;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.util.BigoHandlers;

public final class EnsureSender {
  /**
   * Optional. It is told to drop a sequence whenever a request leaves the list, and to drop it
   * from its queue on a matched UDP response.
   */
  UdpResQueue sendListener;
  /**
   * Optional. It receives signal 1 or 0 after each pass, and a nonzero state keeps polling alive
   * with an empty list.
   */
  LinkStateTracker timeoutListener;
  private ConnStatManager2 rttListener;
  /**
   * True from startCheckTask until stopCheckTask, so repeated sends never post a second polling
   * chain.
   */
  private boolean checkTaskRunning;
  /**
   * These count only non-persistent requests removed by a matching response, split by transport.
   */
  private int udpResponseCount;
  private int tcpResponseCount;
  private int sendCount;

  FrameHandler channel;
  Handler handler;
  /**
   * Kept in send order and used as the lock for every change, including those made by
   * CheckTaskRunnable.
   */
  final LinkedList<PendingRequest> pendingRequests;
  Runnable checkTask;

  public EnsureSender(FrameHandler frameHandler) {
    this.handler = BigoHandlers.getReqHandler();
    this.pendingRequests = new LinkedList<>();
    this.checkTask = new CheckTaskRunnable(this);
    this.channel = frameHandler;
  }

  public final void setRttListener(ConnStatManager2 rttListener) {
    this.rttListener = rttListener;
  }

  public final void setTimeoutListener(LinkStateTracker timeoutListener) {
    this.timeoutListener = timeoutListener;
  }

  public final void setSendListener(UdpResQueue sendListener) {
    this.sendListener = sendListener;
  }

  public final void send(ByteBuffer data, int requestType, int seq, boolean persistent,
                         int timeout, int resend, boolean quickResend,
                         boolean needsPreSend, RequestCallback<? extends Packet> requestCallback) {
    // the first send of a type 5 request goes out as type 0
    if (requestType == 5) {
      this.channel.handleFrame(data, 0, false, false);
    } else {
      this.channel.handleFrame(data, requestType, false, false);
    }

    // These limits affect only scheduling, since the frame is already sent. A timeout outside 0 to
    // 600000 ms falls back to the configured default, and a resend count outside 0 to 120 falls
    // back to 2.
    if (timeout < 0 || ((long) timeout) > TimeUnit.MINUTES.toMillis(10)) {
      Logger.error("EnsureSender", "send: invalid timeout:" + timeout);
      timeout = TimeoutConfig.getTimeout(false);
    }
    if (resend < 0 || resend > 120) {
      Logger.error("EnsureSender", "send: invalid resend count:" + resend);
      resend = 2;
    }

    PendingRequest pr = new PendingRequest();
    pr.data = data;
    pr.requestType = requestType;
    pr.sendTime = SystemClock.elapsedRealtime();
    pr.timeout = timeout;
    pr.maxResends = resend;
    // The first resend is due after one interval. For example, timeout 6000 with resend 2 gives
    // 2000 ms.
    pr.nextResendTime = pr.sendTime + ((long) (pr.timeout / (pr.maxResends + 1)));
    pr.resendCount = 0;
    pr.seq = seq;
    pr.callback = requestCallback;
    pr.persistent = persistent;
    pr.quickResend = quickResend;
    pr.needsPreSend = needsPreSend;

    synchronized (this.pendingRequests) {
      this.pendingRequests.add(pr);
    }
    this.sendCount++;

    // Only requests sent while the channel is valid later report their response time to
    // rttListener.
    if (this.rttListener != null && this.channel.isValid()) {
      pr.rttSampled = true;
      this.rttListener.flushStats();
    }
    // This does nothing more if the loop is already running.
    startCheckTask();
  }

  /**
   * Removes every entry matching both response URI and sequence, not just the first. Each is
   * marked ignored in the stats and its callback gets onRemoveSend(false).
   */
  public final void removeSend(int resUri, int seq) {
    synchronized (this.pendingRequests) {
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        if (pr.callback.getResUri() == resUri && pr.seq == seq) {
          it.remove();
          if (pr.callback != null) {
            pr.callback.onRemoveSend(false);
          }
          ProtoStatManager.getInstance().markIgnored(seq);
          if (sendListener != null) {
            sendListener.removeSeq(resUri, seq);
          }
        }
      }
    }
  }

  /**
   * Like removeSend, but for every sequence waiting on this response URI.
   */
  public final void removeSendsByResUri(int uri) {
    synchronized (this.pendingRequests) {
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        if (pr.callback.getResUri() == uri) {
          ProtoStatManager.getInstance().markIgnored(pr.seq);
          if (sendListener != null) {
            sendListener.removeSeq(uri, pr.seq);
          }
          it.remove();
          if (pr.callback != null) {
            pr.callback.onRemoveSend(false);
          }
        }
      }
    }
  }

  /**
   * The packet is parsed lazily with a new instance from the first matching request's callback and
   * then compared by sequence. A null instance aborts the whole dispatch and leaves every entry
   * pending.
   */
  public final void dispatchUdpResponse(int uri, ByteBuffer data) {
    data.order(ByteOrder.LITTLE_ENDIAN);
    // Bytes 8 and 9 of the little-endian header hold the result code recorded in the stats. The
    // body starts at offset 10.
    int resCode = data.getShort(8);

    long now = SystemClock.elapsedRealtime();
    Packet response = null;

    synchronized (this.pendingRequests) {
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        if (pr.callback.getResUri() == uri) {
          RequestCallback callback = pr.callback;
          if (callback == null) {
            Logger.error("EnsureSender", "onRes found null RequestCallback");
          } else {
            if (response == null) {
              response = pr.callback.getNewInstance();
              unmarshallResponse(response, data);
              if (response == null) {
                Logger.error("EnsureSender", "onRes response == null");
                return;
              }
            }
            if (pr.seq == response.seq()) {
              ProtoStatManager.getInstance().markResponse(response.seq(), (short) resCode);
              if (sendListener != null) {
                sendListener.removeSeqFromQueue(uri, response.seq());
              }
              // Persistent requests stay pending after a response, so later passes keep resending
              // them until they expire.
              if (!pr.persistent) {
                it.remove();
                this.udpResponseCount++;
              }
              postResponse(callback, response, data);

              if (rttListener != null && pr.rttSampled) {
                rttListener.onConnectResult((int) (now - pr.sendTime));
              }
              Logger.verbose("EnsureSender", "onRes remove, total time=" + (now - pr.sendTime) + ", seq=" + (pr.seq & 4294967295L));
              // Cleared after a match, so any further entry with the same URI gets a fresh
              // instance parsed again from offset 10.
              response = null;
            }
          }
        }
      }
    }
  }

  /**
   * Parses without dispatching or removing anything. It returns the instance whose sequence
   * matches a pending request, otherwise the last instance parsed, and null if no request waits on
   * this URI.
   */
  public final Packet unpackUdpResponse(int uri, ByteBuffer data) {
    Packet response = null;
    synchronized (this.pendingRequests) {
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        if (pr.callback.getResUri() == uri) {
          if (pr.callback == null) {
            Logger.error("EnsureSender", "unpackUdpRes found null RequestCallback");
          } else {
            response = pr.callback.getNewInstance();
            unmarshallResponse(response, data);
            if (response == null) {
              Logger.error("EnsureSender", "unpackUdpRes response == null");
              break;
            } else if (pr.seq == response.seq()) {
              break;
            }
          }
        }
      }
    }
    return response;
  }

  /**
   * The TCP counterpart for an already parsed packet. Every entry with the same URI and sequence
   * receives the same instance, and sendListener is not told.
   */
  public final void dispatchResponse(Packet response, ByteBuffer data) {
    data.order(ByteOrder.LITTLE_ENDIAN);
    int resCode = data.getShort(8);

    long now = SystemClock.elapsedRealtime();
    synchronized (this.pendingRequests) {
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        if (pr.callback.getResUri() == response.uri()) {
          RequestCallback callback = pr.callback;
          if (callback == null) {
            Logger.error("EnsureSender", "onRes found null RequestCallback");
          } else if (pr.seq == response.seq()) {
            ProtoStatManager.getInstance().markResponse(response.seq(), (short) resCode);
            if (!pr.persistent) {
              it.remove();
              this.tcpResponseCount++;
            }
            postResponse(callback, response, data);
            if (rttListener != null && pr.rttSampled) {
              rttListener.onConnectResult((int) (now - pr.sendTime));
            }
            Logger.verbose("EnsureSender", "onRes remove, total time=" + (now - pr.sendTime) + ", seq=" + (pr.seq & 4294967295L));
          }
        }
      }
    }
  }

  /**
   * Moves the buffer past the 10-byte header and fills the packet. A parse failure is reported
   * and, unless visitor mode is on, rethrown as RuntimeException out of the calling dispatch
   * method.
   */
  private static <E extends Packet> void unmarshallResponse(E response, ByteBuffer data) {
    data.order(ByteOrder.LITTLE_ENDIAN);
    ((Buffer) data).position(10);
    if (response != null) {
      try {
        response.unmarshall(data);
        return;
      } catch (InvalidProtocolData e) {
        LogDelegate.infoWithThrowable("EnsureSender", "IProtocol.unmarshall failed", e);
        ProtoErrorReporter.report(response.uri(), 2, "EnsureSend");
        if (!AppConfig.getInstance().enableVisitor) {
          throw new RuntimeException(e);
        }
        return;
      }
    }
    Logger.error("EnsureSender", "RequestCallback type refactor failed");
  }

  /**
   * The callback runs later on the handler, not while the list is locked.
   */
  private <E extends Packet> void postResponse(RequestCallback<E> callback, E response, ByteBuffer data) {
    this.handler.post(new ResponseRunnable(this, callback, data, response));
  }

  /**
   * Drops every pending request, passing true to onRemoveSend, unlike the false passed by the
   * single removals, and then stops polling.
   */
  public final void reset() {
    Logger.verbose("EnsureSender", "reset");
    synchronized (this.pendingRequests) {
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        it.remove();
        ProtoStatManager.getInstance().markIgnored(pr.seq);
        if (sendListener != null) {
          sendListener.removeSeq(pr.callback.getResUri(), pr.seq);
        }
        if (pr.callback != null) {
          pr.callback.onRemoveSend(true);
        }
      }
    }
    stopCheckTask();
  }

  private synchronized void startCheckTask() {
    Logger.verbose("EnsureSender", "startCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
    if (!this.checkTaskRunning) {
      this.handler.postDelayed(this.checkTask, 1000);
      this.checkTaskRunning = true;
    }
  }

  /**
   * CheckTaskRunnable also calls this when it ends its chain. Clearing the flag lets the next send
   * start a new one.
   */
  final synchronized void stopCheckTask() {
    Logger.verbose("EnsureSender", "stopCheckTask mCheckTaskRunning=" + this.checkTaskRunning);
    this.handler.removeCallbacks(this.checkTask);
    this.checkTaskRunning = false;
  }

  /**
   * Entries with quickResend are resent on the next pass, and a marked entry resent while the
   * channel is finished is not flagged noTcp. The scheduled pass is replaced by one posted now,
   * which runs even if polling had stopped.
   */
  public final void notifyTcpChannelChanged() {
    synchronized (this.pendingRequests) {
      Logger.verbose("EnsureSender", "notifyTCPChannelChanged");
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        pr.channelChanged = true;
      }
      this.handler.removeCallbacks(this.checkTask);
      this.handler.post(this.checkTask);
    }
  }

  /**
   * Only requests that asked for a pre-send are marked, and the immediate pass resends each of
   * them once.
   */
  public final void notifyPrepareLoginSent() {
    synchronized (this.pendingRequests) {
      Logger.verbose("EnsureSender", "notifyPrepareLoginSent");
      Iterator<PendingRequest> it = this.pendingRequests.iterator();
      while (it.hasNext()) {
        PendingRequest pr = it.next();
        if (pr.needsPreSend) {
          pr.preSendSent = true;
        }
      }
      this.handler.removeCallbacks(this.checkTask);
      this.handler.post(this.checkTask);
    }
  }

  public final int getPendingCount() {
    return this.pendingRequests.size();
  }

  public final int getUdpResponseCount() {
    return this.udpResponseCount;
  }

  public final int getTcpResponseCount() {
    return this.tcpResponseCount;
  }

  public final int getSendCount() {
    return this.sendCount;
  }

  static final class PendingRequest<E extends Packet> {
    public int resendCount;
    public int timeout;
    public RequestCallback<E> callback;
    public int seq;
    public boolean persistent;
    public ByteBuffer data;
    /**
     * Set by notifyTcpChannelChanged and cleared on the next resend.
     */
    public boolean channelChanged;
    /**
     * elapsedRealtime of the first send, and the basis for both expiry and the measured response
     * time.
     */
    public long sendTime;
    /**
     * Absolute elapsedRealtime in ms at which the next timed resend is due.
     */
    public long nextResendTime;
    public int requestType;
    public boolean quickResend;
    public int maxResends;
    public boolean rttSampled;
    /**
     * Set by notifyPrepareLoginSent, only when needsPreSend is true.
     */
    public boolean preSendSent;
    public boolean needsPreSend;
  }
}
