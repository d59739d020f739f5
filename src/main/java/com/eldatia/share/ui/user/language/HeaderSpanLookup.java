/*
 * Gives the grid item at LanguageSelector.headerPosition a span size of two and every other item
 * one, so that position fills a wider cell than the rest.
 */
package com.eldatia.share.ui.user.language;

import android.support.v7.widget.GridLayoutManager;

final class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final ChooseLanguageFragment fragment;

    HeaderSpanLookup(ChooseLanguageFragment chooseLanguageFragment) {
        this.fragment = chooseLanguageFragment;
    }

    @Override
    public final int getSpanSize(int position) {
        return position == LanguageSelector.headerPosition ? 2 : 1;
    }
}
