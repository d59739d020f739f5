/*
 * Marker type for stat payloads that can be marshalled, with no members of its own.
 */
package sg.bigo.sdk.blivestat.info;

import sg.bigo.svcapi.proto.Marshallable;

public interface StaticsInfoMarker extends Marshallable {

}
