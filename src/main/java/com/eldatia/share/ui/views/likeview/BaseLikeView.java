/*
 * Like button shared by list and detail screens, inflating a static icon, a count label and a
 * drawee for the animated effect. `updateLikeState` either plays the `add_like` raw animation in
 * the drawee (liked) or a scale pulse on the icon (not liked), while the refresh and count methods
 * pick the icon from `UserVideoLikedCache`. Each state change first calls `resetAnimation`, which
 * stops both animations and returns the icon to full scale and alpha. Subclasses supply the two
 * icon resources and may style views in `setupViews`.
 */
package com.eldatia.share.ui.views.likeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.ui.views.SimpleDraweeCompatView;
import com.eldatia.share.utils.storage.CountFormatter;

import java.math.RoundingMode;

public abstract class BaseLikeView extends FrameLayout {

	public ImageView iconView;

	public TextView countView;

	public SimpleDraweeCompatView animView;

	protected AnimatorSet likeAnimator;

	protected int likeCount;

	public abstract int getSelIconId();

	public abstract int getNorIconId();

	/**
	 * True while either the drawee animation or the scale pulse runs; `updateCount` uses this to
	 * avoid replacing the icon mid-animation.
	 */
	public final boolean isAnimating() {
		if (animView.getController() != null && animView.getController().getAnimatable() != null
			&& animView.getController().getAnimatable().isRunning()) {
			return true;
		} else {
			return likeAnimator != null && likeAnimator.isRunning();
		}
	}

	/**
	 * Last post given to `updateLikeState`; while it is 0, `refreshIconState` leaves the icon
	 * alone.
	 */
	private long postId;
	public BaseLikeView(@NonNull Context context) {
		this(context, null);
	}

	public BaseLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		View root = inflate(context, R.layout.like_layout, this);
		animView = (SimpleDraweeCompatView) root.findViewById(R.id.iv_like_anim);
		countView = (TextView) root.findViewById(R.id.tv_like);
		iconView = (ImageView) root.findViewById(R.id.iv_like);

		// Runs inside this constructor, before subclass fields are set, so overrides may only use
		// the inflated views.
		setupViews();
	}

	protected void setupViews() {}

	public final void updateLikeState(long postId, boolean isLiked) {
		this.postId = postId;

		resetAnimation();
		if (isLiked) {
			updateLikeStateYes();
		} else {
			updateLikeStateNo(postId);
		}
	}
	/**
	 * `animPlay` forces the selected icon; otherwise the cache decides. Either way, any running
	 * animation is cancelled first.
	 */
	public final void refreshIcon(long postId, boolean animPlay) {
		resetAnimation();
		if (animPlay) {
			iconView.setImageResource(getSelIconId());
		} else {
			iconView.setImageResource(
				UserVideoLikedCache.isLiked(postId) ? getSelIconId() : getNorIconId());
		}
	}

	public final void refreshIconState() {
		resetAnimation();
		if (postId != 0) {
			iconView.setImageResource(
				UserVideoLikedCache.isLiked(postId) ? getSelIconId() : getNorIconId());
		}
	}

	private void updateLikeStateYes() {
		// A transparent drawable hides the static icon while the drawee plays, without changing
		// the layout.
		iconView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		animView.setVisibility(View.VISIBLE);
		animView.setResId(R.raw.add_like, new AnimatedStartListener(this));
	}

	private void updateLikeStateNo(long postId) {
		animView.setVisibility(INVISIBLE);
		iconView.setImageResource(getNorIconId());
		resetAnimation();
		// Three linear 160 ms steps, 1.0 to 1.15 to 0.92 to 1.0, play one after another for 480 ms
		// in total.
		ObjectAnimator bigAnim =
			ObjectAnimator.ofPropertyValuesHolder(iconView, PropertyValuesHolder.ofFloat("scaleX",
				1.0f, 1.15f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.15f)).setDuration(
				160);
		bigAnim.setInterpolator(new LinearInterpolator());

		ObjectAnimator smallAnim =
			ObjectAnimator.ofPropertyValuesHolder(iconView, PropertyValuesHolder.ofFloat("scaleX",
				1.15f, 0.92f), PropertyValuesHolder.ofFloat("scaleY", 1.15f, 0.92f)).setDuration(
				160);
		smallAnim.setInterpolator(new LinearInterpolator());

		ObjectAnimator normalAnim =
			ObjectAnimator.ofPropertyValuesHolder(iconView, PropertyValuesHolder.ofFloat("scaleX",
				0.92f, 1.0f), PropertyValuesHolder.ofFloat("scaleY", 0.92f, 1.0f)).setDuration(
				160);
		normalAnim.setInterpolator(new LinearInterpolator());

		AnimatorSet set = new AnimatorSet();
		set.playSequentially(bigAnim, smallAnim, normalAnim);

		likeAnimator = set;

		// The listener swaps the icon when the pulse starts and restores it if the pulse is
		// cancelled.
		likeAnimator.addListener(new LikeAnimatorListener(this, postId));
		likeAnimator.setTarget(iconView);
		likeAnimator.start();
	}

	public final void resetAnimation() {
		if (animView.getController() != null && animView.getController().getAnimatable() != null) {
			animView.getController().getAnimatable().stop();
		}
		// Resource 0 with no listener empties the drawee, so a finished or stopped effect no
		// longer shows.
		animView.setResId(0, null);
		if (likeAnimator != null) {
			if (likeAnimator.isRunning()) {
				// Cancelling fires `LikeAnimatorListener.onAnimationCancel`, which sets the icon
				// from the cache.
				likeAnimator.cancel();
			}
			likeAnimator = null;
		}
		iconView.setVisibility(View.VISIBLE);
		iconView.setScaleX(1.0f);
		iconView.setScaleY(1.0f);
		iconView.setAlpha(1.0f);
	}

	public final void updateCount(long postId, int count) {
		// During an animation the icon is left alone unless the count is unchanged; in that case
		// `refreshIcon` cancels the animation. For example, a pulse running while the count goes
		// from 5 to 6 keeps playing, and only the text changes.
		if (!isAnimating() || likeCount == count) {
			refreshIcon(postId, false);
		}

		countView.setText(CountFormatter.formatCount(count, RoundingMode.HALF_UP));

		likeCount = count;
	}

	/**
	 * Unlike `updateCount`, this always resets the icon and cancels any animation.
	 */
	protected final void updateCountAndIcon(long postId, int count, boolean animPlay) {
		refreshIcon(postId, animPlay);

		countView.setText(CountFormatter.formatCount(count, RoundingMode.HALF_UP));

		likeCount = count;
	}
}
