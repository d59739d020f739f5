/*
 * Shows share targets as two horizontal rows in a bottom-sheet dialog, and each row has its own
 * ShareAdapter. The item lists can arrive before or after the views exist. setupViews binds each
 * row whose list is non-empty and then sets viewsReady, and setShareItems binds the share row late
 * if its list arrives after that. A tap on a target calls the listener and dismisses the dialog.
 * If the target is compatible and not an "others" target, it is also moved to the front of the
 * static default order, and that order is saved to preferences.
 */
package com.eldatia.share.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.share.entry.ShareTarget;
import com.eldatia.share.share.entry.ShareTargetConfig;
import com.eldatia.share.ui.BottomSheetDialogBase;
import com.eldatia.share.utils.NotchScreenUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.DisplayUtils;

public final class ShareDialog2 extends BottomSheetDialogBase {
    private static final int ITEM_WIDTH = DisplayUtils.dpToPx(66);
    private static final int ITEM_SPACING = DisplayUtils.dpToPx(10);

    private List<ShareTarget> moreItems = new ArrayList<>();
    private List<ShareTarget> shareItems = new ArrayList<>();
    private RecyclerView moreRecyclerView;
    private RecyclerView shareRecyclerView;
    private ShareAdapter moreAdapter;
    private ShareAdapter shareAdapter;
    private OnShareTargetListener listener;
    private boolean windowed;
    private int gravity;
    private int itemGap;
    private boolean viewsReady;

    public ShareDialog2(Context context) {
        super(context);
        // Divides the width left after 5.4 item widths and two spacings by 8.8. For example, if
        // dpToPx gives 198 and 30 px on a 1440 px screen, then (1440 - 1069.2 - 60) / 8.8 = 35.3,
        // which truncates to 35.
        itemGap = (int) ((DisplayUtils.getScreenWidth() - ITEM_WIDTH * 5.4F - ITEM_SPACING * 2)/8.8F);
        // Narrow screens make the result negative, and item margins must not go below zero.
        if (itemGap < 0) {
            itemGap = 0;
        }
    }

