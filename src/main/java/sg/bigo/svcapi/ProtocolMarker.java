/*
 * Empty marker interface: implementing it adds only a type tag, with no methods.
 */
package sg.bigo.svcapi;

public interface ProtocolMarker {
}
