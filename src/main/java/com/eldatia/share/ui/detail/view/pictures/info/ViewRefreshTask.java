/*
 * Inflates the top and bottom cover bars once the controller has a view holder. If no holder
 * exists when it runs, it does nothing.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

final class ViewRefreshTask implements Runnable {

    private final PictureDetailController owner;

    ViewRefreshTask(PictureDetailController pictureDetailController) {
        owner = pictureDetailController;
    }

    @Override
    public void run() {
        if (owner.infoHolder != null) {
            owner.infoHolder.showTopCover();
            owner.infoHolder.showBottomCover();
        }
    }
}
