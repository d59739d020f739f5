/*
 * Deferred visitor operation; when the cache activates it, it refreshes its comment row.
 */
package com.eldatia.share.ui.detail.comment;

import com.eldatia.share.utils.VisitorOperationCache;

final class SimpleCallback extends VisitorOperationCache.VisitorOperation {
        final CommentItemHolder.ViewHolder owner;

        SimpleCallback(CommentItemHolder.ViewHolder holder) {
            owner = holder;
        }

        @Override
        public final void onActivate() {
            owner.refresh();
        }
    }
