/*
 * Routes a tap on the photo to the shared static click listener when one is set. Otherwise it
 * sends back to the host activity, but only while the fragment is still added.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final PicFragment fragment;

    PhotoClickListener(PicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (PicFragment.mClickListener != null) {
            PicFragment.mClickListener.onClick(view);
        } else {
            if (this.fragment.isAdded()) {
                this.fragment.getActivity().onBackPressed();
            }

        }
    }
}
