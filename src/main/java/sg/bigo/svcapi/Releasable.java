/*
 * Contract for holders of a resource that can be freed through release().
 */
package sg.bigo.svcapi;

public interface Releasable {
    void release();
}
