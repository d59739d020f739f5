/*
 * Checked by BlurUtils before blurring: when isReady returns true, the blur pass is skipped.
 */
package com.facebook.drawee.view.bigo.blur;

public interface BlurReadiness {
   boolean isReady();
}
