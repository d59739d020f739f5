/*
 * Singleton that records the steps of each network session in memory and reports them when the
 * session ends. initialize must supply the context, reporter and session-id generator before any
 * session starts. markSessionStart returns a key such as SESSION-4, and markLbsStart and
 * markLinkdStart return link keys beneath it such as SESSION-4#LBS-9. The other mark calls find
 * their session by splitting that link key at '#'. markSessionEnd removes the session, orders its
 * items, marks the final ones and sends the result when a foreground time is recorded.
 */
package sg.bigo.sdk.network.stat;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.proxy.ProxyInfo;
import sg.bigo.sdk.network.stat.SessionStat.StatItem;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

public class SessionStatManager {
    private static SessionStatManager instance;
    static Context appContext;
    /**
     * Called at every session start, so initialize must run first.
     */
    static SessionIdGenerator sessionIdGenerator;
    static StatReporter statSender;
    /**
     * Short sequence copied into each session; the cast to short turns values above 32767
     * negative.
     */
    AtomicInteger autoIncIdCounter = new AtomicInteger(0);
    /**
     * Posted 30 s after going to the background and removed on every foreground change, so a quick
     * return cancels it.
     */
    private Runnable bgResetTask = new SessionEndTask(this);
    /**
     * Elapsed realtime of the first foreground mark since the last reset, 0 when unset; a session
     * starts only if this is set or the app is in the foreground, and is reported only if this is
     * set.
     */
    long fgTime = 0;
    /**
     * One sequence for both LBS and linkd keys.
     */
    private AtomicInteger linkKeyCounter = new AtomicInteger(0);
    private boolean foreground = true;
    long lastBgTime;
    long lastFgTime;
    private AtomicInteger sessionCounter = new AtomicInteger(0);
    /**
     * Live sessions keyed SESSION-n; markSessionEnd is the only place entries are removed.
     */
    Map<String, SessionStat> sessionStats = new ConcurrentHashMap();

    private SessionStatManager() {
    }

    public static void initialize(Context context, StatReporter sender, SessionIdGenerator idGenerator) {
        LogDelegate.debug("SessionStatManager", "init");
        appContext = context;
        statSender = sender;
        sessionIdGenerator = idGenerator;
    }

    public static SessionStatManager getInstance() {
        // Created lazily on first call, with the null check repeated under the class lock.
        if (instance == null) {
            synchronized (SessionStatManager.class) {
                if (instance == null) {
                    instance = new SessionStatManager();
                }
            }
        }
        return instance;
    }

