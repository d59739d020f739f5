/*
 * Receives a picture URI as a string, resolves it to a file path, previews that file and lets the
 * user add a description. Publishing builds an ImagePublishMission from the path and the text and
 * hands it to PublishManager. The close button ends the screen with RESULT_CANCELED instead. If no
 * path can be found, a toast is shown and the screen closes before any view is wired.
 */
package com.eldatia.share.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.transfer.publish.ImagePublishMission;
import com.eldatia.share.transfer.publish.PublishManager;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.BigoImageView;

import sg.bigo.common.ToastUtils;

/**
 * Publishes one picture with a description. Started for result with the picture's URI; the
 * result is RESULT_OK once the publish mission is handed to PublishManager.
 */
public class PublishActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * The caller should match this request code in its onActivityResult.
     */
    public static final int REQUEST_CODE_PUBLISH = 3346;
    public static final String KEY_IMAGE_URI = "key_image_uri";

    /**
     * Set once in onCreate. While the screen stays open it is never empty.
     */
    private String imagePath;
    private EditText descEdit;

    /**
     * The caller's onActivityResult later gets REQUEST_CODE_PUBLISH with the result that onClick
     * sets.
     */
    public static void startActivity(Activity activity, String imageUri) {
        Intent intent = new Intent(activity, PublishActivity.class);
        intent.putExtra(KEY_IMAGE_URI, imageUri);
        activity.startActivityForResult(intent, REQUEST_CODE_PUBLISH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        String uri = getIntent().getStringExtra(KEY_IMAGE_URI);
        // A missing or empty extra skips the lookup. That case and a failed lookup both end in the
        // toast below.
        imagePath = TextUtils.isEmpty(uri) ? null : resolvePath(Uri.parse(uri));
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showToastResId(R.string.publish_image_unavailable, Toast.LENGTH_SHORT);
            // The return after finish keeps the views from being wired, so onClick never runs
            // without a path.
            finish();
            return;
        }
        descEdit = (EditText) findViewById(R.id.et_publish_desc);
        ((BigoImageView) findViewById(R.id.iv_publish_image)).setImageURI(Uri.fromFile(new java.io.File(imagePath)));
        findViewById(R.id.tv_publish).setOnClickListener(this);
        findViewById(R.id.iv_publish_close).setOnClickListener(this);
    }

    /** File path of a picked picture: a file URI as is, a media URI through MediaStore. */
    private String resolvePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, so it is column 0. The value is read from the
            // first row.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A failed query falls through to null, and onCreate treats that like a missing
            // picture.
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the return inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_publish) {
            // Without a network the screen stays open so the user can try again.
            if (!checkNetworkStatOrToast()) {
                return;
            }
            ImagePublishMission mission = new ImagePublishMission();
            // The current time in milliseconds becomes the mission's task id.
            mission.taskId = System.currentTimeMillis();
            mission.originImage = imagePath;
            // The description is sent trimmed, and an empty one is not rejected.
            mission.desc = descEdit.getText().toString().trim();
            PublishManager.getInstance().publish(mission);
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.iv_publish_close) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
