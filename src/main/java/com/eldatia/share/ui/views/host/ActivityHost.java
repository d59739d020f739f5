/*
 * Gives components an activity's views, intent, context and finish control through one interface,
 * with getActivity still exposing the activity itself.
 */
package com.eldatia.share.ui.views.host;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;

import com.eldatia.share.ui.AppBaseActivity;

import sg.bigo.core.component.marker.ComponentHost;

public interface ActivityHost extends ComponentHost {

    boolean isFinishing();

    <T extends View> T findViewById(@IdRes int id);

    Context getContext();

    Intent getIntent();

    void finish();

    AppBaseActivity getActivity();
}
