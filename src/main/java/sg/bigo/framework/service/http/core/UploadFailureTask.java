package sg.bigo.framework.service.http.core;

import java.io.IOException;

/**
 * Delivers an upload's transport failure to the callback on the UI thread, with code -1.
 */
final class UploadFailureTask implements Runnable {
    final UploadCallback owner;
    final IOException error;

    UploadFailureTask(UploadCallback owner, IOException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        // The message may be null; the exception itself is passed too, so callers can still tell
        // the cause.
        owner.callback.onFailure(-1, error.getMessage(), error);
    }
}
