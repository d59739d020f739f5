/*
 * Wraps FragmentStatePagerAdapter so subclasses work in logical positions while the ViewPager sees
 * mirrored positions in right-to-left layouts. Each final override converts the pager position
 * with getPositionByDirection and calls an overridable Custom hook. instantiateItem records which
 * logical position each pager position got, so destroyItem hands the same logical position back
 * even if the direction or count has changed since. saveState also trims the saved fragment
 * states.
 */
package com.eldatia.share.ui.others;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.eldatia.share.utils.LayoutDirectionUtil;

public abstract class BaseSupportRtlFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps pager position to logical position; entries are added in instantiateItem and removed in
     * destroyItem.
     */
    private final SparseIntArray mSparseIntArray;

    public BaseSupportRtlFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mSparseIntArray = new SparseIntArray();
    }

    @Override
    public final Fragment getItem(int position) {
        return getItemCustom(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // For example, in RTL with 5 pages, pager position 0 becomes logical 4. The base adapter
        // then calls getItem(4), which reaches getItemCustom(4).
        int trulyPosition = getPositionByDirection(position);
        mSparseIntArray.put(position, trulyPosition);
        return instantiateItemCustom(container, trulyPosition);
    }

    public Object instantiateItemCustom(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        int trulyPosition = position;
        // With no recorded mapping, the pager position is used as it stands.
        if (mSparseIntArray.indexOfKey(position) >= 0) {
            trulyPosition = mSparseIntArray.get(position);
            mSparseIntArray.delete(position);
        }
        destroyItemCustom(container, trulyPosition, object);
    }

    public void destroyItemCustom(ViewGroup container, int trulyPosition, Object object) {
        super.destroyItem(container, trulyPosition, object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return getPageTitleCustom(getPositionByDirection(position));
    }

    public CharSequence getPageTitleCustom(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public final float getPageWidth(int position) {
        return getPageWidthCustom(getPositionByDirection(position));
    }

    public float getPageWidthCustom(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        int trulyPosition = getItemPositionCustom(object);
        // Negative results such as POSITION_NONE or POSITION_UNCHANGED pass through unmirrored;
        // only real positions are converted.
        return trulyPosition >= 0 ? getPositionByDirection(trulyPosition) : trulyPosition;
    }

    public int getItemPositionCustom(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * 自定义方法，调用该方法之后可以获取到真实的索引值
     * 获取真实索引值，true索引矫正，false 原样输出 return position
     *
     */
    public int getPositionByDirection(int position) {
        // With 5 pages, 0 becomes 4 and 4 becomes 0. A position at or past the count would go
        // negative and is clamped to 0.
        if (LayoutDirectionUtil.isRtl()) {
            position = getCount() - position - 1;
            if (position < 0) {
                position = 0;
            }
        }
        return position;
    }

    /***
     * 只保留最后一个之前的至多两个fragment的state
     * @return
     */
    @Override
    public Parcelable saveState() {
        Bundle bundle = (Bundle) super.saveState();
        if (null != bundle) {
            // FragmentStatePagerAdapter keeps its fragment states under the "states" key.
            Parcelable[] fss = bundle.getParcelableArray("states");
            if (fss != null) {
                int num = fss.length;
                Parcelable[] newFss = new Parcelable[num];
                int from = num > 3 ? num - 3 : 0;
                // Copies states into the same indexes, leaving the rest null. For example, with 6
                // states, from is 3, and only indexes 3 and 4 are kept. With 3 states, indexes 0
                // and 1 are kept. With 1 state, none is kept; the last index is always left null.
                System.arraycopy(fss, from, newFss, from, num - 1 - from);
                bundle.putParcelableArray("states", newFss);
            } else {
                bundle.putParcelableArray("states", fss);
            }
        } else {
            // When the base adapter has nothing to save, an empty Bundle is returned instead of
            // null.
            bundle = new Bundle();
        }
        return bundle;
    }

    public abstract Fragment getItemCustom(int position);
}
