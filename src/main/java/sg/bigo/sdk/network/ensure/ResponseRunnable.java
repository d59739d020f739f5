/*
 * Delivers a matched response on the sender's handler. The callback gets either the parsed packet
 * or, if it asks for raw data, the buffer with URI, sequence and class name.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.ByteBuffer;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.RequestCallback;

final class ResponseRunnable implements Runnable {

  final EnsureSender sender;

  final RequestCallback callback;

  final Packet response;

  final ByteBuffer responseData;

  ResponseRunnable(EnsureSender ensureSender, RequestCallback requestCallback, ByteBuffer byteBuffer, Packet packet) {
    this.sender = ensureSender;
    this.callback = requestCallback;
    this.responseData = byteBuffer;
    this.response = packet;
  }

  @Override
  public final void run() {
    // Any throwable from the callback is logged and swallowed, so it never escapes to the handler.
    try {
      if (this.callback.needRawResponse()) {
        this.callback.onResponse(this.responseData, this.response.uri(), this.response.seq(), this.callback.getResClzName());
      } else {
        this.callback.onResponse(this.response);
      }
    } catch (Throwable e) {
      Logger.error("EnsureSender", "onResponse error " + e);
    }
  }
}
