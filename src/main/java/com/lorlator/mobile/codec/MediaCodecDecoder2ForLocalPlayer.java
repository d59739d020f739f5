/*
 * Builds a MediaCodecDecoder2 tagged "localplayer" with a null second argument, and adds a native
 * setJniObject.
 */
package com.lorlator.mobile.codec;

public class MediaCodecDecoder2ForLocalPlayer extends MediaCodecDecoder2 {
	public native void setJniObject();
	
	public MediaCodecDecoder2ForLocalPlayer(DecoderHost decoderHost) {
		super(decoderHost, null, "localplayer");
	}
}