    public final void markForeground(boolean isForeground) {
        LogDelegate.debug("SessionStatManager", "markForeground " + isForeground);
        this.foreground = isForeground;
        BigoHandlers.getOtherHandler().removeCallbacks(this.bgResetTask);
        // Leaving the foreground schedules bgResetTask after 30 s; the earlier removal means only
        // the latest change counts.
        if (!isForeground) {
            BigoHandlers.getOtherHandler().postDelayed(this.bgResetTask, 30000);
        } else if (this.fgTime <= 0) {
            this.fgTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * The foreground mark has been counted into a session-end stat, so it is not counted again.
     */
    final void clearSessionStats() {
        this.lastFgTime = 0;
    }

    /**
     * After a session end the next one waits for a new foreground entry.
     */
    final void resetSessionCounters() {
        this.fgTime = 0;
    }

    public final void markBackgroundStart() {
        // These marks are read, and consumed, by the next markSessionStart.
        this.lastBgTime = SystemClock.elapsedRealtime();
    }

    public final void markForegroundStart() {
        this.lastFgTime = SystemClock.elapsedRealtime();
    }

    public final String markSessionStart(byte sessionType) {
        // The empty key returned here makes later mark calls for this session log and return.
        if (!this.foreground && this.fgTime <= 0) {
            LogDelegate.debug("SessionStatManager", "markSessionStart but not foreground");
            return "";
        } else {
            LogDelegate.debug("SessionStatManager", "markSessionStart " + sessionType);
            SessionStat stat = new SessionStat();
            String key = "SESSION-" + this.sessionCounter.incrementAndGet();
            // Put into the map before its fields are filled.
            this.sessionStats.put(key, stat);
            stat.sessionId = sessionIdGenerator.generateSessionId();
            stat.sessionType = sessionType;
            stat.startTime = SystemClock.elapsedRealtime();
            stat.startTimeSec = (int) (System.currentTimeMillis() / 1000);
            stat.autoIncId = (short) this.autoIncIdCounter.incrementAndGet();
            stat.netName = getNetworkName(appContext);
            stat.ts = stat.startTimeSec;
            // timeLastOnline is the seconds from going to the background (or from fgTime, if
            // later) until coming back: lastBgTime 10,000, fgTime 5,000 and lastFgTime 70,000 give
            // (70,000 - 10,000) / 1000 = 60.
            if (this.lastBgTime > 0) {
                if (this.lastFgTime > this.lastBgTime) {
                    if (this.lastFgTime >= this.fgTime) {
                        stat.timeLastOnline = (int) ((this.lastFgTime - Math.max(this.lastBgTime, this.fgTime)) / 1000);
                    }
                    // The background mark is consumed only once a later foreground mark is seen;
                    // lastFgTime is consumed by every started session.
                    this.lastBgTime = 0;
                }
            }
            this.lastFgTime = 0;
            return key;
        }
    }

    public final void markSessionEnd(String key, int errorCode) {
        // Removed first, so a repeated end for the same key logs and returns.
        SessionStat stat = this.sessionStats.remove(key);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markSessionEnd got null sessionStat, key is " + key + ", fg is " + this.foreground);
            return;
        }
        LogDelegate.debug("SessionStatManager", "markSessionEnd " + key + ", " + errorCode);
        StatItem lbsFinalItem = stat.lbsKey == null ? null : stat.lbsItems.get(stat.lbsKey);
        StatItem finalLinkdItem = stat.linkdKey == null ? null : stat.linkdItems.get(stat.linkdKey);
        // The final linkd item takes precedence over the final LBS item for the session-end timing
        // and error.
        StatItem finalItem = finalLinkdItem != null ? finalLinkdItem : lbsFinalItem;
        if (finalItem != null) {
            // timeCost in 10 ms units: 1,234 ms gives 123.
            finalItem.timeCost = (short) ((int) ((SystemClock.elapsedRealtime() - finalItem.startTime) / 10));
            if (errorCode > 0) {
                if (finalItem.errCode <= 0) {
                    // Session-end codes are offset by 200, so 3 becomes 203; an error already on
                    // the item is kept.
                    finalItem.errCode = (short) (errorCode + 200);
                } else {
                    Logger.error("SessionStatManager", "markSessionEnd with final errCode " + errorCode + " but already with errCode " + finalItem.errCode);
                }
            }
        }
        // timeTotal in 100 ms units: 4,560 ms gives 45.
        stat.timeTotal = ((int) (SystemClock.elapsedRealtime() - stat.startTime)) / 100;
        stat.flow = new ArrayList(stat.lbsItems.size() + stat.linkdItems.size());
        stat.flow.addAll(stat.lbsItems.values());
        stat.flow.addAll(stat.linkdItems.values());
        // -1 means items exist but none was final; with no items the index stays -2.
        if (stat.lbsItems.size() > 0) {
            stat.lbsFinalIdx = (short) -1;
        }
        if (stat.linkdItems.size() > 0) {
            stat.linkdFinalIdx = (short) -1;
        }
        // Matches by identity, since StatItem does not override equals. LBS items come first, so
        // the scan goes past the LBS match only while a linkd final is still to be found. Example:
        // two LBS items with the second final and three linkd items with the first final give
        // lbsFinalIdx 1 and linkdFinalIdx 2.
        if (!(lbsFinalItem == null && finalLinkdItem == null)) {
            int i = 0;
            while (i < stat.flow.size()) {
                StatItem item = stat.flow.get(i);
                if (item != null && item.equals(lbsFinalItem)) {
                    stat.lbsFinalIdx = (short) i;
                    if (finalLinkdItem != null) {
                        i++;
                    } else {
                        break;
                    }
                } else if (item != null && item.equals(finalLinkdItem)) {
                    stat.linkdFinalIdx = (short) i;
                    break;
                } else {
                    i++;
                }
            }
        }
        if (stat.sessionId == null) {
            stat.sessionId = sessionIdGenerator.generateSessionId();
            LogDelegate.error("SessionStatManager", "reget sessionId when sessionEnd " + stat.sessionId);
        }
        // Without a recorded foreground time the stat is not sent.
        if (statSender != null && this.fgTime > 0) {
            if (stat.flow.size() == 0) {
                Logger.debug("SessionStatManager", "empty session, should be triggered while connection is still connected. NOT SENDING: " + stat);
                // Gives back this session's autoIncId so the next reported session reuses the
                // number.
                this.autoIncIdCounter.decrementAndGet();
                return;
            }
            Logger.info("SessionStatManager", "send stat " + stat);
            statSender.reportStatWithFlag(stat, 270849, true);
        }
    }

    public final String markLbsStart(String sessionKey, byte step, String host) {
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markLbsStart got null sessionStat, key is " + sessionKey + ", fg is " + this.foreground);
            return "";
        }
        LogDelegate.debug("SessionStatManager", "markLbsStart " + step + ", " + host);
        // Takes the next shared counter value, e.g. SESSION-4#LBS-9.
        String key = buildKey(sessionKey, true);
        StatItem item = new StatItem();
        item.step = step;
        if (host != null) {
            item.host = host;
        }
        item.ts = (int) (System.currentTimeMillis() / 1000);
        item.startTime = SystemClock.elapsedRealtime();
        // Map writes happen under stat.lock.
        synchronized (stat.lock) {
            stat.lbsItems.put(key, item);
        }
        return key;
    }

