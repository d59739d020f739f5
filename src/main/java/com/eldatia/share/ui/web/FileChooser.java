/*
 * Bridges a WebView's file-upload requests to the system content picker and returns the picked Uri
 * to the page. A request comes in through onShowFileChooser, which uses a Uri[] callback on API
 * 21+, or through an openFileChooser* method, which uses a single-Uri callback. Each entry point
 * stores its callback and MIME type, then launchChooser starts a chooser under request code 101.
 * The hosting activity must forward its onActivityResult here. That method resolves the result,
 * delivers it to whichever callback is pending, clears the callback, then deletes or media-scans
 * cameraImageFile.
 */
package com.eldatia.share.ui.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.eldatia.share.fitandroid.FileUriUtils;

import java.io.File;

import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

public class FileChooser {
    private static final String logTag;
    private Activity activity;
    /**
     * Read only as a fallback source when the picker returns no data; onActivityResult afterwards
     * either deletes it or broadcasts it for scanning.
     */
    private File cameraImageFile;
    /**
     * Pending API 21+ callback, set by onShowFileChooser and cleared after every result so each
     * request is answered once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String mimeType;
    private ValueCallback uploadCallback;

    static {
        logTag = FileChooser.class.getSimpleName();
    }

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * No callback is stored here, so the result reaches only a callback that is already pending.
     */
    public final void openImageChooser() {
        LogDelegate.debug(logTag, "openFleChooser 1");
        this.mimeType = "image/*";
        launchChooser();
    }

    public final void openFileChooserWithType(ValueCallback uploadMsg, String acceptType) {
        LogDelegate.debug(logTag, "openFileChooser2");
        this.uploadCallback = uploadMsg;
        this.mimeType = acceptType;
        launchChooser();
    }

    public final void openFileChooserLegacy(ValueCallback<Uri> uploadMsg, String acceptType) {
        LogDelegate.debug(logTag, "openFileChooser3");
        this.uploadCallback = uploadMsg;
        this.mimeType = acceptType;
        launchChooser();
    }

    private void launchChooser() {
        Intent textSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        textSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        textSelectionIntent.setType(this.mimeType);
        // An empty initial-intents array means the chooser lists only apps that answer the
        // GET_CONTENT intent.
        Intent[] intentArray = new Intent[0];
        Intent chooserIntent = Intent.createChooser(textSelectionIntent, "Select Picture");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        this.activity.startActivityForResult(chooserIntent, 101);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On Lollipop and later the answer goes to filePathCallback as an array; on older versions
        // it goes to uploadCallback as a single Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            // -1 is Activity.RESULT_OK; on any other result, results stays null and the callback
            // receives null as a cancel.
            if (resultCode == -1) {
                if (requestCode == 101 && this.filePathCallback != null) {
                    if (data == null || data.getData() == null) {
                        if (this.cameraImageFile != null && this.cameraImageFile.exists()) {
                            results = new Uri[]{takeCameraPhotoUri()};
                        }
                    } else {
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
            }
            // This runs for any request code, so a pending callback is always answered (with null
            // if nothing matched) and released.
            if (this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(results);
            }
            this.filePathCallback = null;
        } else if (requestCode == 101 && this.uploadCallback != null) {
            Uri resultUri;
            Uri uri = (resultCode != -1 || data == null) ? null : data.getData();
            if (uri != null) {
                String realPath = null;
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    Cursor cursor = this.activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                    if (cursor != null) {
                        try {
                            int index = cursor.getColumnIndex("_data");
                            // getColumnIndex returns -1 when the provider has no _data column;
                            // realPath then stays null and the callback gets null.
                            if (index >= 0 && cursor.moveToFirst()) {
                                realPath = cursor.getString(index);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } else {
                    realPath = uri.getPath();
                }
                if (!TextUtils.isEmpty(realPath)) {
                    resultUri = FileUriUtils.getUri(new File(realPath));
                } else {
                    resultUri = null;
                }
            } else if (resultCode != -1 || this.cameraImageFile == null || !this.cameraImageFile.exists()) {
                resultUri = null;
            } else {
                resultUri = FileUriUtils.getUri(this.cameraImageFile);
            }
            this.uploadCallback.onReceiveValue(resultUri);
            this.uploadCallback = null;
        }
        // The camera file is removed when the picker returned data or the result was not OK; on
        // RESULT_OK with no data it is kept, because it is the result.
        if ((data != null || resultCode != -1) && this.cameraImageFile != null && !this.cameraImageFile.delete()) {
            ToastUtils.showToastWithDuration("delete file fail", Toast.LENGTH_LONG);
        }
        // Runs after the deletion step, so only a file that survived is broadcast to the media
        // scanner, addressed to this app's package.
        if (this.cameraImageFile != null && this.cameraImageFile.exists()) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setPackage("com.eldatia.share");
            scanIntent.setData(FileUriUtils.getUri(this.cameraImageFile));
            this.activity.sendBroadcast(scanIntent);
        }
    }

    /**
     * Tries to register the file in MediaStore to obtain a content Uri; any exception from the
     * insert or the parse falls back to FileUriUtils' Uri for the file.
     */
    private Uri takeCameraPhotoUri() {
        Uri imageUri;
        try {
            imageUri = Uri.parse(MediaStore.Images.Media.insertImage(this.activity.getContentResolver(), this.cameraImageFile.getAbsolutePath(), null, null));
        } catch (Exception e) {
            imageUri = FileUriUtils.getUri(this.cameraImageFile);
        }
        return imageUri;
    }

    @TargetApi(21)
    public final boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        LogDelegate.debug(logTag, "onShowFileChooser");
        // An earlier request still waiting is answered with null first, so its callback is not
        // left hanging.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes == null || acceptTypes.length <= 0) {
            this.mimeType = "image/*";
        } else {
            this.mimeType = acceptTypes[0];
        }
        launchChooser();
        // Returning true tells the WebView that this code owns the request and will call the
        // callback.
        return true;
    }
}
