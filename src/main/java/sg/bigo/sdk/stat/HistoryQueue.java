/*
 * Keeps pending stat requests in per-uri FIFO queues and persists the whole object with Java
 * serialization to one file in the app's files directory. StatManager adds an item and saves after
 * each change. A send picks the head of a random non-empty queue, and the matching response later
 * removes a head by its expected response uri. All instance methods lock on the queue, so adds,
 * removals and saves don't interleave.
 */
package sg.bigo.sdk.stat;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

public class HistoryQueue implements Serializable {
    private static final String FILE_NAME = "stat_history_v2";
    private static final int MAX_SAVED_COUNT = 10;
    private static final String TAG = "stat-sdk";
    /**
     * Changing this makes previously saved files fail to deserialize; load then treats them as
     * unreadable and deletes them.
     */
    private static final long serialVersionUID = 2;
    /**
     * Keyed by request uri; the LinkedHashMap's insertion order fixes the order in which
     * removeFirst scans the queues, and emptied lists stay in the map.
     */
    private LinkedHashMap<Integer, LinkedList<HistoryItem>> mHistoryMap = new LinkedHashMap();

    /**
     * Returns the deserialized queue, or null when readFile yields no data or any Exception occurs
     * while reading or casting; in that last case the file is deleted so the next load finds none.
     */
    public static HistoryQueue load(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        ObjectInputStream ois = null;
        boolean rmFile = false;
        try {
            byte[] stateData = SystemPropUtil.readFile(file);
            if (stateData == null) {
                return null;
            }
            ois = new ObjectInputStream(new ByteArrayInputStream(stateData));
            HistoryQueue historyQueue = (HistoryQueue) ois.readObject();
            LogDelegate.info(TAG, "##HistoryQueue loaded item count=" + historyQueue.size());
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e2) {
                    LogDelegate.warnWithThrowable(TAG, "close HistoryQueue input stream failed", e2);
                }
            }
            return historyQueue;
        } catch (Exception e3) {
            // an unreadable history file is dropped
            rmFile = true;
            LogDelegate.errorWithThrowable(TAG, "load HistoryQueue failed", e3);
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    LogDelegate.warnWithThrowable(TAG, "close HistoryQueue input stream failed", e);
                }
            }
            if (rmFile && file != null && file.exists()) {
                file.delete();
            }
            return null;
        } catch (Throwable th) {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    LogDelegate.warnWithThrowable(TAG, "close HistoryQueue input stream failed", e);
                }
            }
            if (rmFile && file != null && file.exists()) {
                file.delete();
            }
            throw th;
        }
    }

    /**
     * Example: with ten items already under uri X, adding an eleventh drops X's oldest, so that
     * queue stays at ten while other uris are untouched.
     */
    public synchronized void add(HistoryItem item) {
        LinkedList<HistoryItem> list = this.mHistoryMap.get(Integer.valueOf(item.uri));
        if (list == null) {
            list = new LinkedList();
            this.mHistoryMap.put(Integer.valueOf(item.uri), list);
        }
        if (list.size() >= 10) {
            list.removeFirst();
        }
        list.addLast(item);
    }

    // Head of the queue of a randomly chosen uri.
    public synchronized HistoryItem getFirst() {
        HistoryItem historyItem;
        // Only heads of non-empty queues are candidates, so each uri with pending items is equally
        // likely regardless of length: uri A with nine items and uri B with one are each chosen
        // half the time. Returns null when every queue is empty.
        List<HistoryItem> list = new ArrayList();
        for (Entry<Integer, LinkedList<HistoryItem>> entry : this.mHistoryMap.entrySet()) {
            LinkedList<HistoryItem> value = entry.getValue();
            if (value != null && value.size() > 0) {
                list.add(value.getFirst());
            }
        }
        if (list.isEmpty()) {
            historyItem = null;
        } else {
            historyItem = list.get(new Random(System.currentTimeMillis()).nextInt(list.size()));
        }
        return historyItem;
    }

    /**
     * Matches on resUri, not uri: scans queues in map order and pops the head of the first one
     * whose head expects this response, removing at most one item; no match leaves everything
     * unchanged.
     */
    public synchronized void removeFirst(int resUri) {
        for (Entry<Integer, LinkedList<HistoryItem>> entry : this.mHistoryMap.entrySet()) {
            LinkedList<HistoryItem> value = entry.getValue();
            if (value != null && value.size() > 0) {
                HistoryItem item = value.getFirst();
                if (item.resUri == resUri) {
                    value.removeFirst();
                    return;
                }
            }
        }
    }

    /**
     * Checks each list because emptied lists stay in the map, so a non-empty map can still hold no
     * items.
     */
    public synchronized boolean isEmpty() {
        Iterator it = this.mHistoryMap.entrySet().iterator();
        while (it.hasNext()) {
            LinkedList<HistoryItem> value = (LinkedList) ((Entry) it.next()).getValue();
            if (value != null && value.size() > 0) {
                return false;
            }
        }
        return true;
    }

    public synchronized int size() {
        int newSize;
        newSize = 0;
        for (Entry<Integer, LinkedList<HistoryItem>> entry : this.mHistoryMap.entrySet()) {
            LinkedList<HistoryItem> value = entry.getValue();
            newSize += value != null ? value.size() : 0;
        }
        return newSize;
    }

    /**
     * Serializes into memory first and writes the file only after that succeeds; failures are
     * logged and not rethrown, so the file can then lag behind the in-memory queue.
     */
    public synchronized void save(Context context) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.flush();
            SystemPropUtil.writeBytes(new File(context.getFilesDir(), FILE_NAME), bos.toByteArray());
            LogDelegate.debug(TAG, "##HistoryQueue saved item count=" + size());
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    LogDelegate.warnWithThrowable(TAG, "close HistoryQueue output stream failed", e);
                }
            }
        } catch (Exception e2) {
            LogDelegate.errorWithThrowable(TAG, "HistoryQueue saving failed", e2);
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e3) {
                    LogDelegate.warnWithThrowable(TAG, "close HistoryQueue output stream failed", e3);
                }
            }
        } catch (Throwable th) {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e4) {
                    LogDelegate.warnWithThrowable(TAG, "close HistoryQueue output stream failed", e4);
                }
            }
            throw th;
        }
    }
}
