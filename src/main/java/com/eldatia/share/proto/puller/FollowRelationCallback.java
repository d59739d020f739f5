/*
 * Relays relation lookup results for a batch of uids to a FollowRelationPuller; failures are only
 * logged.
 */
package com.eldatia.share.proto.puller;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.RelationListener;

import sg.bigo.log.LogDelegate;

final class FollowRelationCallback implements RelationListener {

    final FollowRelationPuller puller;

    FollowRelationCallback(FollowRelationPuller puller) {
        this.puller = puller;
    }

	@Override
	public void onRelationResult(int[] uids, byte[] flags) throws RemoteException {
        // Results with a null or empty uid or flag array are dropped.
        if (uids != null && flags != null && uids.length > 0 && flags.length > 0) {
            puller.postRelations(uids, flags);
        }
	}

	@Override
	public void onRelationError(int code) throws RemoteException {
		LogDelegate.warn("FollowRelationPuller", "getRelationFail:" + code);
	}

	@Override
	public IBinder asBinder() {
		// Returns null, since this listener is a local object with no binder behind it.
		return null;
	}
}
