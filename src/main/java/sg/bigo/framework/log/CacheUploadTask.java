/*
 * Runnable that uploads logs from the cache directory to the owner's upload URL when the app
 * context exposes that directory, then clears the owner's pending-task reference.
 */
package sg.bigo.framework.log;

import sg.bigo.common.AppContextHolder;

final class CacheUploadTask implements Runnable {
    final LogSender owner;

    CacheUploadTask(LogSender logSender) {
        this.owner = logSender;
    }

    @Override
    public final void run() {
        if (AppContextHolder.getContext().getCacheDir() != null) {
            owner.uploadLogs(owner.uploadUrl, owner.context.getCacheDir().getPath());
        }
        // Cleared whether or not the upload ran.
        owner.uploadTask = null;
    }
}
