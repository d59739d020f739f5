/*
 * Draws one comment row, with avatar, name, relation label, maker label, text with reply and
 * mention links, and like icon and count, and handles its clicks. bind stores the item and
 * listener, then fills the relation label, the like area and finally the body, in that order, so
 * the send-status switch at the end of setComment decides the final like visibility. Taps on the
 * row, avatar and text go to the OnCommentClickListener. The like area toggles the like locally,
 * updates the item's like list and count, and reports the change to the CommentActionListener,
 * which in CommentListView reaches the presenter.
 */
package com.eldatia.share.ui.detail.comment.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.model.VideoCommentLike;
import com.eldatia.share.proto.user.UserRelationType;
import com.eldatia.share.proto.user.userinfo.UserBriefProvider;
import com.eldatia.share.ui.detail.comment.listener.CommentActionListener;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.utils.AtTextUtils;
import com.eldatia.share.utils.ChatUiHelper;
import com.eldatia.share.utils.ClickSpanUtils;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.PostNotifier;
import com.eldatia.share.utils.VisitorOperationCache;
import com.eldatia.share.utils.storage.CountFormatter;
import com.eldatia.share.utils.storage.UserSession;

import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ResourceUtils;

public class CommentWidget extends LinearLayout implements View.OnClickListener {
	/**
	 * Receives taps on the reply-name and mention spans built in setComment.
	 */
	ClickSpanUtils.ClickableTextSpan.IndexClickListener linkClickListener = new ProfileAvatarClickListener(this);
	private TextView makerView;
	private TextView nameView;
	private ImageView likeIcon;
	private TextView relationView;
	private TextView commentTextView;
	private TextView likeCountView;

	YYAvatar avatarView;

	/**
	 * The item being shown; bind replaces it when the widget is reused, and the like handler edits
	 * it in place.
	 */
	VideoCommentItem commentItem;
	CommentActionListener commentActionListener;
	private OnCommentClickListener clickListener;
	private LinearLayout rootLayout;

	public CommentWidget(Context context) {
		super(context);
		// The widget takes this id itself, so the findViewById for rootLayout below returns the
		// widget first, and a tap anywhere on the row reaches onClick under this id.
		setId(R.id.ll_detail_comment_root);
		// Inflates the row layout straight into this LinearLayout, which is why the children can
		// be looked up on this.
		LayoutInflater.from(context).inflate(R.layout.follow_item_comment_layout, this, true);
		avatarView = findViewById(R.id.image_item_avatar);
		makerView = findViewById(R.id.tv_video_maker);
		nameView = findViewById(R.id.tv_name);
		likeIcon = findViewById(R.id.iv_red_heart);
		relationView = findViewById(R.id.tv_relations);
		commentTextView = findViewById(R.id.tv_comment_text);
		likeCountView = findViewById(R.id.tv_like_count);
		likeCountView = findViewById(R.id.tv_like_count);
		rootLayout = findViewById(R.id.ll_detail_comment_root);


		findViewById(R.id.follow_comment_like_ly).setOnClickListener(this);
		avatarView.setOnClickListener(this);
		rootLayout.setOnClickListener(this);
		commentTextView.setOnClickListener(this);
	}

	public CommentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void bind(VideoCommentItem item, CommentActionListener listener) {
		commentItem = item;
		commentActionListener = listener;

		String relation = null;
		if (commentItem != null && commentItem.userRelationType != null) {
			List<UserRelationType.UserInfo> userInfos = commentItem.userRelationType.acq_obj;
			if (!CollectionUtils.isCollectionEmpty(userInfos)) {
				// Only types 1 and 2 produce a label, each naming the first user in acq_obj; other
				// types, or an empty list, leave relation null.
				switch (commentItem.userRelationType.acq_type) {
					case 1:
						relation = ResourceUtils.getString(R.string.relation_facebook, userInfos.get(0).name);
						break;
					case 2:
						relation = ResourceUtils.getString(R.string.relation_contact, userInfos.get(0).name);
						break;
					default:
						break;
				}
			}
		}
		// The following label is a fallback, used only when no relation type matched.
		if (TextUtils.isEmpty(relation) && commentItem.isFollowByCurrUser) {
			relation = AppContextHolder.getContext().getString(R.string.relation_following);
		}
		relationView.setVisibility(TextUtils.isEmpty(relation) ? GONE : VISIBLE);
		if (!TextUtils.isEmpty(relation)) {
			relationView.setText(relation);
		}
		// setComment runs after the like UI so that its sendStatus switch can override the
		// visibility set here.
		setRlLikeListUI();

		setComment();
	}

