/*
 * Builds Intents that open PictureDetailActivity, either from a bare post id or from a tapped list
 * item together with its on-screen geometry. The id-only path wraps the id in an otherwise empty
 * VideoSimpleItem. The view path also adds tab, position and label extras and, when a view is
 * given, one ViewData entry describing where the view sits. Both paths put the item under
 * "key_simple_video_item" and its id under "key_init_post_id", then start through
 * startActivityWithAnim.
 */
package com.eldatia.share.ui.detail.view.pictures.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.ui.detail.view.pictures.PictureDetailActivity;
import com.eldatia.share.viewer.ViewData;

import java.util.ArrayList;
import java.util.List;

public final class PictureDetailLauncher
{
    /**
     * 启动图片详情页
     */
    public static void launchPictureDetail(Context context, long post_id, String from, int entranceType, int msgType, long pushSeqId)
    {
        // Only post_id is set; every other field of the item keeps its VideoSimpleItem default.
        VideoSimpleItem item = new VideoSimpleItem();
        item.post_id = post_id;

        Intent intent = new Intent(context, PictureDetailActivity.class);
        // The "source" extra is left out when from is null or empty.
        if (!TextUtils.isEmpty(from))
        {
            intent.putExtra("source", from);  // 跳转来源
        }
        intent.putExtra("key_msg_type", msgType);
        intent.putExtra("entrance_type", entranceType);

        intent.putExtra("key_simple_video_item", item);
        intent.putExtra("key_init_post_id", item.post_id);

        intent.putExtra("push_seq_id", pushSeqId);
        startActivityWithAnim(context, intent);
    }

    /**
     * @param focusedView 当前聚焦Item所对应的视图view的引用
     * @param whichTab 来自那个Tab
     * @param pictureItem 当前点击view对应的数据
     * @param from 跳转来源
     * @param currentPos 当前位置
     * @param listPos 跳转到详情页的position index
     * @param exploreTag 标签id
     */
    public static void launchPictureDetailFromView(Context context, View focusedView, int whichTab, VideoSimpleItem pictureItem, String from, int currentPos, int listPos, String exploreTag)
    {
        Intent intent = new Intent(context, PictureDetailActivity.class);
        intent.putExtra("key_from_which_tab", whichTab);
        intent.putExtra("key_from_position", from);  // 跳转来源
        intent.putExtra("key_position_in_list", currentPos);
        intent.putExtra("key_from_index", listPos);

        // pictureItem must be non-null, because its post_id is read here without a check.
        intent.putExtra("key_init_post_id", pictureItem.post_id);
        intent.putExtra("key_simple_video_item", pictureItem);
        if (!TextUtils.isEmpty(exploreTag))
        {
            intent.putExtra("key_label_id", exploreTag);
        }

        // With a null focusedView the "key_picture_viewdata" extra is absent, and no geometry
        // reaches the detail page.
        if (focusedView != null)  //获取当前聚焦View
        {
            List<ViewData> viewDataList = new ArrayList<>();
            ViewData viewData = new ViewData();

            //获取view在全屏中的位置
            int[] location = new int[2];
            // getLocationOnScreen fills the array as [x, y] of the view's top-left corner in
            // screen coordinates.
            focusedView.getLocationOnScreen(location);
            viewData.setTargetX(location[0]);
            viewData.setTargetY(location[1]);

            //获取view的大小
            viewData.setTargetWidth(focusedView.getMeasuredWidth());
            // Measured sizes are 0 for a view that has not been through a measure pass.
            viewData.setTargetHeight(focusedView.getMeasuredHeight());

            //获取view中image的大小
            viewData.setImageWidth(pictureItem.video_width);
            // The image size is taken from the item's video_width and video_height rather than
            // from the view.
            viewData.setImageHeight(pictureItem.video_height);
            viewDataList.add(viewData);
            // The list always holds exactly one entry. It is copied into a new ArrayList because
            // putParcelableArrayListExtra takes an ArrayList and the local is typed as List.
            intent.putParcelableArrayListExtra("key_picture_viewdata", new ArrayList<>(viewDataList));
        }

        if (!(context instanceof Activity))
        {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // setFlags replaces any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivityWithAnim(context, intent);
    }

    private static void startActivityWithAnim(Context context, Intent intent)
    {
        try
        {
            // R.anim.keep is used for both the enter and exit animation. Any exception thrown
            // while starting is printed and dropped, so the caller is never told that the launch
            // failed.
            ActivityCompat.startActivity(context, intent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.keep, R.anim.keep).toBundle());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
