/*
 * Click handler for the "never remind" icon in the permission guide dialog. Each click flips the
 * selection, swaps the drawable to match, and writes the new state back into the view's Boolean
 * tag. The tag must already hold a Boolean when this listener is built, because the constructor
 * unboxes it.
 */
package com.eldatia.share.ui.home;

import android.view.View;
import android.widget.ImageView;

import com.eldatia.share.R;

final class NeverRemindToggleListener implements View.OnClickListener {
    final PermissionGuideDialogListener owner;
    final ImageView imageView;
    /**
     * Mirrors the view tag. It starts from the tag's value at construction.
     */
    boolean selected;

    NeverRemindToggleListener(PermissionGuideDialogListener owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
        this.selected = (Boolean) imageView.getTag();
    }

    @Override
    public final void onClick(View v) {
        if (selected) {
            imageView.setImageResource(R.drawable.never_remind_no_select);
            selected = false;
        } else {
            imageView.setImageResource(R.drawable.never_remind_select);
            selected = true;
        }
        // The tag is kept in step with the icon so code reading it later gets the current choice,
        // not the one at build time.
        imageView.setTag(selected);
    }
}
