package sg.bigo.sdk.filetransfer;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Stand-in for the native file transfer library (libfiletransfer), which is not available here: a
 * Robolectric shadow of FileTransfer's native methods that does the uploads and downloads over
 * HTTP with okhttp and reports progress and results back through FileTransfer.onCallback, the way
 * the native library calls it.
 *
 * Uploads: the file is POSTed as multipart field "file" (with the uid, the upload type and the
 * token in the headers X-Uid, X-Upload-Type and X-Token as hex) to {@link #uploadUrl}; the reply
 * body, trimmed, is the remote name handed to the upload controller. Downloads: the remote name is
 * the URL, fetched with GET into the local path. Set uploadUrl (or the system property
 * filetransfer.upload.url) to the test server; it defaults to 127.0.0.1.
 */
@Implements(FileTransfer.class)
public class ShadowFileTransfer {
    public static volatile String uploadUrl = System.getProperty("filetransfer.upload.url", "http://127.0.0.1:8090/upload");

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "filetransfer-standin");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicLong LOCAL_ID = new AtomicLong(0);
    private static final Map<String, Call> CALLS = new HashMap<>();
    private static final Map<Integer, byte[]> TOKENS = new HashMap<>();
    private static volatile int uid;
    private static volatile int policy;

    @Implementation
    protected static void __staticInitializer__() {
        // the native libraries are not loaded
    }

    @Implementation
    protected static int init(String filesDir, String cacheDir, String version, int platform) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int setProxy(byte[] token, int reqLevel) {
        synchronized (TOKENS) {
            TOKENS.put(reqLevel, token);
        }
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int regetProxy(byte[] token, int reqLevel) {
        return setProxy(token, reqLevel);
    }

    @Implementation
    protected static int refreshProxy(byte[] token, int reqLevel, int imperative) {
        return setProxy(token, reqLevel);
    }

    @Implementation
    protected static int setUid(int value) {
        uid = value;
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int setEncrypt(int sign) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int setMode(int value) {
        policy = value;
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int setForeground(int foreground, int reqLevel) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int netWorkChange(int netWorkType) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int setTaskPreDownloadToPlaying(String md5) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int clearUploadCache() {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int clearUploadCacheByPath(String url) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int testCrash() {
        // nothing here can crash the process on purpose; the caller reads a return as "no crash"
        return -1;
    }

    @Implementation
    protected static int cancelMutiTask(int i) {
        return FileTransfer.ERROR_TASK_NOT_FOUND;
    }

    @Implementation
    protected static int httpsDownloading(long id, long totalBytes, long currentBytes, byte[] content) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int httpsDownloadEnd(long id, int errCode, int errType) {
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int cancelTask(String remoteName, int stored, int removeCache, int fileType) {
        Call call;
        synchronized (CALLS) {
            call = CALLS.remove(remoteName);
        }
        if (call == null) {
            return FileTransfer.ERROR_TASK_NOT_FOUND;
        }
        call.cancel();
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int upload(String picName, int uploadType, int fileSize, byte[] token, byte[] md5, int reqLevel, int regTime, int state) {
        if (picName == null) {
            return FileTransfer.ERROR_PATH_NULL;
        }
        File file = new File(picName);
        if (!file.isFile()) {
            return FileTransfer.ERROR_OPEN_FILE_FAILED;
        }
        if (file.length() == 0) {
            return FileTransfer.ERROR_FILE_ZERO;
        }
        long id = LOCAL_ID.incrementAndGet();
        byte[] proxyToken;
        synchronized (TOKENS) {
            proxyToken = TOKENS.get(reqLevel);
        }
        RequestBody fileBody = new ProgressBody(RequestBody.create(MediaType.parse("application/octet-stream"), file), id);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody).build();
        Request.Builder request = new Request.Builder().url(uploadUrl).post(body)
                .header("X-Uid", String.valueOf(((long) uid) & 0xffffffffL))
                .header("X-Upload-Type", String.valueOf(uploadType));
        if (proxyToken != null) {
            request.header("X-Token", hex(proxyToken));
        }
        Call call = CLIENT.newCall(request.build());
        synchronized (CALLS) {
            CALLS.put(picName, call);
        }
        WORKER.execute(() -> runUpload(call, picName, id, (int) file.length()));
        return FileTransfer.ERROR_NO_ERROR;
    }

    @Implementation
    protected static int download(String remoteName, String filePath, byte[] token, int regTime, int reqLevel, int fileType) {
        return startDownload(remoteName, filePath == null ? null : new File(filePath), true);
    }

    @Implementation
    protected static int downloadFile(String remoteName, String filePath, byte[] token, int regTime, int reqLevel, int beginOriginDataSize,
                                      int downloadTime, int connectCount, int retryTime, int socketTimeout, int modeFlag) {
        if (filePath == null) {
            return FileTransfer.ERROR_PATH_NULL;
        }
        File target = new File(filePath);
        if (target.isDirectory()) {
            String name = remoteName.substring(remoteName.lastIndexOf('/') + 1);
            target = new File(target, name.isEmpty() ? "download" : name);
        }
        return startDownload(remoteName, target, false);
    }

    private static int startDownload(String remoteName, File target, boolean video) {
        if (remoteName == null || target == null) {
            return FileTransfer.ERROR_PATH_NULL;
        }
        Request request;
        try {
            request = new Request.Builder().url(remoteName).get().build();
        } catch (IllegalArgumentException e) {
            return FileTransfer.ERROR_URI_ERR;
        }
        long id = LOCAL_ID.incrementAndGet();
        Call call = CLIENT.newCall(request);
        synchronized (CALLS) {
            CALLS.put(remoteName, call);
        }
        WORKER.execute(() -> runDownload(call, remoteName, target, id));
        return FileTransfer.ERROR_NO_ERROR;
    }

    private static void runUpload(Call call, String key, long id, int size) {
        long start = SystemClock.elapsedRealtime();
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            String remote = body == null ? "" : body.string().trim();
            if (!response.isSuccessful()) {
                callback(FileTransfer.STATUS_UPLOADFAILED, id, 0, 0, 0, 0, response.code(), null);
                return;
            }
            int elapsed = (int) (SystemClock.elapsedRealtime() - start);
            int kbPerSecond = elapsed > 0 ? (int) (size / 1024L * 1000L / elapsed) : size / 1024;
            // the upload controller reads: file size, request time, average speed, remote name
            callback(FileTransfer.STATUS_UPLOADOK, id, 0, elapsed, size, kbPerSecond, 0, remote);
        } catch (IOException e) {
            callback(FileTransfer.STATUS_UPLOADFAILED, id, 0, 0, 0, 0, FileTransfer.ERROR_SERVER_NOT_FIND, null);
        } finally {
            synchronized (CALLS) {
                CALLS.remove(key);
            }
        }
    }

    private static void runDownload(Call call, String remoteName, File target, long id) {
        long start = SystemClock.elapsedRealtime();
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                callback(FileTransfer.STATUS_DOWNLOADFAILED, id, 0, 0, 0, 0, response.code(), null);
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    out.write(chunk, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback(FileTransfer.STATUS_DOWNLOADING, id, percent, 0, 0, 0, 0, null);
                    }
                }
            }
            int elapsed = (int) (SystemClock.elapsedRealtime() - start);
            int kbPerSecond = elapsed > 0 ? (int) (done / 1024L * 1000L / elapsed) : (int) (done / 1024);
            callback(FileTransfer.STATUS_DOWNLOADOK, id, 0, elapsed, (int) done, kbPerSecond, 0, remoteName);
        } catch (IOException e) {
            callback(FileTransfer.STATUS_DOWNLOADFAILED, id, 0, 0, 0, 0, FileTransfer.ERROR_WRITE_FILE_FAILED, null);
        } finally {
            synchronized (CALLS) {
                CALLS.remove(remoteName);
            }
        }
    }

    /**
     * One native-style callback. For progress the percentage goes where the controllers read it
     * (the first int after the id); for a finished transfer the size, request time and average
     * speed go where the controllers read those; for a failure the code goes in the wait-count
     * slot.
     */
    private static void callback(int cmd, long id, int percent, int elapsed, int size, int kbPerSecond, int failCode, String remoteName) {
        int fileSizeArg = cmd == FileTransfer.STATUS_UPLOADING || cmd == FileTransfer.STATUS_DOWNLOADING ? percent : size;
        FileTransfer.onCallback(failCode, cmd, id, fileSizeArg, elapsed, size, kbPerSecond, percent, failCode, policy, 0,
                null, 0, remoteName, null, null, 0, 0, size, 0, 0, 0, 0L, 0, 0);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Request body that reports upload progress in percent while it is written. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final long id;

        ProgressBody(RequestBody delegate, long id) {
            this.delegate = delegate;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return this.delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return this.delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;
                int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    this.written += byteCount;
                    int percent = total > 0 ? (int) (this.written * 100 / total) : 0;
                    if (percent != this.lastPercent) {
                        this.lastPercent = percent;
                        callback(FileTransfer.STATUS_UPLOADING, ProgressBody.this.id, percent, 0, 0, 0, 0, null);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            this.delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
