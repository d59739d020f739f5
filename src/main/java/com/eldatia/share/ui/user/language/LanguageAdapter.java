/*
 * Lists languages in a RecyclerView as a block of featured entries, then one title row, then the
 * non-featured entries. The constructor splits the incoming list by the featured flag and keeps
 * the input order within each block. getItemViewType and onBindViewHolder map adapter positions
 * back onto the two lists with that layout. Taps on featured rows notify the listener and move the
 * accent border through partial rebinds that carry a Boolean payload, and selectedPosition records
 * which row holds it.
 */
package com.eldatia.share.ui.user.language;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.language.LanguageSelector.LanguageItem;
import com.eldatia.share.utils.ShapeDrawableUtils;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;

public final class LanguageAdapter extends RecyclerView.Adapter < RecyclerView.ViewHolder > {
    private List < LanguageItem > otherLanguages = new ArrayList<>();
    private List < LanguageItem > featuredLanguages = new ArrayList<>();
    /**
     * Adapter position of the row drawn with the accent border, or -1 when no row is selected.
     */
    private int selectedPosition = -1;
    private OnLanguageSelectedListener listener;
    private LayoutInflater inflater;

    public LanguageAdapter(Context context, OnLanguageSelectedListener onLanguageSelectedListener, List < LanguageItem > list) {
        this.listener = onLanguageSelectedListener;
        for (LanguageItem languageItem : list) {
            if (languageItem.featured) {
                this.featuredLanguages.add(languageItem);
            } else {
                this.otherLanguages.add(languageItem);
            }
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the new position is rebound here. The row that held the accent border before is not
     * notified.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < this.featuredLanguages.size()) {
            return 2;
        }
        if (position == this.featuredLanguages.size()) {
            return 1;
        }
        if (position <= this.featuredLanguages.size() || position >= (this.featuredLanguages.size() + this.otherLanguages.size()) + 1) {
            return 1;
        }
        return 3;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 2 and 3 share one layout and holder class and differ only in how they are bound.
        switch (viewType) {
            case 1:
                return new TitleViewHolder(this.inflater.inflate(R.layout.layout_lan_title, viewGroup, false));
            case 2:
            case 3:
                return new LanguageViewHolder(this.inflater.inflate(R.layout.activity_choose_language_item, viewGroup, false));
            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List < Object > list) {
        // With no payload, super performs a full bind through the two-argument overload. Otherwise
        // only the first payload is read, as a Boolean: true draws the 1.5 accent border and false
        // draws the plain 1.0 border.
        if (CollectionUtils.isCollectionEmpty(list)) {
            super.onBindViewHolder(holder, position, list);
        } else if (((Boolean) list.get(0)).booleanValue()) {
            ShapeDrawableUtils.createBordered(R.color.colorAccent, 1.5f).applyTo(holder.itemView);
        } else {
            ShapeDrawableUtils.createBordered(R.color.colorF1F1F1, 1.0f).applyTo(holder.itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LanguageViewHolder) {
            LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
            languageViewHolder.position = position;
            if (languageViewHolder.position < this.featuredLanguages.size()) {
                languageViewHolder.item = this.featuredLanguages.get(languageViewHolder.position);
            } else {
                // One is subtracted for the title row. With 4 featured entries, position 5 maps to
                // otherLanguages index 0.
                languageViewHolder.item = this.otherLanguages.get((languageViewHolder.position - 1) - this.featuredLanguages.size());
            }
            languageViewHolder.nameText.setText(languageViewHolder.item.nameRes);
            languageViewHolder.tagText.setText(languageViewHolder.item.displayName);
            languageViewHolder.iconView.setImageResource(languageViewHolder.item.iconRes);
            // Featured and other rows have different view types, so a holder turned grey here is
            // only recycled for other non-featured rows.
            if (!languageViewHolder.item.featured) {
                languageViewHolder.nameText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.colorcccccc));
                languageViewHolder.tagText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.colorcccccc));
            }
            // The plain border is always applied first, so a recycled holder drops any accent it
            // had before the selected check adds it back.
            ShapeDrawableUtils.createBordered(R.color.colorF1F1F1, 1.0f).applyTo(languageViewHolder.itemView);
            if (this.selectedPosition == position) {
                ShapeDrawableUtils.createBordered(R.color.colorAccent, 1.5f).applyTo(languageViewHolder.itemView);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // With no non-featured languages there is no title row either. Otherwise the count is
        // featured + others + 1, so 4 + 3 gives 8.
        return this.otherLanguages.isEmpty() ? this.featuredLanguages.size() : (this.featuredLanguages.size() + this.otherLanguages.size()) + 1;
    }

    public interface OnLanguageSelectedListener {
        /**
         * Receives the adapter position and the item for a tapped featured row.
         */
        void onSelectLanguage(int position, LanguageItem languageItem);
    }

    private final class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View view) {
            super(view);
        }
    }

    private final class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LanguageItem item;
        /**
         * The position captured at bind time. onClick compares this value with selectedPosition.
         */
        int position;
        TextView nameText;
        TextView tagText;
        ImageView iconView;

        public LanguageViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.tv_language_name);
            this.tagText = (TextView) view.findViewById(R.id.tv_language_tag);
            this.iconView = (ImageView) view.findViewById(R.id.iv_language);
            view.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // The tap is ignored when the row is already selected, when no listener is set, or
            // when the row is not featured. The old position is notified with false before
            // selectedPosition is overwritten, so both the old row and the new row get repainted.
            if (LanguageAdapter.this.selectedPosition != this.position && LanguageAdapter.this.listener != null && this.position < LanguageAdapter.this.featuredLanguages.size()) {
                LanguageAdapter.this.listener.onSelectLanguage(this.position, this.item);
                LanguageAdapter.this.notifyItemChanged(LanguageAdapter.this.selectedPosition, Boolean.valueOf(false));
                LanguageAdapter.this.notifyItemChanged(this.position, Boolean.valueOf(true));
                LanguageAdapter.this.selectedPosition = this.position;
            }
        }
    }
}
