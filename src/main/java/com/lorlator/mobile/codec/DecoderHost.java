/*
 * Abstract host hooks: color conversion of a buffer region, handing over one frame, and reading
 * the hardware decoder config.
 */
package com.lorlator.mobile.codec;

import java.nio.ByteBuffer;

public abstract class DecoderHost {
    public abstract int codec_convert2Yuv420p(int colorFormat, ByteBuffer buffer, int offset, int size, int width, int height, int stride, int sliceHeight, int flags);

    public abstract int codec_hardware_decoder_put_frame(ByteBuffer frame);

    public abstract int getHWDecoderCfg();
}
