/*
 * Sends one keepalive round while logged in and schedules the next. The round is a TCP ping
 * carrying screen state and a fresh sequence id, plus occasional pings on the two UDP channels. It
 * then re-posts the stop task and the next active ping. The TCP and UDP L1 sequence ids go to
 * pingTracker so that replies can be timed.
 */
package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;
import android.util.Pair;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.login.EmptyMessage;
import sg.bigo.sdk.network.login.ExtendedHeader;
import sg.bigo.sdk.network.login.IntMessage;
import sg.bigo.sdk.network.stat2.ProtoStatManager;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

final class PingSendTask implements Runnable {
    final LinkdConnection owner;

    PingSendTask(LinkdConnection linkdConnection) {
        this.owner = linkdConnection;
    }

    @Override
    public final void run() {
        if (this.owner.isLoggedIn) {
            boolean screenOn = SystemPropUtil.isScreenOn(this.owner.context);
            ExtendedHeader extendedHeader = new ExtendedHeader();
            extendedHeader.setScreenOn(screenOn);
            extendedHeader.uid = this.owner.linkdConfig.nextSeqId();
            Pair pingExtra = this.owner.linkdConfig.getConfig().getSettings2().getPair();
            // The settings extra is attached only when present and its first element, a Byte, is
            // nonzero; otherwise type and payload keep their defaults.
            if (!(pingExtra == null || ((Byte) pingExtra.first).byteValue() == (byte) 0)) {
                extendedHeader.type = ((Byte) pingExtra.first).byteValue();
                extendedHeader.payload = (Marshallable) pingExtra.second;
            }
            ProtoStatManager.getInstance().markSend(791, extendedHeader.uid);
            this.owner.sendTcp(ProtoSerializer.marshall(791, extendedHeader));
            this.owner.pingTracker.addTcpSeq(extendedHeader.uid);
            // Because of short-circuiting, udpL1RecvCount advances only when there is no
            // udpPingCallback and UDP L1 is available. A UDP L1 ping therefore goes out on every
            // second qualifying run: counts 1 and 2 give a ping only at 2.
            boolean udpPing = this.owner.udpPingCallback == null && this.owner.isUdpL1Available() && this.owner.udpL1RecvCount.incrementAndGet() % 2 == 0;
            if (udpPing) {
                IntMessage intMessage = new IntMessage();
                intMessage.value = this.owner.linkdConfig.nextSeqId();
                this.owner.sendUdpL1(ProtoSerializer.marshall(3863, intMessage));
                this.owner.pingTracker.addUdpSeq(intMessage.value);
            }
            // The same counting applies to UDP L2, but on every fifth qualifying run, and no
            // sequence id is tracked for it.
            if (this.owner.isUdpL2Available() && this.owner.udpL2RecvCount.incrementAndGet() % 5 == 0) {
                this.owner.udpL2Channel.send(ProtoSerializer.marshall(67351, new EmptyMessage()));
                Logger.debug("lorlator-net-linkd", "UDP L2 send ping");
            }
            // Example: a receive timeout of 40000 ms gives 20000 ms in the foreground; in the
            // background the delay is a flat 20000 ms.
            long delay = (this.owner.linkdConfig.isForeground() || this.owner.linkdConfig.isInCall()) ? TimeoutConfig.getReceiveTimeout() / 2 : 20000;
            // Removing before posting keeps a single pending activePingStopTask, pushed back by
            // each ping.
            this.owner.handler.removeCallbacks(this.owner.activePingStopTask);
            this.owner.handler.postDelayed(this.owner.activePingStopTask, delay);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Masking with 4294967295L prints the sequence id as unsigned.
            Logger.info("lorlator-net-linkd", "sendPing, screenOn=" + screenOn + ", isFg=" + this.owner.linkdConfig.isForeground() + ", count=" + this.owner.pingImbalanceCount.get() + ", flag=" + extendedHeader.type + ", lnkTime=" + (elapsedRealtime - this.owner.connectTime) + ", noDataTime=" + (elapsedRealtime - this.owner.lastTcpRecvTime) + ", rPkgCnt=" + this.owner.tcpChannel.getReceivedCount() + ", rBytes=" + this.owner.tcpChannel.getReceivedBytes() + ", rPushCnt=" + this.owner.linkdConfig.getRecvCount() + ", sPkgCnt=" + this.owner.tcpChannel.getSentCount() + ", ensReqCnt=" + this.owner.linkdConfig.getEnsureSendCount() + ", qSize=" + this.owner.linkdConfig.getPendingCount() + ", tcpPkgCnt=" + this.owner.linkdConfig.getTcpResponseCount() + ", udpPkgCnt=" + this.owner.linkdConfig.getUdpResponseCount() + ", tcpSeqId=" + (((long) extendedHeader.uid) & 4294967295L) + ", udpPing=" + udpPing + ", delay=" + delay);
            this.owner.scheduleNextActivePing(delay);
        }
    }
}
