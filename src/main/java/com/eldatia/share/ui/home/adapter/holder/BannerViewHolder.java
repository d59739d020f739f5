/*
 * Shows one localized promotional banner in a list and opens the daily task web page when it is
 * tapped. bindBanner picks the drawable: the India-English preference comes first, then the saved
 * language code. The item view itself is the banner, so the click listener set in the constructor
 * covers the whole item.
 */
package com.eldatia.share.ui.home.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.stat.ListReporter;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.ui.views.ItemTypes;
import com.eldatia.share.ui.views.SimpleDraweeCompatView;
import com.eldatia.share.ui.web.DailyTaskWebPageActivity;
import com.eldatia.share.utils.prefs.AppPrefs;

/**
 * The type Banner view holder.
 */
public final class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTypes.BannerItem {
    /**
     * The Banner view.
     */
    private SimpleDraweeCompatView bannerView;
    private Context context;

    /**
     * Instantiates a new Banner view holder.
     *
     * @param view the view
     */
    public BannerViewHolder(View view) {
        super(view);
        context = view.getContext();
        // The item's root view must itself be a SimpleDraweeCompatView, or this cast throws
        // ClassCastException.
        bannerView = (SimpleDraweeCompatView)view;
        view.setOnClickListener(this);
    }

    /**
     * Bind banner.
     */
    public final void bindBanner() {
        // The India-English flag overrides the saved language, so a saved "hi" still gets the
        // English banner while the flag is set.
        if (AppPrefs.isIndiaEnglish()) {
            bannerView.setResId(R.drawable.icon_hot_banner_en, null);
        } else {
            switch (LocaleManager.getSavedLanguage()) {
            case "ml":
                bannerView.setResId(R.drawable.icon_hot_banner_ml, null);
                break;

            case "hi":
                bannerView.setResId(R.drawable.icon_hot_banner_hi, null);
                break;

            case "ta":
                bannerView.setResId(R.drawable.icon_hot_banner_ta, null);
                break;

            case "te":
                bannerView.setResId(R.drawable.icon_hot_banner_te, null);
                break;

            // Any code other than the four listed, such as "bn", gets the English banner.
            default:
                bannerView.setResId(R.drawable.icon_hot_banner_en, null);
                break;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        DailyTaskWebPageActivity.showDailyTaskView(context);
        // The page is opened first and the list click is reported after it, once per tap.
        ListReporter.getInstance(12, ListReporter.class).report();
    }
}
