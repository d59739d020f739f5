package sg.bigo.sdk.exchangekey;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import sg.bigo.sdk.network.connection.PacketCodec;

/**
 * 
 * Encrypts and decrypts tcp packet data with a key exchanged with the server by native code.
 *
 */
public class TcpNativeExchangeKeyImpl implements PacketCodec {
	/**
	 * This is a native object owned by this instance. It is created once in the constructor and
	 * freed only by finalize, so it must not be shared past this object's life.
	 */
	private long nativeHandle;

	static {
		 // This has the same precondition as SignUtil: NativeLibLoader.listener must already be
		 // set when this class is first loaded.
		 NativeLibLoader.listener.onLoad(new String[]{"gnustl_shared", "exchangekey"});
	 }
	public TcpNativeExchangeKeyImpl() {
		 nativeHandle = newNativeKeyExchanger();
	}
	
	public static void prepare(){
	}
	
	@Override protected void finalize() throws Throwable {
		super.finalize();
		// This runs after super.finalize, so the handle is released even though the superclass
		// step comes first.
		deleteNativeKeyExchanger(nativeHandle);
	}
	
	@Override public final ByteBuffer createHandshake() throws Exception {
		byte[] buf = getCryptKey(nativeHandle);
		return ByteBuffer.wrap(buf);
	}
	
	/**
	 * This reads from the backing array starting at index 0 up to limit, ignoring position and
	 * array offset. It therefore needs a heap buffer whose content starts at array index 0.
	 */
	@Override public final int checkHeader(ByteBuffer buffer) {
		byte[] arr = buffer.array();
		// 从响应包中读出密钥
		return readCryptKey(nativeHandle, arr, 0, buffer.limit());
	}

	
	/**
	 * The copy is sized to limit, and limit bytes are read from the current position, so only the
	 * payload is passed to the native call. Position must be 0, or the read underflows. The
	 * rewind afterwards leaves the input reusable.
	 */
	@Override public final ByteBuffer encrypt2(ByteBuffer data) {
		final byte[] data2 = new byte[data.limit()];
		data.get(data2,0,data.limit());
		((Buffer) data).rewind();
		// 加密
		encrypt(nativeHandle, data2, 0, data2.length);
		return ByteBuffer.wrap(data2);
	}

	
	/**
	 * This copies limit bytes (position must be 0), transforms them in place, and writes them back
	 * into the same buffer. The buffer returned is the input, flipped, with position 0 and limit
	 * unchanged.
	 */
	@Override  public final ByteBuffer decrypt2(ByteBuffer data) {
		byte[] data2 = new byte[data.limit()];
		data.get( data2);
		decrypt(nativeHandle, data2, 0, data2.length); // decrypted in place
		((Buffer) data).clear(); // for reuse
		data.put(data2);
		((Buffer) data).flip();
		return data;
	}
	
	private native long newNativeKeyExchanger();
	private native void deleteNativeKeyExchanger(long fd);
	private native boolean encrypt(long fd, byte[] buffer, int begin, int len);
	private native boolean decrypt(long fd, byte[] buffer, int begin, int len);
	private native byte[] getCryptKey(long fd);
	private native int readCryptKey(long fd, byte[] buffer, int begin, int len);
}
