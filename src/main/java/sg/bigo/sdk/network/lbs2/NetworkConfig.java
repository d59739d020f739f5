/*
 * Process-wide holder for the LBS host names, fixed IPs, backup IPs, ports and extra hosts. init
 * validates the input and replaces the single instance, and getInstance throws
 * IllegalStateException until init has run. The constructor copies the arrays, so later changes to
 * the caller's arrays do not show up here.
 */
package sg.bigo.sdk.network.lbs2;

import java.util.Arrays;

public final class NetworkConfig {
    public final int version;
    public final String lbsHostPrimary;
    public final String lbsHostSecondary;
    public final String lbsHostTertiary;
    public final String lbsHostExtra;      // nullable
    public final String reservedHostA;     // null
    public final String reservedHostB;     // null
    public final String reservedHostC;     // null
    public final String[] hardcodedIps;
    public final String[] backupIps;
    public final Short[] defaultPorts;
    public final String[] extraHosts;

    private static NetworkConfig instance;

    public static void init(String[] lbsHostNames, String[] ipList, String[] backupIps,
                            Short[] ports, String[] extras) {
        // Each call replaces the instance; references taken earlier keep pointing at the old
        // object.
        instance = new NetworkConfig(lbsHostNames, ipList, backupIps, ports, extras);
    }

    public static NetworkConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException("NetworkConfig has not been initialized.");
        }
        return instance;
    }

    private NetworkConfig(String[] hosts, String[] ipList, String[] backupIps,
                           Short[] ports, String[] extras) {
        // At least three host names and three IPs are required; a fourth host is optional, and any
        // beyond the fourth are ignored.
        if (hosts == null || hosts.length < 3) {
            throw new IllegalArgumentException("NetworkConfig.lbsHostNames at least 3 items");
        }
        if (ipList == null || ipList.length < 3) {
            throw new IllegalArgumentException("NetworkConfig.hardcodedIps must be 3+ for international");
        }
        // The version is always 2, whatever is passed in.
        this.version = 2;
        this.lbsHostPrimary = hosts[0];
        this.lbsHostSecondary = hosts[1];
        this.lbsHostTertiary = hosts[2];
        this.lbsHostExtra = hosts.length > 3 ? hosts[3] : null;
        this.reservedHostA = null;
        this.reservedHostB = null;
        this.reservedHostC = null;
        // Arrays.copyOf makes shallow copies, so later changes to the caller's arrays are not seen
        // here.
        this.hardcodedIps = Arrays.copyOf(ipList, ipList.length);
        this.backupIps = Arrays.copyOf(backupIps, backupIps.length);
        // A null or empty ports array falls back to a fixed list of four default ports.
        if (ports != null && ports.length > 0) {
            this.defaultPorts = Arrays.copyOf(ports, ports.length);
        } else {
            this.defaultPorts = new Short[]{14001, 15001, 16001, 120};
        }
        this.extraHosts = Arrays.copyOf(extras, extras.length);
    }
}
