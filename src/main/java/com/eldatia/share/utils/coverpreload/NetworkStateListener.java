/*
 * Clears the cached network type on every link connection status change, so the next hardware
 * check reads it again; cookie changes are ignored.
 */
package com.eldatia.share.utils.coverpreload;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.link.ConnStatListener;

final class NetworkStateListener implements ConnStatListener {
    @Override
    public final void onLinkdConnStat(int status) {
        LogDelegate.debug("CoverPreloadHelper", "onLinkdConnStat " + status);
        CoverPreloadHelper.networkType = null;
    }

    @Override
    public final void onLinkdConnCookieChanged(int status, byte[] cookies) {

    }
}
