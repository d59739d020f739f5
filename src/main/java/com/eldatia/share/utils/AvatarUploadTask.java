package com.eldatia.share.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sg.bigo.log.LogDelegate;

/**
 * Fetches the avatar at a URL into a local file, from which it is uploaded as the user's own;
 * its done callbacks run when the fetch ends, well or not.
 */
public final class AvatarUploadTask extends FinishableRunnable {

    private static final String TAG = "AvatarUploadTask";

    private final String mUrl;
    private final File mFile;

    public AvatarUploadTask(String url, File file) {
        mUrl = url;
        mFile = file;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        String msg = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Each timeout bounds one connect or one read, not the whole download, which can take
            // longer.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
            out = new FileOutputStream(mFile);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            ok = true;
        } catch (IOException e) {
            LogDelegate.error(TAG, "avatar download failed: " + e);
            msg = e.getMessage();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached once on every path, after the streams and connection are closed. msg stays null
        // on success.
        finish(ok, msg);
    }
}
