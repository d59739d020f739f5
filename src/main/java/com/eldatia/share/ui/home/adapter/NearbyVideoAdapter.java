/*
 * Shows nearby videos as cards in a staggered grid, with an optional full-span footer after the
 * last card. Each card is half the screen wide, and its height follows the video's aspect ratio.
 * Items are read as VideoDistanceItem, so every stored item must be of that type. The footer view
 * is stored in footerViews under key 1, the same number getItemViewType returns for footer
 * positions, so onCreateViewHolder can look it up by view type. A long press reveals a
 * not-interested overlay and requests a blurred cover. The overlay's button passes the card's
 * position to notInterestCallback, either directly or through a confirm dialog.
 */
package com.eldatia.share.ui.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.share.R;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.proto.model.VideoDistanceItem;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.detail.notinterest.NotInterestConfirmDialog;
import com.eldatia.share.ui.detail.notinterest.SelectCallbacks;
import com.eldatia.share.ui.home.base.BaseVideoAdapter;
import com.eldatia.share.ui.views.SimpleDraweeCompatView;
import com.eldatia.share.utils.ImageUrlUtils;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.task.TaskScheduler;

/**
 * Nearby video list adapter
 */

public final class NearbyVideoAdapter extends BaseVideoAdapter {
    /**
     * Half the screen width via a right shift; for example, 1080 px gives 540 px per card.
     */
    private final int itemWidth;
    private final Context context2;

    /**
     * -1 means no highlighted card. setItems, resetHighlight and a tap on the overlay background
     * all set it back to -1.
     */
    int highlightedPosition = -1;

    /**
     * Holds at most one view, under key 1, so its size doubles as the footer row count.
     */
    private android.support.v4.util.SparseArrayCompat<View> footerViews = new android.support.v4.util.SparseArrayCompat<>();

    /**
     * Receives the bound position of a card whose not-interested action went ahead.
     */
    private SelectCallbacks.OnItemSelectedListener notInterestCallback = new ItemRemoveListener(this);

