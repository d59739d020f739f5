/*
 * Runs avatar image uploads one at a time from a queue held by a lazily created singleton. addTask
 * enqueues a task and starts it only when the queue was empty; doUpload sends the file with an
 * UploadResponseCallback, which retries or ends in UploadSuccessRunnable or UploadFailureRunnable
 * posted to the handler. Those runnables drop the queue head, notify listeners, call uploadNext,
 * and unregister the logout and kick-off receiver once the queue drains. When a task claims the
 * head icon, other queued tasks that wanted it are marked invalid and end with code -1.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.networkclient.http.HttpManager;
import com.eldatia.share.stat.UploadStatTracker;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.log.LogDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HeadIconUploader {
    static final String TAG = HeadIconUploader.class.getSimpleName();
    private static HeadIconUploader instance;
    boolean isReceiverRegistered = false;
    /**
     * The handler is created on the thread that first calls getInstance, and every success or
     * failure runnable runs on that thread's looper.
     */
    Handler handler = new Handler();
    private int taskIdCounter = 1;
    /**
     * Retry budget for the head task. uploadNext resets it to 2 and each failed attempt in
     * UploadResponseCallback spends one, so a task gets a single retry.
     */
    int maxRetries = 2;
    List<UploadListener> listeners = new ArrayList<>();
    /**
     * The head of the queue is the task being uploaded; it stays queued until a success or failure
     * runnable polls it.
     */
    LinkedList<UploadTask> uploadQueue = new LinkedList<>();
    BroadcastReceiver uploadReceiver = new LinkedConnection(this);

    private HeadIconUploader() {}

    public static final synchronized HeadIconUploader getInstance() {
        if (instance == null) {
            instance = new HeadIconUploader();
        }
        return instance;
    }

    /**
     * Post-increment: the first call returns 1 and leaves the counter at 2.
     */
    public final synchronized int nextTaskId() {
        taskIdCounter++;
        return taskIdCounter - 1;
    }

    public final boolean addListener(UploadListener listener) {
        // Null and duplicate listeners are rejected with false.
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        return true;
    }

    public final boolean removeListener(UploadListener listener) {
        if (listener == null) {
            return false;
        }
        return listeners.remove(listener);
    }

    public final void addTask(UploadTask task) {
        if (task.setHead) {
            cancelOtherSetHeadTasks(task.id);
        }
        uploadQueue.offer(task);
        LogDelegate.info(TAG, "addTask:" + task.toString());
        // Size 1 means the queue was empty and nothing is in flight, so this task must be started;
        // otherwise it waits for the running task to finish.
        if (uploadQueue.size() == 1) {
            uploadNext();
        }
        // The receiver is registered once per busy period and unregistered by the runnables when
        // the queue empties.
        if (!isReceiverRegistered) {
            isReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.eldatia.share.action.LOCAL_LOGOUT");
            filter.addAction("com.eldatia.share.action.KICKOFF");
            BroadcastUtils.registerReceiverOnce(uploadReceiver, filter);
        }
    }

    public final boolean setHeadIcon(int id, String gender) {
        boolean result = false;
        // Searches a copy of the queue. Only the first task with a matching id is flagged, false
        // means none matched, and gender is only logged.
        Iterator iterator = new LinkedList<>(uploadQueue).iterator();
        while (iterator.hasNext()) {
            UploadTask task = (UploadTask) iterator.next();
            if (task.id == id) {
                task.setHead = true;
                result = true;
                break;
            }
        }
        if (result) {
            cancelOtherSetHeadTasks(id);
        }
        LogDelegate.info(TAG, "setSetHeadIcon:id=" + id
                + ",setHeadIcon=true,gender=" + gender
                + ", result=" + result);
        return result;
    }

    // Only one queued task may set the head icon; others that wanted to are invalidated.
    private void cancelOtherSetHeadTasks(int id) {
        // Invalidated tasks stay queued; uploadNext or the response callback later fails them with
        // -1.
        Iterator iterator = new LinkedList<>(uploadQueue).iterator();
        while (iterator.hasNext()) {
            UploadTask task;
            if ((task = (UploadTask) iterator.next()).id != id && task.setHead) {
                task.valid = false;
            }
        }
    }

    void notifyFailed(UploadTask task, int errorCode) {
        LogDelegate.error(TAG, "notifyFailed:" + task.toString());
        handler.post(new UploadFailureRunnable(this, task, errorCode));
    }

    void doUpload(UploadTask task) {
        LogDelegate.info(TAG, "doUpload:" + task.toString());
        // A missing cookie is fetched from the config service; if that is unbound or returns null,
        // the task fails with code 9.
        if (task.cookie == null) {
            try {
                task.cookie = ConfigServiceProxy.getCookie();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        if (task.cookie == null) {
            notifyFailed(task, 9);
            return;
        }
        File file = new File(task.path);
        // A missing or empty file fails with 9 before any network work starts.
        if (!file.exists() || file.length() <= 0L) {
            notifyFailed(task, 9);
            return;
        }
        UploadStatTracker.start(AppContextHolder.getContext(), task.path);
        HttpManager.uploadFile(file, new UploadResponseCallback(this, file, task));
    }

    final void uploadNext() {
        if (uploadQueue.isEmpty()) {
            return;
        }
        UploadTask task = uploadQueue.element();
        LogDelegate.info(TAG, "nextUpload:" + task.toString());
        // An invalid head task fails with -1 and an empty path with 9; the failure runnable then
        // moves on to the next task.
        if (!task.valid) {
            notifyFailed(task, -1);
        } else if (TextUtils.isEmpty(task.path)) {
            notifyFailed(task, 9);
        } else {
            maxRetries = 2;
            doUpload(task);
        }
    }

    public interface UploadListener {
        void onUploadSucced(int taskId, String bigUrl, String midUrl, String smallUrl,
                boolean isSetHead);
        void onUploadFailed(int taskId, int errorCode);
    }

    public static final class UploadTask {
        int id;
        String tag;
        String path;
        byte[] cookie;
        String eventUpload;
        boolean setHead;
        String gender;
        String eventSetHead;
        /**
         * Cleared when another task claims the head icon; an invalid task ends with -1 and shows
         * no toast.
         */
        boolean valid = true;

        public UploadTask(int id, String tag, String path, byte[] cookie, String eventUpload,
                boolean setHead, String gender) {
            this.id = id;
            this.tag = tag;
            this.path = path;
            this.cookie = cookie;
            this.eventUpload = eventUpload;
            this.setHead = setHead;
            this.gender = gender;
            eventSetHead = null;
        }

        @Override
        public final String toString() {
            return "HeadIconTask{id=" + id
                    + ", tag='" + tag
                    + "', path='" + path + "'"
                    + ", valid=" + valid
                    + ", eventUpload='" + eventUpload
                    + "', setHead=" + setHead
                    + ", gender='" + gender
                    + "', eventSetHead='" + eventSetHead
                    + "', cookie=" + (cookie == null ? "null" : "[" + cookie.length + " bytes]")
                    + "}";
        }
    }
}
