/*
 * Builds a block tag from the top frames of a stack: their method names, each followed by $. The
 * depth is normally 4 and grows when the top frame matches certain loading, binder, logging,
 * waiting, I/O or asset calls, so blocks inside shared system code are still told apart by their
 * callers.
 */
package sg.bigo.performance.monitor.block;

import android.text.TextUtils;

final class DefaultHashTagGenerator implements HashTagGenerator {

    @Override
    public final String generate(StackTraceElement[] stackTraceElements) {
        // A null or empty stack, or a null top frame, gives the empty string, which shouldIgnore
        // treats as ignorable.
        if (stackTraceElements == null
                || stackTraceElements.length == 0
                || stackTraceElements[0] == null) {
            return "";
        }
        StackTraceElement topElement = stackTraceElements[0];
        String topFrame = topElement.getClassName() + "." + topElement.getMethodName();
        // For example, a top frame of java.lang.Object.wait uses 13 frames, and a stack of only a,
        // b, c gives a$b$c$ because the loop also stops at the stack's length.
        int rangeWindow = 4;
        if (!TextUtils.isEmpty(topFrame)) {
            if (topFrame.contains("nativeLoad")
                    || topFrame.contains("loadLibrary0")
                    || topFrame.contains("Runtime.doLoad")) {
                rangeWindow = 9;
            } else if (topFrame.contains("android.os.BinderProxy.transactNative")) {
                rangeWindow = 5;
            } else if (topFrame.contains("Xlog.logWrite2")) {
                rangeWindow = 7;
            } else if (topFrame.contains("java.lang.Object.wait")) {
                rangeWindow = 13;
            } else if (topFrame.contains("libcore.io.Posix.")) {
                rangeWindow = 6;
            } else if (topFrame.contains("AssetManager.openXmlBlockAsset")) {
                rangeWindow = 10;
            } else if (topFrame.contains("libcore.io.Posix.fsync")) {
                rangeWindow = 11;
            }
        }
        // Writes to the builder it shares with BlockStat, so tag generation must not overlap with
        // other tag generation.
        BlockStat.mHashBuilder.setLength(0);
        for (int i = 0; i < rangeWindow && i < stackTraceElements.length; i++) {
            StackTraceElement element = stackTraceElements[i];
            BlockStat.mHashBuilder.append(element.getMethodName()).append("$");
        }
        return BlockStat.mHashBuilder.toString();
    }
}
