/*
 * Loads the native libraries the local player depends on and registers two storage paths. A static
 * initializer first tries to load the FileTransfer class and only logs if that fails.
 * preloadLibraries runs under the class lock and does nothing once preloaded is true. The flag is
 * set only after every library has loaded, so a failed attempt is tried again on the next call.
 * isPreloaded reads the flag without taking the lock.
 */
package com.eldatia.share.sdkvideoplayer;

import android.content.Context;
import android.os.Environment;

import com.lorlator.mobile.storage.StoragePaths;
import com.lorlator.mobile.util.NativeLibLoader;

import java.io.File;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public class MediaSdkManager {
	
	static {
		try {
			// Forces the class to load and initialize; any Throwable, such as a missing class, is
			// only logged.
			Class.forName("sg.bigo.sdk.filetransfer.FileTransfer");
		} catch (Throwable t) {
			Logger.warnWithThrowable("MediaSdkManagerRoom", "load FileTransfer failed", t);
		}
	}

    private static volatile MediaSdkManager instance = null;

	private static boolean preloaded = false;

	public MediaSdkManager() {
		Logger.info("MediaSdkManagerRoom", "create MediaSdkManager " + System.identityHashCode(this));
	}

	public static void preloadLibraries(Context ctx) {
		synchronized (MediaSdkManager.class) {
			if (!preloaded) {
				try {
					// Libraries load in this order. An Exception from any load skips the later
					// ones and is logged, which leaves preloaded false.
					NativeLibLoader.loadLibrary(ctx, "gnustl_shared");
					NativeLibLoader.loadLibrary(ctx, "yycommonlib");
					NativeLibLoader.loadLibrary(ctx, "autotoucher");
					NativeLibLoader.loadLibrary(ctx, "yyutil");
					NativeLibLoader.loadLibrary(ctx, "localplayersdk");
					NativeLibLoader.loadLibrary(ctx, "localplayer");
					preloaded = true;
					LogDelegate.debug("MediaSdkManagerRoom", "LibraryLoader.preload#success");
				} catch(Exception e) {
					Logger.warnWithThrowable("MediaSdkManagerRoom", "preload error", e);
				}
				// The paths are set after the load attempt even when it threw an Exception: slot 0
				// is the package-named folder on external storage, and slot 1 is the app files
				// directory with a trailing separator.
				StoragePaths.setPath(0,
						new File(Environment.getExternalStorageDirectory(), ctx.getPackageName()).getPath());
				StoragePaths.setPath(1, ctx.getFilesDir().getPath() + File.separator);
			}
		}
	}

	public static boolean isPreloaded() {
		return preloaded;
	}
}
