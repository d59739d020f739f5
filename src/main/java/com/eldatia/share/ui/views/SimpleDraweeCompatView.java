/*
 * A Fresco SimpleDraweeView whose loading helpers turn a resource id, URL string, File or path
 * into a Uri and route it through setUri. setUri builds an auto-rotating request with optional
 * resizing and a controller that reuses the current one. setMultiUri and setUriWithBlur build
 * their own requests and attach no listener. Below Nougat the view forwards visibility changes to
 * its drawable, and exceptions thrown while drawing are caught and printed.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class SimpleDraweeCompatView extends SimpleDraweeView {
    /**
     * Evaluated once, when the class loads.
     */
    private static boolean isBelowNougat = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    public SimpleDraweeCompatView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SimpleDraweeCompatView(Context context) {
        super(context);
    }

    public SimpleDraweeCompatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeCompatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleDraweeCompatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // On older platforms the drawable is told directly whether the view is shown; the false
        // argument means no animation restart is requested.
        if (isBelowNougat) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setVisible(visibility == VISIBLE, false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Drawing failures are swallowed instead of crashing the view.
            e.printStackTrace();
        }
    }

    public void setResId(int defaultResId, com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        // A resource id becomes a resource Uri, so it loads through the same pipeline as remote or
        // file images.
        setUri(UriUtil.getUriForResourceId(defaultResId), null, listener);
    }

    public void setUrl(String url, com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        // The string goes through Uri.parse without further checks before the request is built.
        setUri(Uri.parse(url), null, listener);
    }

    public void setFile(File file, com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        setUri(UriUtil.getUriForFile(file), null, listener);
    }

    /**
     * reqSize asks the pipeline to decode the file at a reduced size; the other file and path
     * overloads pass null, which requests no resize.
     */
    public void setFile(File file, com.facebook.imagepipeline.common.ResizeOptions reqSize,
            com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        setUri(UriUtil.getUriForFile(file), reqSize, listener);
    }

    public void setPath(String file, com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        setUri(UriUtil.getUriForFile(new File(file)), null, listener);
    }

    public void setPath(String file, com.facebook.imagepipeline.common.ResizeOptions reqSize,
            com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        setUri(UriUtil.getUriForFile(new File(file)), reqSize, listener);
    }

    public void setUri(Uri uri, com.facebook.imagepipeline.common.ResizeOptions reqSize,
            com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> listener) {
        // Every image requested through this method is auto-rotated according to its orientation
        // metadata.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setRotationOptions(com.facebook.imagepipeline.common.RotationOptions.autoRotate())
                .setResizeOptions(reqSize);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setOldController(getController())
                .setControllerListener(listener)
                ;
        setController(builder.build());
    }

    /**
     * lowResUrl is the low-resolution request and url the final one; this method sets no listener.
     */
    public void setMultiUri(String lowResUrl, String url) {
        // Fresco shows the low-resolution image until the final one arrives; unlike setUri, no
        // rotation or resize options are set.
        ImageRequest lowResRequest = ImageRequest.fromUri(lowResUrl);
        ImageRequest request = ImageRequest.fromUri(url);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowResRequest)
                .setImageRequest(request)
                .setOldController(getController());
        setController(builder.build());
    }

    public void setUriWithBlur(String preUrl, int blurRadius) {
        // The blur postprocessor runs on the decoded image with the given radius; this request
        // sets no rotation, resize or listener.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(preUrl))
                .setPostprocessor(new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(blurRadius))
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController());
        setController(builder.build());

    }
}
