/*
 * An empty marker interface that declares no methods for implementors.
 */
package sg.bigo.svcapi.stat.httpstat;

public interface HttpStatMarker {
}
