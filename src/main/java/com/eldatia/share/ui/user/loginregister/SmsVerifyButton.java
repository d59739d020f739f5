/*
 * Text button that also passes its enabled state to an optional parent view and drives an optional
 * status icon from its own text. Text ending in the in-progress string shows a spinning image,
 * text ending in the success string shows a still image, and any other text hides the icon.
 * iconState records what is shown, so repeated setText calls in the same state do not restart the
 * animation. The icon reacts only after setIView, which both stores it and builds the animation.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.AutoResizeTextView;

/**
 * 修改验证码获取按钮类。
 */
public class SmsVerifyButton extends AutoResizeTextView
{
    /**
     * -1 means hidden, 0 spinning in-progress image, 1 still success image.
     */
    private int iconState = -1;
    private View parentView;
    private ImageView icon;
    private Animation loadingAnimation;

    public SmsVerifyButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // parentView stays null until setPView is called, and then mirrors this view's enabled
        // state.
        if (parentView != null)
        {
            parentView.setEnabled(enabled);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(text, type);

        // Also covers setText calls made while the superclass constructor runs, when icon is still
        // null.
        if (icon == null)
        {
            return;
        }
        if (text != null && text.toString().endsWith(getContext().getString(R.string.verify_ing_new)))
        {
            if (iconState != 0)
            {
                icon.setImageResource(R.drawable.signup_varify_btn_img_0);
                icon.setVisibility(View.VISIBLE);
                icon.startAnimation(loadingAnimation);
                iconState = 0;
            }
        }
        else if (text != null && text.toString().endsWith(getContext().getString(R.string.verify_succed)))
        {
            if (iconState != 1)
            {
                // The spin is stopped before switching to the still success image.
                icon.clearAnimation();
                icon.setImageResource(R.drawable.signup_varify_btn_img_1);
                icon.setVisibility(View.VISIBLE);
                iconState = 1;
            }
        }
        else
        {
            if (iconState != -1)
            {
                icon.clearAnimation();
                icon.setVisibility(View.GONE);
                iconState = -1;
            }
        }
    }

    public void setPView(View v)
    {
        parentView = v;
    }

    public void setIView(ImageView v)
    {
        icon = v;
        if (icon != null)
        {
            loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // An INFINITE repeat count spins forever; one full turn takes 600 ms, centred on the icon,
            // and it stops only when clearAnimation runs.
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setRepeatMode(Animation.RESTART);
            loadingAnimation.setDuration(600);
            loadingAnimation.setInterpolator(new LinearInterpolator());
        }
    }
}
