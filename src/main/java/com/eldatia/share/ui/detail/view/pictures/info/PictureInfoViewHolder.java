/*
 * Holds the views of the picture detail overlay and loads the picture into the zoomable image
 * view. The constructor sizes the viewer to the screen, adjusting for notches, and wires the
 * preview and tap listeners. loadPicture skips a URL that is already loaded. Otherwise it sets up
 * the view data, shows the overlay and a placeholder, and starts a Fresco fetch. ImageLoadCallback
 * then fills in the real size, the loaded flags and the holder. Those flags decide how the next
 * loadPicture call behaves.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldatia.share.R;
import com.eldatia.share.fresco.FrescoHelper;
import com.eldatia.share.fresco.image.ImageHolder;
import com.eldatia.share.ui.detail.utils.VideoDetailActions;
import com.eldatia.share.ui.detail.utils.ViewStubUtils;
import com.eldatia.share.ui.views.ViewStubHolder;
import com.eldatia.share.utils.NotchScreenUtils;
import com.eldatia.share.viewer.ViewData;
import com.eldatia.share.viewer.ViewerUtils;
import com.eldatia.share.viewer.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.DisplayUtils;

public final class PictureInfoViewHolder extends VideoDetailActions {
    private ViewStubHolder topCoverBar;
    private ViewStubHolder bottomCoverBar;
    ScaleImageView scaleImageView;
    DebugInfoPlane debugPlane;
    Point screenSize;
    ImageHolder imageRef;
    /**
     * Holds at most one entry, because setViewData clears the list before adding. Index 0 is the
     * geometry given to the viewer.
     */
    List<ViewData> viewDataList = new ArrayList<>();
    /**
     * Set when loadPicture has to create default view data. It makes the load callback apply the
     * bitmap's real size, whatever the aspect ratio.
     */
    boolean needsResize = false;
    boolean imageLoaded = false;
    /**
     * Set by a failed load. While it is true, loadPicture leaves the background clear instead of
     * showing the placeholder.
     */
    boolean noNetwork = false;

    private List<String> currentUrls = new ArrayList<>();

    private FrameLayout subRootLayout;

    public PictureInfoViewHolder(View rootView) {
        super(rootView);
        scaleImageView = rootView.findViewById(R.id.iv_video_thumb);
        scaleImageView.setOnPreviewStatusListener(new PreviewStatusListener(this));
        scaleImageView.setOnViewClickListener(new PictureClickListener(this));
        screenSize = ViewerUtils.getScreenSize(scaleImageView.getContext());
        // On Huawei notch devices the usable height includes the navigation bar, so its height is
        // added before the viewer's default size is set.
        if (NotchScreenUtils.hasNotchInHuawei(AppContextHolder.getContext())) {
            screenSize.y += ViewerUtils.getNavigationBarHeight(AppContextHolder.getContext());
        }
        scaleImageView.setDefSize(screenSize.x, screenSize.y);
        scaleImageView.setImageDraggerType(2);
        subRootLayout = rootView.findViewById(R.id.fl_sub_root);

        // On notch screens the more button is pushed down by the status bar height, so it stays
        // clear of the cutout.
        if (NotchScreenUtils.hasNotch(AppContextHolder.getContext())) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight(AppContextHolder.getCurrentActivity());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
            layoutParams.topMargin += statusBarHeight;
            moreButton.setLayoutParams(layoutParams);
        }
    }

    public void loadPicture(final String resourceId) {
        // A reload happens only when nothing was loaded yet, the URL differs from the last one, or
        // the last load didn't succeed. The same URL after a successful load does nothing.
        if (CollectionUtils.isCollectionEmpty(currentUrls) ||
                !TextUtils.equals(resourceId, currentUrls.get(0)) || !imageLoaded) {
            currentUrls.clear();
            currentUrls.add(resourceId);
            final ImageView iv = scaleImageView.getImageView();
            // The fallback is a 300×300 target centred on the screen. For example, a 1080×2340
            // screen gives x=390 and y=1020.
            if (CollectionUtils.isCollectionEmpty(viewDataList) || viewDataList.get(0) == null) {
                ViewData viewData = new ViewData();

                viewData.setTargetX(screenSize.x / 2 - 150);
                viewData.setTargetY(screenSize.y / 2 - 150);
                viewData.setTargetWidth(300);
                viewData.setTargetHeight(300);
                setViewData(viewData);
                needsResize = true;
            }
            // New default data has zero width and height. 0/0f is NaN, so the comparison is false
            // and big picture mode is turned off. Stored dimensions that would turn it on are set
            // to zero, so the callback supplies the real size.
            if (updateBigPictureMode(((int) viewDataList.get(0).getImageWidth()), ((int) viewDataList.get(0).getImageHeight()))) {
                viewDataList.get(0).setImageWidth(0);
                viewDataList.get(0).setImageHeight(0);
            }
            showSubRoot();
            // After a failed load the placeholder is skipped and the background is set to
            // transparent.
            if (!noNetwork) {
                scaleImageView.showPlaceholder();
            } else {
                iv.setBackgroundColor(Color.TRANSPARENT);
            }
            // An empty URL still resets the state and shows the overlay, but no fetch starts and
            // no spinner is shown.
            if (!TextUtils.isEmpty(resourceId)) {
                scaleImageView.showLoading();
                imageRef = FrescoHelper.fetchInto(imageRef, resourceId, new ImageLoadCallback(this, iv));
            }
        }
    }

    public void showTopCover() {
        ViewStubUtils.inflateStub(rootView, topCoverBar, R.id.vsb_top_cover);
    }

    public void showBottomCover() {
        ViewStubUtils.inflateStub(rootView, bottomCoverBar, R.id.vsb_bottom_cover);
    }

    /**
     * Replaces any earlier entry, so the list keeps holding exactly one element.
     */
    public void setViewData(ViewData viewData) {
        viewDataList.clear();
        viewDataList.add(viewData);
        scaleImageView.setViewData(viewDataList.get(0));
    }

    public void onPictureClicked() {
        hideSubRoot();
        scaleImageView.exit(null);
    }

    @Override
    public void release() {
        super.release();
        ImageHolder.close(imageRef);
        imageRef = null;
    }

    /**
     * Works only when the overlay is visible, so repeated calls don't reset the like animation
     * more than once.
     */
    void hideSubRoot() {
        if (subRootLayout.getVisibility() == View.VISIBLE) {
            subRootLayout.setVisibility(View.INVISIBLE);
            likeView.resetAnimation();
        }
    }

    void showSubRoot(){
        subRootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True when the image is narrower than the screen in proportion. For example, 1000×3000 (0.33)
     * on a 1080×2340 screen (0.46) is true. Equal ratios give false.
     */
    boolean updateBigPictureMode(int width, int height) {
        if (width / (float) height < screenSize.x / (float) screenSize.y) {
            scaleImageView.setBigPictureMode(true);
            return true;
        } else {
            scaleImageView.setBigPictureMode(false);
            return false;
        }
    }

}
