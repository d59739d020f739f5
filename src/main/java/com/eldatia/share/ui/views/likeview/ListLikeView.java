/*
 * List variant of the like view: supplies the list icons and binds a `VideoSimpleItem`'s post id
 * and like count through either the always-reset path or the animation-preserving count path.
 */
package com.eldatia.share.ui.views.likeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoSimpleItem;

public class ListLikeView extends BaseLikeView {

	public ListLikeView(@NonNull Context context) {
		super(context);
	}

	public ListLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getSelIconId() {
		return R.drawable.icon_action_like_sel;
	}

	@Override
	public int getNorIconId() {
		return R.drawable.icon_action_like_nor;
	}

	/**
	 * Always resets the icon and cancels running animations; `animPlay` shows the selected icon
	 * whatever the cache says.
	 */
	public final void bindItem(VideoSimpleItem videoItem, boolean animPlay) {
		super.updateCountAndIcon(videoItem.post_id, videoItem.like_count, animPlay);
	}

	/**
	 * Keeps a running like animation unless the count is unchanged, while still updating the count
	 * text.
	 */
	public final void bindItemDefault(VideoSimpleItem videoItem) {
		super.updateCount(videoItem.post_id, videoItem.like_count);
	}
}
