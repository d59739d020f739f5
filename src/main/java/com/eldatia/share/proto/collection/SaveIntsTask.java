package com.eldatia.share.proto.collection;

import com.eldatia.share.utils.prefs.AppPrefs;

/**
 * Reset the stored entry for id 0 and for every given id
 */
final class SaveIntsTask implements Runnable {

    final CollocationManager manager;
    final int[] ids;

    SaveIntsTask(CollocationManager manager, int[] ids) {
        this.manager = manager;
        this.ids = ids;
    }

    /**
     * Id 0 is always reset, even when ids is empty; a null ids array throws after id 0 is reset.
     */
    @Override
    public final void run() {
        AppPrefs.resetConnectTime(0);
        for (int id : ids) {
            AppPrefs.resetConnectTime(id);
        }
    }
}
