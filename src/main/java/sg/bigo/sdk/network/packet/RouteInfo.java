/*
 * Plain holder for a route's source name, target name and type byte.
 */
package sg.bigo.sdk.network.packet;

public final class RouteInfo {
    public String sourceName;
    public byte routeType;
    public String targetName;
}
