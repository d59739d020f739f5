/*
 * Loads the native crash libraries on first use and forwards native crash notices to one
 * registered listener; init stores that listener, then starts native setup, logging rather than
 * throwing any failure.
 */
package sg.bigo.sdk.breakpad;

import android.util.Log;

public class Breakpad {
	private static final String TAG = "Breakpad";
	  static {
	        System.loadLibrary("gnustl_shared");
	        System.loadLibrary("breakpad");
	    }
	  
	    private static BreakListener sBreakListener;
	    private static boolean mInitialized = false;
	    
	    public static void onBreak(String dumpFile, String logFile) {
	        // Read once into a local so the null check and the call use the same listener.
	        BreakListener listener = sBreakListener;
	        if (listener != null) {
	            listener.onBreak2(logFile);
	        }
	    }

	    
	    public interface BreakListener {
	        void onBreak2(String dumpFile);
	    }
	    
	    public static void init(String dumpDir, String appVersion, String language, String serverURL, int logLevel, BreakListener l){
	    	sBreakListener = l;
	    	try{
	    		init(dumpDir, appVersion, language, serverURL, logLevel);
	    	} catch (Throwable e ){
	    		Log.w(TAG, "init failed", e);
	    	}
	    }

	    private static native int init(String dumpDir, String appVersion, String language, String serverURL, int logLevel);
}
