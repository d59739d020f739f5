/*
 * Wraps an Android MediaCodec hardware decoder for AVC or HEVC video, which a DecoderHost fills
 * one compressed frame at a time and which is drained by polling. open picks a codec by mime type
 * from the config and starts it with a placeholder 1280x720 format. putFrame has the host write
 * into an input buffer and records a FrameInfo keyed by frame sequence, which goes to the codec as
 * the timestamp. When size or parameter-set flags change, putFrame first sends EOS, flushes, or
 * recreates the codec. getFrame dequeues output, matches it back to its FrameInfo, and passes the
 * pixels to the host for conversion. decodeLock guards the codec state and is also the monitor on
 * which putFrame waits for getFrame to see an EOS.
 */
package com.lorlator.mobile.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;

import com.lorlator.mobile.decoding.DecoderPreemption;
import com.lorlator.mobile.localplayer.PlayerLog;
import com.lorlator.mobile.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * AVC/HEVC硬解码接口
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MediaCodecDecoder2 {
    /**
     * Ordered by strength, because putFrame compares these numerically: RESET (2) outranks
     * SEND_EOS (1), which outranks NONE (0).
     */
    static final int PRE_PUTFRAME_OPT_NONE = 0;
    static final int PRE_PUTFRAME_OPT_SEND_EOS = 1;
    static final int PRE_PUTFRAME_OPT_RESET = 2;

    /**
     * putFrame and getFrame return these negative codes. TRY_LATER means no input buffer was free,
     * either for the frame or for the EOS. FATAL means there is no codec or it threw
     * IllegalStateException.
     */
    static final int S_DECODE_ERR_SHOULD_TRY_LATER = -20;
    static final int S_DECODE_ERR_FATAL = -21;

    /**
     * Every message goes to PlayerLog when this is true and to Logger otherwise. It is true only
     * when the type name is exactly "localplayer".
     */
    final boolean mLocalPlayerLog;

    /**
     * One record per queued input frame. It stays in frameInfoList until getFrame matches an
     * output to it or a flush clears the list.
     */
    private static final class FrameInfo {
        long seq;
        long pts;
        boolean keyFrame;
        int width, height;

        public FrameInfo(long seq, long pts, boolean keyFrame, int w, int h) {
            this.seq = seq;
            this.pts = pts;
            this.keyFrame = keyFrame;
            this.width = w;
            this.height = h;
        }
    }

    /**
     * Static, so request and release on all instances check and set the DecoderPreemption occupied
     * flag without interleaving.
     */
    static Object decodeGlobalLock = new Object();

    MediaCodec decoder = null;
    /**
     * Created only by a successful open. Code that uses it first checks decoder != null, which
     * implies open has run.
     */
    ArrayList<FrameInfo> frameInfoList;
    /**
     * Dequeue calls return indices into these arrays, so the arrays are fetched again after every
     * start. The output array is also fetched again on INFO_OUTPUT_BUFFERS_CHANGED.
     */
    ByteBuffer[] decodeInputBuffers = null;
    ByteBuffer[] decodeOutputBuffers = null;
    MediaFormat outputFormat = null;
    /**
     * decodeLock guards the codec, its buffers, the frame list and the EOS handshake. configLock
     * guards only mConfig, so setConfig never waits on decoding.
     */
    Object decodeLock = new Object();
    Object configLock = new Object();

    /**
     * Holds 0 from the moment PutEOS queues an EOS until getFrame dequeues the output carrying the
     * EOS flag, and 1 at all other times. WaitForLastFrames blocks only while it is 0.
     */
    int gotAllLastFrames = 1;
    int decodedWidth = -1, decodedHeight = -1;
    /**
     * Sequence and pts of the frame most recently output, set by updateOutputFrameInfo. Both are 0
     * when no record matched. After a flush, decodeSeq is set to anchorSeq instead.
     */
    long decodeSeq = 0, decodePts = 0;
    /**
     * Size that putFrame recorded for the matched output frame, or 0 when there was no match.
     * fixDecodeFrameSize compares it with the decoded size.
     */
    int frameWidthCaclByCaller = 0, frameHeightCaclByCaller = 0;
    /**
     * Last positive size passed to putFrame. open resets it to -1 so that the first size is
     * recorded without counting as a change.
     */
    int lastWidth = -1;
    int lastHeight = -1;
    /**
     * Sequence of the frame whose change triggered the last EOS. getFrame reports it through
     * jumpNext after the flush.
     */
    int anchorSeq = -1;
    /**
     * putFrame sets this after flushing. The next getFrame then returns 1 without dequeuing and
     * reports anchorSeq.
     */
    boolean jumpNext = false;

    /**
     * These flags are read from bits of the host's decoder config in open. isReorderHack makes
     * updateOutputFrameInfo take the earliest-pts record instead of matching the sequence.
     */
    boolean isReorderHack = false;
    boolean needResetIfSizeChange = false;
    boolean needSendEofIfRefNumChange = false;
    boolean needResetIfRefNumChange = false;
    boolean needSendEofIfSpsChange = false;
    boolean needResetIfSpsChange = false;
    boolean needSendEofIfPpsChange = false;
    boolean needResetIfPpsChange = false;

    /**
     * True while this instance holds the process-wide hardware decoder slot.
     */
    private boolean mIsPreempted = false;

    DecoderHost mProxy = null;

    HwCodecConfig.CodecEntry[] mConfig = null;
    String mDecoderName = null;
    String mType = null;
    String mDecoderTypeName = null;

    /**
     * Reused by every dequeueOutputBuffer call. The codec overwrites it with the size, flags and
     * timestamp of each output.
     */
    MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
    /**
     * Filled on INFO_OUTPUT_FORMAT_CHANGED and applied to every later output buffer until the next
     * format change. fixDecodeFrameSize may narrow its crop values in place.
     */
    private BufferFormatValues mBufferedFormatValues = new BufferFormatValues();

    static final class BufferFormatValues {
        int frameWidth;
        int frameHeight;
        int cropLeft;
        int cropRight;
        int cropTop;
        int cropBottom;
        int stride;
        int sliceHeight;
        int colorFormat;
    }

    /**
     * Only stores its arguments; open creates the codec.
     */
    public MediaCodecDecoder2(DecoderHost host, HwCodecConfig.CodecEntry[] config, String decoder_type_name) {
        mProxy = host;
        mConfig = config;
        mDecoderTypeName = decoder_type_name;

        mLocalPlayerLog = "localplayer".equals(decoder_type_name);
    }

    /**
     * The new entries take effect on the next open.
     */
    public void setConfig(HwCodecConfig.CodecEntry[] config) {
        synchronized (configLock) {
            mConfig = config;
        }
    }

    /**
     * Returns 0 on success and -1 otherwise. Failure covers an empty config, a codec type other
     * than 2 or 5, no decoder name, and an exception from create, configure or start. Per-stream
     * state is reset before any of these checks.
     */
    public int open(int enccodecType) {
        int initDecoderRet = -1;
        HwCodecConfig.CodecEntry[] config = null;
        synchronized (configLock) {
            config = mConfig;
        }

        synchronized (decodeLock) {
            jumpNext = false;
            gotAllLastFrames = 1;
            lastWidth = -1;
            lastHeight = -1;
            if (config == null || config.length == 0) {
                if (mLocalPlayerLog) {
                    PlayerLog.error("yy-videodecoder", mDecoderTypeName + " mConfig is null!");
                } else {
                    Logger.error("yy-videodecoder", mDecoderTypeName + " mConfig is null!");
                }
                return initDecoderRet;
            }

            // The host config is read once per flag. For example, a value of 0x8100 sets
            // needResetIfSizeChange and needResetIfSpsChange.
            isReorderHack = (mProxy.getHWDecoderCfg() & 0x80) != 0;
            needResetIfSizeChange = (mProxy.getHWDecoderCfg() & 0x100) != 0;
            needSendEofIfRefNumChange = (mProxy.getHWDecoderCfg() & 0x1000) != 0;
            needResetIfRefNumChange = (mProxy.getHWDecoderCfg() & 0x2000) != 0;
            needSendEofIfSpsChange = (mProxy.getHWDecoderCfg() & 0x4000) != 0;
            needResetIfSpsChange = (mProxy.getHWDecoderCfg() & 0x8000) != 0;
            needSendEofIfPpsChange = (mProxy.getHWDecoderCfg() & 0x10000000) != 0;
            needResetIfPpsChange = (mProxy.getHWDecoderCfg() & 0x20000000) != 0;

            // Starting at RESET stops the first putFrame from sending EOS or resetting: preOpt
            // never exceeds 2, so nothing fires until a queued frame drops this field to NONE.
            curFrameLastPreOPt = PRE_PUTFRAME_OPT_RESET;

            String decoderType = null;

            // Type 2 maps to AVC and type 5 to HEVC; any other value fails before a codec is
            // looked up.
            if (enccodecType == 2) {
                decoderType = "video/avc";
                mType = decoderType;
            } else if (enccodecType == 5) {
                decoderType = "video/hevc";
                mType = decoderType;
            } else {
                return initDecoderRet;
            }

            // The loop has no break, so the last entry whose mime type matches supplies the
            // decoder name.
            for (int i = 0; i < config.length; i ++) {
                if (config[i].mimeType.equals(decoderType)) {
                    mDecoderName = config[i].decoderName;
                }
            }

            if (mLocalPlayerLog) {
                PlayerLog.info("yy-videodecoder", "hardware decoder name " + mDecoderName);
            } else {
                Logger.info("yy-videodecoder", "hardware decoder name " + mDecoderName);
            }
            if (mDecoderName != null) {
                try {
                    decoder = MediaCodec.createByCodecName(mDecoderName);
                    // The 1280x720 size at 24 fps is only a starting format, and no surface is
                    // given. The real size arrives later through INFO_OUTPUT_FORMAT_CHANGED, and
                    // output stays in ByteBuffers.
                    MediaFormat format = MediaFormat.createVideoFormat(mType, 1280, 720);
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
                    decoder.configure(format, null, null, 0);
                    decoder.start();
                } catch (Exception e) {
                    if (mLocalPlayerLog) {
                        PlayerLog.info("yy-videodecoder", "failed to start hardware decoder: " + mDecoderName + " message: " + e.getMessage(), e);
                    } else {
                        Logger.errorWithStack("yy-videodecoder", "failed to start hardware decoder: " + mDecoderName + " message: " + e.getMessage(), e);
                    }
                    // Releases a partly set-up codec and leaves decoder null, which
                    // isDecoderValid, putFrame and getFrame treat as no decoder.
                    if (decoder != null) {
                        decoder.release();
                        decoder = null;
                    }
                    return initDecoderRet;
                }
                decodeInputBuffers = decoder.getInputBuffers();
                decodeOutputBuffers = decoder.getOutputBuffers();

                // The capacity of 13 is only an initial size hint; the list grows as frames are
                // queued.
                frameInfoList = new ArrayList<FrameInfo>(13);
                if (mLocalPlayerLog) {
                    PlayerLog.info("yy-videodecoder", mDecoderTypeName + " open hardware decoder succeed! this:" + this);
                } else {
                    Logger.info("yy-videodecoder", mDecoderTypeName + " open hardware decoder succeed! this:" + this);
                }
                initDecoderRet = 0;
            }
        }

        return initDecoderRet;
    }

    /**
     * False before open, after a failed open or reset, after close, and after getFrame hits an
     * IllegalStateException.
     */
    public boolean isDecoderValid() {
        synchronized (decodeLock) {
            return decoder != null;
        }
    }

    /**
     * Flushes, then stops and releases the codec. The preemption slot is left alone; release frees
     * it separately. Clearing the name and type means a later reset cannot reuse them without
     * another open.
     */
    public void close() {
        synchronized (decodeLock) {
            if (decoder != null) {
                safeFlush();
                safeStopAndRelease();
            }
        }

        if (mLocalPlayerLog) {
            PlayerLog.info("yy-videodecoder", "close hardware decoder name " + mDecoderName
                    + " by " + mDecoderTypeName + " " + MediaCodecDecoder2.this);
        } else {
            Logger.info("yy-videodecoder", "close hardware decoder name " + mDecoderName
                    + " by " + mDecoderTypeName + " " + MediaCodecDecoder2.this);
        }
        mDecoderName = null;
        mType = null;
    }

    /**
     * Returns 0 and takes the slot only when no instance holds it. It returns -1 when another
     * instance holds it, and also when this instance already holds it, so a second request without
     * release fails.
     */
    public int request() {
        int ret = -1;
        synchronized (decodeGlobalLock) {
            if (DecoderPreemption.isHardwareDecoderOccupied() && !mIsPreempted) {
                if (mLocalPlayerLog) {
                    PlayerLog.error("yy-videodecoder", mDecoderTypeName + " request hardware decoder failed! this:" + MediaCodecDecoder2.this);
                } else {
                    Logger.error("yy-videodecoder", mDecoderTypeName + " request hardware decoder failed! this:" + MediaCodecDecoder2.this);
                }
            } else if (mIsPreempted) {
                if (mLocalPlayerLog) {
                    PlayerLog.error("yy-videodecoder", mDecoderTypeName + " last time no release!! request failed!");
                } else {
                    Logger.error("yy-videodecoder", mDecoderTypeName + " last time no release!! request failed!");
                }
            } else {
                DecoderPreemption.setHardwareDecoderOccupied(true);
                mIsPreempted = true;
                ret = 0;
                if (mLocalPlayerLog) {
                    PlayerLog.info("yy-videodecoder", mDecoderTypeName + " request hardware decoder succeed! this:" + MediaCodecDecoder2.this);
                } else {
                    Logger.info("yy-videodecoder", mDecoderTypeName + " request hardware decoder succeed! this:" + MediaCodecDecoder2.this);
                }
            }
        }
        return ret;
    }

    /**
     * Frees the slot only if this instance took it. Otherwise it just logs, so calling release
     * twice frees the slot once.
     */
    public void release() {
        synchronized (decodeGlobalLock) {
            if (mIsPreempted) {
                DecoderPreemption.setHardwareDecoderOccupied(false);
                mIsPreempted = false;
                if (mLocalPlayerLog) {
                    PlayerLog.info("yy-videodecoder", mDecoderTypeName + " release hardware decoder preemption this:" + this);
                } else {
                    Logger.info("yy-videodecoder", mDecoderTypeName + " release hardware decoder preemption this:" + this);
                }
            } else {
                if (mLocalPlayerLog) {
                    PlayerLog.error("yy-videodecoder", mDecoderTypeName + " release hardware decoder error!!! it requests failed before. this:" + this);
                } else {
                    Logger.error("yy-videodecoder", mDecoderTypeName + " release hardware decoder error!!! it requests failed before. this:" + this);
                }
            }
        }
    }

    /**
     * Discards queued input and pending output in the codec, along with their records, so later
     * outputs are not matched to stale entries. The log line is written even when there is no
     * codec.
     */
    public void flush() {
        synchronized (decodeLock) {
            if (decoder != null) {
                safeFlush();

                frameInfoList.clear();
            }
        }
        if (mLocalPlayerLog) {
            PlayerLog.info("yy-videodecoder", "flush hardware decoder name " + mDecoderName
                    + " by " + mDecoderTypeName);
        } else {
            Logger.info("yy-videodecoder", "flush hardware decoder name " + mDecoderName
                    + " by " + mDecoderTypeName);
        }
    }

    /**
     * The caller must ensure decoder is non-null. An IllegalStateException from stop is swallowed
     * so that release still runs and decoder ends up null.
     */
    private void safeStopAndRelease() {
        synchronized (decodeLock) {
            try {
                decoder.stop();
            } catch (IllegalStateException e) {
                if (mLocalPlayerLog) {
                    PlayerLog.error("yy-videodecoder", "stop crash");
                } else {
                    Logger.error("yy-videodecoder", "stop crash");
                }
                e.printStackTrace();
            }
            decoder.release();
            decoder = null;
        }
        if (mLocalPlayerLog) {
            PlayerLog.info("yy-videodecoder", "safeStopAndRelease");
        } else {
            Logger.info("yy-videodecoder", "safeStopAndRelease");
        }
    }

    /**
     * The caller must ensure decoder is non-null. A flush that throws IllegalStateException is
     * logged and otherwise ignored.
     */
    private void safeFlush() {
        synchronized (decodeLock) {
            try {
                decoder.flush();
            } catch (IllegalStateException e) {
                if (mLocalPlayerLog) {
                    PlayerLog.error("yy-videodecoder", "flush crash");
                } else {
                    Logger.error("yy-videodecoder", "flush crash");
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues an empty input buffer flagged END_OF_STREAM without waiting, using a timeout of 0. It
     * returns the buffer index on success, or a negative value when no buffer was free or there is
     * no codec. Success arms the EOS handshake and remembers seq as the anchor.
     */
    private int PutEOS(int seq) {
        int decodeInputBufferIndex = -1;
        synchronized (decodeLock) {
            if (decoder != null) {
                decodeInputBufferIndex = decoder.dequeueInputBuffer(0);
                if (decodeInputBufferIndex >= 0) {
                    decodeInputBuffers[decodeInputBufferIndex].clear();
                    decoder.queueInputBuffer(decodeInputBufferIndex, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    gotAllLastFrames = 0;
                    anchorSeq = seq;
                } else {
                    if (mLocalPlayerLog) {
                        PlayerLog.debug("yy-videodecoder",
                                "get media decoder input buffer failed!");
                    } else {
                        Logger.debug("yy-videodecoder",
                                "get media decoder input buffer failed!");
                    }
                }
            } else {
                if (mLocalPlayerLog) {
                    PlayerLog.debug("yy-videodecoder",
                            "no media decoder instance!");
                } else {
                    Logger.debug("yy-videodecoder",
                            "no media decoder instance!");
                }
            }

            return decodeInputBufferIndex;
        }
    }

    /**
     * Waits once, for up to 100 ms, for getFrame's notifyAll. wait releases decodeLock, so
     * getFrame can drain output in the meantime. It returns 0 whether or not the EOS arrived.
     */
    private int WaitForLastFrames() {
        synchronized (decodeLock) {
            if (gotAllLastFrames == 0) {
                try {
                    decodeLock.wait(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Records the strongest pre-operation already done since the last frame was queued, and drops
     * back to NONE after a successful queue. This keeps a retried putFrame for the same frame from
     * repeating an EOS or reset.
     */
    int curFrameLastPreOPt = PRE_PUTFRAME_OPT_RESET;

    /**
     * Chooses a pre-operation from size changes and extFlag bits, performs it at most once, then
     * queues the host's data. Returns the input buffer index, TRY_LATER or FATAL. A non-positive
     * width or height is not treated as a new size, but its absolute value is still recorded in
     * the FrameInfo.
     */
    public int putFrame(int key_frame, long pts, int frameSeq, int frameWidth, int frameHeight,
                        int extFlag) {
        int preOpt = 0x0;

        // The previous size is saved so it can be restored if the EOS cannot be queued.
        int curFrameWidth = lastWidth;
        int curFrameHeight = lastHeight;
        if (frameWidth > 0 && frameHeight > 0) {
            if (Logger.isFileLoggingEnabled()) {
                Logger.debug("yy-videodecoder", "new size " + frameWidth + "x" + frameHeight + " seq " + frameSeq);
            }
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug("yy-videodecoder", "new size " + frameWidth + "x" + frameHeight + " seq " + frameSeq);
            }

            // For example, 1280x720 followed by 640x360 gives SEND_EOS, or RESET when
            // needResetIfSizeChange is set. The first size after open only updates lastWidth and
            // lastHeight.
            if (frameWidth != lastWidth || frameHeight != lastHeight) {
                if (lastWidth > 0 && lastHeight > 0) {
                    preOpt = PRE_PUTFRAME_OPT_SEND_EOS;

                    if (needResetIfSizeChange) {
                        preOpt = PRE_PUTFRAME_OPT_RESET;
                    }
                }
                lastWidth = frameWidth;
                lastHeight = frameHeight;
            }
        }

        // Bit 0 marks a reference-count change, bit 1 an SPS change and bit 2 a PPS change. For
        // example, extFlag 6 sets isSpsChanged and isPpsChanged.
        boolean isRefNumChanged = ((extFlag & 0x00000001) != 0);
        boolean isSpsChanged = ((extFlag >> 1 & 0x00000001) != 0);
        boolean isPpsChanged = ((extFlag >> 2 & 0x00000001) != 0);
        if (needSendEofIfRefNumChange && isRefNumChanged ||
                needSendEofIfSpsChange && isSpsChanged ||
                needSendEofIfPpsChange && isPpsChanged) {
            // Only raises preOpt, so a RESET already chosen from a size change is kept.
            if (preOpt <= 0) {
                preOpt = PRE_PUTFRAME_OPT_SEND_EOS;
            }
        }
        if ((needResetIfRefNumChange && isRefNumChanged) ||
                (needResetIfSpsChange && isSpsChanged) ||
                (needResetIfPpsChange && isPpsChanged)) {
            if (PRE_PUTFRAME_OPT_RESET > preOpt) {
                preOpt = PRE_PUTFRAME_OPT_RESET;
            }
        }

        // Runs only when the needed operation is stronger than the one already done for this
        // frame. From NONE it sends EOS, waits, flushes and resets if needed. From SEND_EOS it
        // upgrades to a reset without sending another EOS.
        if (preOpt > 0 && curFrameLastPreOPt < preOpt) {
            if (curFrameLastPreOPt == PRE_PUTFRAME_OPT_NONE) {
                if (mLocalPlayerLog) {
                    PlayerLog.debug("yy-videodecoder", "Putting EOS");
                } else {
                    Logger.debug("yy-videodecoder", "Putting EOS");
                }
                int posEos = PutEOS(frameSeq);
                // The field curFrameLastPreOPt is left unchanged, so the retry sends the EOS
                // again. The return code is FATAL if the codec is gone and TRY_LATER otherwise.
                if (posEos < 0) {
                    // restore the previous size so the change is detected again on retry
                    lastWidth = curFrameWidth;
                    lastHeight = curFrameHeight;
                    synchronized (decodeLock) {
                        return decoder == null ? S_DECODE_ERR_FATAL : S_DECODE_ERR_SHOULD_TRY_LATER;
                    }
                }
                if (mLocalPlayerLog) {
                    PlayerLog.debug("yy-videodecoder", "Putting EOS done");
                } else {
                    Logger.debug("yy-videodecoder", "Putting EOS done");
                }
                WaitForLastFrames();  // 最多等待100ms
                if (mLocalPlayerLog) {
                    PlayerLog.debug("yy-videodecoder", "Waiting EOS done");
                } else {
                    Logger.debug("yy-videodecoder", "Waiting EOS done");
                }
                curFrameLastPreOPt = PRE_PUTFRAME_OPT_SEND_EOS;

                // The flush runs whether or not the EOS output was seen, so any output not yet
                // drained is discarded. Resetting gotAllLastFrames keeps later waits from blocking
                // on this EOS. jumpNext makes the next getFrame report anchorSeq.
                synchronized (decodeLock) {
                    if (decoder != null) {
                        safeFlush();
                        gotAllLastFrames = 1;

                        frameInfoList.clear();
                        jumpNext = true;
                        if (mLocalPlayerLog) {
                            PlayerLog.debug("yy-videodecoder", "flush done");
                        } else {
                            Logger.debug("yy-videodecoder", "flush done");
                        }
                        // Recreates the codec under the same name and type. If that fails, decoder
                        // stays null and the queue step below returns FATAL.
                        if (preOpt == PRE_PUTFRAME_OPT_RESET) {
                            long t = SystemClock.uptimeMillis();
                            int resetRet = resetDecoder();
                            curFrameLastPreOPt = PRE_PUTFRAME_OPT_RESET;
                            t = SystemClock.uptimeMillis() - t;
                            if (mLocalPlayerLog) {
                                PlayerLog.debug("yy-videodecoder", "reset decoder return code:" + resetRet + ", timecost:" + t);
                            } else {
                                Logger.debug("yy-videodecoder", "reset decoder return code:" + resetRet + ", timecost:" + t);
                            }
                        }
                    }
                }
            } else if (curFrameLastPreOPt == PRE_PUTFRAME_OPT_SEND_EOS) {
                // Upgrades an earlier EOS-only step for the same frame to a full reset.
                synchronized (decodeLock) {
                    if (preOpt == PRE_PUTFRAME_OPT_RESET) {
                        long t = SystemClock.uptimeMillis();
                        int resetRet = resetDecoder();
                        curFrameLastPreOPt = PRE_PUTFRAME_OPT_RESET;
                        t = SystemClock.uptimeMillis() - t;
                        if (mLocalPlayerLog) {
                            PlayerLog.debug("yy-videodecoder", "reset decoder return code:" + resetRet + ", timecost:" + t);
                        } else {
                            Logger.debug("yy-videodecoder", "reset decoder return code:" + resetRet + ", timecost:" + t);
                        }
                    }
                }
            } else {
                if (mLocalPlayerLog) {
                    PlayerLog.debug("yy-videodecoder", "should not go here");
                } else {
                    Logger.debug("yy-videodecoder", "should not go here");
                }
            }
        }

        int decodeInputBufferIndex;
        synchronized (decodeLock) {
            if (decoder != null) {
                try {
                    decodeInputBufferIndex = decoder.dequeueInputBuffer(0);
                    if (decodeInputBufferIndex >= 0) {
                        decodeInputBuffers[decodeInputBufferIndex].clear();

                        // The buffer is cleared so the host can write from position 0. The host
                        // returns the byte count it wrote, which becomes both the buffer limit and
                        // the queued size.
                        int inputLimit = mProxy.codec_hardware_decoder_put_frame(decodeInputBuffers[decodeInputBufferIndex]);
                        decodeInputBuffers[decodeInputBufferIndex].limit(inputLimit);

                        long ts = SystemClock.uptimeMillis();
                        // The codec receives the frame sequence in microseconds; for example, seq
                        // 42 becomes 42000. getFrame divides by 1000 to recover the sequence, and
                        // the host's pts is kept only in the FrameInfo.
                        long mediaPts = frameSeq;
                        mediaPts *= 1000; // to us
                        FrameInfo info = new FrameInfo(frameSeq, pts, key_frame == 1, frameWidth > 0 ? frameWidth : -frameWidth, frameHeight > 0 ? frameHeight : -frameHeight);
                        frameInfoList.add(info);
                        if (Logger.isFileLoggingEnabled()) {
                            Logger.debug("yy-videodecoder", "putFrame to decoder ts:" + ts + " seq:" + frameSeq + " ts:" + pts + " is key?" + (key_frame == 1) + ", decodeInputBufferIndex=" + decodeInputBufferIndex);
                        }
                        if (PlayerLog.isEnabled()) {
                            PlayerLog.debug("yy-videodecoder", "putFrame to decoder ts:" + ts + " seq:" + frameSeq + " ts:" + pts + " is key?" + (key_frame == 1) + ", decodeInputBufferIndex=" + decodeInputBufferIndex);
                        }

                        decoder.queueInputBuffer(decodeInputBufferIndex, 0, inputLimit, mediaPts, 0);
                        // Back to NONE, so a change on a later frame can trigger a new EOS or
                        // reset.
                        curFrameLastPreOPt = PRE_PUTFRAME_OPT_NONE;
                    } else {
                        if (Logger.isFileLoggingEnabled()) {
                            Logger.debug("yy-videodecoder", "get media decoder input buffer failed! decodeInputBufferIndex:" + decodeInputBufferIndex);
                        }
                        if (PlayerLog.isEnabled()) {
                            PlayerLog.debug("yy-videodecoder", "get media decoder input buffer failed! decodeInputBufferIndex:" + decodeInputBufferIndex);
                        }

                        return S_DECODE_ERR_SHOULD_TRY_LATER;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return S_DECODE_ERR_FATAL;
                }
            } else {
                if (mLocalPlayerLog) {
                    PlayerLog.error("yy-videodecoder", "no media decoder instance!");
                } else {
                    Logger.error("yy-videodecoder", "no media decoder instance!");
                }
                return S_DECODE_ERR_FATAL;
            }
        }

        return decodeInputBufferIndex;
    }

    /**
     * Called with decodeLock held, from putFrame. It reuses mDecoderName and mType from open. On
     * failure it returns -1 and leaves decoder null. It does not touch frameInfoList; putFrame has
     * already cleared it.
     */
    private int resetDecoder() {
        if (decoder != null) {
            safeStopAndRelease();
        }
        try {
            decoder = MediaCodec.createByCodecName(mDecoderName);

            MediaFormat format = MediaFormat.createVideoFormat(mType, 1280, 720);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 24);
            decoder.configure(format, null, null, 0);
            decoder.start();
        } catch (Exception e) {
            if (mLocalPlayerLog) {
                PlayerLog.info("yy-videodecoder", "failed to start hardware decoder: " + mDecoderName + " message: " + e.getMessage(), e);
            } else {
                Logger.errorWithStack("yy-videodecoder", "failed to start hardware decoder: " + mDecoderName + " message: " + e.getMessage(), e);
            }
            if (decoder != null) {
                decoder.release();
                decoder = null;
            }
            return -1;
        }
        decodeInputBuffers = decoder.getInputBuffers();
        decodeOutputBuffers = decoder.getOutputBuffers();
        return 0;
    }

    /**
     * Returns the integer stored under the key, or the default when the format lacks that key.
     */
    private static int getIntegerOr(MediaFormat format, String name, int defaultValue) {
        return format.containsKey(name) ? format.getInteger(name) : defaultValue;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void stopDecodeThread() {
    }

    /**
     * Returns 1 for the marker set after a flush, and 0 after a buffer or format change or an
     * empty output. Otherwise it returns the host's conversion result for a frame. It returns -1
     * when there is no codec or no output is ready, and FATAL after an exception, which also
     * releases the codec.
     */
    public int getFrame() {
        int outputBufferIndex = -1;
        synchronized (decodeLock) {
            if (jumpNext == true) {
                jumpNext = false;
                decodeSeq = anchorSeq;
                return 1;
            }
            if (decoder == null) {
                return -1;
            }

            try {
                // A timeout of 0 makes this a poll: when nothing is ready it returns
                // INFO_TRY_AGAIN_LATER at once.
                outputBufferIndex = decoder.dequeueOutputBuffer(decodeInfo, 0);

                if (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        if (mLocalPlayerLog) {
                            PlayerLog.info("yy-videodecoder", "decoder output buffers changed");
                        } else {
                            Logger.info("yy-videodecoder", "decoder output buffers changed");
                        }
                        decodeOutputBuffers = decoder.getOutputBuffers();
                        return 0;
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        outputFormat = decoder.getOutputFormat();
                        if (mLocalPlayerLog) {
                            PlayerLog.info("yy-videodecoder", "decoder output format changed: "
                                    + outputFormat);
                        } else {
                            Logger.info("yy-videodecoder", "decoder output format changed: "
                                    + outputFormat);
                        }
                        // Crop bounds are inclusive: crop-left 0 and crop-right 1279 give width
                        // 1280.
                        // Missing crop keys default to the full frame, missing stride and slice
                        // height to the frame size.
                        int fmtWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                        int fmtHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                        int cropLeft = getIntegerOr(outputFormat, "crop-left", 0);
                        int cropRight = getIntegerOr(outputFormat, "crop-right", fmtWidth - 1);
                        int cropTop = getIntegerOr(outputFormat, "crop-top", 0);
                        int cropBottom = getIntegerOr(outputFormat, "crop-bottom", fmtHeight - 1);

                        decodedWidth = cropRight - cropLeft + 1;
                        decodedHeight = cropBottom - cropTop + 1;

                        mBufferedFormatValues.cropLeft = cropLeft;
                        mBufferedFormatValues.cropRight = cropRight;
                        mBufferedFormatValues.cropTop = cropTop;
                        mBufferedFormatValues.cropBottom = cropBottom;

                        // Stride and slice height give the padded layout of the buffer, which can
                        // be larger than the crop rectangle. Both are passed to the host
                        // converter.
                        mBufferedFormatValues.stride = getIntegerOr(outputFormat, "stride", fmtWidth);
                        mBufferedFormatValues.sliceHeight = getIntegerOr(outputFormat, "slice-height", fmtHeight);

                        mBufferedFormatValues.colorFormat = outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                        mBufferedFormatValues.frameWidth = fmtWidth;
                        mBufferedFormatValues.frameHeight = fmtHeight;

                        return 0;
                    } else {
                        // The output timestamp in ms equals the input sequence, because putFrame
                        // sent seq*1000 us. This call matches the output back to its record.
                        updateOutputFrameInfo(decodeInfo.presentationTimeUs / 1000);

                        // clear sets the position to 0, so the position passed to the converter is
                        // 0.
                        decodeOutputBuffers[outputBufferIndex].clear();

                        // May narrow the cached crop before it is read below.
                        fixDecodeFrameSize();

                        int lLeft = mBufferedFormatValues.cropLeft;
                        int lRight = mBufferedFormatValues.cropRight;
                        int lTop = mBufferedFormatValues.cropTop;
                        int lBottom = mBufferedFormatValues.cropBottom;
                        int lStride = mBufferedFormatValues.stride;
                        int lSliceHeight = mBufferedFormatValues.sliceHeight;

                        int lColorFormat = mBufferedFormatValues.colorFormat;

                        // Device models are matched by name prefix to override the stride and
                        // slice height that the converter receives.
                        if (android.os.Build.MODEL.startsWith("MI 3")) {
                            // derive stride and slice height from the crop rectangle when the
                            // reported values are the 720x1280 defaults
                            int stride = ((lRight - lLeft + 1 - 1) & ~15) + 16;
                            int sliceHeight = ((lBottom - lTop + 1 - 1) & ~31) + 32;

                            if ((lStride != stride) && (lStride == 720)) {
                                lStride = stride;
                            }

                            if ((sliceHeight != lSliceHeight) && (lSliceHeight == 1280)) {
                                lSliceHeight = sliceHeight;
                            }
                        } else if (android.os.Build.MODEL.startsWith("MI NOTE Pro")) {
                            // On this model, stride and slice height come from the format's own
                            // width and height.
                            lStride = mBufferedFormatValues.frameWidth;
                            lSliceHeight = mBufferedFormatValues.frameHeight;
                        }

                        int ret;
                        // An output with no data, such as a pure EOS, skips conversion and returns
                        // 0.
                        if (decodeInfo.size == 0) {
                            if (mLocalPlayerLog) {
                                PlayerLog.debug("yy-videodecoder",
                                        "Empty output");
                            } else {
                                Logger.debug("yy-videodecoder",
                                        "Empty output");
                            }
                            ret = 0;
                        } else {
                            ret = mProxy.codec_convert2Yuv420p(
                                    lColorFormat,
                                    decodeOutputBuffers[outputBufferIndex],
                                    decodeOutputBuffers[outputBufferIndex].position(),
                                    lLeft,
                                    lRight,
                                    lTop, lBottom,
                                    lStride,
                                    lSliceHeight);
                        }

                        // Rendering is false because no surface is attached. The buffer is
                        // released before the EOS check, whatever the conversion returned.
                        decoder.releaseOutputBuffer(outputBufferIndex, false);
                        // Completes the handshake begun by PutEOS: the flag goes back to 1, and
                        // notifyAll wakes putFrame in WaitForLastFrames.
                        if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                            gotAllLastFrames = 1;
                            decodeLock.notifyAll();
                            if (decodeInfo.size == 0) {
                                if (mLocalPlayerLog) {
                                    PlayerLog.debug("yy-videodecoder", "Got pure EOS");
                                } else {
                                    Logger.debug("yy-videodecoder", "Got pure EOS");
                                }
                            } else {
                                if (mLocalPlayerLog) {
                                    PlayerLog.debug("yy-videodecoder", "Got loaded EOS");
                                } else {
                                    Logger.debug("yy-videodecoder", "Got loaded EOS");
                                }
                            }
                        }
                        return ret;
                    }
                } else {
                    // No output was ready, so the result is -1.
                    outputBufferIndex = -1;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Releases the codec and sets decoder to null, so later getFrame calls return -1
                // and putFrame returns FATAL until the decoder is opened again.
                safeStopAndRelease();
                if (mLocalPlayerLog) {
                    PlayerLog.info("yy-videodecoder", "got IllegalStateException when getFrame ");
                } else {
                    Logger.info("yy-videodecoder", "got IllegalStateException when getFrame ");
                }
                outputBufferIndex = S_DECODE_ERR_FATAL;
            }

            return outputBufferIndex;
        }
    }

    /**
     * Applies only when mType is the AVC literal. If the caller's size and the decoded size fall
     * in the same 16-pixel block count, the crop shrinks to the caller's smaller size and never
     * grows. For example, with 1080 and 1088, (1079 & ~15) and (1087 & ~15) are both 1072, so the
     * height becomes 1080 and cropBottom becomes cropTop+1079. The change persists until the next
     * format change. A caller size of 0 or 1 skips the fix.
     */
    private void fixDecodeFrameSize() {
        if (mType == "video/avc") {
            if ((frameWidthCaclByCaller != decodedWidth || frameHeightCaclByCaller != decodedHeight) && frameWidthCaclByCaller > 1 && frameHeightCaclByCaller > 1) {
                if ((((frameWidthCaclByCaller - 1) & ~15) == ((decodedWidth - 1) & ~15))
                        && (((frameHeightCaclByCaller - 1) & ~15) == ((decodedHeight - 1) & ~15))) {
                    if (frameWidthCaclByCaller < decodedWidth) {
                        if (mLocalPlayerLog) {
                            PlayerLog.debug("yy-videodecoder", "fix width:" + decodedWidth + "->" + frameWidthCaclByCaller);
                        } else {
                            Logger.debug("yy-videodecoder", "fix width:" + decodedWidth + "->" + frameWidthCaclByCaller);
                        }
                        decodedWidth = frameWidthCaclByCaller;
                        mBufferedFormatValues.cropRight = mBufferedFormatValues.cropLeft + decodedWidth - 1;
                    }
                    if (frameHeightCaclByCaller < decodedHeight) {
                        if (mLocalPlayerLog) {
                            PlayerLog.debug("yy-videodecoder", "fix height:" + decodedHeight + "->" + frameHeightCaclByCaller);
                        } else {
                            Logger.debug("yy-videodecoder", "fix height:" + decodedHeight + "->" + frameHeightCaclByCaller);
                        }
                        decodedHeight = frameHeightCaclByCaller;
                        mBufferedFormatValues.cropBottom = mBufferedFormatValues.cropTop + decodedHeight - 1;
                    }
                } else {
                    if (mLocalPlayerLog) {
                        PlayerLog.debug("yy-videodecoder", "mb size mismatch, there must be sth wrong! " + frameWidthCaclByCaller +
                                "x" + frameHeightCaclByCaller + " and " + decodedWidth + "x" + decodedHeight);

                    } else {
                        Logger.debug("yy-videodecoder", "mb size mismatch, there must be sth wrong! " + frameWidthCaclByCaller +
                                "x" + frameHeightCaclByCaller + " and " + decodedWidth + "x" + decodedHeight);
                    }
                }
            }
        }
    }

    /**
     * Finds the record whose seq equals the output time in ms, and tracks the record with the
     * lowest pts. A matched key frame, when the reorder hack is off, removes every record with seq
     * at or below it. Otherwise, the match, or the earliest-pts record when the hack is on, is the
     * only one removed. An empty list or no record leaves seq, pts and size at 0.
     */
    private void updateOutputFrameInfo(long presentationTimeMs) {
        if (frameInfoList.isEmpty()) {
            decodeSeq = 0;
            decodePts = 0;
            frameWidthCaclByCaller = 0;
            frameHeightCaclByCaller = 0;
            if (mLocalPlayerLog) {
                PlayerLog.error("yy-videodecoder",
                        "in fun:updateOutputFrameInfo frameInfoList isempty");
            } else {
                Logger.error("yy-videodecoder",
                        "in fun:updateOutputFrameInfo frameInfoList isempty");
            }
        } else {

            FrameInfo earlyFrameInfo = frameInfoList.get(0);
            FrameInfo outFrameInfo = null;
            // The loop has no break, so if two records share a seq, the later one wins.
            for (FrameInfo info : frameInfoList) {
                if (info.seq == presentationTimeMs) {
                    outFrameInfo = info;
                }
                if (info.pts < earlyFrameInfo.pts) {
                    earlyFrameInfo = info;
                }
            }

            if (outFrameInfo != null && outFrameInfo.keyFrame && !isReorderHack) {
                decodeSeq = outFrameInfo.seq;
                decodePts = outFrameInfo.pts;
                frameWidthCaclByCaller = outFrameInfo.width;
                frameHeightCaclByCaller = outFrameInfo.height;
                Iterator<FrameInfo> it = frameInfoList.iterator();
                while (it.hasNext()) {
                    FrameInfo info = it.next();
                    // For example, with records 8, 9 and 10 where 10 is a key frame, output 10
                    // removes all three and sets decodeSeq to 10.
                    if (info.seq <= outFrameInfo.seq) {
                        it.remove();
                    }
                }

                if (Logger.isFileLoggingEnabled()) {
                    Logger.debug("yy-videodecoder", "getFrame from decoder, out seq:" + presentationTimeMs + ", fix seq:" + decodeSeq +
                            ", now fl size:" + frameInfoList.size());
                }
                if (PlayerLog.isEnabled()) {
                    PlayerLog.debug("yy-videodecoder", "getFrame from decoder, out seq:" + presentationTimeMs + ", fix seq:" + decodeSeq +
                            ", now fl size:" + frameInfoList.size());
                }
            } else {
                // With the hack on, the earliest-pts record is used even when a record matched the
                // sequence.
                if (isReorderHack) {
                    outFrameInfo = earlyFrameInfo;
                }
                if (outFrameInfo != null) {
                    decodeSeq = outFrameInfo.seq;
                    decodePts = outFrameInfo.pts;
                    frameWidthCaclByCaller = outFrameInfo.width;
                    frameHeightCaclByCaller = outFrameInfo.height;
                    frameInfoList.remove(outFrameInfo);
                    if (Logger.isFileLoggingEnabled()) {
                        Logger.debug("yy-videodecoder", "getFrame from decoder, out seq:" + presentationTimeMs + ", fix seq:" + decodeSeq +
                                ", now fl size:" + frameInfoList.size());
                    }
                    if (PlayerLog.isEnabled()) {
                        PlayerLog.debug("yy-videodecoder", "getFrame from decoder, out seq:" + presentationTimeMs + ", fix seq:" + decodeSeq +
                                ", now fl size:" + frameInfoList.size());
                    }
                } else {
                    decodeSeq = 0;
                    decodePts = 0;
                    frameWidthCaclByCaller = 0;
                    frameHeightCaclByCaller = 0;
                    if (mLocalPlayerLog) {
                        PlayerLog.error("yy-videodecoder",
                                "in fun:updateOutputFrameInfo outFrameInfo is empty! seq:"
                                        + presentationTimeMs + ", isReorderHack:" + isReorderHack);
                    } else {
                        Logger.error("yy-videodecoder",
                                "in fun:updateOutputFrameInfo outFrameInfo is empty! seq:"
                                        + presentationTimeMs + ", isReorderHack:" + isReorderHack);
                    }
                }
            }
        }
    }
}
