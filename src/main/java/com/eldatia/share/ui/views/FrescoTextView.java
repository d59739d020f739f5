/*
 * TextView that shows text followed by medal images, each represented by a " medal" run carrying a
 * MedalSpan. appendMedalImages uses a bitmap from the shared cache when one is present. Otherwise
 * it adds a span over a placeholder drawable and starts a Fresco request with a
 * TextBitmapSubscriber as postprocessor. replaceMedalPlaceholder later swaps a placeholder run for
 * a cached bitmap. The MultiDraweeHolder ties those requests to the view's attach and detach
 * events, and setEllipsizedText reserves width for the medals before ellipsizing.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.MultiDraweeHolder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldatia.share.R;
import com.eldatia.share.fresco.FrescoBootstrap;
import sg.bigo.common.DisplayUtils;

public class FrescoTextView extends HWSafeTextView {

    /**
     * Shared by all instances and keyed by medal URL plus the size query. LruCache counts entries
     * unless sizeOf is overridden, so it holds 20 bitmaps.
     */
    static android.support.v4.util.LruCache<String, Bitmap> bitmapCache = new android.support.v4.util.LruCache<>(20);
    int pendingIndex;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds one DraweeHolder per uncached medal. It is cleared at the start of each
     * appendMedalImages call.
     */
    MultiDraweeHolder<GenericDraweeHierarchy> drawHolder;
    private String lastText;
    private boolean hasPending = false;
    private boolean hasMedal = false;
    private int medalIconSize;
    private int medalCount;
    private int medalSpacing;
    private float spaceWidth;

    /**
     * Clears pendingIndex and returns the new value, 0.
     */
    static int resetPendingIndex(FrescoTextView view) {
        view.pendingIndex = 0;
        return 0;
    }

    // Swaps the " medal" placeholder at the given position for the cached bitmap, if it is loaded.
    static void replaceMedalPlaceholder(FrescoTextView view, int index, String key) {
        // Bounds are checked before matching. For a text length of 10, index 4 gives end 10, while
        // index 8 clips end to 10; that leaves a 2-character slice that cannot equal " medal", so
        // nothing changes.
        if (index < view.getText().length() && index >= 0) {
            int end = index + 6;
            if (end > view.getText().length()) {
                end = view.getText().length();
            }
            boolean isPlaceholder = " medal".equals(view.getText().subSequence(index, end).toString());
            if (view.getText().length() >= end && isPlaceholder) {
                Bitmap bitmap = bitmapCache.get(key);
                if (bitmap != null && !bitmap.isRecycled()) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(" medal");
                    // The small size span shrinks the leading space.
                    spannable.setSpan(new MedalSpan(view.getContext(), bitmap), 1, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The 6-character run from index to end is replaced by rebuilding the text as
                    // prefix, new run and suffix.
                    CharSequence before = view.getText().subSequence(0, index);
                    CharSequence after = view.getText().subSequence(end, view.getText().length());
                    view.setText(before);
                    view.append(spannable);
                    view.append(after);
                }
            }
        }
    }

    public FrescoTextView(Context c) {
        super(c);
        this.initAttributes(c, null);
    }

    public FrescoTextView(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        this.initAttributes(c, attrs);
    }

    public FrescoTextView(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
        this.initAttributes(c, attrs);
    }

    /**
     * With no attrs, or in the layout editor, medalIconSize and medalSpacing stay 0 until set in
     * code. The defaults are 18dp and 20dp.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.drawHolder = new MultiDraweeHolder<>();
        if (!this.isInEditMode() && attrs != null) {
            TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.FrescoTextView);
            // Indexes are positions in the R.styleable.FrescoTextView array.
            this.medalIconSize = (int) ts.getDimension(1, DisplayUtils.dipToPx(18.0F));
            this.medalSpacing = (int) ts.getDimension(0, DisplayUtils.dipToPx(20.0F));
            ts.recycle();
        }

    }

    public void setMedalIconSize(int medalIconSize) {
        this.medalIconSize = medalIconSize;
    }

    public void setFrescoText(CharSequence text) {
        // Clears the medal bookkeeping before the new text replaces the old.
        this.lastText = "";
        this.medalCount = 0;
        this.setText(text, TextView.BufferType.EDITABLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Holders detach on both permanent and temporary detach and reattach on both returns, so
        // their state follows the view's.
        this.drawHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        this.drawHolder.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.drawHolder.onAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        this.drawHolder.onAttach();
    }

    public final void setEllipsizedText(CharSequence text, int medalCount, float maxWidth) {
        if (this.spaceWidth == 0.0F) {
            // Measured once with the paint current at first use, and reused after that.
            this.spaceWidth = this.getPaint().measureText(" ");
        }

        if (text == null) {
            text = "";
        }

        // Each medal takes the icon width plus one space. For example, with maxWidth 200, 2
        // medals, icon 36 and space 8, the text gets 200 - 2 * 44 = 112 px.
        maxWidth -= (float) medalCount * ((float) this.medalIconSize + this.spaceWidth);
        CharSequence ellipsized = TextUtils.ellipsize(text, this.getPaint(), maxWidth,
                TextUtils.TruncateAt.END);
        this.setFrescoText(ellipsized);
    }

    public final void appendMedalImages(int reqCode, String... urls) {
        this.pendingIndex = 0;
        this.drawHolder.clear();
        for (int i = 0; i < urls.length; ++i) {
            String url = urls[i];
            // Codes are spaced by 6 per medal. For example, reqCode 30 at i = 2 gives 42.
            int requestCode = i * 6 + reqCode;
            int questionIndex = url.indexOf("?");
            // Uses '?' when the URL has no query and '&' otherwise. The resulting URL is both the
            // cache key and the request source, so each icon size is cached separately.
            url = url + (questionIndex == -1 ? "?" : "&") + "ForClientPicScaleSize=" + this
                    .medalIconSize;
            Bitmap cachedBitmap = bitmapCache.get(url);
            // Six characters: a leading space shrunk to 10dp by the AbsoluteSizeSpan, and five
            // characters drawn as the medal by the MedalSpan.
            SpannableStringBuilder spannable = new SpannableStringBuilder(" medal");
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                Context context = this.getContext();
                spannable.setSpan(new MedalSpan(context, cachedBitmap), 1, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                RetryLoadRunnable runnable = new RetryLoadRunnable(this, requestCode, url);
                int width = this.medalIconSize;
                int height = this.medalIconSize;
                PlaceholderDrawable drawable = new PlaceholderDrawable();
                GenericDraweeHierarchy hierarchy = (new GenericDraweeHierarchyBuilder(this.getResources())).build();
                DraweeHolder<GenericDraweeHierarchy> holder = new DraweeHolder<>(hierarchy);
                // Adding the holder to drawHolder lets attach and detach events reach this
                // request.
                this.drawHolder.add(holder);
                TextBitmapSubscriber dataSubscriber = new TextBitmapSubscriber(this, url,
                        width, height, runnable);
                Uri mFetchUri = Uri.parse(url);
                // The request is resized to the icon size and passes through the subscriber, which
                // also receives the retry runnable.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(mFetchUri).setResizeOptions(new com.facebook
                        .imagepipeline.common.ResizeOptions(width, height)).setPostprocessor
                        (dataSubscriber).setProgressiveRenderingEnabled(true).build();
                holder.setController(Fresco
                        .newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(holder.getController()).build());
                // The span shows the placeholder until the run is later replaced.
                spannable.setSpan(new MedalSpan(drawable), 1, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            this.append(spannable);
        }

    }

    public void setDataSubscriber(Context context, String url, int width, int height, Runnable
            retryLoad) {
        // Fetches directly from the pipeline rather than through a holder, and delivers to the
        // subscriber on the UI thread.
        BitmapFetchSubscriber subscriber = new BitmapFetchSubscriber(this, url, width, height,
                retryLoad);
        Uri uri = Uri.parse(url);
        com.facebook.imagepipeline.core.ImagePipeline imagePipeline = FrescoBootstrap.getPipelineFactory();

        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // A resize is requested only when both dimensions are positive; otherwise the full image
        // is decoded.
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height));
        }
        imagePipeline.fetchDecodedImage(requestBuilder.build(), context).subscribe(subscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Scales to exactly dstWidth by dstHeight, ignoring aspect ratio, by drawing the bitmap
     * centered and scaling about the center. For example, 100x50 into 50x50 gives scales 0.5 and
     * 1, and the image drawn at -25..75 maps onto 0..50. Paint(2) sets FILTER_BITMAP_FLAG for
     * smoothing.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        Bitmap outBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        float scaledWidth = (float) dstWidth / (float) bitmap.getWidth();
        float scaledHeight = (float) dstHeight / (float) bitmap.getHeight();
        float centerX = dstWidth / 2.0F;
        float centerY = dstHeight / 2.0F;
        Matrix preConcatMatrix = new Matrix();
        preConcatMatrix.setScale(scaledWidth, scaledHeight, centerX, centerY);
        Canvas canvas = new Canvas(outBitmap);
        canvas.setMatrix(preConcatMatrix);
        canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2, centerY
                - bitmap.getHeight() / 2, new Paint(2));
        return outBitmap;
    }

    /**
     * Draws its inner drawable when one is set, and nothing otherwise.
     */
    private static final class PlaceholderDrawable extends BitmapDrawable {
        private Drawable drawable;

        public PlaceholderDrawable() {
        }

        @Override
        public final void draw(Canvas canvas) {
            if (this.drawable != null) {
                this.drawable.draw(canvas);
            }

        }
    }
}
