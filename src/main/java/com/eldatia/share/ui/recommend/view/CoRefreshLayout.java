/*
 * Pull-to-refresh layout that pushes its header down by a set top padding and decides whether a
 * pull may start. For a CoordinatorLayout child it checks the first child's position. For other
 * children, and for pulling down, it asks optional OnChargeListener callbacks.
 */
package com.eldatia.share.ui.recommend.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.eldatia.share.ui.views.material.refresh.MaterialRefreshLayout;

public class CoRefreshLayout
  extends MaterialRefreshLayout
{
  private int headPadding;
  private OnChargeListener chargeDownListener;
  private OnChargeListener chargeUpListener;
  
  public CoRefreshLayout(Context context)
  {
    super(context);
  }
  
  public CoRefreshLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public void setHeadLayoutPadding(int padding)
  {
    this.headPadding = padding;
    // The header may not exist yet, so the padding is stored and applied again in
    // onAttachedToWindow.
    if (headLayout != null) {
      headLayout.setPadding(0, this.headPadding, 0, 0);
    }
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // The stored padding is reapplied here, so a value set before attachment still takes effect.
    headLayout.setPadding(0, this.headPadding, 0, 0);
  }
  
  @Override
  protected final boolean isChildAtTop(View child)
  {
    if ((child instanceof CoordinatorLayout))
    {
      // the first child sitting above the top padding means the content is scrolled
      CoordinatorLayout layout = (CoordinatorLayout)child;
      if ((layout.getChildCount() > 0) && (layout.getChildAt(0).getTop() < layout.getPaddingTop())) {
        return true;
      }
    }
    else if (this.chargeUpListener != null)
    {
      // The up listener is only asked for non-Coordinator children; with no listener the answer is
      // false.
      return this.chargeUpListener.isReady();
    }
    return false;
  }
  
  @Override
  protected final boolean canChargeDown()
  {
    // Without a down listener, charging down is never allowed.
    return (this.chargeDownListener != null) && (this.chargeDownListener.isReady());
  }
  
  public void setOnChargeUpListener(OnChargeListener listener)
  {
    this.chargeUpListener = listener;
  }
  
  public void setOnChargeDownListener(OnChargeListener listener)
  {
    this.chargeDownListener = listener;
  }
  
  public static abstract interface OnChargeListener
  {
    public abstract boolean isReady();
  }
}
