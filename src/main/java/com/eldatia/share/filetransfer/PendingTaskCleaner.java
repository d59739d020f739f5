/*
 * Prunes the manager's pendingTransfers list while holding its lock, then hands the head entry to
 * removePending after releasing the lock.
 */
package com.eldatia.share.filetransfer;

import java.util.LinkedList;

final class PendingTaskCleaner implements Runnable {
    final TransferManager manager;

    PendingTaskCleaner(TransferManager transferManager) {
        this.manager = transferManager;
    }

    public final void run() {
        TransferManager.PendingTransfer head = null;
        synchronized (this.manager.pendingTransfers) {
            LinkedList removed = new LinkedList<>();
            int i = 0;
            while (i < this.manager.pendingTransfers.size()) {
                TransferManager.PendingTransfer pendingTransfer = this.manager.pendingTransfers.get(i);
                // Every removable entry after index 0 is collected for removal, and head ends
                // non-null only when the entry at index 0 is removable. Example: [A removable, B
                // kept, C removable] drops C, then calls removePending with A's path.
                if (TransferManager.PendingTransfer.isRemovable(pendingTransfer)) {
                    // A removable head stays queued and is passed to removePending after the lock
                    if (i != 0) {
                        removed.add(pendingTransfer);
                        pendingTransfer = head;
                    }
                } else {
                    pendingTransfer = head;
                }
                i++;
                head = pendingTransfer;
            }
            // Removal waits until after the loop so the index walk is not disturbed.
            this.manager.pendingTransfers.removeAll(removed);
        }
        if (head != null) {
            this.manager.removePending(head.path, 0);
        }
    }
}
