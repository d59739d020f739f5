package sg.bigo.common;

import android.os.Build;

import com.getkeepsafe.relinker.ReLinker;

public final class NativeLoader {
    /**
     * From API 21 the plain system loader is tried first. Older releases go straight to ReLinker.
     */
    public static final void loadNativeLibrary(String str) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                System.loadLibrary(str);
            } catch (UnsatisfiedLinkError unused) {
                // fall back to ReLinker when the system loader fails
                if (Build.VERSION.SDK_INT >= 21) {
                    ReLinker.force().loadLibrary(AppContextHolder.getContext(), str);
                } else {
                    ReLinker.force().recursively().loadLibrary(AppContextHolder.getContext(), str);
                }
            }
        } else {
            ReLinker.recursively().loadLibrary(AppContextHolder.getContext(), str);
        }
    }
}
