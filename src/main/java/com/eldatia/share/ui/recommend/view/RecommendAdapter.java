/*
 * RecyclerView adapter that shows recommended users in one of two modes chosen by contactMode. In
 * contact mode a row shows a follow button, with its state taken from the uid-keyed followStates
 * map, and a relation line from contact or Facebook details. Otherwise a row shows a check icon,
 * CheckClickListener toggles it, and getCheckedUids collects the selected ones. putFollowStates
 * merges new states into the map, and refreshFollowStates rewrites states for rows on screen.
 */
package com.eldatia.share.ui.recommend.view;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.recommend.model.RecommendUserItem;
import com.eldatia.share.ui.user.profile.fans.FollowButton;
import com.eldatia.share.ui.views.FrescoTextView;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.ui.views.adapter.FilterableListAdapter;
import com.eldatia.share.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;

public final class RecommendAdapter
  extends FilterableListAdapter
  implements View.OnClickListener
{
  /**
   * Maps uid to a follow state byte. putAll merges new maps in, so later values overwrite earlier
   * ones for the same uid.
   */
  private Map<Integer, Byte> followStates = new HashMap();
  private RecyclerView recyclerView;
  private boolean contactMode = false;
  private int sourceMode;
  private int selfUid;
  private int checkedCount;
  private final int facebookType = 1;
  private final int contactType = 2;
  
  public final void putFollowStates(Map<Integer, Byte> states)
  {
    this.followStates.putAll(states);
  }
  
  public final List<Integer> getCheckedUids()
  {
    List items = getCurrentItems();
    ArrayList uids = new ArrayList();
    // An empty or null current list yields an empty uid list, never null.
    if (!CollectionUtils.isCollectionEmpty(items))
    {
      Iterator it = items.iterator();
      while (it.hasNext())
      {
        RecommendUserItem item = (RecommendUserItem)it.next();
        if (item.selected) {
          // Uids keep the order of the current items and include only rows whose selected flag is
          // set.
          uids.add(Integer.valueOf(item.userInfo.uid));
        }
      }
    }
    return uids;
  }
  
  public final void setSelfUid(int uid)
  {
    this.selfUid = uid;
  }
  
  public final void setSourceMode(int sourceMode)
  {
    this.sourceMode = sourceMode;
  }
  
  public final void resetCheckedCount()
  {
    this.checkedCount = 0;
  }
  
  public RecommendAdapter(Activity activity, RecyclerView recyclerView)
  {
    super(activity);
    this.recyclerView = recyclerView;
  }
  
  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // The parent is passed only for layout params; RecyclerView attaches the row itself.
    return new RecommendViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_user_info, parent, false));
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    RecommendViewHolder holder = (RecommendViewHolder)viewHolder;
    RecommendUserItem item = (RecommendUserItem)getItem(position);
    // A null item returns early and leaves the holder showing whatever it was last bound to.
    if (item == null) {
      return;
    }
    UserInfoStruct userInfo;
    if (item.userInfo != null)
    {
      // A null avatar url is replaced by an empty string before it reaches the avatar view.
      if (item.userInfo.headUrl != null) {
        holder.avatar.setImageUrl(item.userInfo.headUrl);
      } else {
        holder.avatar.setImageUrl("");
      }
      userInfo = item.userInfo;
      if (userInfo.name != null)
      {
        SpannableStringBuilder nameBuilder = new SpannableStringBuilder();
        nameBuilder.append(userInfo.name);
        // Compound drawables are cleared on each bind because holders are recycled between users.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.nameView.setFrescoText(nameBuilder);
        if ((this.contactMode) && (userInfo.medal != null) && (!userInfo.medal.isEmpty()))
        {
          // Width left for the name, e.g. 1080 px screen minus a 40 px gender icon minus 205 dp
          // (615 px at density 3) gives 425 px. A zero, negative or NaN result falls back to 160
          // dp.
          float nameWidth = ScreenUtils.getScreenWidth(getContext()) - holder.genderIcon.getWidth() - ScreenUtils.dpToPx(205);
          if (!(nameWidth > 0.0F)) {
            nameWidth = ScreenUtils.dipToPxFloat(160.0F);
          }
          // The name is shortened to fit that width, leaving room for the medal count, and the
          // medal images are then added after the text.
          holder.nameView.setEllipsizedText(userInfo.name, userInfo.medal.size(), nameWidth);
          holder.nameView.appendMedalImages(holder.nameView.length(), userInfo.medal.toArray(new String[userInfo.medal.size()]));
        }
      }
    }
    String desc = "";
    if (this.contactMode)
    {
      holder.checkIcon.setVisibility(View.GONE);
      holder.followButton.setVisibility(View.VISIBLE);
      // item.followState, not the followStates map, picks the relation text: 2 uses the contact
      // name or else the phone number, and any other value uses the Facebook name.
      if (item.followState == 2)
      {
        if (!TextUtils.isEmpty(item.userInfo.ph_name)) {
          desc = getContext().getString(R.string.relation_contact, new Object[] { item.userInfo.ph_name });
        } else if (!TextUtils.isEmpty(item.userInfo.phone)) {
          desc = getContext().getString(R.string.relation_contact, new Object[] { item.userInfo.phone });
        }
      }
      else if (!TextUtils.isEmpty(item.userInfo.fb_name)) {
        desc = getContext().getString(R.string.relation_facebook, new Object[] { item.userInfo.fb_name });
      }
    }
    else
    {
      holder.followButton.setVisibility(View.GONE);
      holder.checkIcon.setVisibility(View.VISIBLE);
      holder.checkIcon.setImageResource(item.selected ? R.drawable.ic_checked : R.drawable.ic_uncheck);
      // In check mode the description is the user's recommendation reason.
      desc = item.userInfo.recReason;
    }
    if (!TextUtils.isEmpty(desc))
    {
      holder.descView.setVisibility(View.VISIBLE);
      holder.descView.setText(desc);
    }
    else
    {
      holder.descView.setText("");
    }
    // Listeners are replaced on every bind, so CheckClickListener always holds the item and holder
    // from this bind.
    holder.itemView.setOnClickListener(new EmptyClickListener(this));
    holder.followButton.setOnClickListener(this);
    holder.checkIcon.setOnClickListener(new CheckClickListener(this, item, holder));
    if (this.contactMode) {
      if (item.userInfo.uid == this.selfUid)
      {
        // INVISIBLE, not GONE, keeps the button's space so the user's own row lines up with the
        // others.
        holder.followButton.setVisibility(View.INVISIBLE);
      }
      else
      {
        holder.followButton.setVisibility(View.VISIBLE);
        int uid = item.userInfo.uid;
        // A uid missing from the map passes a null state to the button.
        holder.followButton.setFollowState(this.followStates.get(Integer.valueOf(uid)));
        // The tag carries the bound item for the follow button's click handling.
        holder.followButton.setTag(item);
      }
    }
  }
  
  @Override
  public final int getItemCount()
  {
    return size();
  }
  
  @Override
  public final long getItemId(int position)
  {
    // The uid serves as the item id, and an empty list returns 0 without reading an item.
    return size() == 0 ? 0L : ((RecommendUserItem)getItem(position)).userInfo.uid;
  }
  
  @Override
  public final void onClick(View view) {}
  
  /**
   * Updates follow buttons only for rows attached at this moment. Each row's item is found from
   * its holder's adapter position.
   */
  public final void refreshFollowStates()
  {
    int j = 0;
    while (j < this.recyclerView.getChildCount())
    {
      View childView = this.recyclerView.getChildAt(j);
      if (childView != null)
      {
        RecyclerView.ViewHolder viewHolder = this.recyclerView.getChildViewHolder(childView);
        if ((viewHolder instanceof RecommendViewHolder) && (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION))
        {
          // The item is looked up by the holder's current adapter position, so it matches the data
          // even after the list has moved.
          int uid = ((RecommendUserItem)getItem(viewHolder.getAdapterPosition())).userInfo.uid;
          FollowButton followButton = ((RecommendViewHolder)viewHolder).followButton;
          Byte state = this.followStates.get(Integer.valueOf(uid));
          // Rows whose uid has no entry in the map are left unchanged.
          if (state != null)
          {
            // state 2 settles to 1, 1 stays, anything else resets to 0
            if (state.byteValue() == 2) {
              state = Byte.valueOf((byte)1);
            } else if (state.byteValue() == 1) {
              state = Byte.valueOf((byte)1);
            } else {
              state = Byte.valueOf((byte)0);
            }
            // The settled state is written back, e.g. a stored 2 becomes 1, so later binds of the
            // row show the same value.
            this.followStates.put(Integer.valueOf(uid), state);
            followButton.setFollowState(state);
          }
        }
      }
      j += 1;
    }
  }
  
  static final class RecommendViewHolder
    extends RecyclerView.ViewHolder
  {
    YYAvatar avatar;
    FrescoTextView nameView;
    ImageView genderIcon;
    TextView descView;
    FollowButton followButton;
    ImageView authTypeIcon;
    View dividerLine;
    ImageView checkIcon;
    
    RecommendViewHolder(View itemView)
    {
      super(itemView);
      this.avatar = ((YYAvatar)itemView.findViewById(R.id.user_headicon));
      this.nameView = ((FrescoTextView)itemView.findViewById(R.id.tv_name));
      this.genderIcon = ((ImageView)itemView.findViewById(R.id.iv_gender));
      this.descView = ((TextView)itemView.findViewById(R.id.tv_desc));
      this.followButton = ((FollowButton)itemView.findViewById(R.id.iv_follow));
      this.authTypeIcon = ((ImageView)itemView.findViewById(R.id.iv_auth_type));
      this.dividerLine = itemView.findViewById(R.id.divider_line);
      this.checkIcon = ((ImageView)itemView.findViewById(R.id.iv_check));
      // The inner container's background is removed on each new holder.
      itemView.findViewById(R.id.item_user_second_ll).setBackgroundDrawable(null);
    }
  }
}
