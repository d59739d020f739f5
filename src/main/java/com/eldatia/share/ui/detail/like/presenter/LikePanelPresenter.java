/*
 * Like-panel presenter with no behaviour of its own; its generic types pair a plain MvpView with
 * the like-panel model contract.
 */
package com.eldatia.share.ui.detail.like.presenter;

import com.eldatia.share.ui.detail.like.contract.LikePanelModelContract;
import com.eldatia.share.ui.detail.like.contract.LikePanelPresenterContract;

import sg.bigo.core.mvp.presenter.BasePresenterImpl;
import sg.bigo.core.mvp.view.MvpView;

public class LikePanelPresenter extends BasePresenterImpl<MvpView, LikePanelModelContract> implements LikePanelPresenterContract {
  protected LikePanelPresenter() {
    super(null);
  }
}
