/*
 * Turns serialized stats payloads into StatCacheStore records and uploads them with OkHttp.
 * enqueueBuffer and enqueueInfo persist each record, add high-priority ones to an in-memory
 * priority queue and call trySend. trySend moves as many records as there are free connection
 * slots into sendingQueue and posts each one, gzipped then encrypted, through sendRequest.
 * handleSendSuccess deletes the record and calls trySend again, while handleSendFail only drops it
 * from sendingQueue and leaves it in the store. The lazily built singleton first imports entries
 * left in older preference keys and cache files into the store, then registers a connectivity
 * receiver.
 */
package sg.bigo.sdk.blivestat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import sg.bigo.sdk.blivestat.database.StatCacheDao;
import sg.bigo.sdk.blivestat.database.StatCacheStore;
import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.util.AesEncryptor;
import sg.bigo.sdk.blivestat.util.DeviceUtils;
import sg.bigo.sdk.blivestat.util.HttpUtils;
import sg.bigo.sdk.blivestat.util.LineFileReader;
import sg.bigo.sdk.blivestat.util.StatsIdentity;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Singleton that stores each stat payload as a cached record and uploads it over HTTP with gzip
 * and encryption. A record is deleted from the store only after a successful send. The report
 * URLs are a setting (setUrls); runs and tests point them at 127.0.0.1.
 */
public final class StatUploader {
    /**
     * Declared content type of every body, whether it is gzipped, encrypted or raw.
     */
    private static final MediaType PLAIN_TEXT;
    private static String primaryUrl;
    private static String backupUrl;
    private static String userAgentPrefix;
    private static String appKey;
    /**
     * Cap on pendingQueue, 300 from the static block; records beyond it are only persisted.
     */
    private static int maxPendingSize;
    /**
     * 3000 ms; longDelayMs below is 5000 ms.
     */
    static final long shortDelayMs = TimeUnit.SECONDS.toMillis(3);
    static final long longDelayMs = TimeUnit.SECONDS.toMillis(5);
    StatisSdk.StatListener callback;
    Context context;
    /**
     * Refreshed from HttpUtils.getActiveConnectionCount on each trySend.
     */
    private int sendLimit;
    private volatile AesEncryptor encryptor;
    /**
     * No comparator is given, so records come out in StatCacheDao's natural order.
     */
    private PriorityBlockingQueue<StatCacheDao> pendingQueue;
    /**
     * Records taken for sending whose success or failure has not been handled yet; while it or
     * pendingQueue is non-empty, trySend does not refill from the store.
     */
    ConcurrentLinkedQueue<StatCacheDao> sendingQueue;
    private String cacheFileName;
    private String sendingCacheFileName;
    int inFlightCount;
    boolean networkAvailable;
    private BroadcastReceiver connectivityReceiver;
    /**
     * Handle of the pending FlushTask run, so triggerSend can cancel it before scheduling another.
     */
    private ScheduledFuture scheduledSend;
    private Runnable sendRunnable;

    /**
     * Per-record hooks; trySend calls reloadPending when a record has no payload.
     */
    interface CacheCallback {
        void persistPending();

        void reloadPending();
    }

    static int resetInFlightCount(final StatUploader uploader) {
        uploader.inFlightCount = 0;
        return 0;
    }

    /**
     * Removes the answered record, or the oldest sending record when that exact one is not found,
     * so each response frees one entry. It then deletes the record from the store and calls
     * trySend to use the freed slot.
     */
    static void handleSendSuccess(final StatUploader uploader, final StatCacheDao dao) {
        if (!uploader.sendingQueue.remove(dao)) {
            uploader.sendingQueue.poll();
        }
        final boolean removed = StatCacheStore.delete(dao);
        Log2.debug("BLiveStatisSDK", "handleSendContent delete data from db key:" + dao.getKey() + ",isOK:" + removed);
        uploader.trySend();
    }

    /**
     * Frees a sendingQueue entry the same way but keeps the record in the store and does not call
     * trySend.
     */
    static void handleSendFail(final StatUploader uploader, final StatCacheDao dao) {
        Log2.debug("BLiveStatisSDK", "handleSendFail key:" + dao.getKey());
        if (!uploader.sendingQueue.remove(dao)) {
            uploader.sendingQueue.poll();
        }
    }

    // Switches an http request to https; a failed https request is not retried over plain http.
    static Request toggleScheme(final Request request) {
        // https requests come back unchanged, so toggling twice still gives https.
        final HttpUrl.Builder builder = request.url().newBuilder();
        if (request.isHttps()) {
            return request;
        }
        else {
            builder.scheme("https");
        }
        return request.newBuilder().url(builder.build()).build();
    }