    /**
     * The adapter is created lazily. moreRecyclerView is only found in setupViews, so a call made
     * before the views exist just stores the list.
     */
    public void setMoreItems(List<ShareTarget> list) {
        moreItems = list;
        if (moreAdapter == null) {
            moreAdapter = new ShareAdapter();
        }
        moreAdapter.setItems(moreItems);
        if (moreRecyclerView != null) {
            moreRecyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    public void setShareItems(List<ShareTarget> list) {
        shareItems = list;
        if (shareAdapter == null) {
            shareAdapter = new ShareAdapter();
        }
        shareAdapter.setItems(shareItems);
        // Late binding only happens when setupViews has already run, the row is still unbound and
        // the new list has items; the first two would have been handled by setupViews otherwise.
        if (shareRecyclerView == null && viewsReady && !CollectionUtils.isCollectionEmpty(shareItems)) {
            shareRecyclerView = (RecyclerView) findViewById(R.id.share_recycler_view);
            if (shareRecyclerView != null) {
                shareRecyclerView.setVisibility(View.VISIBLE);
                shareRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                shareRecyclerView.setAdapter(shareAdapter);
            }
        }
        if (shareRecyclerView != null) {
            shareRecyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void show() {
        // Any exception from showing the window is printed and swallowed, so the caller gets no
        // sign that the dialog failed to appear.
        try {
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void setupViews() {
        // windowed is only read here, so setWindowed must be called before the views are set up.
        // Otherwise the window goes fullscreen and, on notched screens, is fitted to the screen
        // and pinned to the bottom.
        if(!windowed) {
            if(getWindow() != null){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                boolean hasNotch = NotchScreenUtils.hasNotch(getContext());
                if(hasNotch){
                    ScreenUtils.fitWindowToScreen(getWindow());
                    getWindow().setGravity(Gravity.BOTTOM);
                }
            }

        }

        // shareItems starts empty and only a non-empty setter call fills it, so when this branch
        // runs shareAdapter has already been created by setShareItems.
        if (!CollectionUtils.isCollectionEmpty(shareItems)) {
            if (shareRecyclerView ==null) {
                shareRecyclerView = (RecyclerView) findViewById(R.id.share_recycler_view);
            }
            if (shareRecyclerView != null) {
                shareRecyclerView.setVisibility(View.VISIBLE);
                shareRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                shareRecyclerView.setAdapter(shareAdapter);
            }
        }
        if (!CollectionUtils.isCollectionEmpty(moreItems)) {
            if (moreRecyclerView ==null) {
                moreRecyclerView = (RecyclerView) findViewById(R.id.more_recycler_view);
            }
            if (moreRecyclerView != null) {
                moreRecyclerView.setVisibility(View.VISIBLE);
                moreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                moreRecyclerView.setAdapter(moreAdapter);
            }
        }
        // Lets later setShareItems calls bind the share row themselves.
        viewsReady = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    public void setWindowed(boolean windowed) {
        this.windowed = windowed;
    }

    public void setDialogGravity(int gravity) {
        this.gravity = gravity;
    }

    static final class ShareViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView icon;

        public ShareViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_share_text);
            icon = (ImageView) itemView.findViewById(R.id.iv_share_icon);
        }
    }

    /**
     * Inner class, so it reads the dialog's itemGap and listener and can dismiss the dialog.
     */
    final class ShareAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        List<ShareTarget> items;

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShareViewHolder viewHolder = (ShareViewHolder) holder;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();

            // 最左边去掉边距
            if (position == 0) {
                // The first item has no left margin and the last no right margin, and the others
                // get itemGap on both sides, so neighbours end up 2 * itemGap apart. A one-item
                // list takes the first branch.
                lp.leftMargin = 0;
                lp.rightMargin = itemGap;
            } else if (position == items.size() - 1) {
                // 最右边去掉边距
                lp.leftMargin = itemGap;
                lp.rightMargin = 0;
            } else {
                lp.leftMargin = itemGap;
                lp.rightMargin = itemGap;
            }
            // Holders are recycled, so the margins are set again on every bind.
            viewHolder.itemView.setLayoutParams(lp);

            ShareTarget item = items.get(position);
            // A null entry keeps its margins but gets no label, icon, tag or click handler from
            // this bind.
            if (item == null) {
                return;
            }
            viewHolder.label.setText(item.labelRes);
            viewHolder.icon.setImageResource(item.iconRes);
            // The tag carries the target to onClick, so one listener serves every row.
            viewHolder.itemView.setTag(item);
            viewHolder.itemView.setOnClickListener(this);
        }

        @Override
        public final int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public final void setItems(List<ShareTarget> list) {
            items = list;
            notifyDataSetChanged();
        }

        @Override
        public final void onClick(View v) {
            ShareTarget item = (ShareTarget) v.getTag();
            // With no listener set, taps do nothing and the dialog stays open.
            if (listener != null && item != null) {
                listener.onTargetSelected(item);
                if (!item.isOthersTarget() && item.isCompatibleWith()) {
                    // The Integer cast picks remove(Object) over remove(int index). For example,
                    // the order [3, 7, 9] becomes [7, 3, 9] when 7 is tapped.
                    ShareTargetConfig.defaultOrder.remove((Integer) item.id);
                    ShareTargetConfig.defaultOrder.add(0, item.id);
                    // The ids are joined with "_", so [7, 3, 9] is saved as "7_3_9"; 36 is only
                    // the starting capacity.
                    StringBuilder serialized = new StringBuilder(36);
                    for (int i = 0, size = ShareTargetConfig.defaultOrder.size(); i < size; i++) {
                        serialized.append(ShareTargetConfig.defaultOrder.get(i));
                        if (i < size - 1)
                            serialized.append("_");
                    }
                    PrefsHolder.userStatusPrefs.keyShareOrder.set(serialized.toString());
                }
                dismiss();
            }
        }
    }

    public void setListener(OnShareTargetListener listener) {
        this.listener = listener;
    }

    public interface OnShareTargetListener {
        void onTargetSelected(ShareTarget target);
    }
}
