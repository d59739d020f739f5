/*
 * Funnels requests into one HandlerThread, so SDK starts, token results and pending-list changes
 * run in the order they were posted. Playing downloads and pre-downloads share one list, playing
 * ones at the head; an upload first waits in a queue while its token is fetched. Every SDK
 * transfer gets a TransferProgressHolder that moves progress, success and failure back onto that
 * thread, marks the matching pending entry done and passes the result to the caller's reporter.
 * Token requests go out through TransferRequests wrapped in a CallbackDispatcher, and
 * onTokenUpdated records whether the last one worked.
 */
package com.eldatia.share.filetransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Pair;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.Iterator;
import java.util.LinkedList;

import sg.bigo.common.NetworkUtils;
import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;
import sg.bigo.sdk.filetransfer.TransferController;
import sg.bigo.sdk.filetransfer.TransferListener;
import sg.bigo.sdk.filetransfer.TransferReporter;

/**
 * The app's manager over the file transfer SDK: it starts it, keeps its tokens fresh, and runs the
 * video downloads, pre-downloads and uploads, all on its own thread. Tokens come from the file
 * server through the service (TransferRequests).
 */
public final class TransferManager {

    /** Token levels (reqLevel) of the SDK: uploads, playing downloads, pre-downloads. */
    public static final int UPLOAD_TYPE = 0;
    /**
     * DOWNLOAD_TYPE and PRELOAD_TYPE are also the levels startTransfer picks from a download's
     * mode: 2 gives PRELOAD_TYPE, any other mode DOWNLOAD_TYPE.
     */
    public static final int DOWNLOAD_TYPE = 1;
    public static final int PRELOAD_TYPE = 2;

    /** The level whose token a reget or an ip switch renews. */
    static int appKey = DOWNLOAD_TYPE;

    /** Pending transfer states. */
    static final int STATUS_RUNNING = 0;
    /**
     * The state of a new PendingTransfer; startTransfer moves it to STATUS_RUNNING, and markDone
     * or a failed SDK start moves it to STATUS_DONE.
     */
    static final int STATUS_WAITING = 1;
    static final int STATUS_DONE = 2;

    /**
     * volatile so the double-checked getInstance never hands out a partly built manager.
     */
    private static volatile TransferManager sInstance;

    /**
     * The application context when there is one, so the connectivity receiver registered on it
     * outlives any single activity.
     */
    Context appContext;
    int nativeHandle;
    TransferListener initFlags;
    /**
     * Handler of the file-transfer thread; every post lands here and runs one task at a time in
     * post order.
     */
    final Handler handler;
    /**
     * Built once in the constructor, so onServiceBound can remove and repost the same object and
     * keep at most one copy queued.
     */
    final Runnable refreshRunnable;
    volatile boolean refreshing;
    long nextRefreshTime;
    long pendingTokenId;
    Pair<Long, byte[]> lastTokenPair;
    Pair<Long, byte[]> pendingToken;
    long lastOffset;
    long downloadTaskId;
    long tokenTime;
    byte[] uploadToken;
    boolean refreshEnabled;
    boolean transferActive;
    public volatile boolean networkConnected;
    /**
     * Starts true and is rewritten by onTokenUpdated after each token request; volatile because
     * other threads read it.
     */
    public volatile boolean networkAvailable = true;
    /**
     * Guarded by its own monitor. startDownload adds at the head and preDownload at the tail, so
     * findPending, which returns the first match, prefers a playing download over a pre-download
     * of the same url.
     */
    final LinkedList<PendingTransfer> pendingTransfers = new LinkedList<>();
    /**
     * Guarded by its own monitor, together with uploadRequestSeq.
     */
    final LinkedList<UploadTransfer> uploadQueue = new LinkedList<>();
    private StateCallback stateCallback;
    /**
     * Non-null while a pre-download is set; only the latest url is kept, so a second preDownload
     * replaces the first here while both stay in pendingTransfers.
     */
    private volatile String preDownloadUrl;
    /**
     * Incremented before use, so the first upload gets request id 1.
     */
    private long uploadRequestSeq;

    /** Told when a download finishes. */
    public interface StateCallback {
        void notifyListeners();
    }

    /** Told how a pre-download taken over for playing went. */
    public interface TaskCallback {
        void onPredownloadSuccess();

        void onPredownloadError();
    }

    /**
     * Told the SDK's answer when a download starts (onDownloadProgress: 0, or 1022/1025 when the
     * file is already complete, or an error; then onDownloadDone, after which a video can play
     * while it downloads) and how a simple download ended (onDownloadDone).
     */
    public interface ResultCallback {
        void onDownloadDone(int code);

