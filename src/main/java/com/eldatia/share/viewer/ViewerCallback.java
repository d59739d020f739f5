/*
 * Optional animation hooks that do nothing by default, so subclasses override only what they need.
 */
package com.eldatia.share.viewer;

public abstract class ViewerCallback {
    public void onFinish() {
    }

    public void onProgress(float f) {
    }
}
