/*
 * Runnable that flushes the queued stat cache deletes when scheduled.
 */
package sg.bigo.sdk.blivestat.database;

final class DeleteTask implements Runnable {
    @Override
    public final void run() {
        StatCacheTable.flushDeletes();
    }
}
