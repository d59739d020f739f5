/*
 * Plain holder behind the Settings2 interface: an enabled flag, a token, and a type byte paired
 * with a Marshallable that getPair returns together.
 */
package com.eldatia.share.proto.config;

import android.util.Pair;

import sg.bigo.svcapi.Settings2;
import sg.bigo.svcapi.proto.Marshallable;

public final class ConfigPairHolder implements Settings2 {
    private boolean enabled;
    private Marshallable pairProto;
    private byte pairType;
    private String token;

    @Override
    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean bOEnabled) {
        this.enabled = bOEnabled;
    }

    @Override
    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final Pair<Byte, Marshallable> getPair() {
        // A type byte of 0 marks "no pair", so the result is null instead of a Pair with type 0.
        return this.pairType != (byte) 0 ? new Pair<>(Byte.valueOf(this.pairType), this.pairProto) : null;
    }
}
