/*
 * Binds a list of users, each with a follow relation looked up by uid, into RecyclerView rows, and
 * handles profile, follow and unfollow taps on those rows. A caller hands in the user list and the
 * uid-to-relation map through updateData. The adapter keeps those same objects, so callbacks that
 * change mRelations or mUserList also change the caller's data. Each bind attaches per-row click
 * and long-click listeners and one shared listener on the follow button, which reads the row's
 * user back from the button tag. The follow-success path and the unfollow dialog's confirm path
 * both end in updateFollowState, which moves the stored relation and redraws the button.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.home.HomeFeedReporter;
import com.eldatia.share.ui.user.profile.UnfollowDialog;
import com.eldatia.share.ui.views.FrescoTextView;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.utils.ChatUiHelper;
import com.eldatia.share.utils.ImageUrlUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LogDelegate;

public final class FansAdapter extends RecyclerView.Adapter<FansAdapter.VH> implements View.OnClickListener {
    /**
     * List kind. getFollowActionType, the stat reports and the follow source all branch on it,
     * with 0 and 2 singled out.
     */
    protected int mListType;
    List<UserInfoStruct> mUserList = new ArrayList<>();
    /**
     * Relation byte per uid, read when binding and when tapping. onClick ignores taps for a uid
     * with no entry, and updateFollowState leaves such a uid unchanged.
     */
    Map<Integer, Byte> mRelations = new HashMap<>();
    /**
     * Uid whose list is shown. Long-press removal is offered only when it equals the signed-in
     * uid.
     */
    int mOwnerUid;
    protected Activity mContext;
    /**
     * Unfollow dialog last created, kept so dismissDialog can close it before a new one is made.
     */
    private Dialog mDialog;
    /**
     * Number of leading rows that get the new tag in bindUserName; for example 3 marks positions
     * 0, 1 and 2.
     */
    private int newTagCount;
    FollowCache.FollowsListener mCacheEntry;
    /**
     * Asked to pull the list again when removing a fan leaves the list empty.
     */
    FollowListListener mFollowListener;

    public FansAdapter(Activity context) {
        mContext = context;
    }

    public final void setFollowListener(FollowListListener followListListener) {
        mFollowListener = followListListener;
    }

    /**
     * Takes the caller's list and map objects themselves, so later edits through either side are
     * shared. LoadResultRunnable passes the list size before appending as startPosition, and the
     * change is signalled at that position with the new size as payload.
     */
    public final void updateData(int startPosition, List<UserInfoStruct> userInfoStructs,
                                 Map<Integer, Byte> relations, int counts, FollowCache.FollowsListener listener) {
        mUserList = userInfoStructs;
        mRelations = relations;
        newTagCount = counts;
        notifyItemChanged(startPosition, Integer.valueOf(mUserList.size()));
        // The list's FollowCache listener; the fragment removes it from FollowCache when destroyed.
        mCacheEntry = listener;
    }

    /**
     * Closes the unfollow dialog if it is showing. Any exception from dismiss is caught and
     * printed so it does not propagate to the caller.
     */
    public final void dismissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user_info, parent, false);
        return new VH(itemView);
    }

    /**
     * Each bind creates fresh row listeners that hold this position's user, and the long-press
     * menu is attached only inside FansActivity. On the signed-in user's own row the follow button
     * is INVISIBLE, so it keeps its space but cannot be tapped.
     */
    @Override
    public final void onBindViewHolder(VH holder, final int position) {
        LogDelegate.debug("UserInfoItem", "onBindViewHolder");
        final UserInfoStruct userInfoStruct = mUserList.get(position);
        holder.mItemView.setOnClickListener(new FansItemClickListener(this, userInfoStruct, holder));
        if (mContext instanceof FansActivity) {
            holder.mItemView.setOnLongClickListener(new FansItemLongClickListener(this, holder, userInfoStruct));
        }
        if (userInfoStruct != null) {
            if (userInfoStruct.headUrl != null) {
                // The resized URL is written back into the user object, so the shared list holds
                // the resized form from then on.
                userInfoStruct.headUrl = ImageUrlUtils.resizeUrlToWidth(userInfoStruct.headUrl, 160);
                holder.mAvatar.setImageUrl(userInfoStruct.headUrl);
            } else {
                holder.mAvatar.setImageUrl("");
            }
            bindUserName(holder, userInfoStruct);
        }
        if (TextUtils.isEmpty(userInfoStruct.signature)) {
            holder.mDescView.setVisibility(View.GONE);
        } else {
            holder.mDescView.setVisibility(View.VISIBLE);
            holder.mDescView.setText(userInfoStruct.signature);
        }
        holder.mFollowButton.setOnClickListener(this);
        if (userInfoStruct.uid == UserSession.getUid()) {
            holder.mFollowButton.setVisibility(View.INVISIBLE);
        } else {
            holder.mFollowButton.setVisibility(View.VISIBLE);
            Byte aByte = mRelations.get(userInfoStruct.uid);
            holder.mFollowButton.setFollowStateSimple(aByte);
            // The tag carries the user so the shared onClick can tell which row's button was
            // tapped.
            holder.mFollowButton.setTag(userInfoStruct);
        }
    }

    /**
     * Shows the name with the new-tag drawable when the row is within the first newTagCount
     * positions and its item view has not been tagged by a tap. When the user has medals, the name
     * is cut to fit the width that remains after the gender icon, a fixed 205dp, and 27dp more
     * when the tag is shown. The medal images are then appended after the name.
     */
    void bindUserName(VH holder, UserInfoStruct userInfoStruct) {
        if (userInfoStruct.name != null) {
            boolean isNewTv;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(userInfoStruct.name);
            if (holder.getAdapterPosition() <= newTagCount - 1 && holder.mItemView.getTag() == null) {
                holder.mNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_new_tag, 0);
                isNewTv = true;
            } else {
                holder.mNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                isNewTv = false;
            }
            holder.mNameView.setFrescoText(spannableStringBuilder);
            if (userInfoStruct.medal != null && !userInfoStruct.medal.isEmpty()) {
                // For example, a 1080px screen with a 40px gender icon, 205dp as 615px and the tag
                // shown as 81px gives 1080 - 40 - 615 - 81 = 344px. getWidth returns 0 until the
                // icon has been laid out.
                float realNameLengthDp = ScreenUtils.getScreenWidth(mContext) -
                        holder.mGenderView.getWidth() -//性别icon的宽度
                        ScreenUtils.dpToPx(205) -
                        (isNewTv ? ScreenUtils.dpToPx(27) : 0);

                // A width of zero or less falls back to 160dp.
                if (realNameLengthDp > 0) {
                    holder.mNameView.setEllipsizedText(userInfoStruct.name, userInfoStruct.medal.size(), realNameLengthDp);
                } else {
                    holder.mNameView.setEllipsizedText(userInfoStruct.name, userInfoStruct.medal.size(), ScreenUtils.dipToPxFloat(160));
                }
                holder.mNameView.appendMedalImages(
                        holder.mNameView.length(),
                        userInfoStruct.medal.toArray(new String[userInfoStruct.medal.size()]));
            }
        }
    }

    @Override
    public final int getItemCount() {
        LogDelegate.debug("UserInfoItem", "itemCount:" + mUserList.size());
        return mUserList.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are the row's uid; an empty list gives 0.
        return mUserList == null || mUserList.isEmpty() ? 0 : mUserList.get(position).uid;
    }

    /**
     * Shared handler for every follow button. Relations 0 and 1 open the unfollow dialog, whose
     * confirm runs FollowClickListener. Any other known relation reports a follow and may send a
     * follow request, whose success FollowRequestCallback applies. A user with no relation entry
     * is ignored.
     */
    @Override
    public final void onClick(final View v) {
        final UserInfoStruct tag = (UserInfoStruct) v.getTag();
        Byte relation = mRelations.get(tag.uid);
        if (relation == null) {
            return;
        }
        if (relation.byteValue() == 0 || relation.byteValue() == 1) {
            final FollowButton button = (FollowButton) v;
            // The dialog is built only while the activity is not finished, and the cast requires
            // the context to be an AppBaseActivity.
            if (mContext != null && !((AppBaseActivity) mContext).isFinished()) {
                // Any earlier dialog is closed first, so mDialog refers to the one that is open.
                dismissDialog();
                mDialog = UnfollowDialog.create(mContext, tag, new FollowClickListener(this, button, tag));
            }
        } else {
            HomeFeedReporter.getInstance(1, HomeFeedReporter.class)
                    .setSource(HomeFeedReporter.mapFollowType(mListType, mOwnerUid))
                    .setFollowUid(mOwnerUid)
                    .report();
            //尝试关注用户
            if (ChatUiHelper.isNetworkUnavailable()) {
                final int targetUid = tag.uid;
                List<Integer> targetUids = new ArrayList<>();
                targetUids.add(targetUid);
                FollowUtils.followUsersWithError(targetUids, new FollowRequestCallback(this, v, targetUid, tag), getFollowActionType(), new WeakReference<Context>(v.getContext()));
            }
        }
    }

    /**
     * Moves the stored relation one step with FollowButton.nextRelationState and shows it on the
     * given button. A uid missing from mRelations is left alone, so rows removed from the map are
     * not brought back.
     */
    void updateFollowState(boolean follow, final int targetUid, final FollowButton fb) {
        Byte aByte = mRelations.get(targetUid);
        if (aByte != null) {
            Byte relation = FollowButton.nextRelationState(aByte, follow);
            mRelations.put(targetUid, relation);
            fb.setFollowStateSimple(relation);
        }
    }

    /**
     * Passed as the source when opening a profile: 3 inside FansActivity, 2 elsewhere.
     */
    protected final int getFromType() {
        return (mContext instanceof FansActivity) ? 3 : 2;
    }

    /**
     * Maps the list type to the action type sent with follow and unfollow requests: 0 gives 3, 2
     * gives 24, and any other value gives 23.
     */
    final byte getFollowActionType() {

        if (mListType == 0)
            return 3;
        else if (mListType == 2)
            return 24;
        else
            return 23;
    }

    public final void setOwnerUid(int ownerUid) {
        mOwnerUid = ownerUid;
    }

    public final void setListType(int mListType) {
        this.mListType = mListType;
    }

    /**
     * Holds the row's child views, looked up once for each inflated row.
     */
    public static final class VH extends RecyclerView.ViewHolder {
        View mItemView;
        YYAvatar mAvatar;
        TextView mRelationView;
        FrescoTextView mNameView;
        ImageView mAuthView;
        ImageView mGenderView;
        TextView mDescView;
        FollowButton mFollowButton;
        public View mDivider;

        public VH(View v) {
            super(v);
            mItemView = v;
            mAvatar = (YYAvatar) v.findViewById(R.id.user_headicon);
            mNameView = (FrescoTextView) v.findViewById(R.id.tv_name);
            mGenderView = (ImageView) v.findViewById(R.id.iv_gender);
            mDescView = (TextView) v.findViewById(R.id.tv_desc);
            mRelationView = (TextView) v.findViewById(R.id.tv_relation_tag);
            mFollowButton = (FollowButton) v.findViewById(R.id.fb_follow);
            mAuthView = (ImageView) v.findViewById(R.id.iv_auth_type);
            mDivider = v.findViewById(R.id.divider_line);
        }
    }

    /**
     * Called by RemoveResultRunnable to reload when removing a fan empties the list.
     */
    public interface FollowListListener {
        void pullFollowUser();
    }
}
