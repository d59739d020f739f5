/*
 * Decides which hardware video codecs may be used and finds a device codec for each. The
 * constructor turns SdkEnvironment.CONFIG fields, per-model profiles and CPU checks into bit
 * masks. It then probes MediaCodecList and clears the bit of any type for which no codec was
 * found. Bit 0 stands for AVC and bit 2 for HEVC in both masks, matching CodecEntry.mimeFlag.
 * Callers read the getters and the public entry arrays, which stay null when a mask is empty or
 * the API level is below 16.
 */
package com.lorlator.mobile.codec;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.lorlator.mobile.util.CPUFeatures;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.util.SdkEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@TargetApi(16)
public final class HwCodecConfig {
    /**
     * Fixed at class load: false below API 16, where the MediaCodecList calls used by probeCodec
     * do not exist.
     */
    private static boolean api_support;
    /**
     * Built by initDecoderConfig and trimmed by createDecoderEntries; bit 1 is the one cleared on
     * weaker CPUs.
     */
    private int decoderConfig = 0;
    /**
     * Decoders found, AVC before HEVC, at most two; null until createDecoderEntries runs with a
     * nonzero mask.
     */
    public CodecEntry[] decoderEntries;
    /**
     * The whole server codec config when its version field passes, else 0; returned by
     * getEncoderConfig and forces AVC decoding in initDecoderConfig.
     */
    private int encodeConfig = 0;
    /**
     * Narrow server config kept for local play when its version is at most 2; read only by
     * getLocalPlayFlag.
     */
    private int encodeLocalConfig = 0;
    public CodecEntry[] encoderEntries;
    /**
     * Returned by getEncodeConfig; besides bits 0 and 2, server fields can set feature bits 26, 27
     * and 30.
     */
    private int encoderConfig = 0;
    /**
     * A 3-bit server field plus one, so 1 to 8; stays 1 when no enable bit is applied.
     */
    private int encoderGop = 1;
    private boolean localConfigApplied = false;
    /**
     * True only when bit 2 of the common encoder config is set alongside its applied enable bit.
     */
    private boolean mIsHwNeedMoniTor = false;
    private int mLocalPlayConfig = 0;
    /**
     * Keyed by Build.MODEL; every lookup treats a missing model as having no profile.
     */
    private Map<String, ModelProfile> mModelProfiles = new HashMap();
    private boolean useWideConfig = false;

    /**
     * supportedTypes and supportedColorFormats are parallel: the format at index i belongs to the
     * MIME type at index i.
     */
    private final class ModelProfile {
        boolean decodeSupported;
        boolean encodeSupported;
        String[] supportedTypes;
        int[] supportedColorFormats;

        private ModelProfile() {
        }
    }

    /**
     * One codec to use for a MIME type: probeCodec fills codecName and colorFormat for encoders,
     * decoderName for decoders, and -1 in colorFormat means no format chosen yet.
     */
    public static final class CodecEntry {
        String codecName = null;
        int colorFormat = -1;
        String decoderName = null;
        int gopSize = -1;
        int mimeFlag;
        String mimeType = null;
    }

