/*
 * Tracks each linkd connection from connect to disconnect and turns every disconnect into a
 * LinkdConnStat that is sent once a later connect succeeds. reportDetail builds the record from
 * several sources: connectTime, backgroundSince, the screen and doze times kept by ScreenReceiver,
 * and foreground time from DurationTimer. It parks the record in currentStat. onRetry or the next
 * reportConnect closes that record with markCloseReason and queues it in pendingStats.
 * reportConnect then posts a copy of the queue to PendingStatsSender. markForeground, reached
 * through setInvalid and through the receiver on screen off, keeps backgroundSince and the timer
 * current while a FgLoginFailStat gathers counters.
 */
package sg.bigo.sdk.network.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.stat.StatListener;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class ConnStatManager implements StatListener {
	/**
	 * elapsedRealtime of the last successful connect, or -1 once reportDetail has used it;
	 * reportDetail returns early while it is not positive, so a second disconnect report for one
	 * connection is dropped.
	 */
	private long connectTime;
	private int connId;
	private int connType;
	private byte connFlag;
	private int connIp;
	/**
	 * elapsedRealtime at the end of the last reportDetail, -1 before any; gives stat.timeout for
	 * the next connect and the gap passed to markCloseReason.
	 */
	private long lastDisconnectTime;
	/**
	 * Failure timestamp carried over by onRetry; reportConnect writes it into the newest queued
	 * record and resets it to 0.
	 */
	private int pendingFgLoginFail;
	/**
	 * Wall-clock seconds when a foreground disconnect began, -1 while not disconnected.
	 */
	private int loginFailTime;
	private LinkdConnStat currentStat;
	/**
	 * Every access in this class locks the list itself; PendingStatsSender receives a copy, not
	 * this list.
	 */
	private List<LinkdConnStat> pendingStats;
	private FgLoginFailStat networkStat;
	private boolean disconnected;
	Context context;
	ProtocolManager connInfo;
	private ScreenReceiver screenReceiver;
	private ServiceConfig sessionInfo;
	int netType;
	String simCountryCode;

	/**
	 * elapsedRealtime when the app went to background, -1 while in foreground; it starts at
	 * construction time, so the app counts as background until markForeground(true).
	 */
	private long backgroundSince;
	/**
	 * Replaced on each successful connect so foreground time is measured per connection.
	 */
	private DurationTimer foregroundTimer;

	public ConnStatManager(Context ctx, ProtocolManager connInfo,
			ServiceConfig sessionInfo) {
		this.connectTime = -1;
		this.lastDisconnectTime = -1;
		this.pendingFgLoginFail = 0;
		this.loginFailTime = -1;
		this.currentStat = null;
		this.pendingStats = new ArrayList();
		this.networkStat = new FgLoginFailStat();
		this.disconnected = false;
		this.backgroundSince = SystemClock.elapsedRealtime();
		this.foregroundTimer = new DurationTimer();
		this.context = ctx;
		this.connInfo = connInfo;
		this.sessionInfo = sessionInfo;
		this.screenReceiver = new ScreenReceiver(this.context);
		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_SCREEN_ON);
		f.addAction(Intent.ACTION_SCREEN_OFF);
		// The deep idle action is added from API 23 and the light idle action string from API 24.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			f.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				f.addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED");
			}
		}
		this.context.getApplicationContext().registerReceiver(
				this.screenReceiver, f);
	}

	@Override
	public final void onRequestStart() {
		// Counted in lbsConnCnt of the shared network stat.
		this.networkStat.lbsConnCnt++;
	}

	@Override
	public final void onRequestFinish() {
		// Marks the link down, so updateLoginFailTime stamps the failure time if the app is in
		// foreground, then counts linkdConnCnt.
		this.disconnected = true;
		updateLoginFailTime();
		this.networkStat.linkdConnCnt++;
	}

	@Override
	public final void onRetry() {
		// Keeps the first failure timestamp of a series: it is copied only when nothing is pending
		// yet.
		if (this.loginFailTime > 0 && this.pendingFgLoginFail <= 0) {
			this.pendingFgLoginFail = this.loginFailTime;
		}
		if (this.currentStat != null) {
			// A pending disconnect record is closed as a failed attempt, giving reason 10 if the
			// gap was at most 300 s, and queued.
			this.currentStat.markCloseReason(false,
					SystemClock.elapsedRealtime()
							- this.lastDisconnectTime, false);
			synchronized (this.pendingStats) {
				this.pendingStats.add(this.currentStat);
			}
			this.currentStat = null;
		}
		this.disconnected = false;
		updateLoginFailTime();
	}

	public final void markForeground(boolean isForeground,
			boolean updateNetwork) {
        LogDelegate.info("LinkdConnStatManager", "markForeground " + isForeground);
		// Going background keeps the earliest background time; going foreground clears it.
		if (!isForeground) {
			if (this.backgroundSince < 0) {
				this.backgroundSince = SystemClock.elapsedRealtime();
			}
		} else {
			this.backgroundSince = -1;
		}
		if (updateNetwork) {
			// On foreground the stat is reset before the network is read. On background the
			// network is read before the stat is checked, so the check sees current network info.
			if (isForeground) {
				this.networkStat.markFgAndReset(this.connInfo.isNetworkReady());
				this.networkStat.updateNetwork(this.context);
			} else {
				this.networkStat.updateNetwork(this.context);
				this.networkStat.markBgAndCheckSend(this.context,
						this.connInfo.isNetworkReady(),
						this.connInfo.isValid());
			}
			updateLoginFailTime();
		}
		this.foregroundTimer.setActive(isForeground);
	}

	private void updateLoginFailTime() {
		// Stamps only a disconnect seen in foreground (backgroundSince <= 0) and only once, so the
		// first failure time survives repeated calls; any other state resets it to -1.
		if (this.disconnected) {
			if (this.backgroundSince <= 0 && this.loginFailTime <= 0) {
				this.loginFailTime = (int) (System.currentTimeMillis() / 1000);
			}
		} else {
			this.loginFailTime = -1;
		}
	}

	@Override
	public final void onBodyReadFinish(boolean hasNetwork) {
		FgLoginFailStat stat = this.networkStat;
		LogDelegate.debug("LinkdFgLoginFailStat", "updateNetwork " + hasNetwork);
		// OR-ing makes the flag sticky here: once true, a later false report does not clear it.
		stat.hasNetwork |= hasNetwork;
	}

	/**
	 * A successful connect closes the previous disconnect record, flushes the queue and starts
	 * timing the new connection.
	 */
	@Override
	public final void reportConnect(int connId, int appType,
			InetSocketAddress inetSocketAddress, int exchangeKeyType) {
        LogDelegate.info("LinkdConnStatManager", "onLinkdConnected " + connId + ", " + appType);
		boolean netChanged;
		long preDisconnectInterval;
		int i = 0;
		this.disconnected = false;
		updateLoginFailTime();
		this.networkStat.successCount++;
		if (this.currentStat != null) {
			preDisconnectInterval = SystemClock.elapsedRealtime()
					- this.lastDisconnectTime;
			// The record counts as a network change when appType differs from the previous
			// connType; e.g. 1 then 2 gives true, and markCloseReason may then set reason 9.
			if (appType != this.connType) {
				netChanged = true;
			} else {
				netChanged = false;
			}
			this.currentStat.markCloseReason(true, preDisconnectInterval, netChanged);
			synchronized (this.pendingStats) {
				this.pendingStats.add(this.currentStat);
			}
			this.currentStat = null;
		}
		synchronized (this.pendingStats) {
			// The failure timestamp goes onto the newest queued record only; with an empty queue
			// it stays pending for a later connect.
			if (this.pendingStats.size() > 0) {
				List<LinkdConnStat> statsToSend = this.pendingStats;
				statsToSend.get(this.pendingStats.size() - 1).tsFgLoginFail = this.pendingFgLoginFail;
				this.pendingFgLoginFail = 0;
			}
		}
		synchronized (this.pendingStats) {
			// A copy is posted and the live list is cleared under the same lock, so records queued
			// later go into the next batch.
			if (this.pendingStats.size() > 0) {
				List<LinkdConnStat> pendingCopy = new ArrayList<>(
						this.pendingStats);
				this.pendingStats.clear();
				BigoHandlers.getReqHandler().post(
						new PendingStatsSender(this, 
								pendingCopy));
			}
		}
		this.netType = SystemPropUtil.getNetworkType(this.context);
		// Network detail is fetched only when the network type is 1; otherwise simCountryCode is
		// null.
		if (this.netType == 1) {
			this.simCountryCode = SystemPropUtil
					.getNetworkDetail(this.context);
		} else {
			this.simCountryCode = null;
		}
		this.connId = connId;
		this.connType = appType;
		this.connFlag = (byte) exchangeKeyType;
		this.connIp = 0;
		// Only 4-byte addresses are packed into connIp; other or unresolved addresses leave 0.
		if (!(inetSocketAddress == null || inetSocketAddress.getAddress() == null)) {
			byte[] addressBytes = inetSocketAddress.getAddress().getAddress();
			if (addressBytes != null && addressBytes.length == 4) {
				this.connIp = SystemPropUtil.ipToInt(addressBytes);
			}
		}
		this.connectTime = SystemClock.elapsedRealtime();
		this.foregroundTimer = new DurationTimer();
		DurationTimer durationTimer = this.foregroundTimer;
		// If connected in foreground (backgroundSince <= 0), the foreground span starts at the
		// connect time.
		if (this.backgroundSince <= 0) {
			i = 1;
		}
		durationTimer.markConnected(i != 0);
	}

	/**
	 * Builds the record for the disconnect of the connection last passed to reportConnect and
	 * parks it in currentStat. A mismatched connId, or a connection already reported, returns
	 * without a record.
	 */
	@Override
	public final void reportDetail(int connId, int disableType, int appExitReason,
			String appExitInfo, int recvBytes, int sendBytes,
			int recvCount, int sendCount, long lastRecvTime,
			boolean isFromProxy, int lastActiveTime, long lastPushPingTime) {
        LogDelegate.info("LinkdConnStatManager", "onLinkdDisconnected " + connId + ", reason: " + disableType + ", code: " + appExitReason + ", info: " + appExitInfo);
		int closeReason;
		boolean noNeedCheckFgLogin;
		int i;
		this.disconnected = false;
		if (connId != this.connId) {
            LogDelegate.error("LinkdConnStatManager", "connId not match id connected is " + this.connId + ", disconnect id is " + connId);
			return;
		}
		long now;
		long connToDisconnectTime;
		long lastActiveToDisconnectTime;
		long timeLength;
		if (this.connectTime > 0) {
			now = SystemClock.elapsedRealtime();
			connToDisconnectTime = now - this.connectTime;
		} else {
			return;
		}
		// Background time within this connection is 0 in foreground, measured from backgroundSince
		// if that came after the connect, else the whole connection. E.g. connect 10 000,
		// background 25 000, now 40 000 gives 15 000 ms.
		if (this.backgroundSince <= 0) {
			lastActiveToDisconnectTime = 0;
		} else if (this.backgroundSince > this.connectTime) {
			lastActiveToDisconnectTime = now - this.backgroundSince;
		} else {
			lastActiveToDisconnectTime = connToDisconnectTime;
		}
		timeLength = 0;
		// Screen-off time is clipped to the connection the same way.
		if (this.screenReceiver.screenOffSince > 0) {
			if (this.screenReceiver.screenOffSince > this.connectTime) {
				timeLength = now - this.screenReceiver.screenOffSince;
			} else {
				timeLength = connToDisconnectTime;
			}
		}
		long timeDoze = 0;
		// Doze counts only if no non-idle state was recorded after doze began. A non-idle stamp
		// within 200 ms of now is ignored. The time is clipped to the connection and forced to at
		// least 1 ms, so any doze gives a positive value.
		if (this.screenReceiver.dozeStart > 0) {
			boolean isAfterNormal;
			boolean existNormal;
			if (this.screenReceiver.dozeStart > this.screenReceiver.normalSince) {
				isAfterNormal = true;
			} else {
				isAfterNormal = false;
			}
			if (isAfterNormal
					|| now - this.screenReceiver.normalSince <= 200) {
				existNormal = false;
			} else {
				existNormal = true;
			}
			if (!existNormal) {
				if (this.screenReceiver.dozeStart > this.connectTime) {
					timeDoze = now - this.screenReceiver.dozeStart;
				} else {
					timeDoze = connToDisconnectTime;
				}
				if (timeDoze <= 0) {
					timeDoze = 1;
				}
			}
		}

		long fgTime = this.foregroundTimer.getAccumulated();
		LinkdConnStat stat = new LinkdConnStat();
		stat.uid = this.sessionInfo.getUid();
		stat.sys_sdk = (byte) Build.VERSION.SDK_INT;
		stat.ver = (short) AppUtil.getVersionCode(this.context);
		stat.countryCode = SystemPropUtil.getCountryCode(this.context);
		String carrier = SystemPropUtil.getNetworkOperator(this.context);
		// The MNC is the operator string after its first three characters, parsed as a short; e.g.
		// 310260 gives 260, and a non-numeric tail leaves 0.
		if (carrier != null && carrier.length() >= 5) {
			String mnc = carrier.substring(3);
			try {
				stat.sim_mnc = Short.valueOf(mnc).shortValue();
			} catch (NumberFormatException e) {
				LogDelegate.error(
                        "LinkdConnStatManager",
						"parse mnc failed, networkOperator is " + carrier);
				e.printStackTrace();
			}
		}
		stat.connId = (short) connId;
		// Gap from the previous disconnect to this connect, in rounded-up seconds; 0 for the first
		// connection.
		if (this.lastDisconnectTime > 0) {
			stat.timeout = toShortDuration(this.connectTime
					- this.lastDisconnectTime);
		} else {
			stat.timeout = (short) 0;
		}
		stat.netType = (byte) this.netType;
		stat.useProxy = (byte) (isFromProxy ? 1 : 0);
		// e.g. lastActiveTime 12 345 gives 123, and 40 000 is capped to 255.
		int rtt = lastActiveTime / 100;
		stat.avgRtt = (byte) (rtt > 255 ? 255 : rtt);
		closeReason = 0;
		if (timeDoze <= 0) {
			noNeedCheckFgLogin = false;
		} else {
			noNeedCheckFgLogin = true;
		}
		if (lastActiveToDisconnectTime <= 0) {
			i = 0;
		} else {
			i = 1;
		}
		// The first match wins. disableType is checked first, then appExitReason, and then a doze
		// of 1 ms to 1 s gives 15.
		if (disableType == 29) {
			closeReason = 1;
		} else if (disableType == 25) {
			closeReason = 2;
		} else if (disableType == 31) {
			closeReason = 3;
		} else if (disableType == 32) {
			closeReason = 4;
		} else if (disableType == 34) {
			closeReason = 5;
		} else if (disableType == 35) {
			closeReason = 6;
		} else if (disableType == 18) {
			closeReason = 7;
		} else if (appExitReason == 102) {
			closeReason = 11;
		} else if (appExitReason == 101) {
			closeReason = 12;
		} else if (timeDoze <= 1000 && timeDoze > 0) {
			closeReason = 15;
		}
		// A disconnect still unexplained with nothing received for over 300 s gets 13 in doze,
		// else 14 if there was background time, else stays 0.
		if (closeReason == 0 && lastRecvTime > 0 && now - lastRecvTime > 300000) {
			if (timeDoze > 0) {
				closeReason = 13;
			} else if (i != 0) {
				closeReason = 14;
			}
		}
		stat.closeReason = (byte) closeReason;
		stat.closeCode = appExitReason;
		stat.closeInfo = appExitInfo;
		// Only an unexplained disconnect outside doze schedules FgLoginCheckTask 500 ms later with
		// the disconnect time and this record.
		if (!(closeReason != 0 || noNeedCheckFgLogin)) {
			BigoHandlers.getOtherHandler().postDelayed(
					new FgLoginCheckTask(this, now, stat), 500);
		}
		stat.trafficOut = sendBytes;
		stat.packageCountOut = sendCount;
		stat.trafficIn = recvBytes;
		stat.packageCountIn = recvCount;
		stat.time_total = toShortDuration(connToDisconnectTime);
		stat.time_foreground = toShortDuration(fgTime);
		stat.time_background = toShortDuration(lastActiveToDisconnectTime);
		stat.time_screen_off = toShortDuration(timeLength);
		stat.time_doze = toShortDuration(timeDoze);
		stat.time_inactive = toShortDuration(now - lastRecvTime);
		stat.lightIdle = timeDoze > 0 && this.screenReceiver.lightDoze;
		stat.appid = this.sessionInfo.getAppId();
		stat.linkdIp = this.connIp;
		stat.exchangeKeyType = this.connFlag;
		// 0 when no push ping time was given.
		stat.timePushPing = lastPushPingTime <= 0 ? (short) 0 : toShortDuration(now
				- lastPushPingTime);
		// connectTime -1 blocks a second report for this connection, and lastDisconnectTime starts
		// the gap measured by the next connect or retry.
		this.currentStat = stat;
		this.connectTime = -1;
		this.lastDisconnectTime = SystemClock.elapsedRealtime();
	}

	// Milliseconds to whole seconds, rounded up and capped at Short.MAX_VALUE.
	private static short toShortDuration(long durationMs) {
		// For positive input this rounds up: 1 ms gives 1, 1000 gives 1, 1001 gives 2. Zero, and
		// negatives down to -999, give 0 because division truncates toward zero.
		durationMs = ((durationMs - 1000) / 1000) + 1;
		if (durationMs > 32767) {
			return (short) 32767;
		}
		return (short) ((int) durationMs);
	}

	@Override
	public final void setInvalid(boolean isForeground) {
		markForeground(isForeground, true);
	}

	/**
	 * Accumulates foreground time of one connection, with foregroundSince at -1 while not in
	 * foreground; spans are clipped to start no earlier than connectedAt.
	 */
	private static final class DurationTimer {
		private long connectedAt;
		private long accumulated = 0L;
		private long foregroundSince = -1L;

		public final void setActive(boolean isForeground) {
			if (isForeground) {
				if (this.foregroundSince < 0L) {
					this.foregroundSince = SystemClock.elapsedRealtime();
				}
			} else {
				// e.g. foreground since 5 000, connected at 8 000, background at 20 000 adds 12
				// 000.
				if (this.foregroundSince > 0L) {
					long spanStart = Math.max(this.foregroundSince, this.connectedAt);
					long sum = this.accumulated;
					this.accumulated = SystemClock.elapsedRealtime() - spanStart + sum;
				}
				this.foregroundSince = -1L;
			}
		}

		public final void markConnected(boolean isForeground) {
			this.connectedAt = SystemClock.elapsedRealtime();
			if (isForeground) {
				this.foregroundSince = this.connectedAt;
			}
		}

		public final long getAccumulated() {
			// Adds the open span, if any, to accumulated before returning it; foregroundSince is
			// left as it was.
			if (this.foregroundSince > 0L) {
				long spanStart = Math.max(this.foregroundSince, this.connectedAt);
				long sum = this.accumulated;
				this.accumulated = SystemClock.elapsedRealtime() - spanStart + sum;
			}
			return this.accumulated;
		}
	}

	/**
	 * Keeps screen-off start, doze start, last non-idle time and the light-doze flag, all as
	 * elapsedRealtime values or -1, and reportDetail reads these fields directly. Screen off and
	 * entering doze also mark the manager as background without touching network stats.
	 */
	private final class ScreenReceiver extends BroadcastReceiver {
		private Context context;
		private boolean lightDoze;
		private long normalSince;
		private long dozeStart;
		private long screenOffSince;

		public ScreenReceiver(Context ctx) {
			this.dozeStart = -1;
			this.normalSince = -1;
			this.lightDoze = false;
			this.screenOffSince = -1;
			this.context = ctx;
			// Initial state is read here, because the broadcasts only report changes.
			updateDozeStatus();
			PowerManager pm = (PowerManager) this.context
					.getSystemService(Context.POWER_SERVICE);
			if (pm != null) {
				boolean isScreenOn = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
					isScreenOn = pm.isInteractive();
				}  else {
					isScreenOn = pm.isScreenOn();
				}
				updateScreenState(isScreenOn);
			}
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				updateScreenState(true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				updateScreenState(false);
			} else if (PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED
					.equals(action)
					|| "android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED"
							.equals(action)) {
				updateDozeStatus();
			}
		}

		private void updateDozeStatus() {
			// Deep idle is read directly. Light idle is read by reflection on API 24 and up and
			// stays false if that call fails. Non-idle stamps normalSince; idle stamps dozeStart
			// and treats the screen as off.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				PowerManager pm = (PowerManager) this.context
						.getSystemService(Context.POWER_SERVICE);
				if (pm == null) {
					LogDelegate.error("LinkdConnStatManager",
							"updateDozeStatus while powerManager got null");
					return;
				}
				boolean deepDoze = false;
				boolean lightDoze = false;
				deepDoze = pm.isDeviceIdleMode();
				if (!deepDoze && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					try {
						lightDoze = ((Boolean) pm.getClass().getDeclaredMethod("isLightDeviceIdleMode").invoke(pm)).booleanValue();
					} catch (IllegalAccessException e) {
						LogDelegate.error(
								"LinkdConnStatManager",
								"Reflection failed for isLightDeviceIdleMode: " + e.toString());
					} catch (InvocationTargetException e) {
						LogDelegate.error(
								"LinkdConnStatManager",
								"Reflection failed for isLightDeviceIdleMode: " + e.toString());
					} catch (NoSuchMethodException e) {
						LogDelegate.error(
								"LinkdConnStatManager",
								"Reflection failed for isLightDeviceIdleMode: " + e.toString());
					}
				}
				LogDelegate.info("LinkdConnStatManager", "markDoze deep-doze:" + deepDoze + ", light-doze:" + lightDoze);
				if (!deepDoze && !lightDoze) {
					this.normalSince = SystemClock.elapsedRealtime();
				} else {
					this.lightDoze = lightDoze;
					this.dozeStart = SystemClock.elapsedRealtime();
					updateScreenState(false);
				}
			}
		}

		private void updateScreenState(boolean isOn) {
            LogDelegate.info("LinkdConnStatManager", "markScreenOn " + isOn);
			// Screen on clears the off time; screen off keeps the earliest off time and marks
			// background.
			if (isOn) {
				this.screenOffSince = -1;
			} else {
				if (this.screenOffSince < 0) {
					this.screenOffSince = SystemClock.elapsedRealtime();
				}
                ConnStatManager.this.markForeground(false, false);
			}
		}
	}

}
