/*
 * Pairs an activity host with one fragment: activity-level calls go to the wrapped host, while
 * child fragment management and fragment view lookup go to the fragment.
 */
package com.eldatia.share.ui.views.host;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.eldatia.share.ui.AppBaseActivity;

import sg.bigo.core.base.BaseFragment;

public final class FragmentHostImpl implements FragmentHost {

    protected BaseFragment fragment;
    protected ActivityHost host;

    public FragmentHostImpl(ActivityHost activity, BaseFragment fragment) {
        host = activity;
        this.fragment = fragment;
    }

    @Override
    public final boolean isFinishing() {
        return host.isFinishing();
    }

    @Override
    public final <T extends View> T findViewById(int id) {
        // Searches the activity's views, not just this fragment's; findFragmentViewById stays
        // inside the fragment.
        return host.findViewById(id);
    }

    @Override
    public final FragmentManager getChildFragmentManager() {
        return fragment.getChildFragmentManager();
    }

    @Override
    public final <T extends View> T findFragmentViewById(int id) {
        View root = fragment.getView();
        // Null while the fragment has no view, such as before its view is created or after it is
        // destroyed.
        return root ==
                null? null : root.findViewById(id);
    }

    @Override
    public final Context getContext() {
        return host.getContext();
    }

    @Override
    public final Intent getIntent() {
        return host.getIntent();
    }

    @Override
    public final void finish() {
        host.finish();
    }

    @Override
    public final AppBaseActivity getActivity() {
        return host.getActivity();
    }
}
