/*
 * An image view that loads URLs through Fresco with a box-blur postprocessor and sets its
 * placeholder from styled attributes, falling back to recommend_user_bg.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.share.R;

public class BigoImageView extends SimpleDraweeCompatView {
    /**
     * Read from styled attribute index 4, default 80, and passed to IterativeBoxBlurPostProcessor,
     * which uses it as the blur radius.
     */
    private int cornerRadius;

    public BigoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BigoImageView);
        this.cornerRadius = a.getInt(4, 80);
        setPlaceholderImageResId(a.getResourceId(8, R.drawable.recommend_user_bg));
        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }

    public BigoImageView(Context context) {
        // Chains to the two- and three-argument constructors; with null attrs the defaults, 80 and
        // recommend_user_bg, apply.
        this(context, null);
    }

    public BigoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setImageResource(int resId) {
        setImageURI(Uri.parse("res:///" + resId));
    }

    public void setImageUrl(String url) {
        // A null or empty URL clears the image instead of requesting an empty URI.
        if (TextUtils.isEmpty(url)) {
            setImageURI((String) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setRotationOptions(com.facebook.imagepipeline.common.RotationOptions.disableRotation()).setPostprocessor(new IterativeBoxBlurPostProcessor(this.cornerRadius)).build();
        // setOldController lets Fresco reuse the current controller rather than allocate a new
        // one.
        setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(getController()).build());
    }

    public void setPlaceholderImageResId(int resId) {
        getHierarchy().setPlaceholderImage(getContext().getResources().getDrawable(resId), com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
    }
}
