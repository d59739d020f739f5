/*
 * Handles each page response of the liked-video sync. It adds the returned ids to the cache, then
 * either requests the next page or stops. When it stops, it posts a success event and finishes the
 * sync.
 */
package com.eldatia.share.cache;

import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.protocol.UidListReq;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.UIRequestCallback;

final class LikedVideosSyncCallback extends UIRequestCallback<UidListReq> {
    private static final String TAG = "UserVideoLikedCache";

    @Override
    public final void onUIResponse(UidListReq response) {
        if (response == null || response.uidList == null) {
            return;
        }
        // A nonzero count adds nothing and requests no further page.
        if (response.count == 0) {
            UserVideoLikedCache.addLikedIds(response.uidList);
            // A page with fewer than 200 ids resets the sync state. A full page of 200 advances
            // syncPage.
            if (response.uidList.size() < 200) {
                UserVideoLikedCache.resetSyncState();
            } else {
                UserVideoLikedCache.syncPage++;
            }
            // The sync stops at 4 pages or 800 cached ids, which four full pages of 200 reach.
            if (UserVideoLikedCache.syncPage >= 4 || UserVideoLikedCache.likedIds.size() >= 800) {
                EventBus.getInstance().post("likedVideosSyncedSuccess", null);
                UserVideoLikedCache.finishSync();
                return;
            }
            // The last id of this page is passed as the starting point for the next request.
            UserVideoLikedCache.syncLike(response.uidList
                    .get(response.uidList.size() - 1).longValue());
        }
    }

    @Override
    public final void onUITimeout() {
        // A timeout is only logged, with no retry, so the sync halts on that page.
        LogDelegate.debug(TAG, "onUITimeout on page " + UserVideoLikedCache.syncPage);
    }
}
