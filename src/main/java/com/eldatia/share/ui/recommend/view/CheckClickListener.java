/*
 * Handles clicks on a row's check icon by flipping the bound item's selected flag and showing the
 * checked or unchecked drawable to match. The adapter's getCheckedUids later collects items by
 * that flag.
 */
package com.eldatia.share.ui.recommend.view;

import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.ui.recommend.model.RecommendUserItem;

final class CheckClickListener
  implements View.OnClickListener
{
  final RecommendAdapter adapter;
  final RecommendUserItem user;
  final RecommendAdapter.RecommendViewHolder holder;
  
  CheckClickListener(RecommendAdapter adapter, RecommendUserItem user, RecommendAdapter.RecommendViewHolder holder)
  {
    this.adapter = adapter;
    this.user = user;
    this.holder = holder;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.user.selected = (!this.user.selected);
    this.holder.checkIcon.setImageResource(this.user.selected ? R.drawable.ic_checked : R.drawable.ic_uncheck);
  }
}
