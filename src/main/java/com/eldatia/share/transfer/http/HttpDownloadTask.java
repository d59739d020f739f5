/*
 * Downloads a URL into a "_temp" file next to the target and renames it to the target when done,
 * resuming from an existing temp file with a byte range request. It runs either synchronously
 * through run() or asynchronously through start() and DownloadCallback; both paths build the call,
 * turn the response into a result code and pass it to reportResult. reportResult sends at most one
 * stat report and then calls the listener. Result codes are 0 network error, 1 insufficient
 * storage, 2 success, 3 cancelled and 4 I/O error. stop() sets the cancelled flag that the write
 * loop and reportResult check.
 */
package com.eldatia.share.transfer.http;

import android.os.SystemClock;

import com.eldatia.share.stat.LabelRegistry;
import com.eldatia.share.stat.playback.DownloadStatReporter;
import com.eldatia.share.transfer.listener.TransferListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import sg.bigo.common.FileUtils;
import sg.bigo.common.IoUtils;
import sg.bigo.common.StorageUtils;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public final class HttpDownloadTask implements DownloadTask {
    private static final String TAG = "HttpLruTask";
    private Call call;
    /**
     * Set by stop() or by an interrupted read. Once set, no stat is sent and listener failures are
     * reported as code 3.
     */
    private boolean cancelled;
    /**
     * Bytes already in the temp file when the request was built; reset to 0 when the server
     * ignores the range.
     */
    private long downloadedBytes;
    private TransferListener listener;
    private Map<String, String> params;
    /**
     * Written by run(), start() and DownloadCallback; true while a request is in flight.
     */
    boolean running;
    private boolean statReported;
    private LabelRegistry.LabelInfo statRecord;
    private int statScene;
    private long startTime;
    private DownloadTask subTask;
    private File targetDir;
    private File targetFile;
    private String tempFileName;
    private String url;

    HttpDownloadTask(String url, String filePath, TransferListener transferListener) {
        this.params = new HashMap<>();
        this.cancelled = false;
        this.statReported = false;
        this.url = url;
        // Scene 16 is the only case that reports through DownloadStatReporter.
        this.statScene = 16;
        this.targetFile = new File(filePath);
        this.targetDir = this.targetFile.getParentFile();
        String name = this.targetFile.getName();
        // For example, "/sdcard/a/song.mp3" gives temp file "song.mp3_temp" in "/sdcard/a" and a
        // music_id of "song.mp3".
        this.tempFileName = name + "_temp";
        this.params.put("music_id", name);
        this.listener = transferListener;
    }

    private Call buildRequest() {
        Request.Builder builder = new Request.Builder();
        File file = new File(this.targetDir, this.tempFileName);
        // A missing temp file gives 0, so a fresh download sends no range header.
        long length = !file.exists() ? 0 : file.length();
        this.downloadedBytes = length;
        if (length > 0) {
            // resume a partial download from the existing temp file
            LogDelegate.info(TAG, "append file, currentSize: " + this.downloadedBytes);
            // For example, 5000 bytes already on disk sends "bytes=5000-", which asks for the rest
            // starting at offset 5000.
            builder.header("RANGE", "bytes=" + this.downloadedBytes + "-");
        }
        // The request tag carries this record so the HTTP layer can fill in its label, which is
        // later reported as host_ip.
        this.statRecord = new LabelRegistry.LabelInfo();
        Request request = builder.url(this.url).tag(this.statRecord).build();
        return ServiceRegistry.get(HttpClient.class).getClient().newCall(request);
    }

    @Override
    public final void start() {
        Logger.info(TAG, "start download: " + this.url);
        this.running = true;
        notifyStart();
        this.startTime = SystemClock.elapsedRealtime();
        Call buildRequest = buildRequest();
        // The call is published under the lock so that stop() on another thread sees it and can
        // cancel it.
        synchronized (this) {
            this.call = buildRequest;
        }
        // Result reporting and clearing running then happen on OkHttp's callback thread.
        buildRequest.enqueue(new DownloadCallback(this));
    }

    @Override
    public final void run() {
        int handleResponse;
        Logger.info(TAG, "run download: " + this.url);
        this.running = true;
        this.startTime = SystemClock.elapsedRealtime();
        notifyStart();
        Call buildRequest = buildRequest();
        synchronized (this) {
            this.call = buildRequest;
        }
        try {
            // execute() blocks this thread; the body itself is read inside handleResponse.
            handleResponse = handleResponse(this.call.execute());
        } catch (IOException e) {
            handleResponse = 0;
        } catch (Throwable th) {
            // For an unexpected throwable, the outcome is reported as result 4 before the
            // throwable is rethrown, then running is cleared.
            reportResult(4);
            this.running = false;
            throw th;
        }
        reportResult(handleResponse);
        this.running = false;
    }

    final void reportResult(int i) {
        // A cancelled task sends no stat, but its listener is still notified below.
        if (!this.cancelled) {
            this.params.put("result", String.valueOf(i));
            this.params.put("error_info", errorMessage(i));
            this.params.put("time", String.valueOf(SystemClock.elapsedRealtime() - this.startTime));
            // errortype is 1 only for insufficient storage.
            if (i == 1) {
                this.params.put("errortype", "1");
            } else {
                this.params.put("errortype", "0");
            }
            if (!this.statReported) {
                this.statReported = true;
                // host_ip is added only when the request tag was given a label.
                if (!(this.statRecord == null || this.statRecord.label == null)) {
                    this.params.put("host_ip", this.statRecord.label);
                }
                switch (this.statScene) {
                    case 16:
                        DownloadStatReporter.report(this.params);
                        break;
                    default:
                        break;
                }
            }
        }
        if (i == 2) {
            Logger.info(TAG, "success");
            this.listener.onSuccess();
            return;
        }
        Logger.info(TAG, errorMessage(i));
        Logger.warn(TAG, "download, onFailure " + i);
        // For example, if stop() ran and the outcome was 0, the listener receives 3 instead.
        if (this.cancelled) {
            i = 3;
        }
        this.listener.onFailure(i);
    }

    final int handleResponse(Response response) {
        int i = 0;
        try {
            LogDelegate.debug(TAG, "down Time : " + this.startTime);
            this.params.put("res_code", String.valueOf(response.code()));
            if (response.isSuccessful()) {
                // A full response means an existing partial temp file must be overwritten;
                // writeToFile opens the file in append mode only when downloadedBytes is above 0.
                if (response.code() != 206) {
                    // the server sent the whole resource, so the temp file is rewritten from zero
                    this.downloadedBytes = 0;
                }
                long contentLength = response.body().contentLength();
                LogDelegate.debug(TAG, "fileSize: " + contentLength);
                this.listener.onFileSize(contentLength);
                // The storage check counts only the body length, not the bytes already on disk.
                if (StorageUtils.hasEnoughStorage(response.body().contentLength())) {
                    return writeToFile(response);
                }
                // Free space is converted from bytes to whole mebibytes (1048576 = 1024 × 1024)
                // for the stat.
                int externalStorageAvailableSize = (int) (StorageUtils.getExternalStorageAvailableSize() / 1048576);
                Logger.info(TAG, " remain space: " + externalStorageAvailableSize);
                this.params.put("storage", String.valueOf(externalStorageAvailableSize));
                return 1;
            }
            String message = response.message();
            // A failed response counts as finished only if its message mentions range not
            // satisfiable; any other error status gives 0.
            if (message == null || !message.toLowerCase().contains("range not satisfiable")) {
                Logger.info(TAG, "url: " + this.url + " err code: " + response.code());
                return 0;
            }
            // the temp file already holds the whole resource
            LogDelegate.info(TAG, "full range");
            if (FileUtils.renameFile(new File(this.targetDir, this.tempFileName), this.targetFile)) {
                return 2;
            } else {
                Logger.info(TAG, "rename error");
                return 4;
            }
        } catch (InterruptedIOException e) {
            // An interrupted read is treated as cancellation, not as an I/O error.
            this.cancelled = true;
            Logger.info(TAG, this.url + " down err " + e.toString());
            i = 3;
        } catch (IOException e) {
            Logger.info(TAG, this.url + " down err " + e.toString());
            i = 4;
        }
        return i;
    }

    private int writeToFile(Response response) throws IOException {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = response.body().byteStream();
            // Progress is measured against the full size. For example, 5000 bytes on disk and a
            // 15000-byte body give 20000, so the first 8192-byte read reports (13192 * 100) /
            // 20000 = 65.
            long totalBytes = response.body().contentLength() + this.downloadedBytes;
            File file = new File(this.targetDir, this.tempFileName);
            fileOutputStream = new FileOutputStream(file, this.downloadedBytes > 0);
            long offset = this.downloadedBytes;
            byte[] buffer = new byte[8192];
            long written = offset;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                long nextWritten = written + ((long) read);
                int progress = (int) ((nextWritten * 100) / totalBytes);
                this.listener.onProgress(progress);
                LogDelegate.debug(TAG, "progress ==>> " + progress);
                // The cancel check runs after each chunk is written, so a stopped task leaves its
                // partial temp file on disk, where a later request resumes from it.
                if (this.cancelled) {
                    return 3;
                }
                written = nextWritten;
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            // The output is flushed and closed before the rename so the target holds every byte; a
            // failed rename gives 4.
            return FileUtils.renameFile(file, this.targetFile) ? 2 : 4;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Code 2 has no case and falls to the default, giving "errCode 2".
     */
    private static String errorMessage(int errorCode) {
        String fallback = "errCode " + errorCode;
        switch (errorCode) {
            case 0:
                return "network error";
            case 1:
                return "Insufficient storage space";
            case 3:
                return "cancel";
            case 4:
                return "io error";
            default:
                return fallback;
        }
    }

    private void notifyStart() {
        this.listener.onStart();
    }

    @Override
    public final void stop() {
        LogDelegate.debug(TAG, "stop");
        synchronized (this) {
            this.cancelled = true;
            // Cancelling the call interrupts pending I/O, while the flag makes the write loop stop
            // at its next chunk.
            if (!(this.call == null || this.call.isCanceled())) {
                this.call.cancel();
            }
            if (this.subTask != null) {
                this.subTask.stop();
                this.subTask = null;
            }
        }
    }
}
