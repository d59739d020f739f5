/*
 * A single-callback contract for pushing out collected stats.
 */
package sg.bigo.svcapi.stat;

public interface StatFlushable {
    void flush();
}
