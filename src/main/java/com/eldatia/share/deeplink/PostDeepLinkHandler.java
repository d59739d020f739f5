/*
 * Opens a post's detail page from a post link, reading ids, type, status, push metadata and an
 * optional video URL from its query string. handle parses these parameters and sends the user to
 * the main screen for unsupported types, a zero post id, or a post that is private to another
 * user. Otherwise it picks an entrance code from the push type and launches either the picture or
 * the video detail page. isPrivateVideo makes the privacy decision from the check status and the
 * current uid.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoDetailDataSource;
import com.eldatia.share.stat.playback.VideoPlayerStatHelper;
import com.eldatia.share.ui.detail.view.base.bean.DetailOpenBean;
import com.eldatia.share.ui.detail.view.pictures.helper.PictureDetailLauncher;
import com.eldatia.share.ui.detail.view.videos.utils.VideoDetailLauncher;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.utils.PostTypeUtils;
import com.eldatia.share.utils.VideoFileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import sg.bigo.log.LogDelegate;

final class PostDeepLinkHandler extends DeepLinkHandler {

    private static final String TAG                  = "VideoDeepLinkHandler";
    private static final String EXTRA_KEY_SOURCE     = "source";
    private static final String EXTRA_KEY_PUSH_MSG   = "extra_push_msg_type";
    private static final String EXTRA_KEY_PUSH_SEQID = "extra_push_msg_seq";
    private static final String EXTRA_KEY_POST_ID    = "postid";
    private static final String EXTRA_KEY_POST_UID   = "postuid";
    private static final String EXTRA_KEY_VIDEO_URL  = "videourl";
    private static final String EXTRA_KEY_POST_STATUS = "check_status";
    private static final String EXTRA_KEY_POST_TYPE   = "type";

    /**
     * Matches the prefixed post path with an optional slash and query, e.g. post?postid=123&type=1
     * after the scheme. A bare link also matches and leaves every parsed value at 0.
     */
    private Pattern pattern = Pattern.compile("masala://post[/]?(\\?.*)?");

    @Override
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public void handle(Activity activity, String uri) {
        LogDelegate.info(TAG, "handle start " + uri);
        Uri u = Uri.parse(uri);
        String postId = u.getQueryParameter(EXTRA_KEY_POST_ID);
        String postUid = u.getQueryParameter(EXTRA_KEY_POST_UID);
        String videoUrl = u.getQueryParameter(EXTRA_KEY_VIDEO_URL);
        String poststatus = u.getQueryParameter(EXTRA_KEY_POST_STATUS);
        String posttype = u.getQueryParameter(EXTRA_KEY_POST_TYPE);
        String pushTypeStr = u.getQueryParameter(EXTRA_KEY_PUSH_MSG);
        String pushSeqtr = u.getQueryParameter(EXTRA_KEY_PUSH_SEQID);
        String source = u.getQueryParameter(EXTRA_KEY_SOURCE);

        // A value of 0 stands for an absent parameter, since each one is parsed only when present.
        // A missing postid therefore stays 0, and the link ends on the main screen.
        int pushType = 0;
        long postid = 0;
        int postUidNum = 0;
        byte posttypeNum = 0;
        long pushSeq = 0;
        int posttypeNum_int = 0;
        try {
            if (!TextUtils.isEmpty(pushTypeStr)) {
                pushType = Integer.parseInt(pushTypeStr);
            }
            if (!TextUtils.isEmpty(postId)) {
                postid = Long.parseLong(postId);
            }
            if (!TextUtils.isEmpty(postUid)) {
                postUidNum = Integer.parseInt(postUid);
            }
            if (!TextUtils.isEmpty(poststatus)) {
                // check_status is parsed as a byte, so a value outside -128..127 such as "300"
                // throws NumberFormatException and sends the user to the main screen.
                posttypeNum = Byte.parseByte(poststatus);
            }
            if (!TextUtils.isEmpty(pushSeqtr)) {
                pushSeq = Long.parseLong(pushSeqtr);
            }
            if (!TextUtils.isEmpty(posttype)) {
                posttypeNum_int = Integer.parseInt(posttype);
            }

            // The type check runs before postid is examined, so an unsupported type falls back to
            // the main screen even when the post id is valid.
            if (!PostTypeUtils.isSupportedType(posttypeNum_int)) {
                LogDelegate.error(TAG, "unsupport posttype");
                MainActivity.startActivity(activity, 0);
                return;
            }

            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = "";
            } else {
                // Decoded as UTF-8. A missing value becomes the empty string, which is then what
                // markUrlInfo receives.
                videoUrl = URLDecoder.decode(videoUrl, "UTF-8");
            }

            if (postid != 0) {
                // check_status serves as the status byte for the privacy check.
                if (isPrivateVideo(postUidNum, posttypeNum)) {
                    LogDelegate.info(TAG, "is private video");
                    MainActivity.startActivity(activity, 0);
                    return;
                }
                // map the push message type to the detail page entrance
                int entrance = 10;
                // Push types not listed here, including 0 when the parameter is absent, keep the
                // value 10. For example, 201 and 202 give 15, and 205 gives 35.
                switch (pushType) {
                    case 15:
                        entrance = 15;
                        break;
                    case 201:
                    case 202:
                        entrance = 15;
                        break;
                    case 205:
                    case 206:
                        entrance = 35;
                        break;
                    case 207:
                        entrance = 36;
                        break;
                    case 208:
                        entrance = 21;
                        break;
                    case 209:
                        entrance = 33;
                        break;
                    case 210:
                        entrance = 30;
                        break;
                    case 212:
                        entrance = 34;
                        break;
                    case 213:
                        entrance = 37;
                        break;
                    case 400:
                        entrance = 43;
                        break;
                    default:
                        break;
                }

                // Type 2 goes to the picture detail page with the parsed ids. Every other
                // supported type builds a VideoSimpleItem for the video detail page.
                if (posttypeNum_int != 2) {

                    VideoSimpleItem item = new VideoSimpleItem();
                    item.post_id = postid;
                    item.postType = posttypeNum_int;
                    if (!TextUtils.isEmpty(videoUrl)) {
                        String urlsub = VideoFileUtils.stripQueryString(videoUrl);
                        if (!TextUtils.isEmpty(urlsub) && urlsub.endsWith(".mp4")) {
                            item.video_url = videoUrl;
                        }
                    }

                    //launch video detail page
                    DetailOpenBean.Builder builder = new DetailOpenBean.Builder();
                    builder.context = activity;
                    builder.entrance = entrance;
                    builder.deepLinkSource = source;
                    // The builder gets item.video_url, which can be null. markUrlInfo below gets
                    // the full decoded URL even when it is not an .mp4.
                    builder.videoUrl = item.video_url;
                    builder.pushSeqId = pushSeq;
                    builder.videoSimpleItem = item;
                    builder.pushType = pushType;
                    VideoDetailLauncher.showVideoDetail(builder.build());
                    VideoPlayerStatHelper.getInstance().markUrlInfo(pushType, videoUrl);
                } else {
                    PictureDetailLauncher.launchPictureDetail(activity, postid, source, entrance, pushType, pushSeq);
                }
                // Runs after either detail launch but on none of the fallback paths.
                VideoPlayerStatHelper.setGlobalFlag(0);
            } else {
                LogDelegate.info(TAG, "exception1");
                MainActivity.startActivity(activity, 0);
            }
        } catch (NumberFormatException e) {
            LogDelegate.info(TAG, "exception2");
            MainActivity.startActivity(activity, 0);
        } catch (UnsupportedEncodingException e) {
            LogDelegate.info(TAG, "exception3:" + e.getMessage());
            MainActivity.startActivity(activity, 0);
        }
    }

    /**
     * A post counts as private only when its status is special and the poster is not the current
     * user, so posters can still open their own special posts. If the config service is unbound,
     * the exception is printed and false is returned.
     */
    private static boolean isPrivateVideo(int postUid, byte transcodeType) {
        boolean isPrivate = false;
        try {
            int currentUid = ConfigServiceProxy.getUid();
            if (VideoDetailDataSource.isSpecialStatus(transcodeType)) {
                if (postUid != currentUid) {
                    isPrivate = true;
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return isPrivate;
    }
}
