/*
 * Daemon-thread write behind FollowCache.updateRelation. It stores the relation byte 2, the same
 * value just put into the in-memory map, in the "relation" column of the row addressed by
 * appending the uid to FollowProvider's by-uid URI.
 */
package com.eldatia.share.cache;

import android.content.ContentUris;
import android.content.ContentValues;

import com.eldatia.share.storage.FollowProvider;

import sg.bigo.common.AppContextHolder;

final class UpdateRelationTask implements Runnable {
    final FollowCache cache;
    final int uid;
    final byte relation;


    UpdateRelationTask(FollowCache cache, int uid) {
        this.cache = cache;
        this.uid = uid;
        // Fixed for every instance; the constructor takes no relation argument.
        this.relation = 2;
    }

    @Override
    public final void run() {
        ContentValues values = new ContentValues();
        values.put("relation", Integer.valueOf(relation));
        AppContextHolder.getContext().getContentResolver().update(ContentUris.withAppendedId(FollowProvider
                .CONTENT_URI_BY_UID, uid), values, null, null);
    }
}
