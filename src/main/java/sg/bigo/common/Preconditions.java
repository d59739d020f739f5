/*
 * Returns its argument unchanged, or throws a NullPointerException with no message when it is
 * null.
 */
package sg.bigo.common;

public final class Preconditions {
    public static <T> T requireNonNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