    static {
        boolean supported = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            supported = false;
        }
        api_support = supported;
    }

    public static boolean isApiSupported() {
        return api_support;
    }

    public HwCodecConfig() {
        this.useWideConfig = true;
        initEncoderConfig();
        this.encodeConfig = 0;
        // Bits 16..27 carry the config version; only versions the client knows are applied
        if (this.useWideConfig) {
            // Example: 0x00030007 has version 3, at most 4, so all 32 bits are kept; 0x00050007
            // has version 5 and leaves encodeConfig at 0.
            if (!(SdkEnvironment.CONFIG.hwCodecConfigWide == 0 || 4 < (SdkEnvironment.CONFIG.hwCodecConfigWide & 268369920) >> 16)) {
                this.encodeConfig = SdkEnvironment.CONFIG.hwCodecConfigWide;
            }
        } else if (!(SdkEnvironment.CONFIG.hwCodecConfig == 0 || 2 < (SdkEnvironment.CONFIG.hwCodecConfig & 268369920) >> 16)) {
            this.encodeConfig = SdkEnvironment.CONFIG.hwCodecConfig;
        }
        // The same wide value, checked the same way, feeds local play regardless of useWideConfig.
        if (!(SdkEnvironment.CONFIG.hwCodecConfigWide == 0 || 4 < (SdkEnvironment.CONFIG.hwCodecConfigWide & 268369920) >> 16)) {
            this.mLocalPlayConfig = SdkEnvironment.CONFIG.hwCodecConfigWide;
        }
        if (!(SdkEnvironment.CONFIG.hwCodecConfig == 0 || 2 < (SdkEnvironment.CONFIG.hwCodecConfig & 268369920) >> 16)) {
            this.encodeLocalConfig = SdkEnvironment.CONFIG.hwCodecConfig;
        }
        this.encoderConfig = 0;
        if (SdkEnvironment.CONFIG.hwEncoderConfigEnabled) {
            if (SdkEnvironment.CONFIG.hwEncoderConfig != 0) {
                // The low byte is a version that must be at most 5. Example: 0x00000701 has
                // version 1 and bit 8 set for AVC, and bits 9..11 equal 3, so encoderGop becomes
                // 4.
                if (5 >= (SdkEnvironment.CONFIG.hwEncoderConfig & 255) >> 0) {
                    if ((SdkEnvironment.CONFIG.hwEncoderConfig & 256) != 0) {
                        this.encoderConfig |= 1;
                        this.encoderGop = ((SdkEnvironment.CONFIG.hwEncoderConfig & 3584) >> 9) + 1;
                    }
                    // Bits 12 and 13 map to mask bits 27 and 26, but only inside the low-byte
                    // version check.
                    if ((SdkEnvironment.CONFIG.hwEncoderConfig & 4096) != 0) {
                        this.encoderConfig |= 134217728;
                    }
                    if ((SdkEnvironment.CONFIG.hwEncoderConfig & 8192) != 0) {
                        this.encoderConfig |= 67108864;
                    }
                }
                // A second version in bits 16..23 guards bit 24, which sets bit 30 for
                // getEncoderFeatureFlag; this check does not depend on the low-byte version.
                if (5 >= (SdkEnvironment.CONFIG.hwEncoderConfig & 16711680) >> 16 && (SdkEnvironment.CONFIG.hwEncoderConfig & 16777216) != 0) {
                    this.encoderConfig |= 1073741824;
                }
            }
        } else if (SdkEnvironment.CONFIG.videoHWCodecCommonConfigForEnc != 0) {
            boolean needMonitor = false;
            // The top byte is the version; >> keeps the sign, so a value with bit 31 set yields a
            // negative version, which also passes the <= 0 test.
            int serverVersion = (SdkEnvironment.CONFIG.videoHWCodecCommonConfigForEnc & -16777216) >> 24;
            Logger.info("HardwareCodec", "videoHWCodecCommonConfigForEnc server_config_version:" + serverVersion + "local_version:" + 0);
            // Bit 0 enables the encoder, setting bits 0, 26, 27 and 30 together. Example:
            // 0x00000015 gives version 0, GOP (0x10 >> 3) + 1 = 3, and monitoring from bit 2.
            if (serverVersion <= 0 && (SdkEnvironment.CONFIG.videoHWCodecCommonConfigForEnc & 1) != 0) {
                this.localConfigApplied = true;
                this.encoderConfig |= 1;
                this.encoderGop = ((SdkEnvironment.CONFIG.videoHWCodecCommonConfigForEnc & 56) >> 3) + 1;
                this.encoderConfig |= 134217728;
                this.encoderConfig |= 67108864;
                this.encoderConfig |= 1073741824;
                if ((SdkEnvironment.CONFIG.videoHWCodecCommonConfigForEnc & 4) != 0) {
                    needMonitor = true;
                }
                this.mIsHwNeedMoniTor = needMonitor;
                Logger.info("HardwareCodec", "videoHWCodecCommonConfigForEnc mHWEncoderMinGOP:" + this.encoderGop + "mIsHwNeedMoniTor" + this.mIsHwNeedMoniTor);
            }
        }
        Logger.error("HardwareCodec", "initHWCodecConfig:" + this.encodeConfig);
        Logger.error("HardwareCodec", "initEncoderConfig:" + this.encoderConfig);
        Logger.error("HardwareCodec", "initHWCodecConfigForLocalPlay:" + this.mLocalPlayConfig);
        Logger.info("HardwareCodec", "BOARD:" + Build.BOARD);
        Logger.info("HardwareCodec", "BRAND:" + Build.BRAND);
        Logger.info("HardwareCodec", "HARDWARE:" + Build.HARDWARE);
        // Order matters: initDecoderConfig reads encodeConfig set above, and the entry builders
        // need the finished masks.
        initDecoderConfig();
        createEncoderEntries();
        createDecoderEntries();
    }

    public final int getEncodeConfig() {
        // Reports encoderConfig, with bit 0 cleared when the server disables the hardware encoder;
        // getAvcEncoderFlag does not apply that switch.
        return SdkEnvironment.CONFIG.disableHwEncoder == 1 ? this.encoderConfig & -2 : this.encoderConfig;
    }

    public final int getDecoderConfig() {
        return this.decoderConfig;
    }

    public final int getEncoderConfig() {
        // Returns encodeConfig, the version-checked server codec config, not the encoder mask.
        return this.encodeConfig;
    }

    public final int getLocalPlayFlag() {
        // Returns 1 when any of bits 0..2 is set in either local-play config. Example:
        // encodeLocalConfig 0 and mLocalPlayConfig 0x00010002 give 1 through bit 1.
        if ((this.encodeLocalConfig & 1) == 0 && (this.encodeLocalConfig & 2) == 0 && (this.encodeLocalConfig & 4) == 0) {
            if ((this.mLocalPlayConfig & 1) == 0 && (this.mLocalPlayConfig & 2) == 0 && (this.mLocalPlayConfig & 4) == 0) {
                return 0;
            }
        }
        return 1;
    }

    public final int getAvcEncoderFlag() {
        return (this.encoderConfig & 1) != 0 ? 1 : 0;
    }

    public final int getEncoderFeatureFlag() {
        // Bit 30 comes either from bit 24 of the dedicated encoder field or from the applied
        // common config.
        return (this.encoderConfig & 1073741824) != 0 ? 1 : 0;
    }

    private void initDecoderConfig() {
        // The model profile first sets the AVC and HEVC bits for each type it marks decodable.
        ModelProfile modelProfile = this.mModelProfiles.get(Build.MODEL);
        if (modelProfile != null) {
            for (int i = 0; i < modelProfile.supportedTypes.length; i++) {
                if (modelProfile.supportedTypes[i].equals("video/avc") && modelProfile.decodeSupported) {
                    this.decoderConfig |= 1;
                }
                if (modelProfile.supportedTypes[i].equals("video/hevc") && modelProfile.decodeSupported) {
                    this.decoderConfig |= 4;
                }
            }
        }
        // Integer.MIN_VALUE is the sign bit, so this AND gives a negative value or zero; a set
        // top bit turns every decoder off.
        if ((SdkEnvironment.CONFIG.videoDecodecConfig & Integer.MIN_VALUE) != 0) {
            this.decoderConfig = 0;
        } else if (SdkEnvironment.CONFIG.videoDecodecConfig != 0) {
            this.decoderConfig = SdkEnvironment.CONFIG.videoDecodecConfig;
        }
        // An accepted server codec config forces AVC decoding on, even over the server value
        // above.
        if (this.encodeConfig != 0) {
            this.decoderConfig |= 1;
        }
        // Only bit 1 is tied to the CPU. It is cleared unless the architecture code is 1, 2, 3 or
        // 6 and CPUFeatures reports at least two cores and a max frequency of at least 1000000;
        // bits 0 and 2 are left as they are.
        int queryCpuArchitecture = CPUFeatures.queryCpuArchitecture();
        if (queryCpuArchitecture != 3 && queryCpuArchitecture != 2 && queryCpuArchitecture != 1 && queryCpuArchitecture != 6) {
            this.decoderConfig &= -3;
        }
        if (CPUFeatures.countCpuCores() < 2 || CPUFeatures.getMaxCpuFreq() < 1000000) {
            this.decoderConfig &= -3;
        }
        Logger.error("HardwareCodec", "initDecoderConfig videoDecodecConfig=" + SdkEnvironment.CONFIG.videoDecodecConfig + ",decoderCfg=" + this.decoderConfig);
    }

    private void initEncoderConfig() {
        ModelProfile modelProfile = this.mModelProfiles.get(Build.MODEL);
        if (modelProfile != null) {
            for (int i = 0; i < modelProfile.supportedTypes.length; i++) {
                if (modelProfile.supportedTypes[i].equals("video/avc") && modelProfile.encodeSupported) {
                    this.encoderConfig |= 1;
                }
                if (modelProfile.supportedTypes[i].equals("video/hevc") && modelProfile.encodeSupported) {
                    this.encoderConfig |= 4;
                }
            }
        }
        if ((SdkEnvironment.CONFIG.videoEncodecConfig & Integer.MIN_VALUE) > 0) {
            this.encoderConfig = 0;
        } else if (SdkEnvironment.CONFIG.videoEncodecConfig != 0) {
            this.encoderConfig = SdkEnvironment.CONFIG.videoEncodecConfig;
        }
        int queryCpuArchitecture = CPUFeatures.queryCpuArchitecture();
        if (queryCpuArchitecture != 3 && queryCpuArchitecture != 2 && queryCpuArchitecture != 1 && queryCpuArchitecture != 6) {
            this.encoderConfig &= -3;
        }
        // Encoding asks for more than decoding: at least three cores and a max frequency of at
        // least 1350000 keep bit 1.
        if (CPUFeatures.countCpuCores() < 3 || CPUFeatures.getMaxCpuFreq() < 1350000) {
            this.encoderConfig &= -3;
        }
        Logger.error("HardwareCodec", "initEncoderConfig videoEncodecConfig=" + SdkEnvironment.CONFIG.videoEncodecConfig + ",encoderCfg=" + this.encoderConfig);
    }

    /**
     * The profile format at the index matching mimeType comes first, and a nonzero server format
     * for AVC or HEVC overrides it. -1 is returned when neither applies, which lets probeCodec
     * choose.
     */
    private int getColorFormat(String mimeType) {
        int colorFormat = -1;
        ModelProfile modelProfile = this.mModelProfiles.get(Build.MODEL);
        if (modelProfile != null) {
            for (int i = 0; i < modelProfile.supportedTypes.length; i++) {
                if (modelProfile.supportedTypes[i].equals(mimeType)) {
                    colorFormat = modelProfile.supportedColorFormats[i];
                    break;
                }
            }
        }
        if ("video/avc".equals(mimeType)) {
            if (SdkEnvironment.CONFIG.avcColorFormat != 0) {
                colorFormat = SdkEnvironment.CONFIG.avcColorFormat;
            }
        } else if ("video/hevc".equals(mimeType) && SdkEnvironment.CONFIG.hevcColorFormat != 0) {
            colorFormat = SdkEnvironment.CONFIG.hevcColorFormat;
        }
        Logger.error("HardwareCodec", "getColorFormat colorformat=" + colorFormat);
        return colorFormat;
    }

    private void createEncoderEntries() {
        // i counts probed entries and is also the next free slot, so HEVC goes into slot 0 when
        // AVC is off or its probe fails.
        int i = 0;
        if (this.encoderConfig != 0 && isApiSupported()) {
            CodecEntry[] entries = new CodecEntry[5];
            if ((this.encoderConfig & 1) > 0) {
                entries[0] = new CodecEntry();
                entries[0].mimeType = "video/avc";
                entries[0].colorFormat = getColorFormat(entries[0].mimeType);
                entries[0].gopSize = 2;
                entries[0].mimeFlag = 1;
                if (probeCodec(entries[0], true)) {
                    i = 1;
                } else {
                    // No device encoder: the bit is dropped so getters no longer report AVC.
                    this.encoderConfig &= -2;
                }
            }
            if ((this.encoderConfig & 4) > 0) {
                entries[i] = new CodecEntry();
                entries[i].mimeType = "video/hevc";
                entries[i].colorFormat = getColorFormat(entries[i].mimeType);
                entries[i].gopSize = 5;
                entries[i].mimeFlag = 4;
                if (probeCodec(entries[i], true)) {
                    i++;
                } else {
                    this.encoderConfig &= -5;
                }
            }
            // Example: AVC found and HEVC not gives i = 1, encoderEntries = [AVC] and bit 2
            // cleared.
            this.encoderEntries = new CodecEntry[i];
            for (int j = 0; j < i; j++) {
                this.encoderEntries[j] = entries[j];
            }
            Logger.error("HardwareCodec", "create encoder entries count=" + i + ",encoder cfg:" + this.encoderConfig);
        }
    }

    /**
     * Walks MediaCodecList in index order and stops at the first usable codec, writing its name
     * (and, for encoders, the color format) into codecEntry. Returns false with codecEntry
     * untouched when none qualifies.
     */
    private static boolean probeCodec(CodecEntry codecEntry, boolean forEncoder) {
        boolean found = false;
        int i = 0;
        while (i < MediaCodecList.getCodecCount()) {
            try {
                MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(i);
                String name = codecInfoAt.getName();
                boolean isEncoder = codecInfoAt.isEncoder();
                // Software codecs are skipped
                if (!name.startsWith("OMX.google") && !name.startsWith("OMX.ittiam") && Arrays.asList(codecInfoAt.getSupportedTypes()).contains(codecEntry.mimeType)) {
                    // An encoder matches only when probing for encoders, a decoder only when not;
                    // other codecs of the type are passed over.
                    if (isEncoder && forEncoder) {
                        int[] colorFormats = codecInfoAt.getCapabilitiesForType(codecEntry.mimeType).colorFormats;
                        // With no preset format, this codec's format 21 is preferred, then 19,
                        // then any format ColorConversion lists; a preset format must appear
                        // exactly. A codec offering none of these is skipped for the next one.
                        for (int format : colorFormats) {
                            if (codecEntry.colorFormat == -1 && format == 21) {
                                codecEntry.codecName = name;
                                codecEntry.colorFormat = 21;
                                return true;
                            }
                        }
                        for (int format : colorFormats) {
                            if (codecEntry.colorFormat == -1 && format == 19) {
                                codecEntry.codecName = name;
                                codecEntry.colorFormat = 19;
                                return true;
                            }
                        }
                        for (int format : colorFormats) {
                            if ((codecEntry.colorFormat == -1 && ColorConversion.supportedColorFormats.contains(Integer.valueOf(format))) || format == codecEntry.colorFormat) {
                                codecEntry.codecName = name;
                                codecEntry.colorFormat = format;
                                Logger.error("HardwareCodec", "encoder type:" + codecEntry.mimeType + ", encoder:" + codecEntry.codecName + "(ColorSpace:" + codecEntry.colorFormat + ")");
                                Logger.error("HardwareCodec", "can create encoder type:" + codecEntry.mimeType + ", encoder:" + codecEntry.codecName + "(ColorSpace:" + codecEntry.colorFormat + ")");
                                return true;
                            }
                        }
                    } else if (!isEncoder && !forEncoder) {
                        codecEntry.decoderName = name;
                        Logger.error("HardwareCodec", "decoder type:" + codecEntry.mimeType + ", decoder:" + codecEntry.decoderName);
                        Logger.error("HardwareCodec", "can create decoder type:" + codecEntry.mimeType + ", decoder:" + codecEntry.decoderName);
                        return true;
                    }
                }
            } catch (Exception e) {
                // A failing codec query is printed and the walk goes on to the next index.
                e.printStackTrace();
            }
            i++;
        }
        return found;
    }

    private void createDecoderEntries() {
        // i starts at 1 on the assumption that AVC fills slot 0; it drops to 0 when AVC is off or
        // not found, so HEVC then takes slot 0.
        int i = 1;
        if (this.decoderConfig != 0 && isApiSupported()) {
            CodecEntry[] entries = new CodecEntry[5];
            if ((this.decoderConfig & 1) > 0) {
                entries[0] = new CodecEntry();
                entries[0].mimeType = "video/avc";
                entries[0].gopSize = 2;
                entries[0].mimeFlag = 1;
                if (!probeCodec(entries[0], false)) {
                    this.decoderConfig &= -2;
                    i = 0;
                }
            } else {
                i = 0;
            }
            if ((this.decoderConfig & 4) > 0) {
                entries[i] = new CodecEntry();
                entries[i].mimeType = "video/hevc";
                entries[i].gopSize = 5;
                entries[i].mimeFlag = 4;
                if (probeCodec(entries[i], false)) {
                    i++;
                } else {
                    this.decoderConfig &= -5;
                }
            }
            // Example: both bits set and both probes successful give i = 2 and [AVC, HEVC];
            // colorFormat stays -1 because decoder probing picks none.
            this.decoderEntries = new CodecEntry[i];
            for (int j = 0; j < i; j++) {
                this.decoderEntries[j] = entries[j];
            }
            Logger.error("HardwareCodec", "decoder entries count=" + i + ",decoder cfg:" + this.decoderConfig);
        }
    }
}
