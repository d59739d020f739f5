/*
 * A snack-style bar inflated from md_dialog_snack. Its feedback text sends clicks to a
 * FeedbackClickListener, and all three constructors share initView. setVisibility(int, boolean)
 * can animate the change. Showing makes the bar visible at once, then after 100 ms slides it up
 * from one view-height below while fading in over 400 ms. Hiding plays the reverse and passes the
 * target visibility to a FeedBackAnimatorListener attached to the animation. With anim false, the
 * plain visibility is applied immediately.
 */
package com.eldatia.share.ui.user.loginregister;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.eldatia.share.R;

public class FeedBackView extends RelativeLayout {

    public FeedBackView(Context context) {
        super(context);
        initView(context);
    }

    public FeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FeedBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.md_dialog_snack, this);

        // Passing null still marks the bar clickable, so taps on it are consumed rather than
        // reaching the views beneath.
        findViewById(R.id.snack_ly).setOnClickListener(null);
        findViewById(R.id.feedback_tv).setOnClickListener(new FeedbackClickListener(this));
    }

    public void setVisibility(int visible, boolean anim) {
        if (!anim) {
            super.setVisibility(visible);
            return;
        }

        if (visible == VISIBLE) {
            super.setVisibility(VISIBLE);

            // getHeight is 0 before the first layout, in which case the slide has no distance and
            // only the fade shows.
            ObjectAnimator trans = ObjectAnimator.ofFloat(this, "translationY", getHeight(), 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(trans, alpha);
            set.setStartDelay(100);
            set.setDuration(400);
            set.start();
        } else {
            ObjectAnimator trans = ObjectAnimator.ofFloat(this, "translationY", 0, getHeight());
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(trans, alpha);
            set.setDuration(400);
            // The hiding branch never calls super.setVisibility itself; the requested value goes
            // only to this listener.
            set.addListener(new FeedBackAnimatorListener(this, visible));
            set.start();
        }
    }
}
