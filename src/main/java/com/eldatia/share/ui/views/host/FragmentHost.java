/*
 * Host for components inside a fragment, adding child fragment access and lookup within the
 * fragment's own views.
 */
package com.eldatia.share.ui.views.host;

import android.support.v4.app.FragmentManager;
import android.view.View;

public interface FragmentHost extends ActivityHost {

    FragmentManager getChildFragmentManager();

    <T extends View> T findFragmentViewById(int id);
}
