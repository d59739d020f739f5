/*
 * Starts two named HandlerThreads, loop and writer, when the class loads, and hands out one shared
 * Handler bound to each thread's Looper.
 */
package sg.bigo.sdk.blockthread;

import android.os.Handler;
import android.os.HandlerThread;

final class HandlerHolder {
	private static HandlerThreadHolder loopThread = new HandlerThreadHolder("loop");
	private static HandlerThreadHolder writerThread = new HandlerThreadHolder("writer");

	public static Handler getLoopHandler() {
		return loopThread.getHandler();
	}

	public static Handler getWriterHandler() {
		return writerThread.getHandler();
	}

	private static final class HandlerThreadHolder {
		private Handler handler = null;

		public HandlerThreadHolder(final String name) {
			final HandlerThread handlerThread = new HandlerThread("BlockThreadManager-" + name);
			handlerThread.start();
			// getLooper comes after start, since the Looper only exists once the thread runs.
			handler = new Handler(handlerThread.getLooper());
		}

		public Handler getHandler() {
			return handler;
		}
	}
}
