/*
 * Parcelable.Creator for ProxyInfo: it rebuilds an instance through the Parcel constructor and
 * allocates typed arrays for Android's parceling framework.
 */
package sg.bigo.sdk.network.proxy;

import android.os.Parcel;
import android.os.Parcelable;

final class ProxyInfoCreator implements Parcelable.Creator<ProxyInfo> {
    ProxyInfoCreator() {
    }

    @Override
    public final ProxyInfo createFromParcel(Parcel source) {
        return new ProxyInfo(source);
    }

    @Override
    public final ProxyInfo[] newArray(int size) {
        return new ProxyInfo[size];
    }
}
