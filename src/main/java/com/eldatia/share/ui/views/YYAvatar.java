package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.share.R;

/**
 * Avatar image view built on the Fresco drawee. It defaults to a round crop with a placeholder
 * taken from the YYAvatar styleable, and loads URLs through Fresco controllers. It also tracks the
 * last loaded URI against the hosting page's lifecycle when the view attaches.
 */
public class YYAvatar extends SimpleDraweeCompatView {

    private final String TAG = "YYAvatar";
    /**
     * Placeholder resource from styleable index 0, falling back to default_contact_avatar.
     */
    private int defaultContactIcon;
    private String imageUrl;

    private boolean useDefaultIcon;
    private boolean defaultOverride = false;
    private PipelineDraweeControllerBuilder controllerBuilder;
    /**
     * Set true between onAttachedToWindow and onDetachedFromWindow, and read by setController.
     */
    private boolean attached = false;

    /**
     * Last non-empty URI given to setImageUrl. An empty URL does not reset it, so the next attach
     * still tracks the previous URI.
     */
    private Uri imageUri;

    public YYAvatar(Context context) {
        this(context, null);
    }

    public YYAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read XML attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YYAvatar, defStyle, 0);
        // getResourceId returns the fallback when the attribute is absent, so the field always
        // holds a drawable id.
        defaultContactIcon = a.getResourceId(0, R.drawable.default_contact_avatar);
        a.recycle();
        // default image
        setDefaultImageResId(getDefaultContactIcon());

        // default circle
        setIsAsCircle(true);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;

        // An empty or null URL clears the image, which leaves the placeholder showing.
        if (TextUtils.isEmpty(imageUrl)) {
            setImageURI("");
        } else {
            imageUri = Uri.parse(imageUrl);
            int height = this.getMeasuredHeight();
            int width = this.getMeasuredWidth();
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setCacheChoice(ImageRequest.CacheChoice.SMALL);

            // Network images are shown only when fully decoded, never as partial progressive
            // scans.
            if(URLUtil.isNetworkUrl(imageUrl)){
                requestBuilder.setProgressiveRenderingEnabled(false);
            }

            ImageRequest imageRequest = requestBuilder.build();

            // The builder is created once per view and reused on later calls, so each call must
            // set every option it relies on.
            if (controllerBuilder == null) {
                controllerBuilder = Fresco.newDraweeControllerBuilder();
            }

            // Passing the old controller lets Fresco reuse it rather than allocate a new one.
            setController(
                    controllerBuilder.setImageRequest(imageRequest)
                            .setOldController(getController())
                            .build());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Tracking happens before super, so a page that is already destroyed evicts the URI before
        // the view starts drawing it.
        BitmapLifecycleTracker.trackUri(getContext(), imageUri);

        super.onAttachedToWindow();
        attached = true;
    }

    public void setImageUrlWithResizeOrDownsample(String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;

        if (TextUtils.isEmpty(imageUrl)) {
            setImageURI("");
        } else {
            // ResizeOptions make the pipeline decode at about width by height rather than full
            // size. This path uses a fresh builder and does not update imageUri.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height))
                    .setProgressiveRenderingEnabled(false)
                    .build();

            setController(
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(getController())
                            .build());
        }
    }

    public void setImageUrlByDefault(String imageUrl) {
        this.imageUrl = imageUrl;

        if (TextUtils.isEmpty(imageUrl)) {
            setImageURI("");
        } else {
            // A null caller context goes through the drawee's default setImageURI path, with no
            // custom request options.
            setImageURI(Uri.parse(imageUrl), null);
        }
    }

    public void setImageUrlWithGender(String imageUrl, String gender) {
        // A view that is already round loads the URL. A non-round view gets setImageUrl(null), so
        // it shows only the placeholder and the URL is not loaded.
        if (!getIsAsCircle()) {
            useDefaultIcon = true;
            setIsAsCircle(false);
        } else {
            setIsAsCircle(true);
            useDefaultIcon = false;
        }

        this.imageUrl = imageUrl;
        setDefaultImageResId(getDefaultContactIcon());

        if (!useDefaultIcon) {
            setImageUrl(imageUrl);
        } else {
            setImageUrl(null);
        }
    }


    /**
     * When the hierarchy has no rounding params, passing false does nothing, since there is no
     * rounding to turn off. Passing true creates params with only the circle flag set.
     */
    public void setIsAsCircle(boolean isAsCircle) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams == null) {
                if (isAsCircle) {
                    //not display circle without params
                    roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(isAsCircle);
                    getHierarchy().setRoundingParams(roundingParams);
                }
            } else {
                roundingParams.setRoundAsCircle(isAsCircle);
                getHierarchy().setRoundingParams(roundingParams);
            }
        }
    }

    public void setBorder(int color, float width) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            // Border settings live in RoundingParams, so a missing instance is created and then
            // written back in both cases.
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
                roundingParams.setBorder(color, width);

            } else {
                roundingParams.setBorder(color, width);
            }
            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public void setImagePadding(float padding) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            // A hierarchy without rounding params gets new ones, so padding can be applied even to
            // a square image.
            if (roundingParams == null) {
                roundingParams = new RoundingParams();

            }
            roundingParams.setPadding(2);
            getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * Returns false when there is no hierarchy or no rounding params, which is also the state
     * setIsAsCircle(false) leaves untouched.
     */
    protected boolean getIsAsCircle() {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        boolean isAsCircle = false;
        if (hierarchy == null) {
            isAsCircle = false;
        } else {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams == null) {
                isAsCircle = false;
            } else {
                isAsCircle = roundingParams.getRoundAsCircle();
            }
        }
        return isAsCircle;
    }

    public void setOriginImage(String imageUrl, int size) {
        // An empty or malformed URL returns early and leaves the current image and imageUrl
        // unchanged. The size argument is not used.
        if (TextUtils.isEmpty(imageUrl) || !URLUtil.isValidUrl(imageUrl)) {
            return;
        }
        this.imageUrl = imageUrl;
        setImageUrl(this.imageUrl);
    }

    public void setNormalImageNotRound(String imageUrl) {
        // Same guard as setOriginImage: an invalid URL keeps whatever is showing.
        if (TextUtils.isEmpty(imageUrl) || !URLUtil.isValidUrl(imageUrl)) {
            return;
        }
        this.imageUrl = imageUrl;
        setImageUrl(this.imageUrl);
    }

    /**
     * The placeholder is reset to the styled default before the load, so the default shows while
     * loading or when the URL is rejected.
     */
    public void setOriginImageUrlWidthGender(String imageUrl, String gender, int defaultSize) {
        this.imageUrl = imageUrl;
        setDefaultImageResId(getDefaultContactIcon());
        setOriginImage(imageUrl, defaultSize);
    }

    public void setDefaultImageResId(int resId) {
        // The placeholder is scaled with FIT_CENTER, keeping its aspect ratio inside the view.
        getHierarchy().setPlaceholderImage(getContext().getResources().getDrawable(resId), ScalingUtils.ScaleType.FIT_CENTER);
    }

    public void setErrorImageResId(int resId) {
        getHierarchy().setFailureImage(getContext().getResources().getDrawable(resId), ScalingUtils.ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageResource(int resId) {
        StringBuilder s = new StringBuilder();
        s.append("res:///");
        if (resId == R.drawable.default_contact_avatar) {
            if (defaultOverride) {
                resId = R.drawable.default_contact_avatar;
            } else {
                resId = R.drawable.default_contact_avatar;
            }
        }
        s.append(resId);
        Uri uri = Uri.parse(s.toString());
        setImageURI(uri);
    }

    protected int getDefaultContactIcon() {
        return defaultContactIcon;
    }

    /**
     * Returns the drawable's own bitmap when the current layer is a BitmapDrawable, not a copy.
     * Otherwise the drawable is rendered into a new ARGB_8888 bitmap sized to the view, or to its
     * intrinsic size if the view is unmeasured. Returns null if there is no current drawable.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        GenericDraweeHierarchy hierarchy = this.getHierarchy();
        Drawable drawable = hierarchy.getTopLevelDrawable().getCurrent();
        int width = this.getWidth();
        int height = this.getHeight();
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Bitmap tempBmp = ((BitmapDrawable) drawable).getBitmap();
                if (tempBmp != null) {
                    return tempBmp;
                }
            }
            // Bitmap.createBitmap throws for non-positive sizes, so the intrinsic-size branch
            // needs a drawable that reports a real width and height.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap clears the image through an empty URI, which leaves the placeholder.
            setImageURI("");
        } else {
            // The controller is removed first, so a pending pipeline result cannot replace the
            // bitmap. setImage with progress 1.0 and immediate true shows it without a fade.
            setController(null);
            getHierarchy().setImage(new BitmapDrawable(getContext().getResources(), bitmap), 1.0f, true);
        }
    }

    public void setDefaultImage(Bitmap bitmap) {
        if (bitmap == null) {
            // Passing null removes the placeholder layer entirely.
            getHierarchy().setPlaceholderImage(null);
        } else {
            getHierarchy().setPlaceholderImage(new BitmapDrawable(getContext().getResources(), bitmap), ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    public void setErrorImage(Bitmap bitmap) {
        if (bitmap == null) {
            getHierarchy().setFailureImage(null);
        } else {
            getHierarchy().setFailureImage(new BitmapDrawable(getContext().getResources(), bitmap), ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void setController(DraweeController controller) {
        // Read before super.setController replaces the controller, so the old and new ones can be
        // compared.
        DraweeController oldController = getController();

        super.setController(controller);

        // A new, different, non-null controller set while attached gets onAttach right away.
        // Setting the same controller again, or null, does nothing more.
        if (attached && controller != oldController && controller != null) {
            controller.onAttach();
        }
    }
}
