/*
 * Runnable that calls the activity's superOnBackPressed and catches and prints any Throwable, so a
 * failure there never escapes run().
 */
package com.eldatia.share.ui.user.profile.picture;


final class GalleryInitTask implements Runnable {
    final GalleryActivity activity;

    GalleryInitTask(GalleryActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        try {
            activity.superOnBackPressed();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