        void onDownloadProgress(int code);
    }

    /** A download the manager was asked for, first one running. */
    public static final class PendingTransfer {
        String path;
        String filePath;
        String fileName;
        int fileType;
        int mode;
        TransferController transferListener;
        ResultCallback callback;
        int status = STATUS_WAITING;
        TransferReporter reporter;
        TransferController progressHolder;

        static boolean isRemovable(PendingTransfer transfer) {
            return transfer.status == STATUS_DONE;
        }
    }

    /** An upload waiting for its token. */
    public static final class UploadTransfer {
        long requestId;
        String path;
        boolean tokenPending = true;
    }

    /** Hands the manager to a token request's callback. */
    public static final class TokenHolder {
        final TransferManager manager;

        TokenHolder(TransferManager manager) {
            this.manager = manager;
        }
    }

    /**
     * The controller given to the SDK for one transfer: it brings the SDK's calls onto the
     * manager's thread and passes them to the caller's reporter.
     */
    public static final class TransferProgressHolder implements TransferController {
        final TransferManager manager;
        TransferReporter reporter;
        final boolean download;
        /**
         * The path the pending entry was added under; markDone uses it to find that entry.
         */
        final String statKey;
        boolean trackOffset;
        long taskId;
        long result;

        TransferProgressHolder(TransferManager manager, TransferReporter reporter, boolean download, String statKey) {
            this.manager = manager;
            this.reporter = reporter;
            this.download = download;
            this.statKey = statKey;
        }

        void setReporter(TransferReporter reporter) {
            this.reporter = reporter;
        }

        void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        void setResult(long result) {
            this.result = result;
        }

        /**
         * The reporter is forwarded the extra SDK calls only when it also implements
         * TransferController; otherwise those calls are dropped.
         */
        private TransferController controller() {
            return reporter instanceof TransferController ? (TransferController) reporter : null;
        }

        /**
         * Progress is posted to the manager thread rather than handled on the SDK's calling
         * thread.
         */
        @Override
        public void onProgress(long id, int first, int second, int count) {
            manager.post(new CallbackProgressTask(this, id, first, second, count));
        }

        @Override
        public void onSuccess(final long id, final int first, final int second, final int mode, final String message) {
            // The SDK calls this when the transfer finished, with the remote name.
            manager.post(new Runnable() {
                @Override
                public void run() {
                    // markDone posts the cleaner behind this runnable, so the entry is removed
                    // only after the reporter has been told.
                    manager.markDone(statKey);
                    if (reporter != null) {
                        reporter.onSuccess(id, first, second, mode, message);
                    }
                    // Only download holders, built with download true, tell the state callback.
                    if (download && manager.stateCallback != null) {
                        manager.stateCallback.notifyListeners();
                    }
                }
            });
        }

        @Override
        public void onFailed(final long id, final int code) {
            // The SDK calls this when the transfer failed, with its error code.
            manager.post(new Runnable() {
                @Override
                public void run() {
                    manager.markDone(statKey);
                    if (reporter != null) {
                        reporter.onFailed(id, code);
                    }
                }
            });
        }

        /**
         * Both tasks go to the same thread in this order, so ProgressDispatchTask runs before
         * RegetTokenTask; the time is read when the SDK calls, not when the task runs.
         */
        @Override
        public void seekTo(long position) {
            // The SDK needs a new proxy token for the task.
            manager.post(new ProgressDispatchTask(this, position));
            manager.post(new RegetTokenTask(this, position, SystemClock.elapsedRealtime()));
        }

        @Override
        public void onSwitchProxy() {
            manager.post(new PlaceholderTaskA(this));
        }

        @Override
        public void onSwitchPolicy() {
            manager.post(new PlaceholderTaskB(this));
        }

        @Override
        public void onNotifyStatus(int blockSize, int maxFailCount, int avgRate) {
            // Unlike the callbacks above, status, statistic, first-data and mode calls are
            // forwarded directly on the SDK's calling thread.
            TransferController c = controller();
            if (c != null) {
                c.onNotifyStatus(blockSize, maxFailCount, avgRate);
            }
        }

        @Override
        public void onReportStat(int count, String status) {
            TransferController c = controller();
            if (c != null) {
                c.onReportStat(count, status);
            }
        }

        @Override
        public void onGetFirstData(int start, int count) {
            TransferController c = controller();
            if (c != null) {
                c.onGetFirstData(start, count);
            }
        }

