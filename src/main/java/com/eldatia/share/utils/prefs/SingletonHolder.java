/*
 * Holds a lazily created single instance of the nested Singleton class, built on the first
 * getInstance call.
 */
package com.eldatia.share.utils.prefs;

public final class SingletonHolder {
    public static final class Singleton {
        private static Singleton sInstance;
        private final Marker mMarker = new Marker();

        private Singleton() {
        }

        public static Singleton getInstance() {
            // The first call creates the instance and later calls return that same object; the
            // check and assignment run without synchronization.
            if (sInstance == null) {
                sInstance = new Singleton();
            }
            return sInstance;
        }

        private static final class Marker {
        }
    }

}
