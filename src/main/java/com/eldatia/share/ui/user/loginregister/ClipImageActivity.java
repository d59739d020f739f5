/*
 * Lets the user crop an image given by a file path and returns the result to the caller. onCreate
 * reads the path from the intent or from saved state and decodes a downsampled bitmap. It switches
 * output to PNG when the bitmap has alpha, may fix the crop rectangle to a screen band or a 9:16
 * area, and shows the bitmap in the ClipImageView. On save, the cropped bitmap is either put
 * inline in the result intent or handed to a SaveBitmapRunnable on a new thread. saveOutput writes
 * a bitmap over the source URI and sets the result.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.eldatia.share.R;
import com.eldatia.share.fitandroid.FileUriUtils;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.views.ClipImageView;
import com.eldatia.share.utils.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClipImageActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * These result codes replace RESULT_OK: 512 when the chosen file cannot be decoded, 513 when
     * the crop view returns no bitmap.
     */
    public static final int SELECT_IMAGE_FILE_CORRUPT = 512;
    public static final int CLIP_IMAGE_FAILED = 513;
    private static final String TAG = "clip_image";

    /**
     * Both constants hold the same key, so the input extra, the saved-state entry and the result
     * extra all use "image_path".
     */
    public static final String IMAGE_PATH = "image_path";
    public static final String KEY_IMAGE_PATH = "image_path";
    private static final int IMAGE_MAX_SIZE = 1024;          // max image dimension in pixels

    /** Flag: crop a centered horizontal band of the screen */
    public static final String ACTIVITY_START_BY_KK_COMMUNITY = "activity_start_by_kkcommunity";

    /**
     * Flag: crop a 9:16 area for a live cover
     */
    public static final String ACTIVITY_START_BY_LIVE_COVER = "activity_start_by_live_cover";

    /**
     * Result extra carrying the display rotation as 0, 90, 180 or 270 degrees.
     */
    public static final String ORIENTATION_IN_DEGREES = "orientation_in_degrees";

    /**
     * The action of the result intent when the bitmap is returned inline.
     */
    public static final String ACTION_INLINE_DATA = "inline-data";

    /**
     * Keys a caller sets to ask for the cropped bitmap inline. onClick checks the same literal
     * strings rather than these constants.
     */
    public static final String RETURN_DATA = "return-data";
    public static final String RETURN_DATA_AS_BITMAP = "data";

    /**
     * The default is JPEG; onCreate switches to PNG when the source bitmap has alpha, so
     * transparency survives the save.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;

    private String mImagePath = null;

    private Bitmap mBitmap = null;

    /**
     * URI built from the source path. saveOutput writes the cropped image back over it.
     */
    private Uri mSaveUri = null;
    private ClipImageView mClipIv;
    private ContentResolver mContentResolver;

    private boolean mHasAlpha = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_clip_image);

        mClipIv = (ClipImageView) findViewById(R.id.clip_image_view);

        findViewById(R.id.clip_image_discard).setOnClickListener(this);
        findViewById(R.id.clip_image_save).setOnClickListener(this);

        // After recreation the path comes from saved state, so the same image is cropped again.
        if (savedInstanceState == null) {
            mImagePath = getIntent().getStringExtra(KEY_IMAGE_PATH);
        } else {
            mImagePath = savedInstanceState.getString(KEY_IMAGE_PATH);
        }

        boolean iszizhu = getIntent().getBooleanExtra(ACTIVITY_START_BY_KK_COMMUNITY, false);
        boolean islivecover = getIntent().getBooleanExtra(ACTIVITY_START_BY_LIVE_COVER, false);

        mContentResolver = getContentResolver();

        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        if (TextUtils.isEmpty(mImagePath)) {
            finish();
        } else {
            mSaveUri = getImageUri(mImagePath);
            mBitmap = getBitmap(mImagePath);
            if (mBitmap == null) {
                Log.d(TAG, "finish!!!");
                setResult(SELECT_IMAGE_FILE_CORRUPT);
                finish();
            } else {
                if (mBitmap.hasAlpha()) {
                    mOutputFormat = Bitmap.CompressFormat.PNG;
                    mHasAlpha = true;
                }

                // If both flags are set, the community band takes precedence over the live-cover
                // area.
                if (iszizhu) {
                    //进行比例计算
                    DisplayMetrics metric = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(metric);
                    int width = metric.widthPixels;     // 屏幕宽度（像素）
                    int height = metric.heightPixels;   // 屏幕高度（像素）

                    int chat_photo_height = ScreenUtils.dpToPx(135);
                    // The band is 4/5 of 135dp, full width and vertically centred. For example, if
                    // dpToPx(135) gives 405, the band is 324 px tall, and on a 1920 px screen it
                    // spans y 798 to 1122.
                    chat_photo_height = chat_photo_height * 4 / 5;
                    mClipIv.setCropRect(0, (height - chat_photo_height) / 2, width, (height + chat_photo_height) / 2);
                } else if (islivecover) {
                    DisplayMetrics metric = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(metric);
                    int title_height = ScreenUtils.dpToPx(55);
                    // The 55dp title height is subtracted first. The crop width is 9/16 of the
                    // remaining height, centred horizontally. Example: a 1080x1920 screen with a
                    // 165 px title gives height 1755 and width 987, so x runs from 46 to 1034.
                    int height = metric.heightPixels - title_height;
                    int chat_photo_height = height * 9 / 16;
                    mClipIv.setCropRect((metric.widthPixels - chat_photo_height) / 2, 0,
                            metric.widthPixels - (metric.widthPixels - chat_photo_height) / 2, height);
                }

                mClipIv.setImageBitmap(mBitmap);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_PATH, mImagePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getImagePath() {
        return mImagePath;
    }

    /**
     * Decodes in two passes. The first pass reads only the bounds to pick a sample size. The
     * stream is then reopened because that pass has consumed it. Returns null for non-positive
     * dimensions, a missing file, an IO error or any other Throwable, including out-of-memory
     * errors.
     */
    private Bitmap getBitmap(String imagePath) {
        int inSampleSize = 1;
        Uri url = getImageUri(imagePath);
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // get image dimension and calculate sampleSize
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Non-positive bounds mean the decoder could not read the data as an image.
            if (options.outHeight <= 0 || options.outWidth <= 0) {
                return null;
            }

            if (options.outHeight > IMAGE_MAX_SIZE || options.outWidth > IMAGE_MAX_SIZE) {
                // The sample size is 2 to the power of round(log2(maxSide / 1024)). For 3000 px:
                // 3000/1024 gives about 1.55, which rounds to 2, so the sample is 4 and the bitmap
                // is 750 px. For 1100 px: about 0.10 rounds to 0, so the sample is 1 and the
                // bitmap stays 1100 px, above the limit.
                inSampleSize = (int) Math.pow(2.0D, (int) Math.round(Math.log(IMAGE_MAX_SIZE
                        / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5D)));
            }

            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inSampleSize = inSampleSize;
            in = mContentResolver.openInputStream(url);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, ops);
            if (in != null) {
                in.close();
            }
            return bmp;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file " + imagePath + " not found");
        } catch (IOException e) {
            Log.e(TAG, "file " + imagePath + " not found");
        } catch (Throwable e) {
            Log.e(TAG, "getBitmap error " + e);
        }

        return null;
    }

    /**
     * Reading and saving both go through this conversion, so they target the same location.
     */
    private Uri getImageUri(String path) {
        File file = new File(path);
        return FileUriUtils.getUri(file);
    }

    /**
     * Runs the save and finishes the activity. If the output stream cannot be opened, it sets
     * RESULT_CANCELED and returns before the bitmap is recycled. If there is no save URI, it only
     * logs, sets no result, recycles and finishes.
     */
    final void saveOutput(final Bitmap croppedImage) {
        OutputStream outputStream = null;
        if (mSaveUri != null) {
            try {
                outputStream = mContentResolver.openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // Quality 88 applies to JPEG; PNG compression is lossless and ignores it.
                    croppedImage.compress(mOutputFormat, 88, outputStream);
                }
            } catch (IOException ex) {
                Log.e(TAG, "Cannot open file: " + mSaveUri, ex);
                setResult(RESULT_CANCELED);
                finish();
                return;
            } finally {
                // Runs on both the success and the failure path, so the stream is closed even
                // after an early return.
                sg.bigo.common.IoUtils.closeQuietly(outputStream);
            }

            Bundle extras = new Bundle();
            // The result intent's action is the saved URI's string form.
            Intent intent = new Intent(mSaveUri.toString());
            intent.putExtras(extras);
            intent.putExtra(IMAGE_PATH, mImagePath);

            int degrees = 0;
            // ROTATION_0 and any other value leave degrees at 0.
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            intent.putExtra(ORIENTATION_IN_DEGREES, degrees);

            setResult(RESULT_OK, intent);
        } else {
            Log.e(TAG, "not defined image url");
        }
        // Recycling frees the bitmap's pixel memory, so croppedImage must not be used after this
        // call.
        croppedImage.recycle();
        finish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Discarding returns RESULT_CANCELED with no data.
            case R.id.clip_image_discard:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.clip_image_save: {
                final Bitmap clippedBitmap = mClipIv.getCroppedBitmap();
                if (clippedBitmap == null) {
                    Log.d(TAG, "clipImage failed, clippedBitmap is null");
                    setResult(CLIP_IMAGE_FAILED);
                    finish();
                    return;
                }
                Bundle myExtras = getIntent().getExtras();
                // The caller wants inline data if it passed a "data" parcelable or set
                // "return-data" to true.
                if (myExtras != null && (myExtras.getParcelable("data") != null
                        || myExtras.getBoolean("return-data"))) {
                    Bundle extras = new Bundle();
                    extras.putParcelable("data", clippedBitmap);
                    setResult(RESULT_OK,
                            (new Intent()).setAction("inline-data").putExtras(extras));
                    finish();
                } else {
                    // Compressing and writing happen off the UI thread, so the crop screen stays
                    // responsive.
                    new Thread(new SaveBitmapRunnable(this, clippedBitmap)).start();
                }
                setResult(RESULT_OK);
            }
            break;
        }
    }
}