    public NearbyVideoAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        context2 = recyclerView.getContext();
        itemWidth = screenWidth >> 1;
    }

    /**
     * Positions outside the item list, such as the footer, give null instead of throwing.
     */
    @Override
    public final VideoSimpleItem getVideoItem(int position) {
        return getDistanceItem(position);
    }

    @Override
    public final void setItems(List dataResult) {
        super.setItems(dataResult);
        // Cleared because a position from the old list does not refer to the same item in the new
        // one.
        highlightedPosition = -1;
    }

    public final int getTotalItemCount() {
        return getItemCount();
    }

    public final boolean isFooterHidden() {
        return footerViews.size() == 0;
    }

    public final void showFooter() {
        // The footer is inflated only when none is shown, so repeated calls do nothing.
        if (footerViews.size() == 0) {
            View buttomView = LayoutInflater.from(context2).inflate(R.layout.fragment_nearby_buttom, null);
            footerViews.put(1, buttomView);
            notifyDataSetChanged();
        }
    }

    public final void hideFooter() {
        if (footerViews.size() > 0) {
            footerViews.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Example: with 10 data rows and a footer, position 10 is the footer.
     */
    private boolean isFooterPosition(int position) {
        // Positions past the data rows belong to the footer.
        return position >= super.getItemCount();
    }

    @Override
    public final int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final int getItemCount() {
        // footer count
        int footerCount = footerViews.size();
        // Example: 10 videos plus a shown footer give 11 rows.
        return super.getItemCount() + footerCount;
    }

    @Override
    public final long getItemId(int position) {
        // The footer and positions out of range have id 0.
        VideoDistanceItem item = getDistanceItem(position);
        return item != null ? item.post_id : 0;
    }

    private VideoDistanceItem getDistanceItem(int position) {
        // The range check lets getItemId and getVideoItem be asked about the footer position
        // without an index error.
        if (position >= 0 && position < items.size()) {
            return (VideoDistanceItem) items.get(position);
        }
        return null;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1: // FOOTER
                // Reuses the view stored by showFooter; its key 1 equals the footer view type.
                viewHolder = new FooterHolder(footerViews.get(viewType));
                break;
            default:
                View nearbyItemView = LayoutInflater.from(context2).inflate(R.layout.item_vlog_nearby, parent, false);
                viewHolder = new NearbyVideoHolder(nearbyItemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder parentViewHolder, int rawPosition) {
        // Footer positions skip data binding. rawPosition indexes items directly because no header
        // comes before the cards.
        if (!isFooterPosition(parentViewHolder.getAdapterPosition())) {
            if (rawPosition >= 0 && rawPosition < items.size()) {
                NearbyVideoHolder itemViewHolder = (NearbyVideoHolder) parentViewHolder;
                itemViewHolder.bind(rawPosition, (VideoDistanceItem) this.items.get(rawPosition));
            } else if (parentViewHolder instanceof FooterHolder) {
                // Full span makes the footer stretch across every grid column instead of occupying
                // one.
                final StaggeredGridLayoutManager.LayoutParams footerLp = (StaggeredGridLayoutManager.LayoutParams) parentViewHolder.itemView.getLayoutParams();
                if (!footerLp.isFullSpan()) {
                    footerLp.setFullSpan(true);
                    parentViewHolder.itemView.setLayoutParams(footerLp);
                }
            }
        }
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Checked before casting, because the layout parameters are
        // StaggeredGridLayoutManager.LayoutParams only under that layout manager.
        final boolean lp = holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams;
        // Footer positions get full span on attach as well as in onBindViewHolder.
        if (lp && isFooterPosition(holder.getAdapterPosition())) {
            StaggeredGridLayoutManager.LayoutParams footerLp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            footerLp.setFullSpan(true);
        }
    }

    final class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }

    final class NearbyVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final NearbyVideoAdapter adapter = NearbyVideoAdapter.this;
        private final TextView durationView;
        private final TextView coverTextView;
        private final TextView relationTagView;
        private final SimpleDraweeCompatView coverView;
        private final SimpleDraweeCompatView avatarView;
        /**
         * The item last bound; onLongClick reads its resized cover URL.
         */
        private VideoDistanceItem item;

        /**
         * Inflated from the stub on the first long press and reused after that.
         */
        View notInterestView;
        /**
         * The position saved in bind, passed as-is to notInterestCallback or the confirm dialog.
         */
        int position;

        NearbyVideoHolder(View itemView) {
            super(itemView);

            // Both listeners are the holder itself, and onClick tells its targets apart by view
            // id.
            itemView.setOnClickListener(NearbyVideoHolder.this);
            itemView.setOnLongClickListener(this);

            coverView = itemView.findViewById(R.id.iv_cover);
            relationTagView = itemView.findViewById(R.id.tv_relation_tag);
            coverTextView = itemView.findViewById(R.id.tv_cover);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            durationView = itemView.findViewById(R.id.tv_video_time);
        }

        final void bind(int position, VideoDistanceItem item) {
            this.position = position;
            this.item = item;

            if (TextUtils.isEmpty(item.cover_text)) {
                coverTextView.setVisibility(View.INVISIBLE);
            } else {
                coverTextView.setText(item.cover_text);
                coverTextView.setVisibility(View.VISIBLE);
            }

            // 480x640 as default.
            int videoWidth = item.getVideo_width();
            int videoHeight = item.getVideo_height();
            // If either dimension is 0, the size falls back to 480x640, a 3:4 ratio, so the height
            // calculation gets two non-zero sides.
            if (0 == videoWidth || 0 == videoHeight) {
                videoWidth = 480;
                videoHeight = 640;
            }

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (null != layoutParams) {
                // adjust height by ratio
                layoutParams.width = itemWidth;
                // Width is fixed at half the screen. The height comes from
                // ScreenUtils.adjustHeightForRatio, given the video's size and that width.
                layoutParams.height = ScreenUtils.adjustHeightForRatio(videoWidth, videoHeight, itemWidth);
                itemView.setLayoutParams(layoutParams);
            }

            final String resizeCoverUrl = ImageUrlUtils.resizeUrl(item.cover_url);
            // Saved on the item so onLongClick can request the same URL for the blurred image.
            item.resizeCoverUrl = resizeCoverUrl;
            coverView.setImageURI(resizeCoverUrl);

            avatarView.setImageURI(item.avatarUrl);

            // The tag shows only when relation data lists at least one acquaintance. Type 2
            // formats relation_contact, type 1 formats the other relation string, each with the
            // first acquaintance's name. Any other type hides the tag.
            if (null != item.userRelationType) {
                if (!CollectionUtils.isCollectionEmpty(item.userRelationType.acq_obj)) {
                    String tagStr = "";
                    if (2 == item.userRelationType.acq_type) {
                        tagStr = ResourceUtils.getString(R.string.relation_contact, item.userRelationType.acq_obj.get(0).name);
                    } else if (1 == item.userRelationType.acq_type) {
                        tagStr = ResourceUtils.getString(R.string.relation_facebook, item.userRelationType.acq_obj.get(0).name);
                    }
                    if (!TextUtils.isEmpty(tagStr)) {
                        relationTagView.setText(tagStr);
                        relationTagView.setVisibility(View.VISIBLE);
                    } else {
                        relationTagView.setVisibility(View.GONE);
                    }
                } else {
                    relationTagView.setVisibility(View.GONE);
                }
            } else {
                relationTagView.setVisibility(View.GONE);
            }

            final Drawable nearbyPinIcon = AppContextHolder.getContext().getResources().getDrawable(R.drawable.ic_location_near_by_list);
            // Sized to 11.5 dp square beforehand, because setCompoundDrawables draws a drawable
            // with the bounds it already has.
            nearbyPinIcon.setBounds(0, 0, ScreenUtils.dpToPxDouble(11.5), ScreenUtils.dpToPxDouble(11.5));
            durationView.setCompoundDrawables(nearbyPinIcon, null, null, null);
            durationView.setCompoundDrawablePadding(ScreenUtils.dpToPx(4));

            // distance
            { // shown in km
                String distanceTxt = "";
                // distance is divided by 1000 to get km. Example: a negative value gives an empty
                // label and 999 gives "<1km". 12340 gives "12.3km" where the locale uses a dot.
                // 1234567 is 1234.567 km, which the grouping pattern rounds to "1,235km".
                if (item.distance < 0) {
                    distanceTxt = "";
                } else if (item.distance < 1000) {
                    distanceTxt = "<1km";
                } else {
                    double distanceKM = item.distance / 1000D;
                    if (distanceKM < 100) {
                        // Formatted in the default locale, so the decimal separator may be a
                        // comma.
                        distanceTxt = String.format(Locale.getDefault(), "%.1f", distanceKM) + "km";
                    } else {
                        DecimalFormat decimalFormat = new DecimalFormat(",###");
                        distanceTxt = decimalFormat.format(distanceKM) + "km";
                    }
                }
                durationView.setText(distanceTxt);
            }

            // reset holder state.
            if (null != notInterestView && notInterestView.getVisibility() == View.VISIBLE) {
                // Holders are recycled, so an overlay left open for an earlier item is hidden
                // here.
                notInterestView.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onClick(View v) {
            // Visitors get the login guide and the click goes no further, whichever view was
            // tapped.
            if (LoginUtils.showLoginGuideIfVisitor(context2, 404)) {
                return;
            }

            final int id = v.getId();
            if (R.id.fl_not_interest_root == id) {
                // Tapping the overlay background closes it and clears the highlight.
                if (null != notInterestView && notInterestView.getVisibility() == View.VISIBLE) {
                    notInterestView.setVisibility(View.GONE);
                }
                highlightedPosition = -1;
            } else if (R.id.ll_item_not_interest == id) {
                // click "not interest" button
                Context context = itemView.getContext();

                SelectCallbacks.OnItemSelectedListener callback = notInterestCallback;

                // Uses the position saved in bind, not the holder's current adapter position.
                int itemIndex = position;
                // Without a network connection, only a toast appears and nothing is selected.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showToast(AppContextHolder.getContext().getString(R.string.network_not_available));
                    return;
                }

                // check login.
                if (LoginUtils.showLoginGuideIfVisitor(context, 801)) {
                    return;
                }

                // not interested confirm dialog.
                if (!PrefsHolder.appStatusPrefs.firstTimeVideoNotInterest.get()) {
                    // Once the first-time preference is false, the position goes straight to the
                    // callback.
                    if (null != callback) {
                        callback.onItemSelected(itemIndex);
                    }
                } else { // "not interest" confirm dialog
                    // The first time, the preference is cleared before the dialog shows, so later
                    // taps skip the dialog whatever the user answers. The dialog receives the same
                    // callback and position.
                    PrefsHolder.appStatusPrefs.firstTimeVideoNotInterest.set(false);
                    NotInterestConfirmDialog.showDialog(context, callback, itemIndex);
                }
            } else if (screenWidth > 0 && screenHeight > 0) {
                int[] wh = new int[] { -1, -1 };
                v.getLocationOnScreen(wh);
                StringBuilder builder = new StringBuilder();
                builder.append(wh[0] * 100 / screenWidth).append(",").append(wh[1] * 100 / screenHeight);
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            // The overlay and its button are created and wired only once per holder.
            if (null == notInterestView) {
                notInterestView = ((ViewStub) itemView.findViewById(R.id.stub_not_interest)).inflate();
                notInterestView.setOnClickListener(this);
                View notInterest = notInterestView.findViewById(R.id.ll_item_not_interest);
                if (null != notInterest) {
                    notInterest.setOnClickListener(this);
                }
            }

            // Requests the cover with blur radius 5 and rotation disabled. The request reads only
            // the decoded bitmap memory cache, so nothing is fetched from disk or the network. The
            // result goes to BitmapLoadCallback on the task scheduler's executor.
            if (!TextUtils.isEmpty(item.resizeCoverUrl)) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.resizeCoverUrl))
                        .setRotationOptions(com.facebook.imagepipeline.common.RotationOptions.disableRotation())
                        .setPostprocessor(new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(5))
                        .build();

                FrescoBootstrap.getPipelineFactory().fetchDecodedImage(imageRequest,
                                null,
                                ImageRequest.RequestLevel.BITMAP_MEMORY_CACHE)
                        .subscribe(new BitmapLoadCallback(this), TaskScheduler.getInstance().getExecutor());
            }

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    public void resetHighlight() {
        // Redraws the old position before clearing the field; nothing happens when no card is
        // highlighted.
        if (-1 != highlightedPosition) {
            notifyItemChanged(highlightedPosition);
            highlightedPosition = -1;
        }
    }
}
