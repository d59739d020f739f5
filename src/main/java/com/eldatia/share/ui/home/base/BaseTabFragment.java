/*
 * Tracks whether a tab fragment is really on screen by combining its user-visible hint with resume
 * and pause, and reduces that to one visibility callback. A tab counts as visible while it is
 * resumed and its hint is true. setUserVisibleHint, onResume and onPause all feed
 * notifyTabVisibleChanged, which fires onTabFirstShow once, then onTabVisibleChanged and the
 * weakly held listener. A child tab whose parent is hidden keeps its hint false with waitingToShow
 * set, and the parent's own setUserVisibleHint(true) later re-shows it. Scroll-offset visibility
 * is tracked apart, through notifyTabOffsetVisibleChanged, and ignores pause.
 */
package com.eldatia.share.ui.home.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.eldatia.share.ui.AppBaseFragment;
import com.eldatia.share.ui.user.profile.personal.UserProfileFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.core.mvp.presenter.Presenter;
import sg.bigo.log.Logger;

public abstract class BaseTabFragment<T extends Presenter> extends AppBaseFragment<T> {
    static final String TAG = "BaseTabFragment";
    protected int mWhichTab;

    /**
     * Set when a show, or a hint that was still true, was held back because the parent was hidden;
     * the parent clears it and re-shows this tab.
     */
    private boolean waitingToShow = false;

    /**
     * Becomes true on the first visible notification and is never reset, so onTabFirstShow runs at
     * most once per instance.
     */
    private boolean hasTabShown = false;

    /**
     * 当前Tab是否可见
     */
    private boolean mIsTabVisible = false;

    /**
     * 只考虑偏移 不考虑Pause
     */
    private boolean mIsTabOffsetVisible = false;

    public interface OnVisibleChangeListener {
        void onTabVisibleChanged(BaseTabFragment tabFragment, boolean visible);
    }

    /**
     * Held weakly, so registering does not keep the listener alive; once it is collected,
     * notifications skip it.
     */
    protected WeakReference<OnVisibleChangeListener> mListener;

    static final boolean DEBUG = true;

    abstract protected int whichTab();

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        Fragment parentFragment = getParentFragment();

        // Parent hidden: remember the request and put the hint back to false, so this tab stays
        // hidden until the parent shows.
        if (visible && parentFragment != null && !parentFragment.getUserVisibleHint()) {
            waitingToShow = true;
            super.setUserVisibleHint(false);
        } else {
            // Only a resumed fragment reports here; a hint set before resume is reported later by
            // onResume.
            if (isResumed()) {
                notifyTabVisibleChanged(visible);
            }
            // 设置userVisible会影响子fragment
            if (getActivity() != null) {
                // Pass the change down: on show, children held back earlier are re-shown; on hide,
                // each child still showing is hidden and marked waiting, so the parent's next show
                // restores it.
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof BaseTabFragment) {
                            BaseTabFragment tabFragment = (BaseTabFragment) fragment;
                            if (visible) {
                                if (tabFragment.waitingToShow) {
                                    tabFragment.waitingToShow = false;
                                    tabFragment.setUserVisibleHint(true);
                                } else {
                                    // 设了true没有hint也是true的话自动再设一次true
                                    if (tabFragment instanceof UserProfileFragment &&
                                            !tabFragment.getUserVisibleHint()) {
                                        // A UserProfileFragment child whose hint is false is shown
                                        // along with the parent even when it was not marked
                                        // waiting.
                                        tabFragment.setUserVisibleHint(true);
                                    }
                                }
                            } else if (tabFragment.getUserVisibleHint()) {
                                tabFragment.waitingToShow = true;
                                tabFragment.setUserVisibleHint(false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onTabCreate();

        // Covers a hint that was already true when the parent was hidden; the same hold-back as in
        // setUserVisibleHint.
        if (getUserVisibleHint()) {
            Fragment parentFragment = getParentFragment();

            if (parentFragment != null && !parentFragment.getUserVisibleHint()) {
                waitingToShow = true;
                super.setUserVisibleHint(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            notifyTabVisibleChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getUserVisibleHint()) {
            notifyTabVisibleChanged(false);
        }
    }

    private void logD(String log) {
        if (DEBUG) {
            // Suffix from the optional "tag" argument; empty when there are no arguments.
            String tag = getArguments() != null ? getArguments().getString("tag", "") : "";
            Logger.debug(TAG, getClass().getSimpleName() + "_" + tag + " " + log);
        }
    }

    /**
     * @return 当前Tab是否可见
     */
    public boolean isTabVisible() {
        return mIsTabVisible;
    }

    @CallSuper
    protected void onTabCreate() {
        if (DEBUG)
            logD("onTabCreate");
    }

    @CallSuper
    protected void onTabFirstShow() {
        logD("onTabFirstShow");
    }

    /**
     * There is no change check, so every call re-reports; on the first visible call onTabFirstShow
     * runs before onTabVisibleChanged(visible, true).
     */
    private void notifyTabVisibleChanged(boolean visible) {
        mIsTabVisible = visible;
        boolean firstTimeShow = false;
        if (visible && !hasTabShown) {
            firstTimeShow = true;
            hasTabShown = true;
            onTabFirstShow();
        }

        onTabVisibleChanged(visible, firstTimeShow);
        if (mListener != null && mListener.get() != null) {
            mListener.get().onTabVisibleChanged(this, visible);
        }
    }

    @CallSuper
    protected void onTabVisibleChanged(boolean visible, boolean firstShow) {
        logD("onTabVisibleChanged " + visible + ", isFirst:" + firstShow);
        // Forwards to the one-argument hook, so subclasses may override either form; both are
        // @CallSuper.
        onTabVisibleChanged(visible);
    }

    @CallSuper
    protected void onTabVisibleChanged(boolean visible) {
    }

    protected boolean isHasTabShown() {
        return hasTabShown;
    }

    public void setOnVisibleChangeListener(OnVisibleChangeListener listener) {
        mListener = new WeakReference<>(listener);
    }

    public void notifyTabOffsetVisibleChanged(boolean visible) {
        // The hook runs before the field is set, so isTabOffsetVisible() still returns the old
        // value inside onTabOffsetVisibleChanged.
        if (mIsTabOffsetVisible != visible) {
            onTabOffsetVisibleChanged(visible);
            mIsTabOffsetVisible = visible;
        }
    }

    @CallSuper
    protected void onTabOffsetVisibleChanged(boolean visible) {
        logD("onTabOffsetVisibleChanged " + visible);
    }

    public boolean isTabOffsetVisible() {
        return mIsTabOffsetVisible;
    }
}
