/*
 * Runnable that writes the queued stat cache inserts to the database.
 */
package sg.bigo.sdk.blivestat.database;

final class InsertTask implements Runnable {
    @Override
    public final void run() {
        StatCacheTable.flushInserts();
    }
}
