/*
 * Extends the Drawee view so that each image load passes through a chain of three attribute
 * appliers that read XML attributes into a per-view options builder, may hold the load back, and
 * then shape the Fresco image request. A call to setImageURI asks each applier whether to defer.
 * If any applier defers, the URI and caller context are stashed, and the load waits until every
 * deferring applier has called onDeferredStepDone. The view passes itself as host to the resize
 * applier, reporting its size and scheduling actions before the next draw. The options builder,
 * applier list and pending counter are shared by these paths, and init sets all of them up after
 * the superclass constructor finishes.
 */
package com.facebook.drawee.view.bigo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.R;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.bigo.blur.BlurAttributeApplier;
import com.facebook.drawee.view.bigo.blur.BlurSetting;
import com.facebook.drawee.view.bigo.core.AttachAwarePreDrawListener;
import com.facebook.drawee.view.bigo.core.BlurAttributes;
import com.facebook.drawee.view.bigo.core.ImageViewHost;
import com.facebook.drawee.view.bigo.core.OneShotPreDrawListener;
import com.facebook.drawee.view.bigo.core.ResizeAttributeApplier;
import com.facebook.drawee.view.bigo.core.ResizeSetting;
import com.facebook.drawee.view.bigo.options.BlurOptions;
import com.facebook.drawee.view.bigo.webp.WebpAttributeApplier;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

/**
 * 可支持缩放和Webp的加载。
 *
 */
public class BigoImageView extends SimpleDraweeView implements ImageViewHost {

    /**
     * Evaluated once when the class loads. It is true below API 24, where onVisibilityChanged
     * forwards the visibility to the drawable itself.
     */
    private static boolean legacyVisibilityFix = Build.VERSION.SDK_INT < Build.VERSION_CODES.N;

    /**
     * Per-view options builder. Each applier fills it from XML in applyAttributes and may consult
     * it in deferLoad, and loadImage builds it into the options for every request.
     */
    private BlurOptions.BlurOptionsBuilder configBuilder;

    /**
     * Applier chain in a fixed order: blur, resize, webp. The same order is used for reading
     * attributes, deciding deferral and shaping the request, and null entries are skipped at each
     * step.
     */
    private List<BlurAttributes> listeners;

    /**
     * URI and caller context held while deferred steps are outstanding. onDeferredStepDone loads
     * them and then clears both.
     */
    private Uri pendingUri;
    private Object pendingExtra;
    /**
     * Number of deferred steps still to finish for the current setImageURI call. Zero means no
     * load is waiting.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);

    public BlurOptions.BlurOptionsBuilder getConfigBuilder() {
        return configBuilder;
    }

    /**
     * Every constructor runs init only after super returns, because the superclass constructor may
     * call setImageURI before these fields exist.
     */
    public BigoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BigoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(21)
    public BigoImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void setImageURL(String url) {
        setImageURI(url, null);
    }

    @Override
    public void setImageURI(@Nullable String uriString, @Nullable Object callerContext) {
        setImageURI(UriUtil.parseUriOrNull(uriString), callerContext);
    }

    @Override
    public void setImageURI(@Nullable String uriString) {
        setImageURI(UriUtil.parseUriOrNull(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        setImageURI(uri, null);
    }

    /**
     * Decides whether to load now or wait. For example, if only the resize applier defers, the
     * count becomes 1 and the URI is stashed. The load then happens when that applier calls
     * onDeferredStepDone.
     */
    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // Field initializers run after the superclass constructor, so a call made from inside that
        // constructor sees a null counter and is ignored. applyAttributes repeats the XML load
        // later.
        if (pendingCount != null) {
            // Starting a new call drops any count left from an earlier call whose deferred steps
            // had not finished.
            resetPendingCount();
            if (hasListeners()) {
                for (BlurAttributes attirbute : listeners) {
                    // A listener that returns true promises to call onDeferredStepDone() later; each
                    // true adds one to the count that onDeferredStepDone() must take back down.
                    if (attirbute != null && attirbute.deferLoad(configBuilder)) {
                        pendingCount.incrementAndGet();
                    }
                }
            }
            // No applier deferred, so the request is built at once and nothing is stashed.
            if (pendingCount.get() == 0) {
                loadImage(uri, callerContext);
            } else {
                pendingUri = uri;
                pendingExtra = callerContext;
            }
        }
    }

    @Override
    public int getViewWidth() {
        // Prefers the measured size and falls back to the layout params before measurement.
        // Negative values such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) become 0. So a 200px
        // layout width gives 200, while match_parent gives 0 until the view is measured.
        int width = getMeasuredWidth();
        if (width <= 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                width = params.width;
            }
        }
        return width < 0 ? 0 : width;
    }

