/*
 * Detail-screen variant of the like view: uses its own normal icon, styles the count text with
 * `detail_text_style`, and binds counts with the icon always taken from the cache.
 */
package com.eldatia.share.ui.views.likeview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.eldatia.share.R;

public class PostDetailLikeView extends BaseLikeView {

	public PostDetailLikeView(@NonNull Context context) {
		super(context);
	}

	public PostDetailLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getSelIconId() {
		return R.drawable.icon_action_like_sel;
	}

	@Override
	public int getNorIconId() {
		return R.drawable.icon_detail_like_nor;
	}

	public final void bindCount(long postId, int likeCount) {
		super.updateCountAndIcon(postId, likeCount, false);
	}

	@Override
	protected final void setupViews() {
		super.setupViews();
		countView.setTextAppearance(getContext(), R.style.detail_text_style);
	}
}