	public void setRlLikeListUI() {
		if (commentItem == null) {
			return;
		}
		likeIcon.setImageResource(commentItem.isLikeStatus ? R.drawable.icon_like_enable : R.drawable.icon_like_disable);
		// The count is hidden at zero; a positive count is formatted with HALF_UP rounding and
		// coloured by whether the current user has liked the comment.
		likeCountView.setVisibility(commentItem.likeCount > 0 ? VISIBLE : GONE);
		if (commentItem.likeCount > 0) {
			likeCountView.setText(CountFormatter.formatCount(commentItem.likeCount, RoundingMode.HALF_UP));
			likeCountView.setTextColor(getContext().getResources().getColor(commentItem.isLikeStatus ? R.color.color_dialog_like_count_sel : R.color.color_dialog_like_count_normal));
		}
	}

	public void setComment() {
		if (commentItem == null) {
			return;
		}
		if (TextUtils.isEmpty(commentItem.avatarUrl)) {
			// With no avatar URL, the brief is requested with a listener; when one is returned at
			// once, its headUrl is cached on the item, so later binds skip this lookup.
			UserBriefProvider.UserBrief userBrief = UserBriefProvider.getInstance().getUserBrief(commentItem.uid, new AvatarUpdateListener(this));
			if (userBrief != null) {
				avatarView.setImageUrl(userBrief.headUrl);
				commentItem.avatarUrl = userBrief.headUrl;
			}
		}
		avatarView.setImageUrl(commentItem.avatarUrl);

		if (TextUtils.isEmpty(commentItem.nickName)) {
			// The same lookup for the nickname; a null brief leaves nickName as it was.
			UserBriefProvider.UserBrief userBrief = UserBriefProvider.getInstance().getUserBrief(commentItem.uid, new NicknameUpdateListener(this));
			if (userBrief != null) {
				commentItem.nickName = userBrief.name;
			}
		}

		final String name = commentItem.nickName;

		// Without comMsg the plain comment text is shown, so a reused widget drops its old text.
		if (commentItem.comMsg != null) {
			// parseReplyInfo yields a number and a name from comMsg, and the body is turned into
			// an at-spannable before any prefix is added.
			final Pair<Integer, String> pair = AtTextUtils.parseReplyInfo(commentItem.comMsg);
			SpannableString comment = AtTextUtils.toAtSpannable(getContext(), commentItem.comment, linkClickListener);
			final List<AtInfo> atInfos = commentItem.getAtInfos();
			// Mention spans are added only when the item lists AtInfos, and only then is the link
			// touch listener attached.
			if (!CollectionUtils.isCollectionEmpty(atInfos)) {
				comment = AtTextUtils.applyAtSpans(getContext(), comment, atInfos, true, AppContextHolder.getContext().getResources().getColor(R.color.colorAccent), false, PostNotifier.createCallback());
				commentTextView.setOnTouchListener(new ChatUiHelper.LinkTouchListener());
			}
			if (pair != null) {
				// A reply prefix is built only for a nonzero number with a non-empty name;
				// otherwise the spannable body is shown alone.
				if (pair.first != null && !TextUtils.isEmpty(pair.second) && pair.first != 0) {
					final SpannableStringBuilder replySpannable = new SpannableStringBuilder("");

					final String replyStr = getContext().getString(R.string.community_reply) + " ";
					// The item's replyName, when set, takes precedence over the name parsed from
					// comMsg.
					final String replyName = TextUtils.isEmpty(commentItem.replyName) ? pair.second : commentItem.replyName;

					// Example: a 6-character reply label plus a 3-character name puts the link
					// span on characters 6 to 9, so the label and the " : " after the name stay
					// plain.
					final int replyStrLen = replyStr.length();
					final int linkTextLen = replyStrLen + replyName.length();

					replySpannable.append(replyStr);
					replySpannable.append(replyName);
					replySpannable.append(" : ");

					replySpannable.setSpan(
							new ClickSpanUtils.ClickableTextSpan(pair.first, getContext(), linkClickListener, ContextCompat.getColor(getContext(), R.color.color_dialog_like_list_person)),
							replyStrLen,
							Math.min(replySpannable.length(), linkTextLen),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					replySpannable.append(comment);
					commentTextView.setText(new SpannableString(replySpannable));
					// LinkMovementMethod lets the clickable name span receive taps.
					commentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					commentTextView.setText(comment);
				}
			} else {
				// If parseReplyInfo returned null, the raw comment is shown without spans.
				commentTextView.setText(commentItem.comment);
			}
		} else {
			commentTextView.setText(commentItem.comment);
		}
		commentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dialog_item_default));

