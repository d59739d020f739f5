/*
 * Click handler set on a row's whole item view whose onClick does nothing.
 */
package com.eldatia.share.ui.recommend.view;

import android.view.View;

final class EmptyClickListener
  implements View.OnClickListener
{
  final RecommendAdapter adapter;
  
  EmptyClickListener(RecommendAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view) {}
}
