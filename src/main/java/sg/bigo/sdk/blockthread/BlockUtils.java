package sg.bigo.sdk.blockthread;

import android.os.Looper;

import java.util.Map;

/**
 * Text helpers for the block report: a looper thread's stack and the device info lines.
 */
final class BlockUtils {

	static StringBuilder dumpStack(final Looper looper) {
		final StringBuilder builder = new StringBuilder(1024);
		// The stack is taken from the calling thread, so it is a snapshot of the looper thread at
		// that moment.
		for (final StackTraceElement element : looper.getThread().getStackTrace()) {
			builder.append(element.toString()).append("\r\n");
		}
		return builder;
	}

	static String formatInfo(final Map<String, String> info) {
		final StringBuilder builder = new StringBuilder(256);
		for (final Map.Entry<String, String> entry : info.entrySet()) {
			// Lines follow the map's own iteration order and end in CRLF.
			builder.append(entry.getKey()).append(" = ").append(entry.getValue()).append("\r\n");
		}
		return builder.toString();
	}
}
