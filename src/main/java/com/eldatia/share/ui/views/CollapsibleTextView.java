/*
 * Shows a text that collapses to a fixed number of lines, with a toggle label below it, once the
 * text is too long. setDescTv resets to the unmeasured state with unlimited lines and requests
 * layout. While needsMeasure is set, onLayout posts ToggleTask, which switches between collapsed
 * and expanded and updates the label. A click on the label only sets needsMeasure and requests
 * layout, so each toggle goes through a layout pass first.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.utils.ChatUiHelper;

public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
  private TextView descTv;
  private TextView opTv;
  private String expandText;
  private String collapseText;
  private int textColor;
  private float textSize;
  private int opTextColor;
  private float opTextSize;
  // 0: not measured yet, 1: collapsed, 2: expanded
  private int state;
  private int collapsedMaxLines;
  /**
   * Set whenever the text or the toggle may need to change; only ToggleTask clears it.
   */
  private boolean needsMeasure = true;
  private ToggleTask toggleTask;

  public CollapsibleTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      DisplayMetrics dm = getResources().getDisplayMetrics();
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CollapsibleTextView);
      // Attribute indices follow the styleable's order. Missing values default to 2 lines, opaque
      // black and 15sp sizes converted to pixels.
      this.collapseText = ta.getString(2);
      this.expandText = ta.getString(4);
      this.collapsedMaxLines = ta.getInt(3, 2);
      this.textColor = ta.getColor(5, 0xff000000);
      this.opTextColor = ta.getColor(0, 0xff000000);
      this.textSize = ta.getDimensionPixelSize(6, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, dm));
      this.opTextSize = ta.getDimensionPixelSize(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, dm));
      ta.recycle();
    } else {
      DisplayMetrics dm = getResources().getDisplayMetrics();
      this.collapsedMaxLines = 2;
      this.textColor = 0xff000000;
      this.opTextColor = 0xff000000;
      this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, dm);
      this.opTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, dm);
    }

    this.state = 0;
    View root = inflate(context, R.layout.collapsible_textview, this);
    root.setPadding(0, -1, 0, 0);
    this.descTv = root.findViewById(R.id.desc_tv);
    this.opTv = root.findViewById(R.id.desc_op_tv);
    descTv.setTextColor(textColor);
    descTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    descTv.setOnTouchListener(new ChatUiHelper.LinkTouchListener());
    opTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, opTextSize);
    opTv.setTextColor(opTextColor);
    opTv.setOnClickListener(this);
    toggleTask = new ToggleTask();
  }

  public CollapsibleTextView(Context context) {
    this(context, null);
  }

  public final void setDescTv(CharSequence des) {
    // Setting the same text again keeps the current collapsed or expanded state.
    if (!TextUtils.equals(des, descTv.getText())) {
      //需要重新测量
      needsMeasure = true;
      opTv.setVisibility(View.GONE);
      state = 0;
      descTv.setMaxLines(Integer.MAX_VALUE);
      descTv.setText(des);
      requestLayout();

    }
  }

  @Override
  public void onClick(View v) {
    needsMeasure = true;
    requestLayout();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (needsMeasure) {
      // The line count is known only after layout. Text that fits within collapsedMaxLines keeps
      // needsMeasure set and no label, and it is checked again on every later layout.
      if (state == 0) {
        if (descTv.getLineCount() > this.collapsedMaxLines) {
          // Posted rather than run here because changing max lines and visibility triggers another
          // layout; the task runs after this pass finishes.
          post(toggleTask);
        }
      } else {
        post(toggleTask);
      }
    }
  }

  final class ToggleTask implements Runnable {
    @Override
    public final void run() {
      needsMeasure = false;
      // States 0 and 2 go to collapsed with an ellipsis and the expand label; state 1 goes to
      // expanded with the collapse label.
      if (state == 0 || state == 2) {
        state = 1;
        descTv.setMaxLines(collapsedMaxLines);
        opTv.setVisibility(View.VISIBLE);
        opTv.setText(expandText);
        descTv.setEllipsize(TextUtils.TruncateAt.END);
      } else {
        state = 2;
        descTv.setMaxLines(Integer.MAX_VALUE);
        opTv.setVisibility(View.VISIBLE);
        opTv.setText(collapseText);
        descTv.setEllipsize(null);
      }
    }
  }
}
