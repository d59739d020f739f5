/*
 * Holds one proxy endpoint as a packed int address and a short port, plus optional credentials,
 * and converts it to socket or inet addresses. An instance can be built directly, copied from
 * another ProxyCredentials, or read back from a Parcel that writeToParcel produced, with
 * ProxyInfoCreator as the CREATOR.
 */
package sg.bigo.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import sg.bigo.svcapi.proxy.ProxyCredentials;
import sg.bigo.svcapi.util.SystemPropUtil;

public class ProxyInfo implements Parcelable, Serializable, ProxyCredentials {
    public static final Creator<ProxyInfo> CREATOR = new ProxyInfoCreator();
    private int mProxyIp = 0;
    /**
     * Stored as a signed short, so ports above 32767 wrap negative; for example, 40000 is held as
     * -25536.
     */
    private short mProxyPort = (short) 0;
    /**
     * The ip:port text is built once in the constructors for toString; no setters exist, so it
     * cannot go stale.
     */
    private String mProxyIpStr = null;
    private String mAuthPassword;
    private String mAuthUserName;

    public ProxyInfo(int ip, short port, String username, String password) {
        this.mProxyIp = ip;
        this.mProxyPort = port;
        this.mAuthUserName = username;
        this.mAuthPassword = password;
        this.mProxyIpStr = SystemPropUtil.intToIp(this.mProxyIp) + ":" + this.mProxyPort;
    }

    /**
     * Fields are read in the order writeToParcel writes them, and reordering either side breaks
     * the round trip. The port travels as an int: -25536 is written as int -25536 and cast back to
     * the same short.
     */
    public ProxyInfo(Parcel source) {
        this.mProxyIp = source.readInt();
        this.mProxyPort = (short) source.readInt();
        this.mAuthUserName = source.readString();
        this.mAuthPassword = source.readString();
    }

    public ProxyInfo(ProxyCredentials info) {
        this.mProxyIp = info.getProxyIp();
        this.mProxyPort = info.getProxyPort();
        this.mAuthUserName = info.getUserName();
        this.mAuthPassword = info.getPassword();
        this.mProxyIpStr = SystemPropUtil.intToIp(this.mProxyIp) + ":" + this.mProxyPort;
    }

    @Override
    public int getProxyIp() {
        return this.mProxyIp;
    }

    @Override
    public short getProxyPort() {
        return this.mProxyPort;
    }

    public InetSocketAddress getSocketAddress() {
        // Masking with 0xffff restores the unsigned port, for example -25536 & 0xffff = 40000.
        return new InetSocketAddress(SystemPropUtil.intToIp(this.mProxyIp), (this.mProxyPort & 0xffff));
    }

    public InetAddress getInetAddress() {
        InetAddress inetAddress = null;
        // Any lookup failure is swallowed, so callers get null instead of an exception.
        try {
            inetAddress = InetAddress.getByName(SystemPropUtil.intToIp(this.mProxyIp));
        } catch (Exception e) {
        }
        return inetAddress;
    }

    public boolean isAuthEnabled() {
        // True only when both user name and password are non-null and non-empty.
        return (TextUtils.isEmpty(this.mAuthUserName) || TextUtils.isEmpty(this.mAuthPassword)) ? false : true;
    }

    @Override
    public String getUserName() {
        return this.mAuthUserName;
    }

    @Override
    public String getPassword() {
        return this.mAuthPassword;
    }

    @Override
    public String toString() {
        return this.mProxyIpStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mProxyIp);
        dest.writeInt(this.mProxyPort);
        dest.writeString(this.mAuthUserName);
        dest.writeString(this.mAuthPassword);
    }
}
