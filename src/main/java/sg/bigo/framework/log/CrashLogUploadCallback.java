/*
 * Handles the okhttp result of one crash-log file upload. A successful response deletes the
 * uploaded file. A transport error or non-2xx response moves the file to dir under fileName.
 * Either way the outcome then goes to the optional CrashLogUploader.ResultCallback.
 */
package sg.bigo.framework.log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import sg.bigo.log.LogDelegate;

final class CrashLogUploadCallback implements Callback {
    final File file;
    final String dir;
    final String fileName;
    final CrashLogUploader.ResultCallback callback;

    CrashLogUploadCallback(File file, String dir, String fileName, CrashLogUploader.ResultCallback callback) {
        this.file = file;
        this.dir = dir;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        LogDelegate.error("crash_log_uploader", "post failed:" + e.getMessage());
        // Moves the file into dir under fileName. When dir is the directory the file already sits
        // in, the name is unchanged and the file stays put.
        file.renameTo(new File(dir + File.separator + fileName));
        if (callback != null) {
            // A transport error has no HTTP status, so -1 stands in as the code and the exception
            // is passed along.
            callback.onFailure(-1, e.getMessage(), e);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            file.delete();

            // The URL is logged with its query removed, because the query carries the cookie.
            LogDelegate.debug("crash_log_uploader", "post success:" + LogUploader.withoutQuery(response.request().url().toString()));
            if (callback != null) {
                callback.onSuccess(response.code(), response.message());
            }
        } else {
            LogDelegate.error("crash_log_uploader", "post failed:" + response.message());
            file.renameTo(new File(dir + File.separator + fileName));
            if (callback != null) {
                // The server did answer here, so the status code and message describe the failure
                // and no throwable is given.
                callback.onFailure(response.code(), response.message(), null);
            }
        }

        // The body is closed after the callbacks on both branches, which frees the connection.
        if (response != null && response.body() != null) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
