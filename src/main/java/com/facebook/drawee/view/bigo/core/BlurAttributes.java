/*
 * Contract for a feature's attribute handler: copy XML attributes into an options builder, report
 * whether loading should wait, and adjust the image request from the built options.
 */
package com.facebook.drawee.view.bigo.core;

import android.content.res.TypedArray;

import com.facebook.drawee.view.bigo.options.BlurOptions;
import com.facebook.drawee.view.bigo.options.BlurOptions.BlurOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public interface BlurAttributes {
   void applyAttributes(BlurOptionsBuilder options, TypedArray array);

   boolean deferLoad(BlurOptionsBuilder options);

   void applyToRequest(ImageRequestBuilder request, BlurOptions options);
}
