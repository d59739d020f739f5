/*
 * Shows a circular Fresco image that fills this FrameLayout; the constructor builds it with the
 * cd_empty placeholder fitted to the center. setImageUrl attaches a fresh controller on each call
 * and reports load events to a MusicCoverControllerListener that holds this view. A centered dot
 * image is created lazily on the first call to getDotView and stacked above the cover, and
 * setViewShow switches the dot between visible and gone.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldatia.share.R;

/**
 * A round music cover image with an optional dot drawn in its center.
 */
public class MusicCoverView extends FrameLayout {

    // software layer for SM-J100F devices on API 19
    private static final boolean useSoftwareLayer = (Build.MODEL != null
            && Build.MODEL.contains("SM-J100F")) && Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    private boolean initialized = false;
    private YYImageView imageView;
    /**
     * Null until getDotView first creates it.
     */
    ImageView dotView;
    com.facebook.drawee.controller.ControllerListener<ImageInfo> controllerListener = new MusicCoverControllerListener(this);

    /**
     * The last value passed to setViewShow; it starts true even though no dot exists yet.
     */
    boolean viewShow = true;

    /**
     * Matches the placeholder the constructor gives the hierarchy, so setPlaceholderImage can skip
     * ids that are already in place.
     */
    @DrawableRes
    private int placeholderImage = R.drawable.cd_empty;

    public MusicCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Added before any other child, so the dot added later draws on top of the cover.
        imageView = new YYImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(
                getResources())
                .setPlaceholderImage(getContext().getResources().getDrawable(R.drawable.cd_empty), ScalingUtils.ScaleType.FIT_CENTER)
                .setRoundingParams(new RoundingParams().setRoundAsCircle(true))
                .build();
        imageView.setHierarchy(mGenericDraweeHierarchy);

        // Applied to the whole frame, so the cover and the dot both render in software on the
        // matching devices.
        if (useSoftwareLayer) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        addView(imageView);
    }


    public void setViewShow(boolean viewShow) {
        this.viewShow = viewShow;
        // Creates the dot on first use, even when the call hides it.
        getDotView().setVisibility(viewShow ? VISIBLE : GONE);
    }

    public void setPlaceholderImage(@DrawableRes int placeholderImage) {
        if (this.placeholderImage != placeholderImage) {
            this.placeholderImage = placeholderImage;
            imageView.getHierarchy().setPlaceholderImage(placeholderImage);
        }
    }

    public void setImageUrl(String url) {
        AbstractDraweeController mDraweeController = Fresco
                .newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(url)
                .build();

        // Replaces any earlier controller, so only the latest url feeds the listener.
        imageView.setController(mDraweeController);
    }

    final ImageView getDotView() {
        if (dotView == null) {
            dotView = new ImageView(getContext());

            // Wraps the drawable's size and is centered by gravity, so the dot sits in the middle
            // of the round cover.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            dotView.setLayoutParams(params);

            // CENTER_INSIDE only scales the drawable down when it is larger than the view, never
            // up.
            dotView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            dotView.setImageResource(R.drawable.cd_fill);

            addView(dotView);
        }

        return dotView;
    }

}
