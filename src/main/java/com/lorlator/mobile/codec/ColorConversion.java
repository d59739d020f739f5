/*
 * Lists the color formats that HwCodecConfig.probeCodec accepts for an encoder when no format is
 * preset. It also declares the native convert2Yuv420p, which throws UnsatisfiedLinkError unless a
 * native library has registered it before the call.
 */
package com.lorlator.mobile.codec;

import android.annotation.TargetApi;

import java.nio.ByteBuffer;
import java.util.ArrayList;

@TargetApi(16)
public class ColorConversion {
    /**
     * Filled once by the static block below; it is public and mutable, so adding an entry widens
     * which encoders probeCodec accepts.
     */
    public static final ArrayList<Integer> supportedColorFormats = new ArrayList();

    public static native int convert2Yuv420p(int colorFormat, ByteBuffer src, int srcOffset, ByteBuffer dst, int dstOffset, int width, int height, int stride, int sliceHeight, int flags);

    static {
        supportedColorFormats.add(Integer.valueOf(2130706688));
        supportedColorFormats.add(Integer.valueOf(2141391872));
        supportedColorFormats.add(Integer.valueOf(21));
        supportedColorFormats.add(Integer.valueOf(19));
        supportedColorFormats.add(Integer.valueOf(39));
        supportedColorFormats.add(Integer.valueOf(20));
        supportedColorFormats.add(Integer.valueOf(2141391875));
        supportedColorFormats.add(Integer.valueOf(2141391876));
    }
}
