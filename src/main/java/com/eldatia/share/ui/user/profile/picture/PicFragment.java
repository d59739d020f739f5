/*
 * Shows one picture full screen in a zoomable PhotoView and can save it to the album. The item
 * comes from newInstance or, after recreation, from the saved Bundle. loadPic prefers a local file
 * path over the url, and shows a default avatar when neither is set or the uri uses the
 * android.resource scheme. Loaded images arrive through ImageLoadCallback, whose holder is closed
 * in onDestroy. Saving finds the picture's encoded file in Fresco's disk caches and copies it on
 * an IO task. Click and long-click handlers are static and shared by all instances, which are
 * counted through onCreate and onDestroy.
 */
package com.eldatia.share.ui.user.profile.picture;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.eldatia.share.R;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.fresco.image.ImageHolder;
import com.eldatia.share.stat.BigoProfileUse;
import com.eldatia.share.ui.user.profile.picture.library.PhotoView;
import com.eldatia.share.ui.views.material.dialog.MDDialog;

import java.io.File;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.base.BaseFragment;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public class PicFragment extends BaseFragment {
    private static final String KEY_PIC_ITEM = "key_pic_item";

    /**
     * Uris with this scheme are not fetched; the default avatar is shown instead.
     */
    public static final String QUALIFIED_RESOURCE_SCHEME = "android.resource";

    static final String TAG = PicFragment.class.getSimpleName();

    PhotoView mPhotoView;
    ImageHolder mCloseableReferenceHolder;
    View mProgressBar;

    /**
     * Static listeners are shared by every PicFragment and cleared once the last live instance is
     * destroyed.
     */
    static View.OnClickListener mClickListener = null;
    static View.OnLongClickListener mLongClickListener = null;

    /**
     * Number of instances between onCreate and onDestroy. When it drops to zero or below, the
     * static listeners are cleared.
     */
    private static int sLiveCount = 0;

    /**
     * Set directly by newInstance rather than through arguments. After recreation it is null until
     * onViewCreated restores it from the saved state.
     */
    private PicItem mPicItem;

    protected Handler mUIHandler = new Handler(Looper.getMainLooper());

    public static PicFragment newInstance(PicItem item) {
        PicFragment fragment = new PicFragment();
        fragment.mPicItem = item;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sLiveCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pic_framgent, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPhotoView = (PhotoView) view.findViewById(R.id.photo_view);
        mProgressBar = view.findViewById(R.id.progressBar);

        mPhotoView.enable();
        mPhotoView.setOnLongClickListener(new PicLongClickListener(this));
        mPhotoView.setOnClickListener(new PhotoClickListener(this));
        mPhotoView.setOnImageScaleListener(new PhotoScaleListener(this));
        // Only a null item is restored, so an item set by newInstance takes precedence over a
        // saved one.
        if (savedInstanceState != null && mPicItem == null) {
            // 重建时 mPicItem 需要从保存的 Bundle 中恢复
            mPicItem = savedInstanceState.getParcelable(KEY_PIC_ITEM);
        }
        loadPic();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPicItem != null) {
            // The cast means only a GeneralPicItem can be saved; any other PicItem type would
            // throw ClassCastException here.
            outState.putParcelable(KEY_PIC_ITEM, (GeneralPicItem) mPicItem);
        }
    }

    public void setPicClickListener(View.OnClickListener listener) {
        // Writes the static field, so the listener applies to every PicFragment until the live
        // count reaches zero.
        mClickListener = listener;
    }

    public void setPicLongClickListener(View.OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to zero stops a count that went below zero from carrying into later instances.
        if (--sLiveCount <= 0) {
            sLiveCount = 0;
            mClickListener = null;
            mLongClickListener = null;
        }
        // Releases the image shown in the photo view. The field is cleared afterwards so no stale
        // holder is kept.
        ImageHolder.close(mCloseableReferenceHolder);
        mCloseableReferenceHolder = null;
    }

    private void loadPic() {
        Uri uri = null;
        // With a null item, or with both url and path empty, the default avatar is shown, nothing
        // is fetched and the progress bar is left as laid out.
        if (mPicItem == null || (TextUtils.isEmpty(mPicItem.getUrl()) && TextUtils.isEmpty(mPicItem.getPath()))) {
            mPhotoView.setImageResource(R.drawable.default_contact_avatar_large);
            return;
        }

        try {
            String path = mPicItem.getPath();
            if (!TextUtils.isEmpty(path)) {
                // A non-empty path wins; the url is parsed only when the path is empty.
                uri = com.facebook.common.util.UriUtil.getUriForFile(new File(path));
            } else {
                uri = Uri.parse(mPicItem.getUrl());
            }

            if (uri != null) {
                mProgressBar.setVisibility(View.VISIBLE);

                if (QUALIFIED_RESOURCE_SCHEME.equals(uri.getScheme())) {
                    mPhotoView.setImageResource(R.drawable.default_contact_avatar_large);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // The current holder is passed in and replaced by the one fetchInto returns.
                    mCloseableReferenceHolder = FrescoHelper.fetchInto(mCloseableReferenceHolder, uri,
                            new ImageLoadCallback(this));
                }
            }
        } catch (Exception e) {
            // Any exception while building the uri or starting the fetch is only printed; the
            // progress bar may then stay visible.
            e.printStackTrace();
        }
    }

    /**
     * 弹出保存对话框
     */
    protected void showSaveDialog() {
        // A url is required, so an item with only a local path gets no save dialog.
        if (mPicItem == null || TextUtils.isEmpty(mPicItem.getUrl())) {
            return;
        }
        MDDialog.newBuilder().listStyle()
                .items(getResources().getStringArray(
                        R.array.user_photo_only))
                .cancelable(true)
                .callback(new SaveImageClickListener(this)).build()
                .showWithActivity(getActivity());
    }

    private void save(Context context, File file) {
        // A null or missing file does nothing and shows no message. The progress bar appears only
        // when the IO task is started.
        if (file != null && file.exists()) {
            mProgressBar.setVisibility(View.VISIBLE);
            // The copy runs on an IO thread, and SaveResultCallback receives the outcome.
            TaskScheduler.getInstance().execute(TaskType.IO, new SaveImageCallable(this, context, file),
                    new SaveResultCallback(this, context));
        }
    }

    public void saveImageToAlbum() {
        if (mPicItem == null) {
            return;
        }
        // Only an image already in Fresco's disk cache can be saved. Nothing is downloaded here,
        // and a cache miss shows the failure toast.
        File mCacheFile = getCachedImageOnDisk(mPicItem);
        if (mCacheFile != null && mCacheFile.exists()) {
            save(AppContextHolder.getContext(), mCacheFile);
        } else {
            ToastUtils.showToastResId(R.string.save_picture_fail_tip,
                    Toast.LENGTH_SHORT);
        }
    }

    public static File getCachedImageOnDisk(PicItem item) {
        // The key is built from the item's url alone, so the lookup finds an image fetched through
        // that url.
        com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(
                ImageRequest.fromUri(Uri.parse(item.getUrl())), null);

        if (cacheKey == null) {
            return null;
        }

        com.facebook.binaryresource.BinaryResource resource = null;
        // The main disk cache is checked before the small-image one.
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            // The cast relies on the disk cache resource being a FileBinaryResource.
            return resource != null ? ((com.facebook.binaryresource.FileBinaryResource) resource).getFile() : null;
        } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
            return resource != null ? (((com.facebook.binaryresource.FileBinaryResource) resource).getFile()) : null;
        } else {
            return null;
        }
    }

    /**
     * Set by PhotoScaleListener so the scale event is reported at most once per fragment instance.
     */
    boolean mScaleReported = false;
    /**
     * Builds a profile-use stat with the given action and the current time.
     */
    final void reportEvent(byte action) {
        new BigoProfileUse.Builder()
                .setAction(action)
                .setCreateTimeMillis(System.currentTimeMillis())
                .build();

    }
}
