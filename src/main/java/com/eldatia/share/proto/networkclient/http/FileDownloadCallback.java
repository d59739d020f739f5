/*
 * Writes the body of a finished OkHttp download to disk and reports one true or false to the
 * owning download callback. For a successful HTTP status, the body is streamed into a temporary
 * file derived from the target, and HttpUtils.renameTmpFile then moves it into place. A transport
 * failure, a null or unsuccessful response, an exception while copying, or a failed rename all end
 * with false. Streams and the response are closed before the result is reported.
 */
package com.eldatia.share.proto.networkclient.http;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import sg.bigo.log.LogDelegate;

final class FileDownloadCallback implements Callback {
    /**
     * Receives the final outcome. It gets true only when the whole body was written and the rename
     * succeeded.
     */
    final HttpUtils.DownloadCallback owner;
    /**
     * Final destination of the download. Bytes go first to the temporary file that HttpUtils
     * derives from this path.
     */
    final File targetFile;

    FileDownloadCallback(HttpUtils.DownloadCallback downloadCallback, File file) {
        this.owner = downloadCallback;
        this.targetFile = file;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        HttpUtils.DownloadCallback callback = this.owner;
        // No HTTP response arrived at all. The error is classified for the log and reported as a
        // failed download.
        LogDelegate.warn("HttpHelpUtil", "downloadFileByOkHttp failed, error " + HttpUtils.classifyError(e));
        callback.onResult(false);
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        if (response == null) {
            this.owner.onResult(false);
            return;
        }
        boolean success = false;
        // A non-successful status skips writing entirely. The response is still closed in the else
        // branch so that its resources are released.
        if (response.isSuccessful()) {
            File dest = HttpUtils.getTmpFile(this.targetFile);
            BufferedOutputStream out = null;
            InputStream in = null;
            try {
                in = response.body().byteStream();
                // Copies in 4 KB chunks. For example, a 10000-byte body takes three reads of 4096,
                // 4096 and 1808 bytes, then a -1 read.
                byte[] buffer = new byte[4096];
                out = new BufferedOutputStream(new FileOutputStream(dest));
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                // Flushes so that buffered bytes reach the temporary file before it is renamed
                // into place.
                out.flush();
                // The result is the rename's outcome, so a fully written file whose rename fails
                // still counts as a failure.
                success = HttpUtils.renameTmpFile(dest);
                if (success) {
                    LogDelegate.debug("HttpHelpUtil", "downloadFileByOkHttp, download file done = " + this.targetFile);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any exception here leaves success false. It is only printed and is not passed on
                // to the owner.
                e.printStackTrace();
            } finally {
                HttpUtils.closeQuietly(in);
                HttpUtils.closeQuietly(out);
                HttpUtils.closeQuietly(response);
                // the temporary download file never outlives this call
                if (dest.exists()) {
                    dest.delete();
                }
            }
        } else {
            HttpUtils.closeQuietly(response);
        }
        // Reached on both the successful and the unsuccessful status paths, after cleanup.
        this.owner.onResult(success);
    }
}
