/*
 * Routes a click on a message row to SnsMsgAdapter.dispatchItemClick with that row's position.
 */
package com.eldatia.share.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Click handler that passes the holder's adapter position to the owning adapter.
 */
final class ItemClickListener implements View.OnClickListener {
    final SnsMsgAdapter owner;
    final RecyclerView.ViewHolder holder;

    ItemClickListener(SnsMsgAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        super();
        this.owner = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so it is RecyclerView.NO_POSITION when the holder
        // has no current adapter position.
        SnsMsgAdapter.dispatchItemClick(this.owner, this.holder.getAdapterPosition());
    }
}
