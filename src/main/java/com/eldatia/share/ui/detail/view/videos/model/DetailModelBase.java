/*
 * Base for detail models, holding the activity and the DetailView presenter that subclasses use
 * and may clear.
 */
package com.eldatia.share.ui.detail.view.videos.model;

import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.view.videos.presenter.DetailView;

public abstract class DetailModelBase {
  protected AppBaseActivity activity;

  protected DetailView presenter;

  public DetailModelBase(AppBaseActivity activity, DetailView presenter) {
    this.activity = activity;
    this.presenter = presenter;
  }
}
