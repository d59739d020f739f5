/*
 * Handles the okhttp result of one log file upload. On success it deletes the file. On a transport
 * error or non-2xx response it moves the file to dir under fileName. Either way the outcome then
 * goes to the optional LogUploader.ResultCallback.
 */
package sg.bigo.framework.log;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import sg.bigo.log.LogDelegate;

final class LogUploadCallback implements Callback {
    final File file;
    final String dir;
    final String fileName;
    final LogUploader.ResultCallback callback;

    LogUploadCallback(File file, String dir, String fileName, LogUploader.ResultCallback callback) {
        this.file = file;
        this.dir = dir;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        LogDelegate.error("log_uploader", "post failed:" + e.getMessage());
        // Moves the file into dir under fileName. In LogZipTask, dir is the temp directory itself,
        // so the file stays where it is.
        file.renameTo(new File(dir + File.separator + fileName));
        if (callback != null) {
            // A transport error has no HTTP status, so -1 is reported along with the exception.
            callback.onFailure(-1, e.getMessage(), e);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            file.delete();

            // withoutQuery drops everything from '?' on, so the cookie in the query is never
            // logged.
            LogDelegate.debug("log_uploader", "post success:" + LogUploader.withoutQuery(response.request().url().toString()));
            if (callback != null) {
                callback.onSuccess(response.code(), response.message());
            }
        } else {
            LogDelegate.error("log_uploader", "post failed:" + response.message());
            file.renameTo(new File(dir + File.separator + fileName));
            if (callback != null) {
                // The server answered, so its status and message describe the failure and the
                // throwable is null.
                callback.onFailure(response.code(), response.message(), null);
            }
        }

        // The body is closed after either branch's callback so the connection is released.
        if (response != null && response.body() != null) {
            try {
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
