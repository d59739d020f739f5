/*
 * Custom view that paints a `RingDrawable`. It reads color, stroke width, style and radius from
 * XML, builds the drawable in `onSizeChanged` once the size is known, and lets `onDraw` delegate
 * to it. Styles other than 3 load a rotation animation. That animation is started on attach or
 * when the view becomes visible, and cancelled on detach or when hidden.
 */
package com.eldatia.share.ui.views.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.eldatia.share.R;

public class RingView extends View {

	private RingDrawable ringDrawable;

	private int color = 0xffff0000;

	private int strokeWidth = 10;

	// 3 draws a closed ring; any other style draws a capped arc that rotates
	private int style = 3;

	private int radius;

	private Animation rotateAnimation;

	/**
	 * This constructor skips `initAttributes`, so the defaults hold and `rotateAnimation` stays
	 * null, meaning nothing rotates.
	 */
	public RingView(Context context) {
		super(context);

	}

	public RingView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public RingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingView);
		// The indices are positions in `R.styleable.RingView` and must match that declared
		// attribute order.
		color = typedArray.getColor(2, Color.RED);

		strokeWidth = typedArray.getDimensionPixelSize(3, 10);

		style = typedArray.getInt(0, 3);

		// The view has no size yet during construction, so the fallback is 0, which
		// `onSizeChanged` then replaces.
		radius = typedArray.getDimensionPixelSize(1, getWidth() / 2);

		typedArray.recycle();

		if (style != 3) {
			rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ring_rotate);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setFillAfter(false);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until the first size change has built the drawable.
		if (ringDrawable != null) {
			ringDrawable.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A missing radius becomes half the first width, for example 50 for width 100. Later size
		// changes keep it and only recompute the center.
		if (radius == 0) {
			radius = getWidth() / 2;
		}
		ringDrawable = new RingDrawable(color, radius, style, strokeWidth,
			new Point(getWidth() / 2, getHeight() / 2));
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Showing restarts the rotation and any other visibility stops it, but only for rotating
		// styles.
		if (style != 3 && rotateAnimation != null) {
			if (visibility == VISIBLE) {
				startRotate();
			} else {
				stopRotate();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRotate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startRotate();
	}

	private void startRotate() {
		// Attach can come while the view is hidden, so the visibility check keeps it from spinning
		// unseen.
		if (getVisibility() == View.VISIBLE && rotateAnimation != null) {
			startAnimation(rotateAnimation);
		}
	}

	private void stopRotate() {
		if (rotateAnimation != null) {
			rotateAnimation.cancel();
			// Clearing the view's animation reference stops the cancelled animation from being
			// redrawn.
			setAnimation(null);
		}
	}
}
