/*
 * On each scroll of the language grid, tells the hosting activity whether the list sits at its
 * very top, provided the activity implements StickTopListener. The call is repeated on every
 * scroll event, not only when the state changes, and scroll-state changes are ignored.
 */
package com.eldatia.share.ui.user.language;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldatia.share.utils.StickTopListener;

final class StickTopScrollListener extends RecyclerView.OnScrollListener {
    final ChooseLanguageFragment fragment;
    final GridLayoutManager layoutManager;

    StickTopScrollListener(ChooseLanguageFragment chooseLanguageFragment, GridLayoutManager gridLayoutManager) {
        this.fragment = chooseLanguageFragment;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.fragment.getActivity() instanceof StickTopListener) {
            // True only when item 0 is fully visible. Any other result, including -1 when no item
            // is fully visible, reports false.
            if (this.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                ((StickTopListener) this.fragment.getActivity()).onStickTopChange(true);
            } else {
                ((StickTopListener) this.fragment.getActivity()).onStickTopChange(false);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