        @Override
        public void onStatistic(int flag, int blockSize, int maxFailCount, int avgRate, int maxFileSize, int startThreshold, int scanInterval, long cacheSlowSpeed) {
            TransferController c = controller();
            if (c != null) {
                c.onStatistic(flag, blockSize, maxFailCount, avgRate, maxFileSize, startThreshold, scanInterval, cacheSlowSpeed);
            }
        }

        @Override
        public void setMode(int mode) {
            TransferController c = controller();
            if (c != null) {
                c.setMode(mode);
            }
        }
    }

    private TransferManager() {
        // Started before the handler is built, since getLooper needs a running thread.
        HandlerThread thread = new HandlerThread("file-transfer");
        thread.start();
        handler = new Handler(thread.getLooper());
        refreshRunnable = new TokenRefreshTask(this);
    }

    public static TransferManager getInstance() {
        if (sInstance == null) {
            synchronized (TransferManager.class) {
                if (sInstance == null) {
                    sInstance = new TransferManager();
                }
            }
        }
        return sInstance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    /**
     * Starts the SDK with the stored token and follows the network, whose changes the SDK and the
     * token are told of.
     */
    public void init(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initFlags = new TransferListener() {
            // tokenType 1 or 2 asks for a download token and 0 for an upload token, with file size
            // 0; the answer goes to an IpSwitchCallback.
            @Override
            public void notifyState(int tokenType) {
                // The SDK asks for a token of this level again.
                requestTokenAsync(TransferManager.this, tokenType != UPLOAD_TYPE, 0, new IpSwitchCallback(TransferManager.this));
            }

            @Override
            public void notifyResult(String tag, String message) {
                Logger.info("Ftc_X", tag + ": " + message);
            }
        };
        // The three tasks run in this order on the manager thread: SDK start, stored token, then
        // server time.
        post(new FileTransferInitTask(this));
        post(new SetTokenTask(new CallbackDispatcher()));
        post(new ServerTimeSyncTask(this));
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Network info is refreshed on the receiver's thread before either task is posted,
                // so it is current when they run.
                NetworkUtils.refreshActiveNetworkInfo();
                post(new ServerTimeSyncTask(TransferManager.this));
                post(new NetworkChangedTask(TransferManager.this));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * With the service bound tokens can be fetched: the periodic refresh starts.
     */
    public void onServiceBound() {
        // Both flags turn on here; removing before posting keeps a repeated bind from queuing the
        // refresh twice.
        refreshEnabled = true;
        transferActive = true;
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    public void onAppForegroundChanged(boolean foreground) {
        post(new ForegroundTask(this, foreground));
    }

    /** The value the SDK's init returned. */
    public int getSdkVersion() {
        // nativeHandle holds 0 until assigned.
        return nativeHandle;
    }

    public int getDownloadStrategy() {
        // Same value as policyFor(true) and getDownloadMode(true).
        return FileTransfer.getPolicy(true);
    }

    public int policyFor(boolean download) {
        return FileTransfer.getPolicy(download);
    }

    public static int getDownloadMode(boolean download) {
        return FileTransfer.getPolicy(download);
    }

    public static int getReqLevel() {
        return FileTransfer.reqLevel();
    }

    // ---- downloads ----

    private PendingTransfer findPending(String path) {
        synchronized (pendingTransfers) {
            for (PendingTransfer t : pendingTransfers) {
                // A null path matches nothing; entries are checked from the head, so among
                // duplicate paths the first wins.
                if (path != null && path.equals(t.path)) {
                    return t;
                }
            }
        }
        return null;
    }

    void markDone(String path) {
        PendingTransfer t = findPending(path);
        if (t != null) {
            t.status = STATUS_DONE;
        }
        // The cleaner is posted even when no entry matched, as for simple transfers, which add
        // none.
        post(new PendingTaskCleaner(this));
    }

    public void setStatus(String url, int status) {
        // Changes only the first entry with that url; nothing happens when none exists.
        PendingTransfer t = findPending(url);
        if (t != null) {
            t.status = status;
        }
    }

    /**
     * Downloads url into cachePath for playing, ahead of the other downloads.
     */
    public void startDownload(String url, String cachePath, int mode, TransferController listener, ResultCallback callback) {
        PendingTransfer t = new PendingTransfer();
        t.path = url;
        t.filePath = url;
        t.fileName = cachePath;
        t.mode = mode;
        t.transferListener = listener;
        t.callback = callback;
        synchronized (pendingTransfers) {
            // At the head, so this download is found before any pre-download of the same url.
            pendingTransfers.addFirst(t);
        }
        // The SDK start happens on the manager thread, after the entry is already visible to
        // findPending.
        post(new StartDownloadTask(this, t));
    }

    public void stopDownload(final String url, final int removeCache) {
        // Posted, so it runs after tasks queued before it, such as a StartDownloadTask for the
        // same url.
        post(new Runnable() {
            @Override
            public void run() {
                removePending(url, removeCache);
            }
        });
    }

    /** Cancels the transfer of path and forgets it. */
    void removePending(String path, int removeCache) {
        synchronized (pendingTransfers) {
            Iterator<PendingTransfer> it = pendingTransfers.iterator();
            // Removes every entry with the path, not only the first; each queued entry needs a
            // non-null path for the equals call.
            while (it.hasNext()) {
                if (it.next().path.equals(path)) {
                    it.remove();
                }
            }
        }
        // The SDK cancel is issued even when no entry matched.
        FileTransfer.cancelVideo(path, true, removeCache);
    }

    /**
     * The SDK call of a download (download true) or an upload of a file (download false); the
     * answer goes to callback.onDownloadProgress, and for a download then to onDownloadDone.
     */
    static void startTransfer(TransferManager manager, boolean download, String path, String name, int type, int mode, TransferReporter listener, ResultCallback callback) {
        int result;
        if (download) {
            PendingTransfer t = manager.findPending(path);
            TransferProgressHolder holder = new TransferProgressHolder(manager, listener, true, path);
            // Only download holders track the offset; upload holders leave it false.
            holder.trackOffset = true;
            if (t != null) {
                // A download with no pending entry still starts; only the state updates are
                // skipped.
                t.status = STATUS_RUNNING;
                t.progressHolder = holder;
                t.reporter = listener;
            }
            // For example, preDownload stores mode 2, giving level 2 (PRELOAD_TYPE); startDownload
            // with mode 0 gives level 1 (DOWNLOAD_TYPE).
            int level = mode == 2 ? PRELOAD_TYPE : DOWNLOAD_TYPE;
            result = FileTransfer.downloadVideoFile(path, name, PrefsHolder.appStatusPrefs.downloadToken.get(), 0, level, holder);
            // A non-zero start marks the entry done at once, without posting the cleaner.
            if (result != 0 && t != null) {
                t.status = STATUS_DONE;
            }
        } else {
            TransferProgressHolder holder = new TransferProgressHolder(manager, listener, false, path);
            // An upload's result is 0 once its token request was sent or 9 when it was not;
            // retries are fixed at 3.
            result = manager.queueUpload(path, type, null, null, 0, 0, 3, holder);
        }
        // Both notifier tasks run after this start, on the manager thread; an upload gets only
        // ResultNotifyTask.
        manager.post(new ResultNotifyTask(manager, callback, result));
        if (download) {
            manager.post(new ResultNotifier(manager, callback, result));
        }
    }

    /** An upload of data (or of the file at path when data is null) with the SDK's speed and buffer settings. */
    static void startTransfer(TransferManager manager, String path, long offset, byte[] data, int mode, int maxSpeed, int segmentAndBuffer, TransferReporter listener) {
        TransferProgressHolder holder = new TransferProgressHolder(manager, listener, false, path);
        // maxSpeed and segmentAndBuffer fill queueUpload's chunkSize and bufferSize; extra is
        // always null here.
        manager.queueUpload(path, mode, data, null, maxSpeed, segmentAndBuffer, 3, holder);
    }

    /** Queues an upload and asks for its token; the upload starts when the token comes. */
    private int queueUpload(String path, int type, byte[] data, byte[] extra, int chunkSize, int bufferSize, int retries, TransferController listener) {
        UploadTransfer u = new UploadTransfer();
        u.path = path;
        synchronized (uploadQueue) {
            // The id is taken and the entry queued under one lock, so two uploads never share an
            // id.
            u.requestId = ++uploadRequestSeq;
            uploadQueue.addFirst(u);
        }
        boolean asked = requestTokenAsync(this, false, 0, new UploadTokenCallback(this, u.requestId, path, type, data, extra, chunkSize, bufferSize, retries, listener));
        // When requestTokenAsync reports the request not sent the result is 9; otherwise 0, and
        // the upload waits for UploadTokenCallback.
        return asked ? 0 : 9;
    }

    /** A download of a plain file; the end goes to callback.onDownloadDone. */
    static void startSimpleTransfer(TransferManager manager, boolean download, String path, String name, int flags, int level, TransferReporter reporter, ResultCallback callback) {
        TransferProgressHolder holder = new TransferProgressHolder(manager, reporter, download, path);
        // Plain files go through downloadNormalFile with the caller's level and flags; no pending
        // entry is created for them.
        int result = FileTransfer.downloadNormalFile(path, name, PrefsHolder.appStatusPrefs.downloadToken.get(), 0, level, flags, 0, holder);
        manager.post(new ResultNotifier(manager, callback, result));
    }

    public void uploadFile(String path, long fileSize, TransferController listener) {
        post(new DelayedTransferTask(this, path, fileSize, listener));
    }

    public void uploadData(String path, long fileSize, byte[] data, int compressed, int retryCount, TransferController listener) {
        post(new TransferStartTask(this, path, fileSize, data, compressed, retryCount, listener));
    }

    /** Fetches an upload token ahead of an upload. */
    public void prepare() {
        requestTokenAsync(this, false, 0, new PrepareUploadCallback(this));
    }

    // ---- pre-downloads ----

    /** Sets the stored token for the pre-download level before pre-downloads start. */
    public static void prepareForPreDownload() {
        // Posted, so it runs after any SDK start init has already queued.
        getInstance().post(new SetTokenTask(new CallbackDispatcher()));
    }

    public void preDownload(String url, String cachePath, ResultCallback callback) {
        PendingTransfer t = new PendingTransfer();
        t.path = url;
        t.filePath = url;
        t.fileName = cachePath;
        // Mode 2 is the value startTransfer maps to PRELOAD_TYPE.
        t.mode = 2;
        t.callback = callback;
        synchronized (pendingTransfers) {
            // At the tail, behind every playing download.
            pendingTransfers.addLast(t);
        }
        // Set before the task is posted, so isPreDownloading is true as soon as this returns.
        preDownloadUrl = url;
        post(new StartTransferTask(this, url, 0));
    }

    static void startTransferTask(TransferManager manager, String path, boolean preDownload, int priority) {
        PendingTransfer t = manager.findPending(path);
        // Nothing happens when the entry is already gone, as after stopDownload.
        if (t == null) {
            return;
        }
        // The stored mode is used unless preDownload forces 2.
        startTransfer(manager, true, t.filePath, t.fileName, t.fileType, preDownload ? 2 : t.mode, t.transferListener, t.callback);
    }

    public boolean isPreDownloading() {
        return preDownloadUrl != null;
    }

    public String getPreDownloadUrl() {
        return preDownloadUrl;
    }

    public void stopPreDownload() {
        // Read and cleared before stopping, so a second call finds null and does nothing.
        String url = preDownloadUrl;
        preDownloadUrl = null;
        if (url != null) {
            stopDownload(url, 0);
        }
    }

    public void resetPreDownload() {
        // Clears the url without cancelling the SDK task.
        preDownloadUrl = null;
    }

    /** Hands the running pre-download over to playing, reported to listener. */
    public void playPreDownload(String url, TransferController listener, TaskCallback callback) {
        post(new PreDownloadTask(this, listener, url, callback));
    }

    boolean canPlayPreDownload() {
        return preDownloadUrl != null;
    }

    void setPreDownloadToPlay() {
        // Passes the current url, which is null once stopPreDownload or resetPreDownload has run;
        // canPlayPreDownload checks for that.
        FileTransfer.setTaskPreDownloadToPlay(preDownloadUrl);
    }

    public void registerStateCallback(StateCallback callback) {
        // Holds one callback; a later call replaces it.
        stateCallback = callback;
    }

    // ---- tokens ----

    /**
     * Asks the file server, through the service, for a token; callback hears on the manager's
     * thread. A download token is also stored for the next start.
     */
    static boolean requestTokenAsync(TransferManager manager, boolean download, long fileSize, IFileTransferRequestListener callback) {
        CallbackDispatcher dispatcher = new CallbackDispatcher();
        // DispatchCallback is an inner instance bound to this new dispatcher and carries the
        // download flag along with callback.
        boolean sent = TransferRequests.requestTokenAsync(download, fileSize, dispatcher.new DispatchCallback(callback, download));
        if (!sent) {
            Logger.warn("Ftc_X", "token request not sent: service not bound");
        }
        return sent;
    }

    static void regetToken(TransferManager manager, boolean download, long taskId, IFileTransferRequestListener callback) {
        if (download) {
            // Only download regets record taskId; the id then travels as the file size argument.
            manager.pendingTokenId = taskId;
        }
        requestTokenAsync(manager, download, taskId, callback);
    }

    /** A token request ended with code (0: a token was set). */
    static void onTokenUpdated(TransferManager manager, int code) {
        // For example, code 0 sets true and stamps tokenTime; code 5 with no connection sets
        // false; any failure while connected still leaves true.
        manager.networkAvailable = code == 0 || NetworkUtils.isNetworkConnected();
        if (code == 0) {
            manager.tokenTime = SystemClock.elapsedRealtime();
        }
    }
}
