/*
 * On every touch of the attached view, hides the soft keyboard through the activity's hideImm. It
 * returns false so the touch is not consumed and the view still handles it.
 */
package com.eldatia.share.ui.user.location;

import android.view.MotionEvent;
import android.view.View;

final class CountryTouchListener implements View.OnTouchListener {

    final CountrySelectionActivity activity;

    CountryTouchListener(CountrySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent me) {
        activity.hideImm();
        return false;
    }
}
