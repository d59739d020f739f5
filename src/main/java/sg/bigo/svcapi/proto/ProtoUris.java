/*
 * Mutable static protocol URI numbers for login, push, sync and notify messages.
 */
package sg.bigo.svcapi.proto;

public final class ProtoUris {
    public static int uriLogin = 456;
    public static int uriPush = 1224;
    public static int uriSync = 1480;
    public static int uriNotify = 2248;
}
