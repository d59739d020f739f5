package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.database.StatCacheDao;

final class CacheLoadTask implements Runnable {
    final StatsDispatcher sender;
    final StatCacheDao cacheDao;

    CacheLoadTask(StatsDispatcher sender, StatCacheDao cacheDao) {
        this.sender = sender;
        this.cacheDao = cacheDao;
    }

    @Override
    public final void run() {
        // Loads pending events from the DAO into the dispatcher on a scheduler thread.
        StatsDispatcher.loadPendingEvents(sender, cacheDao);
    }
}
