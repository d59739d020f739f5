/*
 * Loads a native library by name: on Lollipop and later through System.loadLibrary, falling back
 * to a forced ReLinker load if that throws UnsatisfiedLinkError; on older versions straight
 * through ReLinker with recursive loading.
 */
package sg.bigo.common;

import android.os.Build;

import com.getkeepsafe.relinker.ReLinker;

public final class NativeLoader {
    public static final void loadNativeLibrary(String libName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                System.loadLibrary(libName);
            } catch (UnsatisfiedLinkError unused) {
                // fall back to ReLinker when the system loader fails
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ReLinker.force().loadLibrary(AppContextHolder.getContext(), libName);
                } else {
                    ReLinker.force().recursively().loadLibrary(AppContextHolder.getContext(), libName);
                }
            }
        } else {
            // Recursive loading makes ReLinker load the library's own native dependencies before
            // it.
            ReLinker.recursively().loadLibrary(AppContextHolder.getContext(), libName);
        }
    }
}
