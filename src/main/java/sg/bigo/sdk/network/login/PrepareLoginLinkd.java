/*
 * Builds the login-preparation request from the uid, cookie, secret, userName, deviceId,
 * passwordMd5 and client details. The fixed part is written in the same order that size counts it.
 * The tail depends on the global AppConfig: a special app id adds a hello version, a channel
 * string, an OS type and a hello client type. A legacy app id adds a client subtype, version, type
 * and OS version, and any other id makes both size and marshall throw IllegalArgumentException.
 * Both methods must see the same AppConfig state, or the size reported will not match the bytes
 * written; unmarshall throws.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PrepareLoginLinkd implements Marshallable {
    public byte clientSubType = 0;
    public byte clientType = 0;
    public short clientVersionCode = 0;
    public byte[] cookie;
    public String currentChannel;
    public byte displayType = 0;
    public byte helloClientType = 0;
    public int helloVersionCode = 0;
    public short lang = 0;
    public byte osType = 0;
    public String passwordMd5;
    public String secret;
    public int sdkVersion = 0;
    public short status;
    public String userName;
    public int pbVersion = 0;
    public short clientOsVer = 0;
    public String deviceId;
    public int userFlag = 0;
    public int uid = 0;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        // 21 counts the fixed scalars: uid 4, userFlag 4, status 2, sdkVersion 4, displayType 1,
        // pbVersion 4 and lang 2.
        int baseSize = ProtoSerializer.calcBytesSize(this.cookie) + 21 + ProtoSerializer.calcMarshallSize(this.secret) + ProtoSerializer.calcMarshallSize(this.userName) + ProtoSerializer.calcMarshallSize(this.deviceId) + ProtoSerializer.calcMarshallSize(this.passwordMd5);
        AppConfig appConfig = AppConfig.getInstance();
        // Each tail has 6 fixed bytes: 4 + 1 + 1 in the special branch plus the channel string, or
        // 1 + 2 + 1 + 2 in the legacy branch.
        int i = 6;
        if (appConfig.isSpecialAppId()) {
            i = 6 + ProtoSerializer.calcMarshallSize(this.currentChannel);
        } else {
            AppConfig legacyConfig = AppConfig.getInstance();
            if (!legacyConfig.isLegacyAppId()) {
                throw new IllegalArgumentException("Not defined appid: " + legacyConfig.appId);
            }
        }
        return baseSize + i;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        // Writes follow the fields that size sums, so for the same AppConfig the bytes written
        // equal size().
        buffer.putInt(this.uid);
        ProtoSerializer.marshallBytes(buffer, this.cookie);
        ProtoSerializer.marshall(buffer, this.secret);
        ProtoSerializer.marshall(buffer, this.userName);
        ProtoSerializer.marshall(buffer, this.deviceId);
        buffer.putInt(this.userFlag);
        buffer.putShort(this.status);
        ProtoSerializer.marshall(buffer, this.passwordMd5);
        buffer.putInt(this.sdkVersion);
        buffer.put(this.displayType);
        buffer.putInt(this.pbVersion);
        buffer.putShort(this.lang);
        AppConfig appConfig = AppConfig.getInstance();
        if (appConfig.isSpecialAppId()) {
            buffer.putInt(this.helloVersionCode);
            ProtoSerializer.marshall(buffer, this.currentChannel);
            buffer.put(this.osType);
            buffer.put(this.helloClientType);
        } else {
            AppConfig legacyConfig = AppConfig.getInstance();
            if (!legacyConfig.isLegacyAppId()) {
                throw new IllegalArgumentException("Not defined appid: " + legacyConfig.appId);
            }
            buffer.put(this.clientSubType);
            buffer.putShort(this.clientVersionCode);
            buffer.put(this.clientType);
            buffer.putShort(this.clientOsVer);
        }
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public final String toString() {
        byte[] cookieBytes = this.cookie;
        // uid is masked to an unsigned value, so -1 prints as 4294967295, and a null cookie prints
        // as length 0.
        return "PCS_PrepareLoginLinkd uid=" + (((long) this.uid) & 4294967295L) + ", cookie.length=" + (cookieBytes == null ? 0 : cookieBytes.length) + ", secret=" + this.secret + ", userName=" + this.userName + ", deviceId=" + this.deviceId + ", userFlag=" + this.userFlag + ", status=" + ((int) this.status) + ", passwordMd5=" + this.passwordMd5 + ", sdkVersion=" + this.sdkVersion + ", displayType=" + ((int) this.displayType) + ", pbVersion=" + this.pbVersion + ", lang=" + ((int) this.lang) + ", clientVersionCode=" + ((int) this.clientVersionCode) + ", clientType=" + ((int) this.clientType) + ", clientOsVer=" + ((int) this.clientOsVer) + ", helloVersionCode=" + this.helloVersionCode + ", currentChannel=" + this.currentChannel + ", os_type=" + ((int) this.osType) + ", helloClientType=" + ((int) this.helloClientType);
    }
}
