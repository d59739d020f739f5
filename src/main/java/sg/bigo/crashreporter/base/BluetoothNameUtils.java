/*
 * Reports whether the default Bluetooth adapter lacks a name: a missing adapter or an empty name
 * counts as unnamed, while a SecurityException when reading the name counts as named.
 */
package sg.bigo.crashreporter.base;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

/**
 * 检查bluetooth name是否存在.
 */
public final class BluetoothNameUtils {

    public static boolean isBluetoothUnnamed() {
        return !hasBluetoothName();
    }

    private static boolean hasBluetoothName() {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && !TextUtils.isEmpty(adapter.getName());
        } catch (SecurityException e) {
            // 这种情况我们认为bluetooth name为存在.
            e.printStackTrace();
            return true;
        }
    }
}
