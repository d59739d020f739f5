/*
 * Like-panel model with no behaviour of its own, typed by BaseMode to the presenter contract and
 * built with a null argument.
 */
package com.eldatia.share.ui.detail.like.model;

import com.eldatia.share.ui.detail.like.contract.LikePanelModelContract;
import com.eldatia.share.ui.detail.like.contract.LikePanelPresenterContract;

import sg.bigo.core.mvp.mode.BaseMode;

public class LikePanelModel extends BaseMode<LikePanelPresenterContract> implements LikePanelModelContract {
  protected LikePanelModel() {
    super(null);
  }
}
