/*
 * Backs the recommended-friends list. It wraps each fetched user in a FriendItem, keeps a per-uid
 * follow status byte beside the list, and binds rows through FriendViewHolder. Each bind attaches
 * new follow, delete and profile listeners, which reach the adapter through the holder. Their
 * callbacks change follow status through updateFollowState, or remove rows and bump counts. Item
 * storage, getItem, size, appendItems and removeItem are inherited from FilterableListAdapter.
 */
package com.eldatia.share.ui.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.UserRelationType;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.profile.fans.FollowButtonV2;
import com.eldatia.share.ui.views.FrescoTextView;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.ui.views.adapter.FilterableListAdapter;
import com.eldatia.share.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ResourceUtils;

public final class FriendsAdapter extends FilterableListAdapter {
    /**
     * Follow status per uid. addUsers fills it from the eventSession array and updateFollowState
     * changes it. bind shows the delete icon only when the status is neither 0 nor 1.
     */
    private android.support.v4.util.SparseArrayCompat<Byte> followStatus = new android.support.v4.util.SparseArrayCompat<>();
    /**
     * Tally of deleted rows: first counts talent users and second the rest.
     * DeleteRecommendListener replaces this Pair, and ViewedItemsReporter adds both values to its
     * counts.
     */
    public Pair<Integer, Integer> counts = new Pair(Integer.valueOf(0), Integer.valueOf(0));

    public final static class FriendItem {
        public UserInfoStruct user;
        /**
         * Set from listType in addUsers. The holder treats 2 and 3 as talent rows and shows the
         * relation text for type 2.
         */
        public int type;

        public FriendItem(UserInfoStruct user, int type) {
            this.user = user;
            this.type = type;
        }
    }

    final class FriendViewHolder extends RecyclerView.ViewHolder {
        // enclosing adapter, reached by the listeners of this holder
        final FriendsAdapter adapter = FriendsAdapter.this;

        /**
         * Context of the inflated row. It is used to open dialogs and activities and is checked by
         * isContextAlive.
         */
        protected Context context;

        YYAvatar avatar;
        FrescoTextView nameView;
        TextView descView;
        FollowButtonV2 followButton;
        ImageView deleteView;
        TextView typeTitle;
        View actionLayout;
        View bottomDivider;

        public FriendViewHolder(View itemView) {
            super(itemView);

            this.context = itemView.getContext();
            this.avatar = (YYAvatar) itemView.findViewById(R.id.user_headicon);
            this.nameView = (FrescoTextView) itemView.findViewById(R.id.tv_name);
            this.descView = (TextView) itemView.findViewById(R.id.tv_desc);
            this.followButton = (FollowButtonV2) itemView.findViewById(R.id.iv_follow);
            this.deleteView = (ImageView) itemView.findViewById(R.id.del_recommend);
            this.typeTitle = (TextView) itemView.findViewById(R.id.type_title);
            this.actionLayout = itemView.findViewById(R.id.action_layout);
            this.bottomDivider = itemView.findViewById(R.id.bottom_divider);

            this.typeTitle.setVisibility(View.GONE);
        }

        public final void bind(int pos, FriendItem item) {
            avatar.setImageUrl(item.user.headUrl);
            nameView.setText(item.user.name);
            if (item.type == 2) {
                descView.setText(getRelationMatchDesc(item.user));
            } else {
                descView.setText(item.user.recReason);
            }

            // Each bound uid needs an entry here because the Byte is unboxed; addUsers stores one
            // for every user it appends.
            byte status = followStatus.get(item.user.uid);
            followButton.setFollowState(status);

            if (status != 0 && status != 1) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new DeleteRecommendListener(this, item, pos));
            } else {
                deleteView.setVisibility(View.GONE);
            }

            // Talent rows always hide the delete icon, even when the status allowed it, and get a
            // 76dp action area instead of 106dp.
            if (isTalent(item)) {
                deleteView.setVisibility(View.GONE);
                actionLayout.getLayoutParams().width = ScreenUtils.dpToPx(76);
            } else {
                actionLayout.getLayoutParams().width = ScreenUtils.dpToPx(106);
            }

            // Listeners are rebuilt on each bind so that they hold the item and position now shown
            // in this row.
            followButton.setActionLisenter(new FollowActionListener(this, item));

            // The divider shows only when the next row has the same type. For example, type-0 rows
            // at positions 3 and 4 put a divider under 3, and the last row never gets one.
            if (size() > pos + 1 && ((FriendItem) getItem(pos + 1)).type == item.type) {
                bottomDivider.setVisibility(View.VISIBLE);
            } else {
                bottomDivider.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new ProfileClickListener(this, item));
        }

        boolean isTalent(FriendItem item) {
            return item.type == 2 || item.type == 3;
        }

        /**
         * Returns the localized text naming the first acquaintance for acq_type 1 or 2. It returns
         * an empty string when the relation is null, has no acq_obj entries, or has another type.
         */
        private String getRelationMatchDesc(UserInfoStruct userInfo) {
            String desc = "";
            UserRelationType userRelationType = userInfo.userRelationType;
            if (userRelationType != null && !CollectionUtils.isCollectionEmpty(userRelationType.acq_obj)) {
                switch (userRelationType.acq_type) {
                    case 1:
                        desc = ResourceUtils.getString(
                                R.string.relation_facebook,
                                userRelationType.acq_obj.get(0).name);
                        break;
                    case 2:
                        desc = ResourceUtils.getString(
                                R.string.relation_contact,
                                userRelationType.acq_obj.get(0).name);
                        break;
                    default:
                }
            }
            return desc;
        }

        /**
         * Only an AppBaseActivity context can report being finished; any other context counts as
         * alive.
         */
        protected final boolean isContextAlive() {
            if (this.context instanceof AppBaseActivity) {
                return !((AppBaseActivity) this.context).isFinishedOrFinishing();
            }
            return true;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_friend_user, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FriendViewHolder) holder).bind(position, (FriendItem) getItem(position));
    }

    public FriendsAdapter(Context context) {
        super(context);
    }

    /**
     * eventSession needs at least users.size() entries. Entry i is narrowed to a byte and stored
     * as user i's follow status, and a repeated uid overwrites the earlier status.
     */
    public final void addUsers(List<UserInfoStruct> users, int[] eventSession, int listType) {
        List items = new ArrayList();

        for (int i = 0; i < users.size(); i++) {
            items.add(new FriendItem(users.get(i), listType));
            followStatus.put(users.get(i).uid, Byte.valueOf((byte) eventSession[i]));
        }
        appendItems(items);
    }

    /**
     * Following turns status 2 into 1 and any other status into 0. Unfollowing turns 1 into 2 and
     * any other status into -1. Uids without an entry are skipped, and the list is redrawn only if
     * at least one entry changed.
     */
    public final void updateFollowState(List<Integer> uids, boolean follow) {
        boolean updated = false;
        for (Integer uid : uids) {
            if (this.followStatus.get(uid.intValue()) != null) {
                byte prevState = this.followStatus.get(uid.intValue()).byteValue();
                byte newState;
                if (follow) {
                    newState = prevState == 2 ? (byte) 1 : (byte) 0;
                } else {
                    newState = prevState == 1 ? (byte) 2 : (byte) -1;
                }
                this.followStatus.put(uid.intValue(), Byte.valueOf(newState));
                updated = true;
            }
        }
        if (updated) {
            notifyDataSetChanged();
        }
    }
}
