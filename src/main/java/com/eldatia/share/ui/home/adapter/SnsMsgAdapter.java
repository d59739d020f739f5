/*
 * Backs a RecyclerView list of social notification messages and draws each one as a row with
 * styled text, a relative time and an optional picture. Callers fill or change the shared items
 * list through setItems, replaceItems, removeItems, removeByPostId and clearItems, and each of
 * those that changes the list redraws it. setAttriInfos fills two caches, one for users keyed by
 * uid and one for video posts keyed by post id; binding reads them for names, avatars and covers,
 * and a later fill redraws every row. Types 8 and 9 use the ban-notice layout and all other types
 * use the general layout, whose bind picks its wording by message type. replaceItems must run
 * before type 1 rows can tell a reply from a comment, because it is the only place myUid is read.
 */
package com.eldatia.share.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.KKMsgAttriMapInfo;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.MessageItem;
import com.eldatia.share.proto.user.userinfo.UserBriefProvider;
import com.eldatia.share.ui.user.profile.personal.UserProfileActivity;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.ui.views.YYImageView;
import com.eldatia.share.utils.AtTextUtils;
import com.eldatia.share.utils.FormatUtils;
import com.eldatia.share.utils.ImageUrlUtils;
import com.eldatia.share.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Both view holders are inner classes, so they read this adapter's context, caches and myUid
 * directly instead of holding copies.
 */
