/*
 * Maps login authentication types to the integer codes they carry, using a lookup table built once
 * when the enum loads. fromInt returns the matching constant and throws IllegalArgumentException
 * for any code that is not listed, such as 6 or 8.
 */
package com.eldatia.share.proto;

import android.util.SparseArray;

public enum LoginLbsAuthType {
    UNKNOWN(-1),
    YYUID_MAPPING(0),
    OAUTH(1),
    PASSWD(2),
    COOKIE(3),
    NAME_MAPPING(4),
    PIN_CODE(5),
    PINCODE_RESET(7),
    DEVICE_VERIFY(9);

    private final int value;

    LoginLbsAuthType(final int newValue) {
        value = newValue;
    }

    public final int intValue() {
        return value;
    }

    private static final SparseArray<LoginLbsAuthType> intToTypeMap = new SparseArray<LoginLbsAuthType>();

    static {
        for (LoginLbsAuthType type : LoginLbsAuthType.values()) {
            intToTypeMap.put(type.value, type);
        }
    }

    public static LoginLbsAuthType fromInt(int value) {
        LoginLbsAuthType type = intToTypeMap.get(value);
        if (type == null) {
            throw new IllegalArgumentException("unknown LoginResCode with value " + value);
        }

        return type;
    }
}
