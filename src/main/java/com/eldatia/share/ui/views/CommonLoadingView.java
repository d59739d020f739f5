/*
 * A button-like layout with a text, an optional icon and a spinning loading indicator.
 * startLoading disables this view, its inner layout and its text and shows the spinner;
 * stopLoading undoes both. The loading flag lets onDetachedFromWindow stop a running animation
 * when the view leaves the window.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldatia.share.R;

public class CommonLoadingView extends RelativeLayout {

    private RelativeLayout nextStepLayout;
    private ImageView loadingView;
    private ImageView iconView;
    private AutoResizeTextView nextStepText;
    private RotateAnimation loadingAnim;
    private boolean loading = false;

    public CommonLoadingView(Context context) {
        this(context, null);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_common_loading, this);

        loadingView = findViewById(R.id.iv_loading);
        iconView = findViewById(R.id.iv_icon);
        nextStepText = findViewById(R.id.tv_next_step);
        loadingView.setVisibility(GONE);
        nextStepLayout = findViewById(R.id.rl_next_step);
        // The rotation animation is loaded once and reused by every startLoading call.
        loadingAnim = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_find_firend_loading);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonLoadingView);
            // Index 0 of the styleable is the initial main text; an empty or missing value leaves
            // the layout's own text in place.
            String mainText = (String) ta.getText(0);
            ta.recycle();
            if (!TextUtils.isEmpty(mainText)) {
                setMainText(mainText);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loading) {
            stopLoading();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置正文
     *
     * @param text 正文
     */
    public void setMainText(String text) {
        this.nextStepText.setText(text);
    }

    /**
     * 设置图标
     *
     * @param iconId 图标
     */
    public void setMainIcon(int iconId) {
        // A positive ID shows the icon and 0 or below hides it; setImageResource receives the ID
        // either way.
        this.iconView.setVisibility(iconId > 0 ? VISIBLE : GONE);
        this.iconView.setImageResource(iconId);
    }

    /**
     * 启动加载动画
     */
    public final void startLoading() {
        loading = true;
        setEnable(false);
        loadingView.setVisibility(View.VISIBLE);
        // The animation is attached to the spinner and then started; stopLoading both cancels it
        // and clears it from the view.
        loadingView.setAnimation(loadingAnim);
        loadingAnim.start();
    }

    /**
     * 停止动画
     */
    public final void stopLoading() {
        loading = false;
        setEnable(true);
        loadingView.setVisibility(View.GONE);
        loadingAnim.cancel();
        loadingView.clearAnimation();
    }


    /**
     * Enables or disables this view, the inner layout and the text together, so their enabled
     * states stay in step.
     */
    public void setEnable(boolean enable) {
        if (enable) {
            nextStepLayout.setEnabled(true);
            setEnabled(true);
            nextStepText.setEnabled(true);
        } else {
            setEnabled(false);
            nextStepLayout.setEnabled(false);
            nextStepText.setEnabled(false);
        }
    }

    public void setBtnBgRes(@DrawableRes int bgRes) {
        nextStepLayout.setBackgroundResource(bgRes);
    }
}
