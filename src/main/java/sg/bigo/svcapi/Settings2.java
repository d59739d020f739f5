package sg.bigo.svcapi;

import android.util.Pair;

import sg.bigo.svcapi.proto.Marshallable;

/**
 * Extra login settings kept beside ServiceConfig: whether the optional reporting is on, the last
 * password token, and an optional typed body sent with the login.
 */
public interface Settings2 {
    boolean getEnabled();

    void setEnabled(boolean enabled);

    void setToken(String token);

    /**
     * The Byte types the Marshallable body that goes with the login.
     */
    Pair<Byte, Marshallable> getPair();
}
