/*
 * Fades profile-page text views in and out, and holds lookup tables of constellation icons,
 * constellation names, day values and per-level background colours. fadeOutView cancels any
 * running animation, plays the anim_title_out resource and leaves the end-of-animation handling to
 * a HideOnAnimationEnd listener bound to the view. fadeInView cancels any running animation, makes
 * the view visible and then plays anim_title_in. The tables are static arrays of resource ids that
 * line up by index: the constellation arrays have 12 entries starting at aquarius, and the colour
 * arrays have 11.
 */
package com.eldatia.share.ui.user.profile;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldatia.share.R;

/**
 * 个人详情页面的文本渐隐渐现效果工具类.
 */
public final class ProfileTextEffect
{
    /**
     * 使view从当前状态淡出，动画结束后由监听器处理隐藏.
     *
     * @param view the target view to be faded.
     */
    public static void fadeOutView(View view)
    {
        // Stops any animation still running on the view, so a fade that has not finished is cut
        // off before the new one starts.
        view.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_title_out);
        // Visibility is not changed here; what happens when the fade ends is left to the
        // HideOnAnimationEnd listener made for this view.
        anim.setAnimationListener(new HideOnAnimationEnd(view));
        view.startAnimation(anim);
    }

    /**
     * 使view可见并淡入.
     *
     * @param view target view.
     */
    public static void fadeInView(View view)
    {
        view.clearAnimation();
        // Visibility is set before the animation starts, because a view that is not visible does
        // not draw its fade-in.
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_title_in);
        view.startAnimation(anim);
    }

    /**
     * 星座icon.
     */
    private static final int[] CONSTELLATION_ICONS = new int[]{R.drawable.icon_aquarius, R.drawable.icon_pisces,
            R.drawable.icon_aries, R.drawable.icon_taurus, R.drawable.icon_gemini, R.drawable.icon_cancer,
            R.drawable.icon_leo, R.drawable.icon_virgo, R.drawable.icon_libra, R.drawable.icon_scorpio,
            R.drawable.icon_sagittarius, R.drawable.icon_capricorn};

    /**
     * 个人详情页背景色列表，按照不同等级分.
     */
    private static int[] BACKGROUND_COLORS_START = new int[]{R.color.bg_level_0_start, R.color.bg_level_1_start,
            R.color.bg_level_10_start, R.color.bg_level_20_start, R.color.bg_level_30_start, R.color.bg_level_40_start,
            R.color.bg_level_50_start, R.color.bg_level_60_start, R.color.bg_level_70_start, R.color.bg_level_80_start,
            R.color.bg_level_90_start};

    /**
     * Pairs index by index with BACKGROUND_COLORS_START; both hold 11 entries: slot 0 for level 0,
     * slot 1 for level 1, then one slot for each ten levels from 10 to 90.
     */
    private static int[] BACKGROUND_COLORS_END = new int[]{R.color.bg_level_0_end, R.color.bg_level_1_end,
            R.color.bg_level_10_end, R.color.bg_level_20_end, R.color.bg_level_30_end, R.color.bg_level_40_end,
            R.color.bg_level_50_end, R.color.bg_level_60_end, R.color.bg_level_70_end, R.color.bg_level_80_end,
            R.color.bg_level_90_end};

    /**
     * 11 matches the length of both background colour arrays and sets the size of
     * constellationDrawables.
     */
    private static int slotCount = 11;


    /**
     * Same order as CONSTELLATION_ICONS, so index 0 is aquarius in both arrays and index 11 is
     * capricorn.
     */
    private static final int[] CONSTELLATION_NAMES = new int[]{R.string.constellation_aquarius,
            R.string.constellation_pisces, R.string.constellation_aries, R.string.constellation_taurus, R.string
            .constellation_gemini, R.string.constellation_cancer, R.string.constellation_leo, R.string
            .constellation_virgo, R.string.constellation_libra, R.string.constellation_scorpio, R.string
            .constellation_sagittarius, R.string.constellation_capricorn};

    /**
     * Twelve day values, one for each entry of CONSTELLATION_NAMES at the same index.
     */
    private static final int[] CONSTELLATION_DAY = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Sized by slotCount, with every element starting as null.
     */
    private static Drawable[] constellationDrawables = new Drawable[slotCount];
}
