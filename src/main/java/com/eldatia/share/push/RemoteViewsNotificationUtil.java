/*
 * Replaces a builder's collapsed view with a custom RemoteViews layout that shows title, content,
 * app logo and a picture. msgType picks a style, and an empty title or LIKE picks a layout without
 * a title. The chosen layout's view ids decide which parts are filled. On success the big-text
 * style is removed; on an exception the picture becomes the large icon instead. The return value
 * tells whether the custom view was applied.
 */
package com.eldatia.share.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.eldatia.share.R;
import com.eldatia.share.push.custom.CustomNotificationLayout;
import com.eldatia.share.utils.DeviceUtil;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.DisplayUtils;
import sg.bigo.log.LogDelegate;

public final class RemoteViewsNotificationUtil {
    public static boolean setRemoteViews(NotificationCompat.Builder builder, String title, String content, Bitmap bitmap, int msgType, boolean isUseEnsurePlan, int isBpt) {
        LogDelegate.info("NotifyStyleTypeUtil", "setRemoteViews() called with: builder = [" + builder + "], content = [" + content + "], title = [" + title + "], bitmap = [" + bitmap + "], isHideLogo = [false], msgType = [" + msgType + "], isUseEnsurePlan = [" + isUseEnsurePlan + "], isBpt = [" + isBpt + "]");
        // Returns false without touching the builder when the builder or the bitmap is null.
        if (builder == null || bitmap == null) {
            LogDelegate.warn("NotifyStyleTypeUtil", "setRemoteViews builder == null || remoteViews == null || bitmap == null");
            return false;
        }
        try {
            int styleType;
            // Style 2 has its own case group, but only style 1 gets a separate layout below;
            // styles 2 and 3 both fall to the default branches.
            switch (msgType) {
                case 14:
                case 208:
                case 222:
                case 301:
                    styleType = 1;
                    break;
                case 205:
                case 206:
                case 207:
                case 209:
                case 210:
                case 212:
                case 221:
                    styleType = 2;
                    break;
                default:
                    styleType = 3;
                    break;
            }
            CustomNotificationLayout layoutSpec = new CustomNotificationLayout();
            // The untitled branches set no title view id, while both titled branches use the same
            // layout and ids.
            if (isNoTitleNotification(title)) {
                switch (styleType) {
                    case 1:
                        layoutSpec.layoutId = R.layout.layout_operation_no_title_custom_notification;
                        layoutSpec.imageViewId = R.id.operation_no_title_custom_notification_pic;
                        layoutSpec.logoViewId = R.id.operation_no_title_custom_notification_logo;
                        layoutSpec.contentViewId = R.id.operation_no_title_custom_notification_content;
                        layoutSpec.ratioY = 56.0f;
                        layoutSpec.ratioX = 3.0f;
                        break;
                    default:
                        layoutSpec.layoutId = R.layout.layout_product_no_title_custom_notification;
                        layoutSpec.imageViewId = R.id.product_no_title_custom_notification_pic;
                        layoutSpec.logoViewId = R.id.product_no_title_custom_notification_logo;
                        layoutSpec.contentViewId = R.id.product_no_title_custom_notification_content;
                        layoutSpec.ratioY = 51.0f;
                        layoutSpec.ratioX = 25.5f;
                        break;
                }
            } else {
                switch (styleType) {
                    case 1:
                        layoutSpec.layoutId = R.layout.layout_masala_custom_notification_1;
                        layoutSpec.imageViewId = R.id.iv_notification_image;
                        layoutSpec.logoViewId = R.id.iv_notification_logo;
                        layoutSpec.titleViewId = R.id.tv_notification_title;
                        layoutSpec.contentViewId = R.id.tv_notification_content;
                        layoutSpec.ratioY = 64.0f;
                        layoutSpec.ratioX = 0.0f;
                        break;
                    default:
                        layoutSpec.layoutId = R.layout.layout_masala_custom_notification_1;
                        layoutSpec.imageViewId = R.id.iv_notification_image;
                        layoutSpec.logoViewId = R.id.iv_notification_logo;
                        layoutSpec.titleViewId = R.id.tv_notification_title;
                        layoutSpec.contentViewId = R.id.tv_notification_content;
                        layoutSpec.ratioY = 64.0f;
                        layoutSpec.ratioX = 0.0f;
                        break;
                }
            }
            RemoteViews remoteViews = new RemoteViews(AppContextHolder.getContext().getPackageName(), layoutSpec.layoutId);
            // A zero view id means the layout has no such view, so the step is skipped.
            if (!isHideTitle(layoutSpec.titleViewId)) {
                remoteViews.setTextViewText(layoutSpec.titleViewId, title);
            }
            if (!isHideContent(layoutSpec.contentViewId)) {
                remoteViews.setTextViewText(layoutSpec.contentViewId, content);
            }
            if (!isHideLogo(layoutSpec.logoViewId)) {
                // If the launcher icon can't be decoded, the logo view is hidden rather than left
                // empty.
                Bitmap logoBitmap = BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), R.mipmap.ic_launcher);
                if (logoBitmap != null) {
                    remoteViews.setImageViewBitmap(layoutSpec.logoViewId, logoBitmap);
                    remoteViews.setViewVisibility(layoutSpec.logoViewId, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(layoutSpec.logoViewId, View.GONE);
                }
            }
            // The picture step uses the logo view id as its condition, the same as the logo step
            // above.
            if (!isHideLogo(layoutSpec.logoViewId)) {
                int imageViewId = layoutSpec.imageViewId;
                float minWidth = DisplayUtils.dpToPx(90.0f);
                float minHeight = DisplayUtils.dpToPx(64.0f);
                // scale so that the image covers at least 90dp x 64dp
                Bitmap scaledBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // The larger ratio is used so both sides reach their minimum while the aspect
                    // ratio is kept. At density 2 the minimums are 180x128 px, so a 90x32 px
                    // picture scales by max(2.0, 4.0) = 4 to 360x128. The int casts round down.
                    float scale = Math.max(minWidth / width, minHeight / height);
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (scale * height), false);
                } else {
                    scaledBitmap = null;
                }
                remoteViews.setImageViewBitmap(imageViewId, scaledBitmap);
            }
            // The custom view replaces the collapsed content, and clearing the style drops the
            // big-text style set by NotifyUtil.createBuilder.
            builder.setCustomContentView(remoteViews);
            builder.setStyle(null);
        } catch (Exception e) {
            // On failure the picture still reaches the notification as a large icon, and the
            // launcher small-icon step below is skipped.
            builder.setLargeIcon(bitmap);
            LogDelegate.warnWithThrowable("NotifyStyleTypeUtil", "setRemoteViews() caught an exception.", e);
            return false;
        }
        if (DeviceUtil.shouldUseLauncherIcon()) {
            builder.setSmallIcon(R.drawable.ic_launcher);
        }
        return true;
    }

    /**
     * A null or blank title, or LIKE in any letter case, counts as no title.
     */
    private static boolean isNoTitleNotification(String title) {
        String trimmedTitle = title != null ? title.trim() : title;
        return TextUtils.isEmpty(trimmedTitle) || "LIKE".equalsIgnoreCase(trimmedTitle);
    }

    private static boolean isHideTitle(int titleViewId) {
        return titleViewId == 0;
    }


    private static boolean isHideContent(int contentViewId) {
        return contentViewId == 0;
    }

    private static boolean isHideLogo(int logoViewId) {
        return logoViewId == 0;
    }


}
