/*
 * Empty presenter contract for the like panel, adding nothing to Presenter.
 */
package com.eldatia.share.ui.detail.like.contract;

import sg.bigo.core.mvp.presenter.Presenter;

public interface LikePanelPresenterContract  extends Presenter {
}
