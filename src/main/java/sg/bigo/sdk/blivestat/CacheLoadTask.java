/*
 * Runnable that calls StatUploader.handleSendSuccess for the given uploader and cache DAO when
 * run, so that work can be handed to an executor.
 */
package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.database.StatCacheDao;

final class CacheLoadTask implements Runnable {
    final StatUploader sender;
    final StatCacheDao cacheDao;

    CacheLoadTask(StatUploader sender, StatCacheDao cacheDao) {
        this.sender = sender;
        this.cacheDao = cacheDao;
    }

    @Override
    public final void run() {
        StatUploader.handleSendSuccess(sender, cacheDao);
    }
}
