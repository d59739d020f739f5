/*
 * Keeps a cached user id string current by re-reading it from ConfigServiceProxy on three
 * triggers: a sync-user-info bus event, a login state change, or a change in the service binding.
 * The constructor registers for all three, and the cache stays empty until the first of those
 * callbacks fires.
 */
package com.eldatia.share.proto.config;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.ui.user.LoginStateObserverHolder;

public final class UserInfoSyncer implements BusEventListener,
        YYGlobals.YYServiceBoundListener, LoginStateObserverHolder.LoginStateCallback {
    private String cachedUserId = "";

    public UserInfoSyncer() {
        EventBus.getInstance().register(this, "com.eldatia.share.action.SYNC_USER_INFO");
        new LoginStateObserverHolder(this, null);
        YYGlobals.addBoundListener(this);
    }

    public final String getCachedUserId() {
        return this.cachedUserId;
    }

    @Override
    public final void onBusEvent(String action, @Nullable Bundle data) {
        // The listener is registered only for this action, but any other action passed in is
        // ignored.
        if ("com.eldatia.share.action.SYNC_USER_INFO".equals(action)) {
            refreshCachedUserId();
        }
    }

    @Override
    public final void onLoginStateChanged(int state) {
        refreshCachedUserId();
    }

    @Override
    public final void onYYServiceBound(boolean bound) {
        refreshCachedUserId();
    }

    /**
     * Uses getBigoId when it returns a non-empty value, maps null to the empty string, and falls
     * back to the short id as text when the id is empty. Example: an empty id with short id 12345
     * caches "12345". If getBigoId throws, the old value stays; if getShortId throws, the cache is
     * left empty.
     */
    private void refreshCachedUserId() {
        try {
            this.cachedUserId = ConfigServiceProxy.getBigoId();
            if (this.cachedUserId == null) {
                this.cachedUserId = "";
            } else if (this.cachedUserId.equals("")) {
                this.cachedUserId = String.valueOf(ConfigServiceProxy.getShortId());
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