		final CharSequence nameText;
		if (!TextUtils.isEmpty(commentItem.thirdName)) {
			String thirdNameSuffix = " (" + commentItem.thirdName + ")";
			// Example: name "Li" and thirdName "Lee" give "Li (Lee)", with the grey span on "
			// (Lee)", characters 2 to 8.
			final SpannableString spannable = new SpannableString((name == null ? "" : name) + thirdNameSuffix);
			// A missing nickname shows only the suffix, and the grey span then covers all of it.
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_dialog_item_default)), name == null ? 0 : name.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			nameText = spannable;
		} else {
			nameText = name == null ? "" : name;
		}
		nameView.setText(nameText);

		// With no listener the owner uid is 0, so only a comment whose uid is 0 shows the maker
		// label.
		final int uid = commentActionListener == null ? 0 : commentActionListener.getVideoOwnerUid();
		makerView.setVisibility(commentItem.uid == uid ? VISIBLE : GONE);


		// Applied last so the status overrides setRlLikeListUI: 2 hides both icon and count even
		// when likes exist, 0 shows both (the count only when positive), 1 shows just the icon,
		// and any other value leaves them as set.
		switch (commentItem.sendStatus) {
			case 1:
				likeIcon.setVisibility(VISIBLE);
				break;
			case 0: // sent
				if (commentItem != null && commentItem.likeCount > 0) {
					this.likeCountView.setVisibility(VISIBLE);
				}
				this.likeIcon.setVisibility(VISIBLE);
				break;
			case 2: // send failed
				this.likeCountView.setVisibility(GONE);
				this.likeIcon.setVisibility(GONE);
				break;
			default:
				break;
		}
	}

	final void onLikeClicked(View view) {
		// A visitor is shown a login guide, and the click is queued as a WidgetViewTask in
		// VisitorOperationCache instead of being handled now.
		if (LoginUtils.showLoginGuideIfVisitor(getContext(), 504)) {
			VisitorOperationCache.register(getContext(), new WidgetViewTask(this, view));
			return;
		}

		if (commentItem == null) {
			return;
		}
		if (!ChatUiHelper.isNetworkUnavailable()) {
			return;
		}

		// The local state changes first and the listener is told afterwards, so the row updates
		// without waiting for any request.
		if (commentItem.isLikeStatus) {
			if (commentItem.likeCount > 0) {
				--commentItem.likeCount;
				// Removes every entry with the current user's uid, not just the first one.
				for (Iterator<VideoCommentLike> iterator = commentItem.videoCommentLike.iterator(); iterator.hasNext(); ) {
					final VideoCommentLike like = iterator.next();
					if (like != null && like.uid == UserSession.getUid()) {
						iterator.remove();
					}
				}
			}
		} else {
			// If getNickName throws, the like is neither added nor counted, but the listener call
			// and the status flip below still run.
			try {
				VideoCommentLike like = new VideoCommentLike();
				like.uid = UserSession.getUid();
				like.nickName = ConfigServiceProxy.getNickName();

				// The new like goes to the head of the list.
				commentItem.videoCommentLike.add(0, like);
				++commentItem.likeCount;
				Boolean.valueOf(true);
				if (clickListener != null) {
					clickListener.onCommentClick(view, commentItem);
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		}
		if (commentActionListener != null) {
			// The byte reflects the state before the flip, 1 when the comment was liked and 0 when
			// not, and the presenter checks it against likeIdByGetter.
			commentActionListener.likeComment(commentItem, commentItem.isLikeStatus ? (byte) 1 : (byte) 0);
		}
		// Flipped only after the listener call so that the byte above keeps the old state; the
		// like UI is then redrawn from the updated item.
		commentItem.isLikeStatus = !commentItem.isLikeStatus;
		setRlLikeListUI();
	}


	public void setClickListener(OnCommentClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Taps on the row, avatar and text share one path to the click listener, which
			// receives the bound item.
			case R.id.ll_detail_comment_root:
			case R.id.image_item_avatar:
			case R.id.tv_comment_text:
				if (clickListener != null) {
					clickListener.onCommentClick(view, commentItem);
				}
				break;
			case R.id.follow_comment_like_ly:
				onLikeClicked(view);
				break;
		}
	}
}
