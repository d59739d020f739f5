/*
 * Declares a sender, extending ProtocolManager, whose many send methods each take their own
 * arguments plus a trailing BundleListener and return a boolean whose meaning the implementation
 * defines. The other methods configure it: a URL list and socket address lists, with setUrls and
 * updateAddresses each carrying a short version, a ReportObserver, and a reconnect call.
 */
package sg.bigo.svcapi.lbs;

import java.net.InetSocketAddress;
import java.util.ArrayList;

import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.report.ReportObserver;

public interface ConnectionSender extends ProtocolManager {

    boolean sendRawPacket(String data, long size, int reason, byte extra, boolean reliable, boolean requeue, BundleListener listener);

    boolean sendBinaryFlag(String uid, long size, byte[] payload, boolean reliable, BundleListener listener);

    boolean sendBinary(String uid, long size, byte[] payload, String type, int timestamp, BundleListener listener);

    boolean sendWithFlag(String uid, long size, int timestamp, boolean flag, BundleListener listener);

    boolean sendTagged(String uid, String key, int timestamp, long size, boolean flag, BundleListener listener);

    boolean sendNamed(String uid, String type, String role, BundleListener listener);

    boolean sendSigned(String uid, String type, String sig, short counter, int timestamp, String trace, BundleListener listener);

    boolean sendSimple(String uid, long size, BundleListener listener);

    boolean sendWithRetry(String data, long size, int timestamp, BundleListener listener);

    boolean sendByName(String data, BundleListener listener);

    /**
     * Takes the same uid and BundleListener pair that the send methods take, and returns a boolean
     * in the same way.
     */
    boolean removeCallback(String uid, BundleListener listener);

    boolean sendFullMessage(String data, long size, String sender, String receiver, boolean flag, String status, String[] keys, String[] values, String id,
                            BundleListener listener);

    void setUrls(short version, ArrayList<String> urls);

    /**
     * Unlike setUrls and updateAddresses, this setter carries no version number with its address
     * list.
     */
    void setAddresses(ArrayList<InetSocketAddress> addresses);

    void updateAddresses(short version, ArrayList<InetSocketAddress> addresses);

    void setListener(ReportObserver listener);

    void reconnect();
}