    @Override
    public int getViewHeight() {
        // Same fallback and clamping as getViewWidth, applied to the vertical axis.
        int height = getMeasuredHeight();
        if (height <= 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                height = params.height;
            }
        }
        return height < 0 ? 0 : height;
    }

    /**
     * 等待中的处理全部完成后，加载暂存的图片
     */
    @Override
    public final void onDeferredStepDone() {
        // Each true returned by deferLoad must be matched by exactly one call here. The load fires
        // when the count steps from 1 to 0, so two deferring appliers need two calls.
        if (pendingCount.decrementAndGet() == 0) {
            loadImage(pendingUri, pendingExtra);
            pendingUri = null;
            pendingExtra = null;
        }
    }

    /**
     * 按系统版本选择不同的实现来安排执行action
     */
    @Override
    public final void runBeforeNextDraw(Runnable action) {
        // API 12 and up use the attach-aware listener, and older versions use the one-shot
        // listener. In both cases the action runs in this view's pre-draw pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            AttachAwarePreDrawListener.attachTo(this, action);
        } else {
            OneShotPreDrawListener.attachTo(this, action);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Below API 24 the drawable is told directly whether the view is shown, and the false
        // argument keeps it from restarting.
        if (legacyVisibilityFix) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                drawable.setVisible(visibility == VISIBLE, false);
            }
        }
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Order matters here. configBuilder and listeners must exist before applyAttributes, which
        // may itself call setImageURI.
        resetPendingCount();
        BlurOptions.BlurOptionsBuilder defaultBuilder = BlurOptions.getDefaultBuilder();
        BlurSetting.BlurSettingBuilder settingBuilder = defaultBuilder == null ? null : defaultBuilder.getBlurSettingBuilder();
        ResizeSetting.ResizeSettingBuilder resizeSettingBuilder = defaultBuilder == null ? null : defaultBuilder.getResizeSettingBuilder();
        // Starts from copies of the default blur and resize builders when defaults exist, and from
        // fresh builders otherwise. A placeholder of -1 means none, and loadImage skips it.
        configBuilder = new BlurOptions.BlurOptionsBuilder().setBlurSettingBuilder(settingBuilder == null ? BlurSetting.newBuilder() : settingBuilder.copy()).setResizeSettingBuilder(resizeSettingBuilder == null ? ResizeSetting.newBuilder() : resizeSettingBuilder.copy()).setPlaceholderImage(defaultBuilder == null ? -1 : defaultBuilder.getPlaceholderImage());
        listeners = new ArrayList<>();
        listeners.add(new BlurAttributeApplier());
        listeners.add(new ResizeAttributeApplier(this));
        listeners.add(new WebpAttributeApplier());
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Without an AttributeSet, as when the view is created in code, no XML is read and no
        // image is loaded here.
        if (hasListeners() && attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BigoImageView);
            try {
                for (BlurAttributes attirbute : listeners) {
                    if (attirbute != null) {
                        attirbute.applyAttributes(configBuilder, attributes);
                    }
                }
                // A uri attribute wins over a resource attribute when both are set. Both belong to
                // the SimpleDraweeView styleable and are read from it: the superclass read them
                // before this view's fields existed, so its load did nothing.
                TypedArray draweeAttributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleDraweeView);
                try {
                    if (AttributeUtils.hasValue(draweeAttributes, R.styleable.SimpleDraweeView_actualImageUri)) {
                        setImageURI(Uri.parse(draweeAttributes.getString(R.styleable.SimpleDraweeView_actualImageUri)), null);
                    } else if (AttributeUtils.hasValue(draweeAttributes, R.styleable.SimpleDraweeView_actualImageResource)) {
                        int actualImageResource = draweeAttributes.getResourceId(R.styleable.SimpleDraweeView_actualImageResource, -1);
                        if (actualImageResource != -1) {
                            setActualImageResource(actualImageResource);
                        }
                    }
                } finally {
                    draweeAttributes.recycle();
                }
            } finally {
                attributes.recycle();
            }
        }
    }

    private void loadImage(Uri uri, Object callerContext) {
        // Options are built from the builder at load time. Settings changed after setImageURI but
        // before a deferred load therefore still apply.
        BlurOptions options = configBuilder.build();
        DraweeController controller = null;
        if (uri == null) {
            // A null URI still sets a controller, so the view drops its previous image.
            controller = getControllerBuilder().setUri((Uri) null).setCallerContext(callerContext).setOldController(getController()).build();
        } else {
            GenericDraweeHierarchy hierarchy = getHierarchy();
            // The placeholder is set on the hierarchy only for a real URI and only when one is
            // configured.
            if (hierarchy != null && options.getPlaceholderImage() != -1) {
                hierarchy.setPlaceholderImage(options.getPlaceholderImage());
            }
            AbstractDraweeControllerBuilder builder = getControllerBuilder();
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri);
            // Each applier adds its part to the same request, using the same built options.
            if (listeners != null) {
                for (BlurAttributes attribute : listeners) {
                    if (attribute != null) {
                        attribute.applyToRequest(request, options);
                    }
                }
            }
            // Passing the current controller as the old controller lets the builder reuse it
            // instead of creating a new one.
            controller = builder.setImageRequest(request.build()).setCallerContext(callerContext).setOldController(getController()).build();
        }
        setController(controller);
    }

    private boolean hasListeners() {
        return listeners != null && listeners.size() > 0;
    }

    private void resetPendingCount() {
        pendingCount.set(0);
    }

}