    public final String markLinkdStart(String sessionKey) {
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markLinkdStart got null sessionStat, key is " + sessionKey + ", fg is " + this.foreground);
            return "";
        }
        LogDelegate.debug("SessionStatManager", "markLinkdStart");
        String linkKey = buildKey(sessionKey, false);
        StatItem item = new StatItem();
        item.ts = (int) (System.currentTimeMillis() / 1000);
        item.startTime = SystemClock.elapsedRealtime();
        synchronized (stat.lock) {
            stat.linkdItems.put(linkKey, item);
        }
        // Starting a linkd attempt closes the timing of the final LBS item, if one is chosen.
        // linkdKey is not set here; markConnProc sets it at step 5.
        if (stat.lbsKey != null) {
            StatItem lbsStatItem = stat.lbsItems.get(stat.lbsKey);
            if (lbsStatItem != null) {
                lbsStatItem.timeCost = (short) ((int) ((SystemClock.elapsedRealtime() - lbsStatItem.startTime) / 10));
            }
        }
        return linkKey;
    }

    private String buildKey(String sessionKey, boolean isLbs) {
        // With the counter at 6, an LBS start then a linkd start in SESSION-3 give SESSION-3#LBS-7
        // and SESSION-3#LINKD-8.
        return sessionKey + "#" + (isLbs ? "LBS-" : "LINKD-") + this.linkKeyCounter.incrementAndGet();
    }

    private static String extractSessionId(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // A link key has exactly one '#'; null, empty or any other shape returns an empty string,
        // which is never a session key.
        String[] tokens = key.split("#");
        return tokens.length == 2 ? tokens[0] : "";
    }

    public final void markLbsDnsDetail(String linkKey, byte dnsErrCode) {
        String sessionKey = extractSessionId(linkKey);
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markLbsDnsDetail got null sessionStat, key is " + linkKey + ", fg is " + this.foreground);
            return;
        }
        LogDelegate.debug("SessionStatManager", "markLbsDnsDetail " + linkKey + ", " + dnsErrCode);
        // Looks only in lbsItems, so a linkd key is not found here.
        StatItem lbsStatItem = stat.lbsItems.get(linkKey);
        if (lbsStatItem == null) {
            LogDelegate.error("SessionStatManager", "markLbsDnsDetail got null lbsStatItem for " + linkKey);
        } else {
            lbsStatItem.dnsCode = dnsErrCode;
        }
    }

    public final void markConnStart(String linkKey, InetSocketAddress socketAddress, ProxyInfo proxyInfo, int exchangeKeyType) {
        String sessionKey = extractSessionId(linkKey);
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markConnStart got null sessionStat, key is " + linkKey + ", fg is " + this.foreground);
            return;
        }
        LogDelegate.debug("SessionStatManager", "markConnStart " + linkKey + ", " + socketAddress + ", " + proxyInfo + ", " + exchangeKeyType);
        StatItem statItem = getStatItem(stat, linkKey);
        if (statItem == null) {
            LogDelegate.error("SessionStatManager", "markConnStart got null statItem for " + linkKey);
            return;
        }
        // Skipped when the address is absent or unresolved, leaving ip and port at 0.
        if (!(socketAddress == null || socketAddress.getAddress() == null || socketAddress.getAddress().getAddress() == null)) {
            statItem.ip = SystemPropUtil.ipToInt(socketAddress.getAddress().getAddress());
            // Ports above 32767 are stored as negative shorts.
            statItem.port = (short) socketAddress.getPort();
        }
        if (proxyInfo != null) {
            statItem.proxyIp = proxyInfo.getProxyIp();
        }
        statItem.exchangeKeyType = (byte) exchangeKeyType;
        // proc starts at 2 here; markConnProc and markProtoStart replace it later.
        statItem.proc = (short) 2;
    }

    public final void markConnProc(String linkKey, byte connProc) {
        String tag = "SessionStatManager";
        String sessionKey = extractSessionId(linkKey);
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug(tag, "markConnProc got null sessionStat, key is " + linkKey + ", fg is " + this.foreground);
            return;
        }
        LogDelegate.debug(tag, "markConnProc " + linkKey + ", " + connProc);
        // The kind is read from the key text that buildKey wrote.
        boolean isLbs = linkKey != null && linkKey.contains("LBS-");
        StatItem statItem = getStatItem(stat, linkKey);
        if (statItem == null) {
            LogDelegate.error("SessionStatManager", "markConnProc got null statItem for " + linkKey);
            return;
        }
        statItem.proc = (short) connProc;
        // Remember the link that reached step 5 as the final one of its kind
        if (connProc == (byte) 5) {
            if (isLbs) {
                stat.lbsKey = linkKey;
            } else {
                stat.linkdKey = linkKey;
            }
        }
    }

    public final void markConnError(String linkKey, byte connErr) {
        String sessionKey = extractSessionId(linkKey);
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markConnError got null sessionStat, key is " + linkKey + ", fg is " + this.foreground);
            return;
        }
        LogDelegate.debug("SessionStatManager", "markConnError " + linkKey + ", " + connErr);
        StatItem statItem = getStatItem(stat, linkKey);
        if (statItem == null) {
            LogDelegate.error("SessionStatManager", "markConnError got null statItem for " + linkKey);
            return;
        }
        // An error overwrites any earlier code and time, whereas markConnCancel keeps an existing
        // code.
        statItem.timeCost = (short) ((int) ((SystemClock.elapsedRealtime() - statItem.startTime) / 10));
        statItem.errCode = (short) connErr;
    }

    public final void markConnCancel(String linkKey) {
        String sessionKey = extractSessionId(linkKey);
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markConnCancel got null sessionStat, key is " + linkKey + ", fg is " + this.foreground);
            return;
        }
        LogDelegate.debug("SessionStatManager", "markConnCancel " + linkKey);
        StatItem statItem = getStatItem(stat, linkKey);
        if (statItem == null) {
            LogDelegate.error("SessionStatManager", "markConnCancel got null lbsStatItem for " + linkKey);
        } else if (statItem.errCode == SessionStat.TYPE_NONE) {
            statItem.errCode = (short) 102;
            statItem.timeCost = (short) ((int) ((SystemClock.elapsedRealtime() - statItem.startTime) / 10));
        } else {
            LogDelegate.debug("SessionStatManager", "markConnCancel for " + linkKey + " while errCode is already not 0, it is " + statItem.errCode);
        }
    }

    private static StatItem getStatItem(SessionStat stat, String linkKey) {
        StatItem statItem = null;
        if (linkKey == null || stat == null) {
            Logger.error("SessionStatManager", "getStatItem stat null? " + (stat == null) + ", linkKey null? " + (linkKey == null));
        } else if (linkKey.contains("LBS-")) {
            statItem = stat.lbsItems.get(linkKey);
        } else {
            statItem = stat.linkdItems.get(linkKey);
        }
        return statItem;
    }

    public final void markProtoStart(String sessionKey, boolean isLbs, int proto) {
        SessionStat stat = this.sessionStats.get(sessionKey);
        if (stat == null) {
            Logger.debug("SessionStatManager", "markProtoStart got null sessionStat, key is " + sessionKey + ", fg is " + this.foreground);
            return;
        }
        // An LBS protocol with no final LBS item yet creates one with step 100 and makes it final,
        // so the proc has an item to land on.
        if (isLbs && stat.lbsKey == null) {
            stat.lbsKey = markLbsStart(sessionKey, (byte) 100, null);
        }
        LogDelegate.debug("SessionStatManager", "markProtoStart " + isLbs + ", " + proto);
        // For linkd, linkdKey stays null until markConnProc reports step 5, and the lookup then
        // finds nothing.
        StatItem statItem = isLbs ? stat.lbsItems.get(stat.lbsKey) : stat.linkdItems.get(stat.linkdKey);
        if (statItem != null) {
            // Prefer the uri's upper bits when they are set
            statItem.proc = proto >> 8 > 0 ? (short) (proto >> 8) : (short) proto;
        } else {
            LogDelegate.error("SessionStatManager", "markProtoStart got null statItem for lbs? " + isLbs + ", uri: " + proto);
        }
    }

    static String getNetworkName(Context context) {
        StringBuilder netName = new StringBuilder();
        // Type 1 is labelled wifi with its detail; every other type is labelled mobile with the
        // operator name read through appContext.
        if (SystemPropUtil.getNetworkType(context) == 1) {
            netName.append("wifi(").append(SystemPropUtil.getNetworkDetail(context)).append(")");
        } else {
            netName.append("mobile(").append(SystemPropUtil.getOperatorName(appContext)).append(")");
        }
        return netName.toString();
    }

    /**
     * Supplied to initialize; called at each session start and again at the end if the session id
     * is still null.
     */
    public interface SessionIdGenerator {
        String generateSessionId();
    }
}
