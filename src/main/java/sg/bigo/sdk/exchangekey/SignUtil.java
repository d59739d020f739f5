/*
 * Native signing and encryption entry points from the exchangekey library. The static block asks
 * the NativeLibLoader listener to load gnustl_shared and exchangekey, so
 * NativeLibLoader.setListener must run before this class is first used.
 */
package sg.bigo.sdk.exchangekey;

public class SignUtil {
	static {
		 NativeLibLoader.listener.onLoad(new String[]{"gnustl_shared", "exchangekey"});
	 }

	 public static native byte[] sign2(byte[] query);

	 private static native byte[] sign(byte[] query, int headerServend, int uri);

	 public static native byte[] signWeb(byte[] query);

	 // get the version of the sign generated.
	 public static native int getSignVersion();

	 // get the sign length of the algorithm
	 public static native int getSignLen();

	 public static native int getSignWebVersion();

	 public static native byte[] encrypt(byte[] src, byte[] key);

	 public static native byte[] decrypt(byte[] src, byte[] key);

	 public static native void setTestEnv();

	 public static native void setRandPkgSize(int size);

}
