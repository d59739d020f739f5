/*
 * Shows a debug panel over a picture detail screen, listing the post's dimensions, the screen
 * size, the file size and the label. The panel comes from a view stub the first time it is needed
 * and is reused after that. While the file size is still unknown, a background task reads the size
 * of the cached cover image. A callback then stores that size here and fills in the text. After
 * that, later updates only rebuild the text.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.detail.view.pictures.PictureDetailActivity;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public final class DebugInfoPlane {
    PictureDetailActivity activity;
    private View debugPanel;
    private TextView debugText;
    private FrameLayout parentLayout;
    /**
     * Byte size of the cached cover image. It is written by the callback and stays at zero or
     * below until a lookup returns a positive value.
     */
    long imageSize;
    private long memorySize;

    public DebugInfoPlane(PictureDetailActivity activity, FrameLayout parentLayout) {
        this.activity = activity;
        this.parentLayout = parentLayout;
    }

    public void updateDebugPlane() {
        Log.w("PictureDebugPlane", "updateDebugPlane");
        // Returns early on a finishing activity or an item that isn't bound yet, so nothing is
        // inflated or fetched for a screen that is closing.
        if (activity == null || activity.isFinishedOrFinishing()) {
            return;
        }
        final VideoSimpleItem simpleItem = activity.getSimpleItem();
        if (simpleItem == null) {
            return;
        }

        // The stub can be inflated only once, so the panel and its text view are cached. The post
        // id copy listener is attached here, once, with the item current at that time.
        if (this.debugPanel == null) {
            this.debugPanel = ((ViewStub) this.parentLayout.findViewById(R.id.video_debug_info)).inflate();
            this.debugText = this.debugPanel.findViewById(R.id.tv_video_debug_info);
            this.debugPanel.findViewById(R.id.postid_copy_btn).setOnClickListener(new PostIdCopyListener
                    (this, simpleItem));
        }
        // The thumbnail copy listener is attached again on each call, so it copies the URL of the
        // item passed this time.
        debugPanel.findViewById(R.id.video_url_copy_btn).setVisibility(View.GONE);
        debugPanel.findViewById(R.id.thumb_url_copy_btn).setOnClickListener(new
                ThumbUrlCopyListener(this, simpleItem));
        final TextView tv = debugText;
        // Panel visibility follows the debug preference only on this path. While no size is known,
        // the disk size is looked up on an IO task rather than on the calling thread.
        if (imageSize <= 0) {
            debugPanel.setVisibility(PrefsHolder.appStatusPrefs.debugPostDetail.get() ? View.VISIBLE : View.GONE);
            TaskScheduler.getInstance().execute(TaskType.IO, new ThumbnailFetchTask(this, simpleItem), new DebugInfoCallback(this, tv, simpleItem));
        } else {
            tv.setText(buildDebugInfo(simpleItem));
        }
    }

    String buildDebugInfo(VideoSimpleItem item) {
        StringBuilder sb = new StringBuilder();
        sb.append("数据类型 : ").append("图片").append("\n");
        sb.append("Post Id:").append(item.post_id).append("\n");
        sb.append("图片宽度 : ").append(item.video_width).append("\n");
        sb.append("图片高度 : ").append(item.video_height).append("\n");
        sb.append("手机高度 : ").append(ScreenUtils.getScreenHeight(activity)).append("\n");
        sb.append("手机宽度 : ").append(ScreenUtils.getScreenWidth((Context) activity)).append("\n");
        // Integer division rounds down to whole kilobytes. For example, 2,500,000 bytes shows as
        // 2441KB.
        sb.append("图片大小 : ").append(imageSize / 1024).append("KB").append("\n");
        sb.append("图片在内存中大小 : ").append(memorySize / 1024).append("KB").append("\n");
        sb.append("标签 : ").append(item.postLabel);
        return sb.toString();
    }
}
