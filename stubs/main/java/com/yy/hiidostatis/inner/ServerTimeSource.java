// Stand-in for the unserved third-party stats SDK: server time in seconds; here the device clock.
package com.yy.hiidostatis.inner;

public class ServerTimeSource {
    public long getServerTime() {
        return System.currentTimeMillis() / 1000L;
    }
}