    /**
     * Hands a CacheLoadTask for the record to TaskScheduler instead of running it on the caller's
     * thread.
     */
    static void postCacheTask(final StatUploader uploader, final StatCacheDao dao) {
        TaskScheduler.schedule(new CacheLoadTask(uploader, dao));
    }

    public static StatUploader getInstance() {
        // Holder's class initialization builds the instance once, on the first call, under the
        // JVM's class-init lock. If the constructor throws, this call fails with
        // ExceptionInInitializerError and later calls fail with NoClassDefFoundError.
        return StatUploader.Holder.instance;
    }

    /**
     * Requires StatisSdk to have a context, else IllegalStateException. Per-process file names
     * apply when StatisSdk.enabled is false, and only then is a new session generated.
     */
    private StatUploader() {
        this.encryptor = new AesEncryptor("YOUR-16-BYTE-KEY".getBytes());
        this.pendingQueue = new PriorityBlockingQueue();
        this.sendingQueue = new ConcurrentLinkedQueue();
        this.cacheFileName = "";
        this.sendingCacheFileName = "";
        this.inFlightCount = 0;
        this.networkAvailable = true;
        this.connectivityReceiver = new NetworkChangeReceiver(this);
        this.scheduledSend = null;
        this.sendRunnable = new FlushTask(this);
        final Context context = StatisSdk.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("BLiveStatisHttpSender error context is null");
        }
        this.context = context;
        this.sendLimit = HttpUtils.getActiveConnectionCount();
        if (StatisSdk.enabled) {
            this.cacheFileName = "statis_cache_file";
            this.sendingCacheFileName = "statis_sending_cache_file";
        }
        else {
            this.cacheFileName = "statis_cache_file_" + StatisSdk.processSuffix;
            this.sendingCacheFileName = "statis_sending_cache_file_" + StatisSdk.processSuffix;
            UploadManager.generateSession();
        }
        // The import list holds, in order, the sending preference entries, the sending cache file
        // lines, the backup preference entries and the cache file lines. Both preferences are
        // cleared and both files deleted before StatCacheStore.importCachedData receives the list.
        synchronized (StatUploader.class) {
            final LinkedList<String> importList = new LinkedList<String>();
            // 之前发送后保存在preference里的
            final String preference = EventCacheStore.getPreference(context, "pref_key_data_send_key");
            final LinkedList<String> sendingEntries = new LinkedList<String>();
            if (preference != null) {
                // 空格分割, 然后放到sendingEntries
                Collections.addAll(sendingEntries, preference.split(" "));
                // 清空preference里的"pref_key_data_send_key"
                EventCacheStore.clearPreference(context, "pref_key_data_send_key");
            }
            // 从之前没发完的sending_cache文件里, 读取数据
            sendingEntries.addAll(LineFileReader.readLines(context, this.sendingCacheFileName));
            importList.addAll(sendingEntries);

            final LinkedList<String> backupEntries = new LinkedList<String>();
            final String backupPreference = EventCacheStore.getPreference(context, "PREF_KEY_DATA_BACKUP_STATIS");
            if (backupPreference != null) {
                Collections.addAll(backupEntries, backupPreference.split(" "));
                EventCacheStore.clearPreference(context, "PREF_KEY_DATA_BACKUP_STATIS");
            }
            Log2.debug("BLiveStatisHttpSender",
                    "getPendingFromPreference string size:" + ((backupPreference != null) ? Integer.valueOf(backupPreference.length()) : "0") + " list size:" + backupEntries.size());
            backupEntries.addAll(LineFileReader.readLines(context, this.cacheFileName));
            importList.addAll(backupEntries);
            // Deleting the files after reading keeps a later construction from importing the same
            // lines again.
            this.deleteCacheFile(this.cacheFileName);
            this.deleteCacheFile(this.sendingCacheFileName);
            StatCacheStore.importCachedData(importList);
        }

