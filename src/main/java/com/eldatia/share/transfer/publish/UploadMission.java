/*
 * Base for an upload job that owns one UploadListener and forwards transfer events to it under the
 * object's lock. Success and failure are terminal: whichever comes first notifies once and clears
 * the listener, after which every notify method is a no-op. The onStart, onRetry, onFinish and
 * notifyResumed hooks do nothing here.
 */
package com.eldatia.share.transfer.publish;

public abstract class UploadMission {
    byte[] extraData;
    String filePath;
    long fileSize;
    UploadListener listener;
    /**
     * Set to 1 by the constructor, which isPending treats as pending.
     */
    private int priority;
    boolean compressed;

    public interface UploadListener {
        void onFail(int code, String msg, int policy);

        void onProgress(int progress, int policy);

        void onSuccess(String url, int size, int policy, String tjplus, String twplus, int speed);

        void onSwitchPolicy(int policy);

        void onTaskId(long taskId);
    }

    public final boolean isPending() {
        return this.priority == 1;
    }

    UploadMission(String filePath, long fileSize, UploadListener listener) {
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.extraData = null;
        this.listener = listener;
        this.priority = 1;
        this.compressed = false;
    }

    public final synchronized void onStart() {
    }

    /**
     * Clearing the listener after the call drops the reference and turns any later success or
     * failure report into a no-op.
     */
    protected final synchronized void notifySuccess(String url, int size, int policy, String tjplus, String twplus, int speed) {
        if (this.listener != null) {
            this.listener.onSuccess(url, size, policy, tjplus, twplus, speed);
        }
        this.listener = null;
    }

    public final synchronized void onRetry() {
    }

    protected final synchronized void notifyFailed(int code, String msg, int policy) {
        if (this.listener != null) {
            this.listener.onFail(code, msg, policy);
        }
        this.listener = null;
    }

    protected final synchronized void notifyResumed() {
    }

    public final synchronized void onFinish() {
    }

    /**
     * Progress, task id and policy notifications leave the listener in place.
     */
    protected final synchronized void notifyProgress(int p, int policy) {
        if (this.listener != null) {
            this.listener.onProgress(p, policy);
        }
    }

    protected final synchronized void notifyTaskId(long taskId) {
        if (this.listener != null) {
            this.listener.onTaskId(taskId);
        }
    }

    protected final synchronized void notifySwitchPolicy(int policy) {
        if (this.listener != null) {
            this.listener.onSwitchPolicy(policy);
        }
    }
}