public final class SnsMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter positions index straight into this list, so each method that changes it is followed
     * by a notify call; dispatchItemClick also reads it by position.
     */
    final List<MessageItem> items = new ArrayList<>();
    OnItemClickListener listener;
    private Context context;
    /**
     * Stays 0 until replaceItems fetches it, and setItems never refreshes it; type 1 rows compare
     * a message's reply target against it.
     */
    private int myUid;
    /**
     * Keyed by post id and holds only posts that came with a non-empty video_url; both holders
     * read covers from it. No method shown removes entries, so they outlive clearItems and
     * replaceItems.
     */
    private Map<Long, VideoAttriInfo> videoAttris = new HashMap<>();
    /**
     * Keyed by sender uid; a later setAttriInfos replaces a uid's entry as a whole rather than
     * merging fields into it.
     */
    private Map<Integer, UserAttriInfo> userAttris = new HashMap<>();

    /**
     * coverUrl comes from the url_0 attribute and is also the single entry put into post.urls;
     * msgText copies post.msg_text.
     */
    public static final class VideoAttriInfo {
        public String coverUrl;
        public String msgText;
        public VideoPost post;
    }

    /**
     * acqType and acqName come from the acquaintInfo JSON; with no JSON they stay 0 and null, and
     * the relation label on the name is shown only when acqType is above 0 and acqName is
     * non-empty.
     */
    public static final class UserAttriInfo {
        public String acqName;
        public int acqType;
        public String avatarUrl;
        public String nickName;
    }

    /**
     * Receives the message at the clicked adapter position together with that position.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageItem messageItem, int position);
    }

    /**
     * -1 is RecyclerView.NO_POSITION, which a holder reports once it is no longer bound; the check
     * keeps items.get from being called with it. No other range check is made, so the position
     * must still fit the current list.
     */
    static void dispatchItemClick(SnsMsgAdapter adapter, int position) {
        if (position != -1 && adapter.listener != null) {
            adapter.listener.onItemClick(adapter.items.get(position), position);
        }
    }

    /**
     * The context is used for strings, colors, drawables and the width used to measure text, so it
     * must outlive the adapter's use.
     */
    public SnsMsgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier listener; passing null turns off row clicks routed through
     * dispatchItemClick.
     */
    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    /**
     * Appends to the current rows rather than replacing them. The incoming list is filtered in
     * place, so the caller's own list loses unsupported entries. A null list changes nothing and
     * sends no notify.
     */
    public final void setItems(List<MessageItem> list) {
        if (list != null) {
            Iterator<MessageItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                MessageItem messageItem = iterator.next();
                boolean supported = true;
                // Every value from 0 through 19 is listed, so any type outside that range, such as
                // 20 or -1, is removed through the iterator.
                if (!(messageItem.type == 0 || messageItem.type == 1 || messageItem.type == 2 || messageItem.type == 3 || messageItem.type == 4 || messageItem.type == 5 || messageItem.type == 6 || messageItem.type == 7 || messageItem.type == 8 || messageItem.type == 9 || messageItem.type == 10 || messageItem.type == 11 || messageItem.type == 13 || messageItem.type == 12 || messageItem.type == 14 || messageItem.type == 16 || messageItem.type == 17 || messageItem.type == 18 || messageItem.type == 19 || messageItem.type == 15)) {
                    supported = false;
                }
                if (!supported) {
                    iterator.remove();
                }
            }
        }
        // Duplicates are found through MessageItem equality in a HashSet. For example, rows [a, b]
        // plus new [b, c] give four entries but a set of three, so the list is rebuilt from the
        // set; the set's order does not matter because sortItems reorders everything right after.
        if (list != null) {
            this.items.addAll(list);
            if (!(this.items == null || this.items.isEmpty())) {
                Set<MessageItem> hashSet = new HashSet<>();
                hashSet.addAll(this.items);
                if (hashSet.size() < this.items.size()) {
                    this.items.clear();
                    this.items.addAll(hashSet);
                }
            }
            sortItems();
        }
    }

    /**
     * Merges server attribute maps into the user and post caches, then redraws all rows once if
     * anything was stored. Either map may be null or empty, and that half is then skipped.
     */
    public final void setAttriInfos(Map<Integer, KKMsgAttriMapInfo> userAttriMap, Map<Long, KKMsgAttriMapInfo> postAttriMap) {
        boolean changed = false;
        if (!(userAttriMap == null || userAttriMap.isEmpty())) {
            for (Integer uidKey : userAttriMap.keySet()) {
                int uid = uidKey.intValue();
                KKMsgAttriMapInfo userAttri = userAttriMap.get(Integer.valueOf(uid));
                // Users whose attribute map is null or empty are skipped, leaving any earlier
                // cache entry for that uid in place.
                if (userAttri != null && userAttri.attriinfos != null && userAttri.attriinfos.size() > 0) {
                    UserAttriInfo userAttriInfo = new UserAttriInfo();
                    userAttriInfo.nickName = userAttri.attriinfos.get("nick_name");
                    // The data1 attribute is taken as the avatar url as it stands.
                    userAttriInfo.avatarUrl = userAttri.attriinfos.get("data1");
                    String acquaintInfo = userAttri.attriinfos.get("acquaintInfo");
                    if (!TextUtils.isEmpty(acquaintInfo)) {
                        try {
                            // optInt gives 0 and optString gives an empty string when a key is
                            // missing, so a JSON without acq_type hides the relation label later.
                            JSONObject acquaintJson = new JSONObject(acquaintInfo);
                            userAttriInfo.acqType = acquaintJson.optInt("acq_type");
                            userAttriInfo.acqName = acquaintJson.optString("acq_name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    this.userAttris.put(Integer.valueOf(uid), userAttriInfo);
                    changed = true;
                }
            }
        }
        if (!(postAttriMap == null || postAttriMap.isEmpty())) {
            for (Long postIdKey : postAttriMap.keySet()) {
                long postId = postIdKey.longValue();
                KKMsgAttriMapInfo postAttri = postAttriMap.get(Long.valueOf(postId));
                // Posts whose attribute map is null or empty add nothing and do not mark the cache
                // as changed.
                if (!(postAttri == null || postAttri.attriinfos == null || postAttri.attriinfos.size() <= 0)) {
                    VideoAttriInfo videoAttriInfo = new VideoAttriInfo();
                    VideoPost videoPost = new VideoPost();
                    videoPost.post_id = postId;
                    String likeCount = postAttri.attriinfos.get("like_count");
                    // like_count must be missing, empty or a decimal integer; Integer.parseInt
                    // throws on anything else, which ends this call before any notify.
                    videoPost.like_count = TextUtils.isEmpty(likeCount) ? 0 : Integer.parseInt(likeCount);
                    videoPost.msg_text = postAttri.attriinfos.get("msg_text");
                    videoPost.video_url = postAttri.attriinfos.get("video_url");
                    // Only posts with a non-empty video_url are cached, so a post without one
                    // never gets a cover in either row layout.
                    if (!TextUtils.isEmpty(videoPost.video_url)) {
                        String dimension = postAttri.attriinfos.get("video_width");
                        // Width and height follow the same rule as like_count: empty gives 0, and
                        // otherwise the value must parse as an integer.
                        videoPost.video_width = TextUtils.isEmpty(dimension) ? 0 : Integer.parseInt(dimension);
                        dimension = postAttri.attriinfos.get("video_height");
                        videoPost.video_height = TextUtils.isEmpty(dimension) ? 0 : Integer.parseInt(dimension);
                        videoAttriInfo.coverUrl = postAttri.attriinfos.get("url_0");
                        videoAttriInfo.msgText = videoPost.msg_text;
                        // The null check covers a fresh VideoPost that has no list yet; the cover
                        // url, even if null, becomes its first entry.
                        if (videoPost.urls == null) {
                            videoPost.urls = new ArrayList<>();
                        }
                        videoPost.urls.add(videoAttriInfo.coverUrl);
                        videoAttriInfo.post = videoPost;
                        this.videoAttris.put(Long.valueOf(postId), videoAttriInfo);
                        changed = true;
                    }
                }
            }
        }
        // One full redraw for the whole batch, and none when every entry was skipped.
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when no video attributes were cached for that post id.
     */
    public final VideoAttriInfo getVideoAttri(long postId) {
        return this.videoAttris.get(Long.valueOf(postId));
    }

    /**
     * Unlike setItems, this applies no type filter, removes no duplicates and does not sort, so
     * rows appear in the caller's order. myUid is refreshed first; if the service is not bound the
     * old value, 0 at first, stays. A null list leaves everything unchanged.
     */
    public final void replaceItems(List<MessageItem> list) {
        if (list != null) {
            try {
                this.myUid = ConfigServiceProxy.getUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by MessageItem equality, then re-sorts and redraws even when nothing was removed.
     */
    public final void removeItems(List<MessageItem> list) {
        this.items.removeAll(list);
        sortItems();
    }

    /**
     * A postId of 0 is ignored. Matches are gathered into a second list first because removing
     * from items inside the for-each loop would throw ConcurrentModificationException.
     */
    public final void removeByPostId(long postId) {
        if (postId != 0) {
            List<MessageItem> matches = new ArrayList<>();
            for (MessageItem messageItem : this.items) {
                if (messageItem.postId == postId) {
                    matches.add(messageItem);
                }
            }
            // Redraws only when at least one row was removed.
            if (!matches.isEmpty()) {
                this.items.removeAll(matches);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The order comes from ItemSortComparator, which is given this adapter; each call ends in a
     * full redraw.
     */
    private void sortItems() {
        Collections.sort(this.items, new ItemSortComparator(this));
        notifyDataSetChanged();
    }

    /**
     * Only the rows are cleared; the user and post caches keep their entries.
     */
    public final void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Types 8 and 9 map to view type 1, the ban-notice layout, and everything else to 0;
     * onCreateViewHolder must pick its layout with the same two values.
     */
    @Override
    public final int getItemViewType(int position) {
        if (this.items.get(position).type == (byte) 8 || this.items.get(position).type == (byte) 9) {
            return 1;
        }
        return 0;
    }

    /**
     * Inflates against the parent so the layout's size parameters apply, with attachToRoot false
     * because the RecyclerView attaches the row itself.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_kk_sns_ban_msg, viewGroup, false);
            LogDelegate.debug("KKSnsMsgAdapter", "onCreateViewHolder itemView = " + itemView);
            viewHolder = new BanMsgViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_kk_sns_msg, viewGroup, false);
            LogDelegate.debug("KKSnsMsgAdapter", "onCreateViewHolder itemView = " + itemView);
            viewHolder = new MyMsgViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogDelegate.debug("KKSnsMsgAdapter", "onBindViewHolder pos=" + position);
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        if (holder instanceof BanMsgViewHolder) {
            BanMsgViewHolder banMsgViewHolder = (BanMsgViewHolder) holder;
            MessageItem messageItem = this.items.get(position);
            // Picture, text and ban icon are reset first because a recycled holder still shows the
            // previous row's content.
            banMsgViewHolder.picture.setImageURI((String) null);
            banMsgViewHolder.content.setText("");
            banMsgViewHolder.banIcon.setVisibility(View.GONE);
            if (messageItem != null) {
                banMsgViewHolder.item = messageItem;
            }
            if (!(messageItem == null || banMsgViewHolder.content == null)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // Type 8: the highlight string is inserted into the notice template, then found
                // again by indexOf so that exactly those characters are made bold and colored.
                if (messageItem.type == (byte) 8) {
                    banMsgViewHolder.content.setVisibility(View.VISIBLE);
                    String highlight = this.context.getString(R.string.community_mediashare_video_banned);
                    String notice = this.context.getString(R.string.community_mediashare_notify_video_banned, new Object[]{highlight});
                    int indexOf = notice.indexOf(highlight);
                    spannableStringBuilder.append(notice);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from taking on the
                    // style.
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), indexOf, highlight.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(-837040), indexOf, highlight.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (messageItem.type != (byte) 9) {
                    banMsgViewHolder.content.setVisibility(View.VISIBLE);
                    spannableStringBuilder.append(this.context.getString(R.string.unknown_msg));
                } else {
                    banMsgViewHolder.content.setVisibility(View.VISIBLE);
                    String txt = null;
                    try {
                        // The deleted comment's text is read from the payload JSON's txt field; on
                        // a parse failure txt stays null and is passed on as null.
                        txt = new JSONObject(messageItem.payload).optString("txt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String spannable = AtTextUtils.toAtSpannable(this.context, txt, null).toString();
                    // Long comment text is cut to its first 72 characters plus "...", so a
                    // 100-character comment shows as 75 characters; 72 or fewer are kept whole.
                    if (!(TextUtils.isEmpty(spannable) || spannable.length() <= 72)) {
                        spannable = spannable.substring(0, 72) + "...";
                    }
                    String highlight = this.context.getString(R.string.community_mediashare_video_comment_deleted);
                    String notice = this.context.getString(R.string.community_mediashare_notify_comment_deleted, new Object[]{spannable, highlight});
                    // lastIndexOf is used so that if the quoted comment also contains the
                    // highlight words, the style lands on the later occurrence.
                    int lastIndexOf = notice.lastIndexOf(highlight);
                    spannableStringBuilder.append(notice);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), lastIndexOf, highlight.length() + lastIndexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(-837040), lastIndexOf, highlight.length() + lastIndexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The time suffix is added only when some text was built. length marks where the
                // suffix starts, so for a 30-character notice the size and color spans run from
                // index 30 to the end, covering the two spaces and the time.
                if (spannableStringBuilder.length() > 0) {
                    int length = spannableStringBuilder.length();
                    // timestamp is a long count of seconds, turned into milliseconds here.
                    spannableStringBuilder.append("  ").append(FormatUtils.formatRelativeTime(this.context, messageItem.timestamp * 1000, false));
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.colorcccccc)), length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    banMsgViewHolder.content.setText(spannableStringBuilder);
                }
            }
            // Only types 8 and 9 get a cover; a cover shows only when the post was cached by
            // setAttriInfos with a non-empty cover url.
            if (!(messageItem == null || banMsgViewHolder.picture == null)) {
                if (messageItem.type == (byte) 8 || messageItem.type == (byte) 9) {
                    VideoAttriInfo videoAttriInfo = this.videoAttris.get(Long.valueOf(messageItem.postId));
                    if (videoAttriInfo != null) {
                        if (!TextUtils.isEmpty(videoAttriInfo.coverUrl)) {
                            // The cover url goes through ImageUrlUtils.resizeUrl before loading,
                            // as it does in the general layout.
                            String resizeUrl = ImageUrlUtils.resizeUrl(videoAttriInfo.coverUrl);
                            banMsgViewHolder.picture.setImageUrl(resizeUrl);
                            banMsgViewHolder.picture.setVisibility(View.VISIBLE);
                        }
                        banMsgViewHolder.picture.setVisibility(View.VISIBLE);
                        ImageView imageView = banMsgViewHolder.banIcon;
                        // The ban icon is shown for type 8, the banned video, and hidden for type
                        // 9, the deleted comment.
                        imageView.setVisibility(messageItem.type == (byte) 8 ? View.VISIBLE : View.GONE);
                    }
                } else {
                    banMsgViewHolder.picture.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof MyMsgViewHolder) {
            ((MyMsgViewHolder) holder).bind(this.items.get(position));
        }
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Looks up its views once when the holder is created. The relative time is appended inside
     * content rather than written into a separate view.
     */
    final class BanMsgViewHolder extends RecyclerView.ViewHolder {
        public MessageItem item;
        public YYImageView picture;
        public TextView content;
        public TextView time;
        public ImageView banIcon;

        public BanMsgViewHolder(View view) {
            super(view);
            picture = (YYImageView) view.findViewById(R.id.iv_my_msg_picture);
            content = (TextView) view.findViewById(R.id.tv_my_msg_content);
            time = (TextView) view.findViewById(R.id.tv_my_msg_time);
            banIcon = (ImageView) view.findViewById(R.id.iv_ban);
        }
    }

    /**
     * Binds every row type except 8 and 9. layoutWidth and cachedPicUrl are per-holder caches that
     * are filled on first use and kept across rebinds.
     */
    final class MyMsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MessageItem item;
        int layoutWidth;
        private String cachedPicUrl;
        /**
         * Field initializers run after super(view) has stored itemView, so itemView is already set
         * when these lookups run.
         */
        public YYAvatar avatar = (YYAvatar) itemView.findViewById(R.id.avatar_my_msg_item);
        public YYImageView picture = (YYImageView) itemView.findViewById(R.id.iv_my_msg_picture);
        public TextView name = (TextView) itemView.findViewById(R.id.tv_my_msg_name);
        public TextView content = (TextView) itemView.findViewById(R.id.tv_my_msg_content);
        public TextView time = (TextView) itemView.findViewById(R.id.tv_my_msg_time);

        public MyMsgViewHolder(View view) {
            super(view);
            // Clicks on the name or avatar go to onClick and open a profile, separately from the
            // row click listener that the adapter attaches.
            name.setOnClickListener(this);
            avatar.setOnClickListener(this);
        }

        /**
         * Fills the row in a fixed order: sender lookup, text by type, relation label, picture,
         * then the type 18 override. Later steps can overwrite visibility or text set by earlier
         * ones.
         */
        public final void bind(MessageItem messageItem) {
            // Resets the reused views so that a row which adds no text or image does not keep the
            // previous row's content.
            picture.setImageURI((String) null);
            content.setText("");
            name.setText("");
            if (messageItem != null) {
                this.item = messageItem;
                // Type 7 skips the sender lookup, so messageItem.userName and avatar are not
                // refreshed from either source for it.
                if (messageItem.type != (byte) 7) {
                    // The avatar is tagged with the uid as a string and set to the default picture
                    // until a real url is applied.
                    avatar.setTag(String.valueOf(messageItem.uid));
                    avatar.setImageResource(R.drawable.default_contact_avatar);
                    UserAttriInfo userAttriInfo = userAttris.get(Integer.valueOf(messageItem.uid));
                    // The cached server attributes win whenever they carry a nick name; otherwise
                    // the user brief provider is asked.
                    if (userAttriInfo == null || TextUtils.isEmpty(userAttriInfo.nickName)) {
                        // When the provider already holds a brief it is returned at once and used
                        // here; the callback object is handed over together with this holder and
                        // message.
                        UserBriefProvider.UserBrief userBrief = UserBriefProvider.getInstance().getUserBrief(messageItem.uid, new UserInfoCallback(this, messageItem));
                        if (userBrief != null) {
                            avatar.setImageUrl(userBrief.headUrl);
                            name.setText(userBrief.name);
                            // The name is written back into the message because the text switch
                            // below reads messageItem.userName in cases 0, 10, 14 and 15, so this
                            // lookup has to run first.
                            messageItem.userName = userBrief.name;
                            messageItem.avatar = userBrief.headUrl;
                        }
                    } else {
                        name.setText(userAttriInfo.nickName);
                        avatar.setImageUrl(userAttriInfo.avatarUrl);
                        messageItem.userName = userAttriInfo.nickName;
                        messageItem.avatar = userAttriInfo.avatarUrl;
                        messageItem.description = userAttriInfo.acqName;
                        messageItem.category = userAttriInfo.acqType;
                    }
                }
                // Cases that set their own trailing time leave this block early.
                textBlock:
                {
                    // Avatar and name are made visible by default for each bind, and the cases
                    // that should not show them hide them again.
                    if (!(messageItem == null || content == null)) {
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        avatar.setVisibility(View.VISIBLE);
                        name.setVisibility(View.VISIBLE);
                        switch (messageItem.type) {
                            case (byte) 0: {
                                content.setVisibility(View.VISIBLE);
                                name.setVisibility(View.GONE);
                                // A missing name becomes an empty string before it goes into the
                                // HTML template.
                                String userName = !TextUtils.isEmpty(messageItem.userName) ? messageItem.userName : "";
                                spannableStringBuilder.append(Html.fromHtml(context.getString(R.string.vlog_notify_recommended_post, new Object[]{userName})));
                                break;
                            }
                            case (byte) 1: {
                                content.setVisibility(View.VISIBLE);
                                // The comment text gets its mentions turned into plain text
                                // through toAtSpannable, and the time is joined with a single
                                // space here, unlike the two spaces of the shared suffix.
                                int reUid = messageItem.getReUid();
                                String text = messageItem.getText();
                                SpannableString atSpannable = AtTextUtils.toAtSpannable(context, text, null);
                                String timeText = " " + FormatUtils.formatRelativeTime(context, messageItem.timestamp * 1000, false);
                                // With myUid 42, a reply target of 42 gives the replied wording; a
                                // target of 0 or any other uid gives the commented wording.
                                if (reUid == 0 || reUid != myUid) {
                                    spannableStringBuilder.append(ellipsizeText(content, context.getString(R.string.community_mediashare_notify_commented) + atSpannable.toString(), timeText, "..."));
                                } else {
                                    spannableStringBuilder.append(ellipsizeText(content, context.getString(R.string.community_mediashare_notify_replied) + atSpannable.toString(), timeText, "..."));
                                }
                                // The time span is measured back from the end, which works because
                                // ellipsizeText always returns text that ends with the suffix it
                                // was given.
                                int end = spannableStringBuilder.length();
                                int start = end - timeText.length();
                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorcccccc)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                content.setText(spannableStringBuilder);
                                break textBlock;
                            }
                            case (byte) 2: {
                                content.setVisibility(View.VISIBLE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_liked_your_post));
                                int length = spannableStringBuilder.length();
                                // The placeholder reserves characters for the heart icon. If the
                                // liked text is 7 characters long, " [LIKE]" covers 7 to 14 and
                                // the image span covers 8 to 14, leaving the space as plain text.
                                spannableStringBuilder.append(" [LIKE]");
                                Drawable drawable = context.getResources().getDrawable(R.drawable.love_topbar_enable);
                                // Both sides of the drawable use the same
                                // SystemPropUtil.getPixelSize value, so the icon is square.
                                drawable.setBounds(0, 0, SystemPropUtil.getPixelSize(context), SystemPropUtil.getPixelSize(context));
                                spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length + 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            }
                            case (byte) 3:
                                content.setVisibility(View.VISIBLE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_follow_you));
                                break;
                            // Type 4 has no case here and falls to the default, as do 7 and any
                            // value outside those listed.
                            case (byte) 5:
                                content.setVisibility(View.VISIBLE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_mention_you_in_post));
                                break;
                            case (byte) 6:
                                content.setVisibility(View.VISIBLE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_mention_you_in_comment));
                                break;
                            case (byte) 10:
                                content.setVisibility(View.VISIBLE);
                                name.setVisibility(View.GONE);
                                spannableStringBuilder.append(Html.fromHtml(context.getString(R.string.vlog_notify_inspire_follower_post, new Object[]{messageItem.userName})));
                                break;
                            case (byte) 11: {
                                content.setVisibility(View.VISIBLE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_liked_your_comment));
                                int length = spannableStringBuilder.length();
                                spannableStringBuilder.append(" [LIKE]");
                                Drawable drawable = context.getResources().getDrawable(R.drawable.love_topbar_enable);
                                drawable.setBounds(0, 0, SystemPropUtil.getPixelSize(context), SystemPropUtil.getPixelSize(context));
                                spannableStringBuilder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), length + 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            }
                            case (byte) 12:
                                content.setVisibility(View.VISIBLE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_video_shared));
                                break;
                            case (byte) 13:
                                content.setVisibility(View.VISIBLE);
                                avatar.setVisibility(View.GONE);
                                name.setVisibility(View.GONE);
                                // String.format puts the play count into the viewed template.
                                spannableStringBuilder.append(String.format(context.getString(R.string.community_mediashare_notify_video_viewed), new Object[]{Integer.valueOf(messageItem.getPlayCount())}));
                                break;
                            case (byte) 14:
                                content.setVisibility(View.VISIBLE);
                                // Hidden here, but the picture step further down shows it again
                                // when the post has a cached, non-empty cover.
                                picture.setVisibility(View.GONE);
                                spannableStringBuilder.append(String.format(context.getString(R.string.community_mediashare_notify_following_leaderboard), new Object[]{messageItem.userName}));
                                break;
                            // Case 15 does not set content visibility, so content keeps whatever
                            // visibility it had before. The pair's first value is passed on as the
                            // source and the second as the count.
                            case (byte) 15: {
                                name.setVisibility(View.VISIBLE);
                                avatar.setVisibility(View.VISIBLE);
                                picture.setVisibility(View.GONE);
                                Pair autoFollowInfo = messageItem.getAutoFollowInfo();
                                // Both values must be above 0, otherwise nothing is appended and
                                // the row gets no text or time.
                                if (autoFollowInfo != null && ((Integer) autoFollowInfo.first).intValue() > 0 && ((Integer) autoFollowInfo.second).intValue() > 0) {
                                    switch (((Integer) autoFollowInfo.first).intValue()) {
                                        case 1:
                                            if (((Integer) autoFollowInfo.second).intValue() != 1) {
                                                name.setVisibility(View.GONE);
                                                avatar.setVisibility(View.GONE);
                                                spannableStringBuilder.append(getAutoFollowText(((Integer) autoFollowInfo.first).intValue(), ((Integer) autoFollowInfo.second).intValue()));
                                                break;
                                            }
                                            // With a count of 1, sources 1 and 2 show the
                                            // single-person wording with the sender's name and
                                            // keep the name and avatar.
                                            spannableStringBuilder.append(context.getString(R.string.kksns_auto_follow_one_content, new Object[]{messageItem.userName}));
                                            break;
                                        case 2:
                                            if (((Integer) autoFollowInfo.second).intValue() != 1) {
                                                name.setVisibility(View.GONE);
                                                avatar.setVisibility(View.GONE);
                                                spannableStringBuilder.append(getAutoFollowText(((Integer) autoFollowInfo.first).intValue(), ((Integer) autoFollowInfo.second).intValue()));
                                                break;
                                            }
                                            spannableStringBuilder.append(context.getString(R.string.kksns_auto_follow_one_content, new Object[]{messageItem.userName}));
                                            break;
                                        case 3:
                                            // Source 3 with a count of 1 appends nothing, so the
                                            // builder stays empty, no time is added and content
                                            // keeps the empty text set at the start of bind.
                                            if (((Integer) autoFollowInfo.second).intValue() != 1) {
                                                name.setVisibility(View.GONE);
                                                avatar.setVisibility(View.GONE);
                                                spannableStringBuilder.append(getAutoFollowText(((Integer) autoFollowInfo.first).intValue(), ((Integer) autoFollowInfo.second).intValue()));
                                            }
                                            break;
                                        // A source other than 1, 2 or 3 also appends nothing.
                                        default:
                                            break;
                                    }
                                }
                                break;
                            }
                            case (byte) 16:
                                content.setVisibility(View.VISIBLE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_duet_your_post));
                                break;
                            case (byte) 17:
                                content.setVisibility(View.VISIBLE);
                                avatar.setVisibility(View.GONE);
                                name.setVisibility(View.GONE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_copyright_piracy));
                                break;
                            // Case 18 uses the comment-mention wording through the five-line cut,
                            // like case 1, and later has its picture hidden.
                            case (byte) 18: {
                                content.setVisibility(View.VISIBLE);
                                String timeText = " " + FormatUtils.formatRelativeTime(context, messageItem.timestamp * 1000, false);
                                spannableStringBuilder.append(ellipsizeText(content, context.getString(R.string.community_mediashare_notify_mention_you_in_comment), timeText, "..."));
                                int end = spannableStringBuilder.length();
                                int start = end - timeText.length();
                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorcccccc)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                content.setText(spannableStringBuilder);
                                break textBlock;
                            }
                            case (byte) 19:
                                content.setVisibility(View.VISIBLE);
                                avatar.setVisibility(View.GONE);
                                name.setVisibility(View.GONE);
                                spannableStringBuilder.append(context.getString(R.string.community_mediashare_notify_inappropriate_video));
                                break;
                            // Covers types 4 and 7 and any unlisted value: the sender is hidden
                            // and the unknown-message text is shown.
                            default:
                                content.setVisibility(View.VISIBLE);
                                avatar.setVisibility(View.GONE);
                                name.setVisibility(View.GONE);
                                spannableStringBuilder.append(context.getString(R.string.unknown_msg));
                                break;
                        }
                        // Shared time suffix for cases that break normally; length marks where the
                        // 12 dip grey span begins.
                        if (spannableStringBuilder.length() > 0) {
                            int length = spannableStringBuilder.length();
                            // timestamp is a long count of seconds, turned into milliseconds here.
                            spannableStringBuilder.append("  ").append(FormatUtils.formatRelativeTime(context, messageItem.timestamp * 1000, false));
                            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorcccccc)), length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            content.setText(spannableStringBuilder);
                        }
                    }
                }
                // Runs after the text step and replaces the plain name with a name plus relation
                // label, also for rows whose name view was hidden above.
                UserAttriInfo userAttriInfo = userAttris.get(Integer.valueOf(messageItem.uid));
                if (userAttriInfo != null && userAttriInfo.acqType > 0 && !TextUtils.isEmpty(userAttriInfo.acqName)) {
                    TextView nameView = this.name;
                    // acqType 2 chooses the contact wording and any other positive value chooses
                    // the facebook wording; acqName fills the template, and the result is wrapped
                    // in parentheses.
                    String relation = "(" + context.getString(userAttriInfo.acqType == 2 ? R.string.relation_contact : R.string.relation_facebook, new Object[]{userAttriInfo.acqName}) + ")";
                    SpannableStringBuilder nameBuilder = new SpannableStringBuilder(userAttriInfo.nickName + relation);
                    // The nickname span is exclusive-inclusive, and the relation part
                    // is styled from the end of the nickname to the end of the string.
                    nameBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE46EC")), 0, userAttriInfo.nickName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // Unlike the 12 dip time text, this size is given in pixels through
                    // ScreenUtils.dpToPx(11), since the span's dip flag is left off.
                    nameBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(11)), userAttriInfo.nickName.length(), userAttriInfo.nickName.length() + relation.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), userAttriInfo.nickName.length(), userAttriInfo.nickName.length() + relation.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    nameView.setText(nameBuilder);
                }
                if (!(messageItem == null || picture == null)) {
                    // Type 3 shows a picture from ConfigServiceProxy.getUrl instead of a post
                    // cover. The url is fetched once per holder and fetched again on later binds
                    // while it is still null, for example after the service was unbound.
                    if (messageItem.type == (byte) 3) {
                        if (cachedPicUrl == null) {
                            try {
                                cachedPicUrl = ConfigServiceProxy.getUrl();
                            } catch (YYServiceUnboundException e) {
                                e.printStackTrace();
                            }
                        }
                        String picUrl = cachedPicUrl;
                        // An empty url falls back to the default contact avatar, and the picture
                        // is shown either way.
                        if (TextUtils.isEmpty(picUrl)) {
                            picture.setImageResource(R.drawable.default_contact_avatar);
                        } else {
                            picture.setImageUrl(picUrl);
                        }
                        picture.setVisibility(View.VISIBLE);
                    } else {
                        // All other types show the post's resized cover when one is cached, and
                        // hide the picture when the cached cover url is empty; with no cache entry
                        // the picture view is not touched here.
                        VideoAttriInfo videoAttriInfo = videoAttris.get(Long.valueOf(messageItem.postId));
                        if (videoAttriInfo != null) {
                            if (TextUtils.isEmpty(videoAttriInfo.coverUrl)) {
                                picture.setVisibility(View.GONE);
                            } else {
                                String resizeUrl = ImageUrlUtils.resizeUrl(videoAttriInfo.coverUrl);
                                picture.setImageUrl(resizeUrl);
                                picture.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // Runs last so that type 18 ends with no picture even when a cover was set just
                // above.
                boolean hidePicture = false;
                switch (messageItem.type) {
                    case (byte) 18:
                        hidePicture = true;
                        break;
                    default:
                        break;
                }
                if (hidePicture) {
                    picture.setVisibility(View.GONE);
                }
            }
        }

        // Cuts the text so that it plus the ellipsis and suffix fits in five lines.
        private String ellipsizeText(TextView view, String text, String suffix, String ellipsis) {
            // When the text alone takes fewer than five lines it is returned with the suffix and
            // no cut, without checking whether the suffix itself pushes the total past five lines.
            StaticLayout layout = makeLayout(text, view);
            if (layout.getLineCount() >= 5) {
                // The search runs between the ends of the fourth and fifth lines, so the cut
                // always falls somewhere on the fifth line.
                int low = layout.getLineEnd(3);
                int high = layout.getLineEnd(4);
                int mid = 0;
                int lastHigh = 0;
                int lastLow = 0;
                // The loop also stops once a round leaves both bounds unchanged. With low 120 and
                // high 121, mid is 120, the candidate fits, low stays 120, and the next check ends
                // the loop with mid 120.
                while (low <= high && (lastHigh != high || lastLow != low)) {
                    mid = (low + high) / 2;
                    String candidate = text.subSequence(0, mid) + ellipsis + suffix;
                    if (low == high) {
                        break;
                    }
                    // Too long: the upper bound moves below mid. Fits: low moves up to mid itself,
                    // keeping mid as the best length found so far.
                    if (makeLayout(candidate, view).getLineCount() > 5) {
                        lastLow = low;
                        lastHigh = high;
                        high = mid - 1;
                        continue;
                    }
                    lastHigh = high;
                    lastLow = low;
                    low = mid;
                }
                // mid holds the last midpoint tried, and it becomes the length of the kept text.
                CharSequence head = text.subSequence(0, mid);
                char lastChar = head.charAt(head.length() - 1);
                // Do not split a surrogate pair.
                return text.subSequence(0, lastChar >= '\ud800' && lastChar <= '\udbff' ? mid - 1 : mid) + ellipsis + suffix;
            }
            return text + suffix;
        }

        private StaticLayout makeLayout(CharSequence text, TextView view) {
            TextPaint paint = view.getPaint();
            // The width is computed once per holder from the drawer_width dimension minus 113 dp;
            // padding is subtracted on each call because it is read from the view passed in.
            if (layoutWidth == 0) {
                layoutWidth = context.getResources().getDimensionPixelSize(R.dimen.drawer_width) - ScreenUtils.dpToPx(113);
            }
            int width = layoutWidth - view.getPaddingLeft() - view.getPaddingRight();
            Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
            // The layout uses a line spacing multiplier of 1, no extra spacing and font padding,
            // and is only measured, never drawn, so line counts are known before the view is laid
            // out.
            return new StaticLayout(text, paint, width, alignment, 1.0F, 0.0F, true);
        }

        /**
         * Source 1 chooses the facebook wording, 2 the contact wording, and any other value the
         * mixed wording. The count goes in as a string, and the result is placed inside the outer
         * auto-follow template; for example source 2 with count 5 gives the contact wording with
         * "5", wrapped by kksns_auto_follow_content.
         */
        private String getAutoFollowText(int source, int count) {
            int textId = source == 1 ? R.string.kksns_auto_follow_multi_facebook
                    : source == 2 ? R.string.kksns_auto_follow_multi_contact : R.string.kksns_auto_follow_multi_mixed;
            return context.getString(R.string.kksns_auto_follow_content,
                    context.getString(textId, String.valueOf(count)));
        }

        @Override
        public final void onClick(View view) {
            // Before the first bind item is null and a click does nothing; afterwards the sender's
            // uid and the fixed value 20 are passed to UserProfileActivity, using the picture
            // view's context.
            if (item != null) {
                UserProfileActivity.startActivity(picture.getContext(), item.uid, 20);
            }
        }
    }
}