        // The starting network state comes from the current connection; CONNECTIVITY_CHANGE
        // broadcasts go to NetworkChangeReceiver from here on.
        this.networkAvailable = DeviceUtils.isNetworkConnected(context);
        final IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this.connectivityReceiver, intentFilter);
    }

    /**
     * The name is resolved in the app's private files directory; a missing file is ignored.
     */
    private void deleteCacheFile(final String pathname) {
        final File file = new File(this.context.getFilesDir(), pathname);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The app key names the reporting app; the two-argument form also sets the URL the reports go
     * to.
     */
    public static void setAppKey(final String appKey) {
        StatUploader.appKey = appKey;
    }

    /**
     * Sets only primaryUrl; backupUrl keeps its value.
     */
    public static void setAppKey(final String appKey, final String url) {
        setAppKey(appKey);
        StatUploader.primaryUrl = url;
    }

    /** Starts sending what the store holds. */
    public final void start() {
        this.triggerSend();
    }

    /**
     * backupUrl is used instead of primaryUrl while StatisSdk.isSimulatedQuit() is true.
     */
    public static void setUrls(final String primaryUrl, final String backupUrl) {
        StatUploader.primaryUrl = primaryUrl;
        StatUploader.backupUrl = backupUrl;
    }

    public static void setUserAgentPrefix(final String prefix) {
        // A null or empty prefix is ignored and the previous one kept.
        if (!TextUtils.isEmpty((CharSequence)prefix)) {
            StatUploader.userAgentPrefix = prefix;
        }
    }

    /**
     * Does nothing while networkAvailable is false. Free slots are getActiveConnectionCount minus
     * getIdleConnectionCount: with 5 and 2 there are 3, so at most 3 records move from
     * pendingQueue to sendingQueue and are posted. With no free slot nothing is sent until the
     * next call.
     */
    final void trySend() {
        if (!this.networkAvailable) {
            return;
        }
        this.sendLimit = HttpUtils.getActiveConnectionCount();
        final int freeSlots = this.sendLimit - HttpUtils.getIdleConnectionCount();
        if (freeSlots > 0) {
            // Records leave the store only on success, so refilling while any are pending or in
            // flight could queue one twice.
            if (this.pendingQueue.size() <= 0 && this.sendingQueue.size() <= 0) {
                this.pendingQueue.addAll(StatCacheStore.getCacheQueue());
            }
            Log2.debug("BLiveStatisSDK", "trySendContent pendingList:" + this.pendingQueue.size() + ",sendingSize:" + this.sendingQueue.size());
            final ArrayList<StatCacheDao> list = new ArrayList<StatCacheDao>();
            // Polls at most freeSlots records, in the PriorityBlockingQueue's StatCacheDao order.
            int i = freeSlots;
            while (!this.pendingQueue.isEmpty()) {
                final int nextCount = i - 1;
                if (i > 0) {
                    list.add(this.pendingQueue.poll());
                    i = nextCount;
                }
                else {
                    i = nextCount;
                    break;
                }
            }
            if (!list.isEmpty()) {
                for (final StatCacheDao statCacheDao : list) {
                    if (statCacheDao != null) {
                        // 放入sending queue
                        this.sendingQueue.add(statCacheDao);
                        Log2.debug("BLiveStatisHttpSender", "sendSyncByTrying");
                        String url;
                        // The backup URL is used as is; the primary goes through
                        // HttpUtils.replaceHostWithBackup.
                        if (StatisSdk.isSimulatedQuit()) {
                            url = StatUploader.backupUrl;
                        }
                        else {
                            url = HttpUtils.replaceHostWithBackup(StatUploader.primaryUrl);
                        }
                        final CacheCallback cacheCallback = new StatCallback(this, statCacheDao);
                        Log2.debug("BLiveStatisHttpSender", "sendContent url:" + url);
                        final byte[] value = statCacheDao.getValue();
                        // A record without a payload is not posted; reloadPending is called
                        // instead, and the record stays in sendingQueue.
                        if (value == null) {
                            cacheCallback.reloadPending();
                        }
                        else {
                            final Request.Builder builder = new Request.Builder();
                            builder.header("User-Agent", StatUploader.userAgentPrefix + " " + StatsIdentity.getUserIdentity());
                            // Gzip comes before encryption, so the receiver must decrypt and then
                            // decompress; Content-Encoding is set only when gzip succeeded.
                            byte[] body = gzip(value);
                            if (body != null) {
                                builder.header("Content-Encoding", "gzip");
                            }
                            else {
                                body = value;
                            }
                            // A null result sends the body unencrypted, and appendEncryptFlag
                            // marks in the URL which case applies.
                            final byte[] encrypted = this.encryptor.encrypt(body);
                            boolean isEncrypted;
                            if (encrypted != null) {
                                isEncrypted = true;
                                body = encrypted;
                            }
                            else {
                                isEncrypted = false;
                            }
                            final RequestBody requestBody = RequestBody.create(StatUploader.PLAIN_TEXT, body);
                            builder.url(DeviceUtils.appendEncryptFlag(url, isEncrypted));
                            builder.post(requestBody);
                            // Posts with a retry count of 2 and the per-record callback.
                            this.sendRequest(2, builder.build(), cacheCallback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every record is persisted. Only highPriority records are also queued for immediate sending,
     * and only while fewer than maxPendingSize (300) are pending. The rest wait in the store for a
     * later reload.
     */
    final void enqueueInfo(final BaseStaticsInfo baseStaticsInfo, final boolean highPriority) {
        if (baseStaticsInfo == null) {
            return;
        }
        Log2.debug("BLiveStatisHttpSender", "changeInfoToByte info:" + baseStaticsInfo);
        // value takes capacity() bytes read from the buffer's current position.
        final ByteBuffer buffer = ProtoSerializer.marshall(baseStaticsInfo.uri(), baseStaticsInfo);
        final byte[] value = new byte[buffer.capacity()];
        buffer.get(value);
        final StatCacheDao dao = createDao(value, highPriority);
        StatCacheStore.enqueueNonNull(dao);
        if (highPriority && this.pendingQueue.size() < StatUploader.maxPendingSize) {
            this.pendingQueue.add(dao);
        }
        // trySend runs even when this record was not queued in memory, so earlier pending records
        // still go out.
        this.trySend();
    }

    final void enqueueBuffer(final ByteBuffer byteBuffer, final boolean highPriority) {
        if (byteBuffer == null || byteBuffer.limit() <= 0) {
            return;
        }
        // The entire backing array is stored, not just up to limit(), and the buffer must be
        // array-backed or array() throws.
        final StatCacheDao dao = createDao(byteBuffer.array(), highPriority);
        StatCacheStore.enqueueNonNull(dao);
        if (highPriority && this.pendingQueue.size() < StatUploader.maxPendingSize) {
            this.pendingQueue.add(dao);
        }
        this.trySend();
    }

    /**
     * Priority is 1 when highPriority is true and 0 otherwise. The create time is wall-clock time.
     */
    private static StatCacheDao createDao(final byte[] value, final boolean highPriority) {
        final StatCacheDao dao = new StatCacheDao();
        dao.setKey(StatCacheStore.generateCacheKey());
        int priority;
        if (highPriority) {
            priority = 1;
        }
        else {
            priority = 0;
        }
        dao.setPriority(priority);
        dao.setCreateTime(System.currentTimeMillis());
        dao.setValue(value);
        return dao;
    }

    /**
     * Cancels the scheduled FlushTask and schedules a new one, so a burst of calls leaves a single
     * pending run.
     */
    public final void triggerSend() {
        Log2.debug("BLiveStatisHttpSender", "triggerSend");
        TaskScheduler.cancelTask(this.scheduledSend);
        this.scheduledSend = null;
        this.scheduledSend = TaskScheduler.schedule(this.sendRunnable);
    }

    /**
     * finish() writes the gzip trailer before the bytes are read; on IOException null is returned
     * and the caller sends the raw bytes.
     */
    private static byte[] gzip(final byte[] buf) {
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(buf, 0, buf.length);
            gzipOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                }
                catch (Exception ex) {}
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                }
                catch (Exception ex2) {}
            }
        }
    }

    public final void setCallback(final StatisSdk.StatListener callback) {
        this.callback = callback;
    }

    final void sendRequest(final int retry, final Request request, final CacheCallback cacheCallback) {
        // The URL hash, retry count and a start time from elapsedRealtime go to HttpSendCallback;
        // elapsedRealtime is monotonic, unaffected by wall-clock changes.
        final int hashCode = request.url().hashCode();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        HttpUtils.getClient().newCall(request).enqueue(new HttpSendCallback(this, retry, request, hashCode, cacheCallback, elapsedRealtime));
    }

    static {
        // Defaults used until setUrls, setAppKey or setUserAgentPrefix replace them.
        PLAIN_TEXT = MediaType.parse("text/plain");
        StatUploader.primaryUrl = "https://stats.example/stats";
        StatUploader.backupUrl = "http://203.0.113.10:9210/stats";
        StatUploader.userAgentPrefix = "ExampleApp-Android";
        StatUploader.maxPendingSize = 300;
    }

    /**
     * Holds the instance, so it is built on the first getInstance and not when StatUploader itself
     * loads.
     */
    private static final class Holder {
        static StatUploader instance = new StatUploader();
    }
}
