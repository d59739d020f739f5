/*
 * A toolbar that inflates its own layout and exposes left and right button areas, a centred title,
 * a centre frame and a divider. Construction looks up these views and, when XML attributes exist,
 * applies title, back button, texts, images and divider state from the styleable array. Images
 * appear as compound drawables on the side text views and make their containers visible. Divider
 * state lives in dividerVisible: on Lollipop and later it is shown as elevation and a background
 * colour, on older platforms as the divider view itself.
 */
package com.eldatia.share.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.utils.ScreenUtils;
import sg.bigo.common.AppContextHolder;

public class SimpleToolbar extends RelativeLayout {
    public LinearLayout rightContainer;
    public LinearLayout leftContainer;
    public TextView rightTextView;
    public TextView leftTextView;
    public TextView titleView;
    public FrameLayout centerView;
    public View dividerView;
    private boolean dividerVisible = false;
    Context context;

    public SimpleToolbar(Context context) {
        super(context);
        init(context, null);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SimpleToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Every constructor calls this, and every setter below dereferences the views found here, so
     * no setter can run before it.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_simple_toolbar, this, true);
        leftContainer = (LinearLayout) findViewById(R.id.ll_btn_left);
        leftTextView = (TextView) findViewById(R.id.iv_btn_left);

        rightContainer = (LinearLayout) findViewById(R.id.ll_btn_right);
        rightTextView = (TextView) findViewById(R.id.iv_btn_right);

        centerView = (FrameLayout) findViewById(R.id.fl_center);
        titleView = (TextView) findViewById(R.id.tv_center_text);
        dividerView = findViewById(R.id.v_toolbar_div);

        // Views built without attributes skip this block: no back button is added and
        // dividerVisible stays false.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleToolbar);
            // Attributes are read by index into the R.styleable.SimpleToolbar array, so each index
            // must match the position of the intended attribute in that array.
            String title = (String) ta.getText(6);
            if (!TextUtils.isEmpty(title))
                setTitle(title);

            // The back button defaults to on. Its click finishes the host only when the context is
            // an Activity; any other context makes the click do nothing.
            boolean hasBackBtn = ta.getBoolean(3, true);
            if (hasBackBtn) {
                setLeftImage(R.drawable.icon_toolbar_back);
                setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof Activity)
                            ((Activity) context).finish();
                    }
                });
            }

            String leftText = (String) ta.getText(4);
            if (!TextUtils.isEmpty(leftText)) {
                setLeftText(leftText, false);
            }

            String rightText = (String) ta.getText(5);
            if (!TextUtils.isEmpty(rightText)) {
                setRightText(rightText);
            }

            // Images are applied after the back button, so a custom left image replaces the back
            // arrow drawable but keeps the finishing click listener.
            int resId = ta.getResourceId(1, 0);
            if (resId != 0) {
                setLeftImage(resId);
            }

            resId = ta.getResourceId(2, 0);
            if (resId != 0) {
                setRightImage(resId);
            }

            // Defaults to true, and because the field starts at false, that default counts as a
            // change and applies the divider or elevation.
            setDividerVisible(ta.getBoolean(0, true));
            ta.recycle();
        }
    }

    /**
     * An id of 0 clears the drawable but still shows the container. Drawables come from the
     * application context's resources, not this view's context.
     */
    public void setLeftImage(@DrawableRes int imgId) {
        Drawable drawable = null;
        if (imgId != 0) {
            drawable = AppContextHolder.getContext().getResources().getDrawable(imgId);
        }
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        leftContainer.setVisibility(View.VISIBLE);
    }

    public void setRightImage(@DrawableRes int imgId) {
        Drawable drawable = null;
        if (imgId != 0) {
            drawable = AppContextHolder.getContext().getResources().getDrawable(imgId);
        }
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        rightContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the text; container visibility and typeface are left as they were.
     */
    public void setLeftText(@StringRes int leftText) {
        leftTextView.setText(leftText);
    }

    public void setLeftText(String leftText, boolean isBold) {
        leftTextView.setText(leftText);
        // When isBold is false the existing typeface is kept rather than reset to normal.
        if (isBold) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                leftTextView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            } else {
                leftTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public void setRightText(String rightText) {
        rightTextView.setText(rightText);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightText(@StringRes int rightTextRes) {
        rightTextView.setText(rightTextRes);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextSize(int size) {
        // The single-argument setTextSize interprets the value as sp, the same unit
        // setLeftTextSize states explicitly.
        rightTextView.setTextSize(size);
    }

    public void setLeftTextSize(int size) {
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftContainer.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightContainer.setOnClickListener(listener);
    }

    /**
     * A null or empty title clears the text and removes the title from layout with GONE.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    public void setTitleColor(@ColorRes int color) {
        titleView.setTextColor(getResources().getColor(color));
    }

    public View getCenterView(){return centerView;}
    public View getLeftView(){return leftContainer;}
    public View getRightView(){return rightContainer;}

    /**
     * Nothing happens unless the value changes. On Lollipop and later each change hides the
     * divider view, sets the background to the toolbar_shadow colour and sets elevation to 3dp or
     * 0, overwriting any earlier setBgColor.
     */
    public void setDividerVisible(boolean visible) {
        if (visible != dividerVisible) {
            dividerVisible = visible;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dividerView.setVisibility(View.GONE);
                setBgColor(R.color.toolbar_shadow);
                this.setElevation(visible ? ScreenUtils.dipToPxFloat(3.0F) : 0);
            } else {
                dividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public final boolean isDividerVisible() {
        return dividerVisible;
    }

    public void setDivideHeight(int dp) {
        // The cast requires the divider's parent to be a LinearLayout, and the argument is stored
        // unchanged as the height, which layout params read as pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
        params.height = dp;
        dividerView.setLayoutParams(params);
    }

    public void setBgColor(@ColorRes int color) {
        setBackgroundColor(getResources().getColor(color));
    }

    public void setAllBgColor(@ColorRes int color) {
        setBackgroundColor(getResources().getColor(color));
        // Colours both this view and its view_root child, which must be a FitSidesLinearLayout for
        // the cast to succeed.
        FitSidesLinearLayout mRoot = (FitSidesLinearLayout) findViewById(R.id.view_root);
        mRoot.setBackgroundColor(getResources().getColor(color));
    }
}
