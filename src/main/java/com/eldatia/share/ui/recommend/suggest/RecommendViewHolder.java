/*
 * Binds one recommended-user card (avatar, blurred top image, name, reason and follow button) and
 * handles its three kinds of click. The delete button drops the user from the list and asks the
 * server to remove the suggestion. The follow button either opens an unfollow dialog or starts a
 * follow, whose success returns through FollowResultCallback. Any other click on the card opens
 * the user's profile. Follow state lives in the adapter's followTypes map: this holder reads it on
 * click and writes it through updateFollowState.
 */
package com.eldatia.share.ui.recommend.suggest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.RoundingParams;
import com.eldatia.share.R;
import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.ui.user.profile.UnfollowDialog;
import com.eldatia.share.ui.user.profile.fans.FollowButton;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.ui.views.BigoImageView;
import com.eldatia.share.ui.views.YYAvatar;
import sg.bigo.common.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;

public final class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    RecommendAdapter adapter;

    ImageView deleteButton;
    YYAvatar avatar;
    TextView nameText;
    TextView reasonText;

    FollowButton followButton;

    BigoImageView blurImage;

    /**
     * Set by bind from the adapter item at the bound position; every click handler reads this
     * value.
     */
    private UserInfoStruct userInfo;

    public RecommendViewHolder(RecommendAdapter parentAdapter, View itemView) {
        super(itemView);
        adapter = parentAdapter;
        deleteButton = (ImageView) itemView.findViewById(R.id.btn_delete);
        avatar = (YYAvatar) itemView.findViewById(R.id.image_item_avatar);
        nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
        reasonText = (TextView) itemView.findViewById(R.id.tv_rcom_reason);
        followButton = (FollowButton) itemView.findViewById(R.id.iv_follow);
        blurImage = (BigoImageView) itemView.findViewById(R.id.blur_image);
        // round image corner on the top.
        final float cornerWidth = DisplayUtils.dpToPx(4);
        final RoundingParams roundingParams = new RoundingParams()
                .setCornersRadii(cornerWidth, cornerWidth, 0, 0);
        blurImage.getHierarchy().setRoundingParams(roundingParams);
        followButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    /**
     * bind position, as we must convert index->UserInfo first and get followState with uid
     */
    public void bind(int position, byte followState) {
        userInfo = (UserInfoStruct) adapter.getItem(position);
        // A null item returns before any view is touched, so the card keeps its previous content
        // while userInfo is now null.
        if (userInfo == null) {
            return;
        }

        avatar.setImageUrl(userInfo.middleHeadUrl);

        blurImage.setImageUrl(userInfo.middleHeadUrl);
        nameText.setText(userInfo.name);
        reasonText.setText(userInfo.recReason);
        followButton.setCompactFollowState(followState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                // The user is recorded in the adapter's removed list and the delete request is
                // sent before the row is removed. The request therefore goes out even when the
                // holder has no adapter position, which is negative and skips only the local
                // removal.
                ArrayList<Integer> ids = new ArrayList<>(1);
                ids.add(userInfo.uid);
                adapter.users.add(userInfo);
                RecommendRequests.batchDeleteSuggests(ids);
                int index = getAdapterPosition();
                if (index >= 0) {
                    adapter.removeItem(index);
                }
                // This check runs after the removal, so deleting the last card tells the listener
                // that the list is now empty.
                if (adapter.size() == 0 && adapter.listener != null) {
                    adapter.listener.onListEmpty();
                }
                LikeBaseReporter.getInstance(36, RecommendStatReporter.class).report();
                if (adapter.listener != null) {
                    int uid = userInfo.uid;
                }
                break;
            case R.id.iv_follow:
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.showToastResId(R.string.nonetwork, Toast.LENGTH_LONG);
                    return;
                }
                // A uid with no follow state recorded is treated as not followed.
                Byte followState = adapter.followTypes.get(userInfo.uid);
                // Relation codes 0 and 1 count as followed; any other code falls through to a new
                // follow.
                if (followState != null && (followState == 0 || followState == 1)) {
                    // Followed, should cancel followed.
                    UnfollowDialog.create(followButton.getContext(), userInfo, new FollowClickListener(this, followButton, userInfo));
                    return;
                }
                LikeBaseReporter.getInstance(35, RecommendStatReporter.class)
                        .with("friend_type", userInfo.isTalent() ? 2 : 1).with("uid", userInfo.uid).report();
                getAdapterPosition();
                UserInfoStruct info = userInfo;
                View view = itemView;
                // The source byte depends on the host position: 26 when getPosition returns 1, and
                // 17 otherwise, including -1. The context is wrapped in a WeakReference, so the
                // request does not hold the view's context strongly.
                FollowUtils.followUser(info.uid, new FollowResultCallback(this, info), (byte) (adapter.getPosition() == 1? 26 : 17), new WeakReference<Context>(view.getContext()));
                if (adapter.listener != null) {
                    int uid = userInfo.uid;
                }
                break;
            default:
                LikeBaseReporter.getInstance(37, RecommendStatReporter.class).report();
                int source;
    		    // Position 1 maps to source 45; 0, -1 and every other value map to 40.
    		    switch (adapter.getPosition()) {
    		        case 0:
                        source = 40;
                        break;
                    case 1:
                        source = 45;
                        break;
                    default:
                        source = 40;
                }
                UserProfileActivity.startActivityWithRecReason(itemView.getContext(), userInfo.uid,
                                                    source,
                                                    (userInfo.recType == 2) ? "" : (userInfo.recReason));
                if (adapter.listener != null) {
                    int uid = userInfo.uid;
                }
                break;
        }
    }

    /**
     * Advances the stored state with FollowButton.nextRelationState and shows the new state on the
     * given button. A uid with no recorded state is ignored, so neither the map nor the button
     * changes.
     */
    final void updateFollowState(boolean isFollow, int uid, FollowButton deferButton) {
        Byte followState = adapter.followTypes.get(uid);
        if (followState != null) {
            followState = FollowButton.nextRelationState(followState, isFollow);
            adapter.followTypes.put(uid, followState);
            deferButton.setCompactFollowState(followState);
        }
    }

    /**
     * Tells where the host shows this list; the adapter passes it through and returns -1 when it
     * has no provider.
     */
    public interface PositionProvider {
        int getPosition();
    }
}
