/*
 * Starts the animatable when Fresco delivers the final image, so an animated like effect plays as
 * soon as it loads; a null animatable, as with a static image, is ignored.
 */
package com.eldatia.share.ui.views.likeview;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

final class AnimatedStartListener extends BaseControllerListener {

	final BaseLikeView view;
	AnimatedStartListener(BaseLikeView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		if (animatable != null) {
			animatable.start();
		}
	}
}
