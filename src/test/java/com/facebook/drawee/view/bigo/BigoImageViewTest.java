package com.facebook.drawee.view.bigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.drawee.view.bigo.blur.BlurCacheKey;
import com.facebook.drawee.view.bigo.blur.BlurPostProcessor;
import com.facebook.drawee.view.bigo.blur.BlurSetting;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class BigoImageViewTest {

    private static final String URL = "http://127.0.0.1/a.webp";

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Fresco.initialize(context);
    }

    /**
     * The view has no public accessor for its builder, so it is reached by reflection. The request
     * is null until the view has built one.
     */
    private static ImageRequest requestOf(BigoImageView view) throws Exception {
        Method m = SimpleDraweeView.class.getDeclaredMethod("getControllerBuilder");
        m.setAccessible(true);
        return (ImageRequest) ((AbstractDraweeControllerBuilder) m.invoke(view)).getImageRequest();
    }

    @Test
    public void appliesResizeWebpAndBlurAttributesToItsRequest() throws Exception {
        // Sizes are given in px, so no density scaling applies: 120px by 80px must become
        // ResizeOptions(120, 80).
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.actualImageUri, URL)
                .addAttribute(R.attr.resizeWidth, "120px")
                .addAttribute(R.attr.resizeHeight, "80px")
                .addAttribute(R.attr.webpIncrease, "true")
                .addAttribute(R.attr.blurRadius, "12")
                .addAttribute(R.attr.blurMode, "quality")
                .addAttribute(R.attr.blurIteration, "2")
                .build();
        BigoImageView view = new BigoImageView(context, attrs);

        ImageRequest request = requestOf(view);
        assertNotNull(request);
        assertEquals(Uri.parse(URL), request.getSourceUri());
        assertEquals(new ResizeOptions(120, 80), request.getResizeOptions());
        assertTrue(request.getProgressiveRenderingEnabled());
        assertTrue(request.getPostprocessor() instanceof BlurPostProcessor);
        // blurMode "quality" must equal mode 2, while radius and iterations pass through
        // unchanged. Equal cache keys mean the same URI and the same blur settings.
        BlurSetting expected = BlurSetting.newBuilder().setBlurRadius(12).setMode(2).setIterations(2).enable().build();
        assertEquals(new BlurCacheKey(Uri.parse(URL), expected), request.getPostprocessor().getPostprocessorCacheKey());
    }

    @Test
    public void autoResizeWaitsForTheViewSizeAndPlainViewGetsNoBlur() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.actualImageUri, URL)
                .addAttribute(R.attr.resizeAuto, "true")
                .build();
        BigoImageView view = new BigoImageView(context, attrs);
        // The load waits for the view's next draw, when its size is known.
        assertNull(requestOf(view));

        // Measure and layout fix the size at 300x200, and the pre-draw dispatch then starts the
        // load with that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 200);
        view.getViewTreeObserver().dispatchOnPreDraw();

        ImageRequest request = requestOf(view);
        assertNotNull(request);
        assertEquals(new ResizeOptions(300, 200), request.getResizeOptions());
        // Without blur attributes there is no postprocessor, and without webpIncrease rendering is
        // not progressive.
        assertNull(request.getPostprocessor());
        assertFalse(request.getProgressiveRenderingEnabled());
    }
}
