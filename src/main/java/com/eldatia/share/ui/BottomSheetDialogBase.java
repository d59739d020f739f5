/*
 * Bottom sheet dialog whose constructor inflates the subclass layout and ties three listeners to
 * the sheet's BottomSheetBehavior. An outside tap hides the sheet, dismissal resets it to
 * collapsed, and the first layout pass sets the peek height to the content's full measured height.
 */
package com.eldatia.share.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.eldatia.share.R;

/**
 * Base bottom sheet dialog
 */
public abstract class BottomSheetDialogBase extends BottomSheetDialog {
  public BottomSheetDialogBase(@NonNull Context context) {
    super(context);

    // getLayoutId runs during this constructor, before subclass fields are set, so it must return
    // a constant.
    View view = getLayoutInflater().inflate(getLayoutId(), null);
    setContentView(view);
    BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
    setOnDismissListener(new BottomSheetDismissListener(this, behavior));

    View touchOutside = findViewById(R.id.touch_outside);
    if (touchOutside != null) {
      touchOutside.setOnClickListener(new BottomSheetClickListener(this, behavior));
    }

    // Apply the content's measured height to the behavior once laid out
    view.getViewTreeObserver().addOnGlobalLayoutListener(new BottomSheetLayoutListener(this, view, behavior));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after the constructor has set the content, so findViewById works here.
    setupViews();
  }

  @LayoutRes
  protected abstract int getLayoutId();

  protected abstract void setupViews();
}
