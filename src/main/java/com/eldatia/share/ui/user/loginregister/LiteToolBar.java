/*
 * Builds a reusable title bar by inflating a layout into this LinearLayout and keeping its back
 * icon, title and right-hand text views. Each constructor routes through initViews, so the child
 * views exist before any setter runs. The setters then change the text or the click handlers
 * afterwards.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.share.R;

public class LiteToolBar extends LinearLayout {

  public ImageView backImageView;
  public TextView titleTextView;
  public TextView nextTextView;

  public LiteToolBar(Context context) {
    super(context);
    initViews(context, null);
  }

  public LiteToolBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context, attrs);
  }

  public LiteToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context, attrs);
  }

  private void initViews(Context context, AttributeSet attrs) {
    // Inflating with attachToRoot true makes the layout's views children of this bar, which the
    // findViewById lookups below depend on.
    LayoutInflater.from(context).inflate(R.layout.toobar_ly, this, true);
    this.backImageView = findViewById(R.id.toolbar_back_iv);
    this.titleTextView = findViewById(R.id.toolbar_title_tv);
    this.nextTextView = findViewById(R.id.toolbar_next_tv);

    // Installs a default back handler; setLeftIvOnClickListener replaces it.
    backImageView.setOnClickListener(new ToolBarBackListener(this));

    // With no XML attributes, as in the one-argument constructor, the inflated layout's own text
    // and visibility stay in effect.
    if (attrs != null) {
      // The numeric indices are positions in the LiteToolBar styleable array. Absent attributes
      // take the defaults passed below: back shown, title shown, next hidden.
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiteToolBar);
      String title = (String) typedArray.getText(3);
      boolean showNext = typedArray.getBoolean(1, false);
      boolean showTitle = typedArray.getBoolean(2, true);
      boolean showBack = typedArray.getBoolean(0, true);
      typedArray.recycle();

      // An empty or missing title leaves the layout's existing text unchanged.
      if (!TextUtils.isEmpty(title)) {
        titleTextView.setText(title);
      }
      nextTextView.setVisibility(showNext ? VISIBLE : GONE);
      titleTextView.setVisibility(showTitle ? VISIBLE : GONE);
      backImageView.setVisibility(showBack ? VISIBLE : GONE);
    }
  }

  public void setTitle(String title) {
    this.titleTextView.setText(title);
  }

  /**
   * The int is taken as a string resource id, not as a number to display.
   */
  public void setTitle(int title) {
    this.titleTextView.setText(title);
  }

  public void setLeftIvOnClickListener(OnClickListener listener) {
    this.backImageView.setOnClickListener(listener);
  }

  public void setRightTvOnClickListener(OnClickListener listener) {
    this.nextTextView.setOnClickListener(listener);
  }

  public TextView getNextTv() {
    return nextTextView;
  }
}
