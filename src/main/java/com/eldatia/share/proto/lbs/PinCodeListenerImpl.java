/*
 * Binder stub that forwards one pin-code result through CallbackPoster and then drops the wrapped
 * listener. On success it also overwrites the shared EntryCache entry with the returned values.
 */
package com.eldatia.share.proto.lbs;

import com.eldatia.share.cache.CacheEntry;
import com.eldatia.share.cache.EntryCache;
import com.eldatia.share.utils.CallbackPoster;

public final class PinCodeListenerImpl extends PinCodeListener.PinCodeListenerStub {
    private PinCodeListener listener;

    public PinCodeListenerImpl(PinCodeListener CALLBACK) {
        this.listener = CALLBACK;
    }

    @Override
    public final void onSuccess(String text, int result_code, long reqid, String checksum) {
        // The result is posted before the cache is touched, so the listener is notified even if
        // updating the entry throws.
        CallbackPoster.postClientResult(this.listener, text, result_code, reqid, checksum);
        CacheEntry entry = EntryCache.getInstance().getEntry();
        // The entry is reused and updated in place on each success. Its expire time is the local
        // clock at the moment of receipt, and its fetch time is the long passed in as reqid.
        entry.setExpireTime(System.currentTimeMillis());
        entry.setFetchTime(reqid);
        entry.setPayload(checksum);
        entry.setKey(text);
        // Clearing the listener after one result means any later call passes null to
        // CallbackPoster.
        this.listener = null;
    }

    @Override
    public final void onFailure(int result_code) {
        CallbackPoster.postClientStatus(this.listener, result_code);
        this.listener = null;
    }
}
