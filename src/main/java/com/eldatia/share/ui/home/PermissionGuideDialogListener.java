/*
 * Fills in the content of the location-permission guide dialog once its view exists. It sets the
 * HTML description and wires three handlers: the never-remind toggle, the confirm button that
 * forwards to the caller's click listener, and the close icon that calls the optional cancel
 * listener. When a cancel listener is supplied, the never-remind option is hidden. onDismissed
 * does nothing.
 */
package com.eldatia.share.ui.home;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

final class PermissionGuideDialogListener implements MDDialog.DialogContentCallback {
    final FragmentActivity activity;
    final View.OnClickListener listener;
    /**
     * May be null. When it is null, closing the dialog only dismisses it, and the never-remind row
     * stays visible.
     */
    final DialogInterface.OnCancelListener cancelListener;

    PermissionGuideDialogListener(FragmentActivity activity, View.OnClickListener listener,
                                  DialogInterface.OnCancelListener cancelListener) {
        this.activity = activity;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onViewCreated(MDDialog dialog, View contentView) {
        TextView describeText =
                contentView.findViewById(R.id.location_permission_guide_describe_text);
        // The string resource holds markup, so it is parsed with Html.fromHtml rather than set as
        // plain text.
        describeText.setText(Html.fromHtml(
                activity.getString(R.string.str_location_permission_guide_nearby_describe)));

        ImageView selectIcon = contentView.findViewById(R.id.never_remind_select_button);
        // This must come before NeverRemindToggleListener is built, because its constructor
        // unboxes this tag as its starting state.
        selectIcon.setTag(false);

        selectIcon.setOnClickListener(new NeverRemindToggleListener(this, selectIcon));
        TextView confirm = contentView.findViewById(R.id.location_permission_guide_btn);
        confirm.setOnClickListener(new PermissionConfirmClickListener(this, dialog));
        contentView.findViewById(R.id.location_permission_close_img).setOnClickListener(
                new PermissionCancelClickListener(this, dialog));
        // Supplying a cancel listener and showing the never-remind row are mutually exclusive in
        // this dialog.
        if (cancelListener != null) {
            View neverRemindContainer = contentView.findViewById(R.id.never_remind_select_container);
            neverRemindContainer.setVisibility(View.GONE);
        }
    }
}
