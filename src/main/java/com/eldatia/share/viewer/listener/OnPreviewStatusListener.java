package com.eldatia.share.viewer.listener;

/**
 * Follows the picture viewer: status 1 drag started, 2 dragging, 3 restoring after a drag,
 * 5 restored, 6 shrinking away, 7 exit finished, 8 hidden after a drag out.
 */
public interface OnPreviewStatusListener {
    /**
     * Called for every status change, with the numbers listed above.
     */
    void onPreviewStatus(int status);

    /**
     * True when a drag starts (status 1), false once the picture is restored (status 5).
     */
    void onFullscreenChanged(boolean isFullscreen);
}
