/*
 * A follow toggle built from an icon and a label inside a horizontal layout. Several setters paint
 * it for a relation byte, where 0 and 1 give a followed look and any other value gives a follow
 * prompt. The setters differ in background, icon set and margins, and in whether they stop a
 * running animation or change clickability. The two play methods first pin the view to its current
 * pixel size, recording the original layout size once in originalSize. They then paint the old
 * state and run an AnimatorSet that fades the icon in and, after a second, shrinks and fades the
 * whole button out.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.ModifyAlphaLinearLayout;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.ShapeDrawableUtils;

import sg.bigo.common.AppContextHolder;

public class FollowButton extends ModifyAlphaLinearLayout {
    /**
     * Layout width and height from before the first animation. fixLayoutSize sets it once and
     * restoreOriginalSize reads it; restoreOriginalSize does nothing while it is null.
     */
    Pair<Integer, Integer> originalSize;
    /**
     * The set started most recently by startAnimators; cancelAnimation clears it only while it is
     * still running.
     */
    private AnimatorSet animatorSet;
    public ImageView icon;
    public TextView followText;

    // Restores the size and appearance saved before the follow animation started.
    static void restoreOriginalSize(FollowButton button) {
        if (button.originalSize != null) {
            ViewGroup.LayoutParams lp = button.getLayoutParams();
            lp.width = button.originalSize.first.intValue();
            lp.height = button.originalSize.second.intValue();
            button.setLayoutParams(lp);
            button.icon.setAlpha(1.0f);
            button.setAlpha(1.0f);
            button.setScaleX(1.0f);
            button.setScaleY(1.0f);
        }
    }

    public FollowButton(Context context) {
        super(context);
        initView(context);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * With isShowFollowTxUI true the result is 0 or 1, and with it false the result is 2 or 3.
     * Example: relation 2 gives 1 when the flag is true and 3 when it is false. Any value outside
     * 0..3 gives 3 whatever the flag.
     */
    public static byte nextRelationState(byte relation, boolean isShowFollowTxUI) {
        switch (relation) {
            case (byte) 0:
                return isShowFollowTxUI ? (byte) 0 : (byte) 3;
            case (byte) 1:
                return isShowFollowTxUI ? (byte) 1 : (byte) 2;
            case (byte) 2:
                return isShowFollowTxUI ? (byte) 1 : (byte) 3;
            case (byte) 3:
                return isShowFollowTxUI ? (byte) 0 : (byte) 3;
            default:
                return (byte) 3;
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_follow_btn, this, true);
        this.icon = (ImageView) findViewById(R.id.img_icon);
        this.followText = (TextView) findViewById(R.id.follow_tx);
        setMinimumWidth((int) ((float) AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.list_follow_tx_max_width)));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(6), ScreenUtils.dpToPx(8), ScreenUtils.dpToPx(6));
        // Text budget is the max-width dimension minus the label's horizontal padding minus a
        // further 10 px. When the budget is not positive, the label keeps the text size from its
        // layout.
        int availableWidth = getResources().getDimensionPixelOffset(R.dimen.list_follow_tx_max_width) - (this.followText.getPaddingLeft() + this.followText.getPaddingRight()) - 10;
        if (availableWidth > 0) {
            // Measuring with a copy of the label's paint lets the loop try smaller sizes without
            // touching the label until the final size is known.
            TextPaint tp = new TextPaint(this.followText.getPaint());
            float textSize = tp.getTextSize();
            String msg = getResources().getString(R.string.str_follow);
            // Shrink the text until the follow label fits the available width.
            while (tp.measureText(msg) > ((float) availableWidth)) {
                // Steps down 1 px per pass; the final size is set in pixel units so it is
                // not scaled a second time.
                textSize -= 1.0f;
                tp.setTextSize(textSize);
            }
            this.followText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    /**
     * A null relation leaves the button untouched. The label is first reset to the follow text and
     * made visible, then every branch overwrites text, colour, icon and background, so the result
     * does not depend on the previous state.
     */
    public final void setFollowState(Byte relation) {
        if (relation != null) {
            this.followText.setText(R.string.str_follow);
            this.followText.setVisibility(View.VISIBLE);
            switch (relation) {
                case (byte) 1:
                    setBackgroundResource(R.drawable.selector_recommend_follow_btn);
                    this.icon.setImageResource(R.drawable.ic_follow_each_other);
                    this.followText.setTextColor(getContext().getResources().getColor(R.color.colorcccccc));
                    this.followText.setText(R.string.following);
                    return;
                case (byte) 0:
                    this.icon.setImageResource(R.drawable.ic_followed);
                    setBackgroundResource(R.drawable.selector_recommend_follow_btn);
                    this.followText.setTextColor(getContext().getResources().getColor(R.color.colorcccccc));
                    this.followText.setText(R.string.following);
                    return;
                default:
                    setBackgroundResource(R.drawable.btn_solid_common);
                    this.icon.setImageResource(R.drawable.ic_follow_add);
                    this.followText.setVisibility(View.VISIBLE);
                    this.followText.setTextColor(getContext().getResources().getColor(R.color.white));
                    this.followText.setText(R.string.str_follow);
                    return;
            }
        }
    }

    /**
     * Compact variant: on every non-null call it scales the icon to 78% and puts a 4 dp gap before
     * the label. None of the other setters in this class resets the icon scale, so the reduced
     * icon stays after switching to them.
     */
    public final void setCompactFollowState(Byte relation) {
        if (relation != null) {
            this.followText.setText(R.string.str_follow);
            this.followText.setVisibility(View.VISIBLE);
            this.icon.setScaleX(0.78f);
            this.icon.setScaleY(0.78f);
            ((LayoutParams) this.followText.getLayoutParams()).setMargins(ScreenUtils.dpToPx(4), 0, 0, 0);
            switch (relation) {
                case (byte) 0:
                    ShapeDrawableUtils.createSolid(R.color.colorf8f8f8, 2.0f).applyTo(this);
                    this.icon.setImageResource(R.drawable.ic_followed);
                    this.followText.setTextColor(getContext().getResources().getColor(R.color.colorcccccc));
                    this.followText.setText(R.string.following);
                    return;
                case (byte) 1:
                    ShapeDrawableUtils.createSolid(R.color.colorf8f8f8, 2.0f).applyTo(this);
                    this.icon.setImageResource(R.drawable.ic_follow_each_other);
                    this.followText.setTextColor(getContext().getResources().getColor(R.color.colorcccccc));
                    this.followText.setText(R.string.following);
                    return;
                default:
                    ShapeDrawableUtils.createPressableBackground(R.color.colorAccent).applyTo(this);
                    this.icon.setImageResource(R.drawable.ic_follow_add);
                    this.followText.setVisibility(View.VISIBLE);
                    this.followText.setTextColor(getContext().getResources().getColor(R.color.white));
                    this.followText.setText(R.string.str_follow);
                    return;
            }
        }
    }

    /**
     * Any running animation is ended first, so its final frame cannot overwrite the look set here.
     * Followed values (0 and 1) clear the label and drop its margin so the icon sits alone, and
     * they make the button non-clickable. Every other value restores the accent-coloured follow
     * label and makes the button clickable again.
     */
    public final void setFollowStateAndStopAnimation(Byte relation) {
        if (relation != null) {
            cancelAnimation();
            LayoutParams params = (LayoutParams) this.followText.getLayoutParams();
            switch (relation) {
                case (byte) 0:
                    ShapeDrawableUtils.createSolid(R.color.colorf5f5f5, 2.0f).applyTo(this);
                    params.setMargins(0, 0, 0, 0);
                    setClickable(false);
                    this.followText.setText(null);
                    this.icon.setImageResource(R.drawable.ic_followed);
                    return;
                case (byte) 1:
                    ShapeDrawableUtils.createSolid(R.color.colorf5f5f5, 2.0f).applyTo(this);
                    params.setMargins(0, 0, 0, 0);
                    setClickable(false);
                    this.icon.setImageResource(R.drawable.ic_follow_each_other);
                    this.followText.setText(null);
                    return;
                default:
                    ShapeDrawableUtils.createPressableBackground(R.color.colorf5f5f5).applyTo(this);
                    params.setMargins(ScreenUtils.dpToPx(4), 0, 0, 0);
                    this.icon.setImageResource(R.drawable.ic_follow_add_red);
                    this.followText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.colorAccent));
                    this.followText.setText(R.string.str_follow);
                    setClickable(true);
                    return;
            }
        }
    }

    /**
     * Works like setFollowStateAndStopAnimation but uses the detail icon set and white follow
     * text. When optionalBackground is true the current background is kept instead of replaced;
     * playFollowAnimation passes true, so the background in place when the animation starts stays.
     */
    public final void setFollowStateOptionalBackground(Byte relation, boolean optionalBackground) {
        if (relation != null) {
            cancelAnimation();
            LayoutParams params = (LayoutParams) this.followText.getLayoutParams();
            switch (relation) {
                case (byte) 0:
                    params.setMargins(0, 0, 0, 0);
                    if (!optionalBackground) {
                        ShapeDrawableUtils.createSolid(R.color.colorf5f5f5, 2.0f).applyTo(this);
                    }
                    setClickable(false);
                    this.icon.setImageResource(R.drawable.icon_detail_followed);
                    this.followText.setText(null);
                    return;
                case (byte) 1:
                    params.setMargins(0, 0, 0, 0);
                    if (!optionalBackground) {
                        ShapeDrawableUtils.createSolid(R.color.colorf5f5f5, 2.0f).applyTo(this);
                    }
                    setClickable(false);
                    this.icon.setImageResource(R.drawable.icon_detail_each_other);
                    this.followText.setText(null);
                    return;
                default:
                    params.setMargins(ScreenUtils.dpToPx(4), 0, 0, 0);
                    if (!optionalBackground) {
                        ShapeDrawableUtils.createPressableBackground(R.color.colorAccent).applyTo(this);
                    }
                    this.icon.setImageResource(R.drawable.icon_detail_follow);
                    this.followText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.white));
                    this.followText.setText(R.string.str_follow);
                    setClickable(true);
                    return;
            }
        }
    }

    /**
     * Repaints only the icon, text, margin and background. It neither stops a running animation
     * nor changes clickability, so the caller controls both.
     */
    public final void setFollowStateSimple(Byte relation) {
        if (relation != null) {
            LayoutParams params = (LayoutParams) this.followText.getLayoutParams();
            switch (relation) {
                case (byte) 0:
                    params.setMargins(0, 0, 0, 0);
                    ShapeDrawableUtils.createSolid(R.color.colorf5f5f5, 2.0f).applyTo(this);
                    this.icon.setImageResource(R.drawable.ic_followed);
                    this.followText.setText(null);
                    return;
                case (byte) 1:
                    params.setMargins(0, 0, 0, 0);
                    ShapeDrawableUtils.createSolid(R.color.colorf5f5f5, 2.0f).applyTo(this);
                    this.icon.setImageResource(R.drawable.ic_follow_each_other);
                    this.followText.setText(null);
                    return;
                default:
                    params.setMargins(ScreenUtils.dpToPx(4), 0, 0, 0);
                    ShapeDrawableUtils.createPressableBackground(R.color.colorAccent).applyTo(this);
                    this.icon.setImageResource(R.drawable.icon_detail_follow);
                    this.followText.setTextColor(AppContextHolder.getContext().getResources().getColor(R.color.white));
                    this.followText.setText(R.string.str_follow);
                    return;
            }
        }
    }

    /**
     * Returns false both when no set was ever started and when the last set has already finished.
     */
    public final boolean isAnimating() {
        return this.animatorSet != null && this.animatorSet.isRunning();
    }

    /**
     * Order matters here. fixLayoutSize runs before the repaint, so the size captured is the one
     * currently on screen. The repaint calls cancelAnimation, which ends any previous set before
     * the new one is built. Slots 0 to 3 come from buildAnimators, and slot 4 is a 300 ms colour
     * change from the accent colour to white, evaluated in ARGB space.
     */
    public final void playFollowAnimation(byte old) {
        fixLayoutSize();
        setFollowStateOptionalBackground(Byte.valueOf(old), true);
        ValueAnimator[] animators = new ValueAnimator[5];
        buildAnimators(animators);
        ValueAnimator colorAni = ValueAnimator.ofInt(new int[]{AppContextHolder.getContext().getResources().getColor(R.color.colorAccent), AppContextHolder.getContext().getResources().getColor(R.color.white)});
        colorAni.setEvaluator(new ArgbEvaluator());
        colorAni.addUpdateListener(new FollowColorUpdateListener(this));
        colorAni.setDuration(300);
        animators[4] = colorAni;
        startAnimators(animators);
    }

    /**
     * Same sequence without the colour animator, so the array holds exactly the four animators
     * from buildAnimators. The old state is painted with that setter's own backgrounds.
     */
    public final void playUnfollowAnimation(byte old) {
        fixLayoutSize();
        setFollowStateAndStopAnimation(Byte.valueOf(old));
        ValueAnimator[] animators = new ValueAnimator[4];
        buildAnimators(animators);
        startAnimators(animators);
    }

    /**
     * Pins the layout to the current measured width and height in pixels, so changing the label
     * mid-animation cannot resize the button. The view must already have layout params.
     * originalSize is captured only on the first call, so after repeated animations it still holds
     * the values from before the first one, such as a wrap-content width.
     */
    private void fixLayoutSize() {
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (this.originalSize == null) {
            this.originalSize = new Pair(Integer.valueOf(lp.width), Integer.valueOf(lp.height));
        }
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    /**
     * Fills slots 0 to 3, so the array must hold at least four entries. Centre pivots make the
     * button shrink toward its middle. Timeline: the icon fades from 0 to 1 during the first 300
     * ms. From 1000 ms to 1300 ms the button scales from 1 to 0 on both axes, while the animator
     * held in widthAni fades its alpha from 1 to 0.
     */
    private void buildAnimators(ValueAnimator[] animators) {
        int width = getWidth();
        int height = getHeight();
        setPivotX(((float) width) / 2.0f);
        setPivotY(((float) height) / 2.0f);
        ObjectAnimator alphaAni = ObjectAnimator.ofFloat(this.icon, "alpha", new float[]{0.0f, 1.0f});
        alphaAni.setDuration(300);
        ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0f, 0.0f});
        ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0f, 0.0f});
        ObjectAnimator widthAni = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.0f});
        scaleXAni.setDuration(300);
        scaleXAni.setStartDelay(1000);
        scaleYAni.setDuration(300);
        scaleYAni.setStartDelay(1000);
        widthAni.setDuration(300);
        widthAni.setStartDelay(1000);
        animators[0] = alphaAni;
        animators[1] = scaleXAni;
        animators[2] = scaleYAni;
        animators[3] = widthAni;
    }

    /**
     * Each call replaces animatorSet, so isAnimating and cancelAnimation only see the latest set.
     * The listener is attached before start so that it receives the whole run.
     */
    private void startAnimators(ValueAnimator... animators) {
        this.animatorSet = new AnimatorSet();
        this.animatorSet.playTogether(animators);
        this.animatorSet.addListener(new FollowAnimatorListener(this));
        this.animatorSet.start();
    }

    public final void cancelAnimation() {
        if (isAnimating()) {
            // end jumps every child animator to its final value and delivers the end callback to
            // the attached listener, so whatever that listener does at the end also happens on
            // cancel.
            this.animatorSet.end();
            this.animatorSet = null;
        }
    }
}
