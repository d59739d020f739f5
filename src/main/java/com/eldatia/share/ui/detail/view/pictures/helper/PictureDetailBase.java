/*
 * Makes a final subclass of HintAnimationController whose getDelay and stop overrides only call
 * the parent versions, so behaviour stays unchanged.
 */
package com.eldatia.share.ui.detail.view.pictures.helper;

import com.eldatia.share.ui.detail.utils.HintAnimationController;

public final class PictureDetailBase extends HintAnimationController
{
    @Override
    protected final long getDelay()
    {
        return super.getDelay();
    }

    @Override
    public final void stop()
    {
        super.stop();
    }
}
