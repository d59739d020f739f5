/*
 * Shows a bottom sheet with a picture option and a cancel option, and either one closes the sheet.
 * The picture option then launches the system image picker from the host activity instead of the
 * dialog, so the pick comes back to that activity's onActivityResult under REQUEST_CODE_PICK.
 */
package com.eldatia.share.ui.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.eldatia.share.R;

import sg.bigo.common.ToastUtils;

/**
 * The "new post" sheet of the main screen. Choosing a picture opens the gallery for request 3345;
 * the host activity's result (MainTabComponent.onActivityResult) opens PublishActivity with it.
 */
public class PostDialog extends Dialog implements View.OnClickListener {
    /**
     * Public so the host activity can match the picker's result.
     */
    public static final int REQUEST_CODE_PICK = 3345;

    /**
     * Needed because a dialog cannot receive activity results, so the picker has to be started
     * from here.
     */
    private final Activity activity;

    public PostDialog(Activity activity) {
        super(activity, R.style.PostDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_post);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The sheet is pinned to the bottom and stretched to full width. The window can be
            // null, hence the check.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_post_picture).setOnClickListener(this);
        findViewById(R.id.tv_post_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first, so cancel needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.tv_post_picture) {
            pickPicture();
        }
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Starting the picker throws when no app handles the intent, and the user then gets a
        // toast instead of a crash.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (Exception e) {
            ToastUtils.showToastResId(R.string.setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT);
        }
    }
}
