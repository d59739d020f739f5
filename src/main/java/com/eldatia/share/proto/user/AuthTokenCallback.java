/*
 * Wraps an AuthTokenListener for one h5Url and keeps the process-wide HostCache in step with each
 * reply before or after passing it on. Result 0 is forwarded and the token is cached under the
 * URL. Result 500, whether it arrives through onAuthToken or onAuthError, adds the URL to the host
 * set that UserInfoRequests.getAuthToken checks first. Later requests for that URL then fail at
 * once with code 9 and never reach the manager.
 */
package com.eldatia.share.proto.user;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.AuthTokenListener;
import com.eldatia.share.service.HostCache;

final class AuthTokenCallback implements AuthTokenListener {
    final AuthTokenListener delegate;

    final String h5Url;

    @Override // com.eldatia.share.proto.AuthTokenListener
    public final IBinder asBinder() {
        return null;
    }

    AuthTokenCallback(AuthTokenListener delegate, String h5Url) {
        this.delegate = delegate;
        this.h5Url = h5Url;
    }

    @Override // com.eldatia.share.proto.AuthTokenListener
    public final void onAuthToken(int result, int rUid, String token, int ttl) throws RemoteException {
        if (result == 0) {
            // The delegate is given ttl 0 rather than the received value, and only the cache gets
            // the real lifetime; e.g. ttl 60 is stored as 60000.
            this.delegate.onAuthToken(result, rUid, token, 0);
            // ttl arrives in seconds, the cache keeps milliseconds
            HostCache.getInstance().putCache(this.h5Url, token, ttl * 1000L);
            return;
        }
        // Any nonzero result is reported to the delegate as an error carrying that same code.
        if (result == 500) {
            HostCache.getInstance().addWhitelistedHost(this.h5Url);
        }
        this.delegate.onAuthError(result);
    }

    @Override // com.eldatia.share.proto.AuthTokenListener
    public final void onAuthError(int res) throws RemoteException {
        this.delegate.onAuthError(res);
        if (res == 500) {
            HostCache.getInstance().addWhitelistedHost(this.h5Url);
        }
    }
}
