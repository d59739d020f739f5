/*
 * Lazily creates one shared AliveSingleton on the first getInstance call and returns it
 * afterwards.
 */
package sg.bigo.alive.singleton;

public final class AliveSingleton {

    private static AliveSingleton instance;

    public static AliveSingleton getInstance() {
        if (instance == null) {
            instance = new AliveSingleton();
        }
        return instance;
    }
}
