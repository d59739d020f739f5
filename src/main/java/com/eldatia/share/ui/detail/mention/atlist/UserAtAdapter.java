/*
 * Binds UserInfoStruct items into rows of a RecyclerView list of users to mention.
 * onCreateViewHolder inflates item_user_info, and UserViewHolder caches the row's views and hides
 * its follow button. onBindViewHolder fills in the avatar, the name, the title, and either a
 * relation line or the signature, then attaches an ItemClickListener to the row. Taps reach the
 * UserClickListener set through setListener.
 */
package com.eldatia.share.ui.detail.mention.atlist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.detail.mention.atlist.view.UserAtSearchActivity;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.ui.views.adapter.FilterableListAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ResourceUtils;

public final class UserAtAdapter extends FilterableListAdapter<UserInfoStruct, RecyclerView.ViewHolder> {
    /**
     * Set by setListener; while it is null, ItemClickListener ignores row taps.
     */
    UserAtAdapter.UserClickListener listener;
    @Override
    public final long getItemId(int position) {
        // Ids are adapter positions, so an id follows the slot, not the user shown in it.
        return (long) position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        SpannableStringBuilder spannableStringBuilder = null;
        // For a null item every view update is skipped, but the row still gets a click listener,
        // and that listener then does nothing.
        UserInfoStruct userInfo = getItem(position);
        if (recyclerViewHolder instanceof com.eldatia.share.ui.detail.mention.atlist.UserAtAdapter.UserViewHolder) {
            com.eldatia.share.ui.detail.mention.atlist.UserAtAdapter.UserViewHolder userViewHolder = (com.eldatia.share.ui.detail.mention.atlist.UserAtAdapter.UserViewHolder) recyclerViewHolder;
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.headUrl)) {
                    userViewHolder.avatar.setImageUrl(userInfo.headUrl);
                } else {
                    userViewHolder.avatar.setImageResource(com.eldatia.share.R.drawable.default_contact_avatar);
                }
                // Highlighting needs the hosting activity's search text, so the name is built and
                // set only when the context is a UserAtSearchActivity.
                Context context = userViewHolder.adapter.getContext();
                if (context instanceof UserAtSearchActivity) {
                    String name = !TextUtils.isEmpty(userInfo.name) ? userInfo.name : "";
                    String searchStr = ((UserAtSearchActivity) context).getSearchStr();
                    String keyword = TextUtils.isEmpty(searchStr) ? "" : searchStr;
                    // Pattern.LITERAL stops characters such as '.' or '+' in the query from acting
                    // as regex syntax. For example, the query "an" on the name "Anna" matches only
                    // indexes 0 to 2, ignoring case.
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(name);
                    // highlight every occurrence of the search text in the name
                    Matcher matcher = Pattern.compile(keyword, Pattern.LITERAL | Pattern.CASE_INSENSITIVE).matcher(name);
                    while (matcher.find()) {
                        // Each match gets a new span covering [start, end), because setting one
                        // span object again would move it rather than add a second range.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CE46EC")), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    spannableStringBuilder = spannableString;
                }
                SpannableStringBuilder highlightedName = spannableStringBuilder;
                if (highlightedName != null) {
                    userViewHolder.nameView.setText(highlightedName);
                }
                // An empty title is hidden with GONE so the row takes no space for it.
                if (!TextUtils.isEmpty(userInfo.lineTitle)) {
                    userViewHolder.titleView.setVisibility(View.VISIBLE);
                    userViewHolder.titleView.setText(userInfo.lineTitle);
                } else {
                    userViewHolder.titleView.setVisibility(View.GONE);
                }
                String relationText = "";
                // Only the name of the first acq_obj entry is used. acq_type 2 selects
                // relation_contact, 1 selects relation_facebook, and any other type leaves the
                // text empty.
                if (!(userInfo.userRelationType == null || CollectionUtils.isCollectionEmpty(userInfo.userRelationType.acq_obj))) {
                    if (2 == userInfo.userRelationType.acq_type) {
                        relationText = ResourceUtils.getString(R.string.relation_contact, userInfo.userRelationType.acq_obj.get(0).name);
                    } else if (1 == userInfo.userRelationType.acq_type) {
                        relationText = ResourceUtils.getString(R.string.relation_facebook, userInfo.userRelationType.acq_obj.get(0).name);
                    }
                }
                // Relation and signature share one slot, and exactly one of the two views is
                // visible.
                if (!TextUtils.isEmpty(relationText)) {
                    userViewHolder.relationView.setText(relationText);
                    userViewHolder.relationView.setVisibility(View.VISIBLE);
                    userViewHolder.signatureView.setVisibility(View.GONE);
                } else {
                    userViewHolder.signatureView.setVisibility(View.VISIBLE);
                    userViewHolder.relationView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(userInfo.signature)) {
                        userViewHolder.signatureView.setText("");
                    } else {
                        userViewHolder.signatureView.setText(userInfo.signature);
                    }
                }
            }
            // Holders are recycled across positions, so the listener is replaced on every bind to
            // capture this position's item.
            userViewHolder.itemView.setOnClickListener(new ItemClickListener(userViewHolder, userInfo));
        }
    }

    public final void setListener(UserAtAdapter.UserClickListener listener) {
        this.listener = listener;
    }

    /**
     * The holder is a non-static inner class; its adapter field is the enclosing instance, which
     * ItemClickListener uses to reach the listener and which supplies the context.
     */
    final class UserViewHolder extends RecyclerView.ViewHolder {
        final UserAtAdapter adapter = UserAtAdapter.this;
        YYAvatar avatar;
        TextView nameView;
        TextView relationView;
        TextView signatureView;
        TextView titleView;

        public UserViewHolder(View view) {
            super(view);
            this.avatar = (YYAvatar) view.findViewById(R.id.user_headicon);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.signatureView = (TextView) view.findViewById(R.id.tv_desc);
            this.titleView = (TextView) view.findViewById(R.id.search_title);
            this.relationView = (TextView) view.findViewById(R.id.tv_relation_tag);
            // The shared row layout's follow button is always hidden in this list.
            View followButton = view.findViewById(R.id.iv_follow);
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the non-null UserInfoStruct of the tapped row.
     */
    public interface UserClickListener {
        void onRootClick(UserInfoStruct userInfoStruct);
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only
        // for layout params.
        return new UserAtAdapter.UserViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_user_info, parent, false));
    }

    /**
     * The UserAtSearchActivity is handed to FilterableListAdapter as the context.
     */
    public UserAtAdapter(UserAtSearchActivity context) {
        super(context);
    }
}
