/*
 * Wraps a RelationListener so each relation result first goes through ArrayResultWrapper. When
 * enabled was set at construction, the same uids and types are also posted to the shared
 * FollowRelationPuller.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.puller.FollowRelationPuller;

final class ForwardingPushListener extends ArrayResultWrapper {
    final boolean enabled;

    ForwardingPushListener(RelationListener listener, boolean enabled) {
        super(listener);
        this.enabled = enabled;
    }

    @Override
    public final void onRelationResult(final int[] uids, byte[] relationType) throws RemoteException {
        // If the superclass call throws RemoteException, the puller post below is skipped.
        super.onRelationResult(uids, relationType);
        if (this.enabled) {
            FollowRelationPuller.getInstance().postRelations(uids, relationType);
        }
    }
}
