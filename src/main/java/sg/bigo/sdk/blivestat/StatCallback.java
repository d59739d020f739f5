/*
 * Cache callback for one upload. A delivered batch goes straight to handleSendSuccess, while a
 * failed one is handled on the scheduler by CacheFlushTask, which may also call trySend again.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.database.StatCacheDao;

final class StatCallback implements StatUploader.CacheCallback {
    final StatUploader sender;
    final StatCacheDao cacheDao;

    StatCallback(StatUploader sender, StatCacheDao cacheDao) {
        this.sender = sender;
        this.cacheDao = cacheDao;
    }

    @Override
    public final void persistPending() {
        StatUploader.handleSendSuccess(sender, cacheDao);
    }

    @Override
    public final void reloadPending() {
        TaskScheduler.schedule(new CacheFlushTask(this));
    }
}
