/*
 * An empty model for the detail view whose constructor passes null to BaseMode.
 */
package com.eldatia.share.ui.detail.view.videos.model;

import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;

import sg.bigo.core.mvp.mode.BaseMode;

public class DetailFullViewModel extends BaseMode<DetailView> {
  protected DetailFullViewModel() {
    super(null);
  }
}
