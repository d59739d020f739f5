package sg.bigo.sdk.exchangekey;

/**
 * Manage the loading of so used in exchange key.
 *
 */
public final class NativeLibLoader {
    /**
     * Interface that provides lib name used in exchange key.
     * 
     */
    public interface LoadListener {
        /**
         * Interface for caller to load all needed libs.
         * @param libs libs that exchange key used.
         */
        void onLoad(String[] libs);
    }
    
    /**
     * This must be set before SignUtil or TcpNativeExchangeKeyImpl is first loaded. Their static
     * blocks call it without a null check, so a null listener there ends in
     * ExceptionInInitializerError.
     */
    static LoadListener listener;
    public static void setListener(LoadListener l){
    	listener = l;
    }
}
