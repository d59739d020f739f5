package com.lorlator.mobile.decoding;

/**
 * Process-wide flag for the one hardware decoder the player may hold: a decoder that finds it
 * occupied by another instance waits or falls back, and the holder clears it on release.
 */
public final class DecoderPreemption {

    /**
     * Volatile, so a change made by one player's thread is seen at once by another. Reading and
     * setting are separate calls.
     */
    private static volatile boolean hardwareDecoderOccupied = false;

    private DecoderPreemption() {
    }

    public static boolean isHardwareDecoderOccupied() {
        return hardwareDecoderOccupied;
    }

    public static void setHardwareDecoderOccupied(boolean occupied) {
        hardwareDecoderOccupied = occupied;
    }
}
