/*
 * Stores a byte array as a Base64 string under one key through a PrefsSource resolved on every
 * call. Encoding or decoding failures are logged and leave the default (null) or skip the write.
 */
package com.eldatia.share.utils.prefs.store;

import android.content.SharedPreferences;
import android.util.Base64;

import sg.bigo.log.LogDelegate;

public final class ByteArrayPref extends PrefBase {

    /**
     * Has no setter and is not set by the constructor, so get() returns null for an unset key.
     */
    protected byte[] defaultValue = null;

    public ByteArrayPref(PrefsSource provider, String key) {
        super(provider, key);
    }

    public final byte[] get() {
        return decodeOrDefault(defaultValue);
    }

    private byte[] decodeOrDefault(byte[] defaultValue) {
        byte[] value = defaultValue;
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot get " + key + ", null sp");
        } else {
            try {
                String defEncodedValue = null;
                if (defaultValue != null) {
                    // The default is encoded so getString can hand back an encoded form that
                    // decodes to the same bytes.
                    defEncodedValue = Base64.encodeToString(defaultValue, Base64.DEFAULT);
                }
                String encodedValue = sp.getString(key, defEncodedValue);
                // With no stored value and a null default, decode gets null and throws; the catch
                // then returns the null default.
                value = Base64.decode(encodedValue, Base64.DEFAULT);
            } catch (Exception e) {
                LogDelegate.error("PrefByteArrayValue", e.getLocalizedMessage());
            }
        }

        return value;
    }

    public final void set(byte[] value) {
        final SharedPreferences sp = provider.getPreferences();
        if (sp == null) {
            LogDelegate.error("like-pref", "cannot set " + key + ", null sp");
        } else {
            try {
                // A null value makes encodeToString throw, so the catch logs it and nothing is
                // written.
                String encodedValue = Base64.encodeToString(value, Base64.DEFAULT);
                sp.edit().putString(key, encodedValue).apply();
            } catch (Exception e) {
                LogDelegate.error("PrefByteArrayValue", e.getLocalizedMessage());
            }
        }
    }
}
