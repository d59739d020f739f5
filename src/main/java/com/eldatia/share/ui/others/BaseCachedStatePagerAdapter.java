/*
 * Adds a position-to-weak-reference map of the fragments this adapter creates. The map is filled
 * in instantiateItemCustom and pruned in destroyItemCustom, so callers can look up a live page
 * without keeping it from being collected. Positions here are the direction-corrected ones passed
 * to the Custom hooks. Returning POSITION_NONE from getItemPositionCustom makes every
 * notifyDataSetChanged drop and recreate all pages.
 */
package com.eldatia.share.ui.others;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A {@link BaseSupportRtlFragmentPagerAdapter} which can keep ref of every {@link WeakReference}
 * of {@link android.support.v4.app.Fragment}
 */
public abstract class BaseCachedStatePagerAdapter extends BaseSupportRtlFragmentPagerAdapter {

    private SparseArrayCompat<WeakReference<Fragment>> mFragmentsList;

    public BaseCachedStatePagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentsList = new SparseArrayCompat<>();
    }

    @Override
    public Object instantiateItemCustom(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItemCustom(container, position);
        // An earlier entry at the same position is replaced.
        mFragmentsList.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItemCustom(ViewGroup container, int position, Object object) {
        mFragmentsList.remove(position);
        super.destroyItemCustom(container, position, object);
    }

    @Nullable
    public Fragment getFragmentAt(int index) {
        WeakReference<Fragment> s;
        // Returns null both when no page exists at the index and when its fragment has already
        // been collected.
        return (s = mFragmentsList.get(index)) == null ? null : s.get();
    }

    @Override
    public int getItemPositionCustom(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
