/*
 * Fresco drawee image view whose placeholder, failure image and preview size (default 100dp) come
 * from the YYImageView styleable. It offers several ways to load: resource ids, local files, URLs,
 * animated images, resized thumbnails, and a target URL paired with a thumbnail. The URL and
 * thumbnail paths attach a controller listener that receives image info. The static updateViewSize
 * helper resizes a view to fit an image within defaultSize.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.share.R;
import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

public class YYImageView extends SimpleDraweeCompatView {
    private String imageUrl;
    /**
     * Stored by setImageUrl(String, ThumbListener) and setImageUriForThumb. The interface declares
     * no methods.
     */
    ThumbListener thumbListener;

    public void setAutoPreviewSize(boolean autoPreviewSize) {
        this.autoPreviewSize = autoPreviewSize;
    }

    /**
     * Read from styleable index 0, defaulting to true, and changeable through setAutoPreviewSize.
     */
    boolean autoPreviewSize;

    /**
     * Preview edge length in pixels, from styleable index 3 or 100dp converted for the display.
     */
    int defaultSize;


    public interface ThumbListener {

    }

    // Fits the longer side of the image into defaultSize, keeping the aspect ratio
    static void updateViewSize(YYImageView view, ImageView imageView, com.facebook.imagepipeline.image.ImageInfo imageInfo) {
        // The longer side becomes defaultSize and the other side scales by integer division. With
        // a 400x200 image and defaultSize 300, the view becomes 300x150. Square images take the
        // else branch. A zero-height image divides by zero there.
        int imageWidth = imageInfo.getWidth();
        int imageHeight = imageInfo.getHeight();
        int height;
        int width;
        if (imageWidth > imageHeight) {
            height = imageHeight * view.defaultSize / imageWidth;
            width = view.defaultSize;
        } else {
            width = imageWidth * view.defaultSize / imageHeight;
            height = view.defaultSize;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    public YYImageView(Context context) {
        this(context, null);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YYImageView);
        // Styleable indices 1 and 2 are the placeholder and failure drawables, both transparent
        // when unset.
        setDefaultImageResId(a.getResourceId(1, R.drawable.md_transparent));
        setErrorImageResId(a.getResourceId(2, R.drawable.md_transparent));

        defaultSize = (int)a.getDimension(3, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources().getDisplayMetrics()));
        a.recycle();

        // The styleable is read a second time, for the autoPreviewSize flag at index 0.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.YYImageView);

        autoPreviewSize = array.getBoolean(0, true);
        array.recycle();
    }

    @Override
    public void setImageResource(int resId) {
        Uri uri = Uri.parse("res:///" + resId);
        setImageURI(uri);
    }

    public void setLocalImage(String uri) {
        Uri fileUri = Uri.parse("file:///" + uri);
        setImageURI(fileUri);
    }

    /**
     * 加载网络或SD卡上的头像。如果你要加载本地头像，请使用{@link #setLocalImage(String)}
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            // A null URI string clears the image, so only the placeholder shows.
            setImageURI((String) null);
        } else {
            Uri uri = Uri.parse(imageUrl);
            setImageURI(uri, null);
        }
    }

    public void setAinmationImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (TextUtils.isEmpty(imageUrl)) {
            setImageURI((String) null);
        } else {
            Uri uri = Uri.parse(imageUrl);
            // Animated images start playing on load. Unlike the other loaders, no old controller
            // is passed for reuse and no listener is attached.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            setController(controller);
        }
    }


    public void setImageUrl(String imageUrl, ThumbListener thumbListener) {
        this.imageUrl = imageUrl;
        this.thumbListener = thumbListener;
        if (TextUtils.isEmpty(imageUrl)) {
            setImageURI((String) null);
        } else {
            Uri uri = Uri.parse(imageUrl);
            // Delegates to the Uri overload, which attaches controllerListener so load events
            // reach YYImageControllerListener.
            setImageUrl(uri, null);
        }
    }

    public void setImageUrl(Uri uri, @Nullable Object callerContext) {

            // Builds a fresh controller each call, reusing the current one through
            // setOldController, with the shared controllerListener.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setCallerContext(callerContext)
                    .setUri(uri)
                    .setOldController(getController())
                    .setControllerListener(controllerListener)
                    ;
            setController(builder.build());
        }

    /**
     * A field initializer, so it is set during construction even though it appears after the
     * methods that use it.
     */
    ControllerListener controllerListener = new YYImageControllerListener(this);

    public void setBorder(int color, int width) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            // Border settings live in RoundingParams, so missing params are created before the
            // border is written back.
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
                roundingParams.setBorder(color, width);
                getHierarchy().setRoundingParams(roundingParams);
            } else {
                roundingParams.setBorder(color, width);
                getHierarchy().setRoundingParams(roundingParams);
            }
        }
    }

    public void setIsAsCircle(boolean isAsCircle) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        if (hierarchy != null) {
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            if (roundingParams == null) {
                // With no params, false is a no-op and true creates params with only the circle
                // flag.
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

    public void setImageUriForThumb(Uri uri, int width, int height, ThumbListener listener) {
        if (uri != null) {
            thumbListener = listener;
            // Rotation follows the image's own orientation metadata, and decoding is limited to
            // about width by height. A null URI leaves the view and thumbListener untouched.
            ImageRequest imageRequest = (ImageRequestBuilder.newBuilderWithSource(uri))
                    .setRotationOptions(com.facebook.imagepipeline.common.RotationOptions.autoRotate()).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height))
                    .build();

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(getController())
                    .setControllerListener(controllerListener)
                    ;
            setController(builder.build());
        }
    }

    public void setDefaultImageResId(int resId) {
        // Loads from the application context's resources, and the placeholder is stretched with
        // FIT_XY.
        getHierarchy().setPlaceholderImage(AppContextHolder.getContext().getResources().getDrawable(resId), ScalingUtils.ScaleType.FIT_XY);
    }

    public void setDefaultImageColor(int color) {
        // A solid colour fills the placeholder layer, with no drawable needed.
        getHierarchy().setPlaceholderImage(new ColorDrawable(color));
    }

    public void setErrorImageResId(int resId) {
        getHierarchy().setFailureImage(AppContextHolder.getContext().getResources().getDrawable(resId), ScalingUtils.ScaleType.FIT_XY);
    }

    public void setTargetAndThumbnailUrl(String targetUrl, String thumbnailUrl, int defaultImgRes, int errorImgRes) {
        // A null scale type means the error image later uses the FIT_XY overload.
        this.setTargetAndThumbnailUrl(targetUrl, thumbnailUrl, defaultImgRes, errorImgRes, null);
    }

    public void setTargetAndThumbnailUrl(String targetUrl, String thumbnailUrl, int defaultImgRes, int errorImgRes, ScalingUtils.ScaleType defaultScaleType) {
        // When both URLs are empty, the default resource itself is loaded as the image and no
        // placeholder or error image is set.
        if (TextUtils.isEmpty(targetUrl) && TextUtils.isEmpty(thumbnailUrl)) {
            Uri uri = Uri.parse("res:///" + defaultImgRes);
            setImageURI(uri);
            return;
        }
        // An empty target falls back to the thumbnail URL, which is then loaded as the main image.
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = thumbnailUrl;
            LogDelegate.error("YYImageView", "setTargetAndThumbnailUrl targetUrl is empty, use thumbnailUrl");
        }
        ThumbnailFallbackListener listener = null;
        if (!TextUtils.equals(targetUrl, targetUrl)) {
        }
        // Progressive rendering lets the target show partial scans while it downloads.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(targetUrl))
                .setProgressiveRenderingEnabled(true)
                .build();

        // The thumbnail URL is stored as the view tag and handed to ThumbnailFallbackListener.
        // Without a thumbnail, the controller gets a null listener.
        if (!(TextUtils.isEmpty(thumbnailUrl))) {
            setTag(thumbnailUrl);
            listener = new ThumbnailFallbackListener(this, thumbnailUrl);
        }

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(listener)
                .setOldController(getController());

        setController(builder.build());
        // Placeholder and error images are set after the controller, so resource ids of zero or
        // less keep whatever was set before.
        setDefaultAndErrorImage(defaultImgRes, errorImgRes, defaultScaleType);
    }

    public void setDefaultAndErrorImage(int defaultImgRes, int errorImgRes, ScalingUtils.ScaleType defaultScaleType) {
        if (defaultImgRes > 0) {
            setDefaultImageResId(defaultImgRes);
        }
        if (errorImgRes > 0) {
            // A given scale type is used for the error image only, never for the placeholder.
            if(defaultScaleType != null){
                setErrorImageResId(errorImgRes, defaultScaleType);
            }else{
                setErrorImageResId(errorImgRes);
            }
        }
    }

    public void setErrorImageResId(int resId, ScalingUtils.ScaleType defaultScaleType) {
        // Unlike the one-argument overload, this resolves the drawable through the view's own
        // context and uses the caller's scale type.
        getHierarchy().setFailureImage(getContext().getResources().getDrawable(resId), defaultScaleType);
    }

    public void setErrorImageDrawable(Drawable drawable) {
        getHierarchy().setFailureImage(drawable);
    }
}
