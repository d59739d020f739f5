/*
 * Listens to the unliked scale pulse for one post. At start it shows the icon opposite to the
 * cached liked state, for example the normal icon if the cache says liked. On cancel it restores
 * full visibility, scale and alpha and the icon matching the cache. End and repeat do nothing, so
 * after a normal finish the icon set at start remains.
 */
package com.eldatia.share.ui.views.likeview;

import android.animation.Animator;
import android.view.View;

import com.eldatia.share.cache.UserVideoLikedCache;

final class LikeAnimatorListener implements Animator.AnimatorListener {

	final long postId;

	final BaseLikeView view;

	LikeAnimatorListener(BaseLikeView view, long postId) {
		this.view = view;
		this.postId = postId;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		view.iconView.setImageResource(
			UserVideoLikedCache.isLiked(postId) ? view.getNorIconId() : view.getSelIconId());
	}

	@Override
	public final void onAnimationEnd(Animator animation) {

	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		view.iconView.setVisibility(View.VISIBLE);
		view.iconView.setScaleX(1f);
		view.iconView.setScaleY(1f);
		view.iconView.setAlpha(1f);
		view.iconView.setImageResource(
			UserVideoLikedCache.isLiked(postId) ? view.getSelIconId() : view.getNorIconId());
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}
}
