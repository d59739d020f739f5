package sg.bigo.sdk.blivestat.util;

import javax.crypto.Cipher;

/**
 * One AES/CBC/NoPadding cipher per thread, for when the shared one could not be made.
 */
final class ThreadCipherFactory extends ThreadLocal<Cipher> {
    @Override
    protected Cipher initialValue() {
        try {
            return Cipher.getInstance("AES/CBC/NoPadding");
        } catch (Exception e) {
            e.printStackTrace();
            // The null stays cached for this thread: initialValue runs once per thread, so callers
            // must check.
            return null;
        }
    }
}
