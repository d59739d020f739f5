package com.eldatia.share.ui.detail.like.presenter;

import com.eldatia.share.ui.detail.like.contract.LikePanelModelContract;
import com.eldatia.share.ui.detail.like.contract.LikePanelPresenterContract;

import sg.bigo.core.mvp.presenter.BasePresenterImpl;

/**
 * Presenter of the like panel, paired with LikePanelModelContract.
 */
public class LikePanelPresenter extends BasePresenterImpl<Object, LikePanelModelContract> implements LikePanelPresenterContract {
  protected LikePanelPresenter() {
    super(null);
  }
}
