/*
 * Moves results from listener interfaces onto the Android main thread. Every public method does
 * nothing when its callback is null; otherwise it packs its arguments into a small Runnable and
 * posts it to one shared Handler bound to the main Looper. Delivery is asynchronous: the method
 * returns before the listener runs, and tasks posted from the same thread run in posting order.
 * Most listener types have a pair of methods, one carrying the success payload and the other a
 * single int code, such as postActionResult and postActionStatus.
 */
package com.eldatia.share.utils;

import android.os.Handler;
import android.os.Looper;

import com.eldatia.share.proto.AppUserInfoListener;
import com.eldatia.share.proto.AuthTokenListener;
import com.eldatia.share.proto.FollowCountListener;
import com.eldatia.share.proto.IntResultListener;
import com.eldatia.share.proto.KKUserInfoListener;
import com.eldatia.share.proto.MapResultListener;
import com.eldatia.share.proto.QueryListener;
import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.UpdateTelephoneResultListener;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.adapter.LoginResultListener;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;
import com.eldatia.share.proto.lbs.BindStatusListener;
import com.eldatia.share.proto.lbs.CheckPhoneListener;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.proto.user.KKUserInfo;
import com.eldatia.share.proto.callback.VideoPostCallback;

import java.util.List;
import java.util.Map;

public final class CallbackPoster {
    /**
     * Created when the class is first loaded; because it uses Looper.getMainLooper, posts from any
     * thread land on the UI thread.
     */
    private static Handler mainHandler =
            new Handler(Looper.getMainLooper());

    public static void postClientResult(PinCodeListener callback,
                                        String filePath, int type, long id, String extra) {
        // A null callback is dropped silently here, so the tasks never check it themselves; the
        // same guard opens every post method.
        if (callback != null) {
            // filePath, type, id and extra go to ClientResultTask in that order and reach
            // PinCodeListener.onSuccess unchanged.
            mainHandler.post(new ClientResultTask(callback,
                    filePath, type, id, extra));
        }
    }

    public static void postClientStatus(PinCodeListener callback,
                                        int code) {
        if (callback != null) {
            mainHandler.post(new ClientStatusTask(callback, code));
        }
    }

    public static void postClientData(CheckPhoneListener callback, byte[] cookie, byte[] chars) {
        if (callback != null) {
            // ClientDataTask keeps both byte arrays by reference, so the caller should not change
            // them until the task has run on the main thread.
            mainHandler.post(new ClientDataTask(callback, cookie, chars));
        }
    }

    public static void postClientDataInfo(CheckPhoneListener callback, int code,
                                          byte[] cookie, byte[] chars, String tag) {
        if (callback != null) {
            // Delivery is handed to RemoteBytesStringRunnable with the code first, then both
            // arrays and the tag.
            mainHandler.post(new RemoteBytesStringRunnable(callback,
                    code, cookie, chars, tag));
        }
    }

    public static void postFeedResult(LoginResultListener callback) {
        if (callback != null) {
            mainHandler.post(new RemoteNoArgRunnable(callback));
        }
    }

    public static void postFeedResultInfo(LoginResultListener callback, int code, String errorMsg) {
        if (callback != null) {
            mainHandler.post(new RemoteIntStringRunnable(callback,
                    code, errorMsg));
        }
    }

    public static void postUserFlagResult(BindStatusListener callback,
                                          long id, boolean first, boolean second) {
        if (callback != null) {
            mainHandler.post(new RemoteLongBooleansRunnable(callback, id, first, second));
        }
    }

    public static void postUserStatusResult(BindStatusListener callback, long id, int num) {
        if (callback != null) {
            mainHandler.post(new RemoteLongIntRunnable(callback, id, num));
        }
    }

    public static void postVideoList(VideoPostCallback callback, byte type,
                                     List<VideoPost> list) {
        if (callback != null) {
            mainHandler.post(new RemoteByteListRunnable(callback, type, list));
        }
    }

    public static void postVideoStatus(VideoPostCallback callback, int num) {
        if (callback != null) {
            // VideoStatusTask calls onError without catching RemoteException, unlike the other
            // tasks in this package.
            mainHandler.post(new VideoStatusTask(callback, num));
        }
    }

    public static void postUserInfoList(KKUserInfoListener callback, int[] uids,
                                        KKUserInfo[] userInfos) {
        if (callback != null) {
            // UserInfoListTask stores the uids and userInfos arrays by reference and passes them
            // together to onUserInfos.
            mainHandler.post(new UserInfoListTask(callback, uids, userInfos));
        }
    }

    public static void postUserStatus(KKUserInfoListener callback, int num) {
        if (callback != null) {
            mainHandler.post(new UserStatusTask(callback, num));
        }
    }

    public static void postNotifyDone(AppUserInfoListener callback) {
        if (callback != null) {
            // NotifyDoneTask takes no code from the caller; it always reports 9 to
            // onUserInfoRemoved.
            mainHandler.post(new NotifyDoneTask(callback));
        }
    }

    public static void postPublishResult(ResultListener callback, boolean flag, int num) {
        if (callback != null) {
            // PublishResultTask takes the flag first and the listener second, unlike this method's
            // parameter order; when flag is true only onComplete runs and num is ignored.
            mainHandler.post(new PublishResultTask(flag, callback, num));
        }
    }

    public static void postEmptyResult(UpdateTelephoneResultListener callback) {
        if (callback != null) {
            mainHandler.post(new EmptyResultTask(callback));
        }
    }

    public static void postEmptyResultCode(UpdateTelephoneResultListener callback,
                                           int resCode, int status) {
        if (callback != null) {
            mainHandler.post(new EmptyResultCodeTask(callback, resCode, status));
        }
    }

    public static void postPageResult(AuthTokenListener callback,
                                      int resCode, int seq, String token, int status) {
        if (callback != null) {
            // resCode, seq, token and status reach onAuthToken in this order through
            // PageResultTask's fields.
            mainHandler.post(new PageResultTask(callback, resCode, seq, token, status));
        }
    }

    public static void postPageStatus(AuthTokenListener callback, int num) {
        if (callback != null) {
            mainHandler.post(new PageStatusTask(callback, num));
        }
    }

    public static void postActionResult(FollowCountListener callback,
                                        int followCount, int fansCount, byte option, int followEventCount) {
        if (callback != null) {
            // followCount, fansCount, option and followEventCount are stored in ActionResultTask
            // as offset, limit, flag and mode, and come out in the same order in onFollowCount.
            mainHandler.post(new ActionResultTask(callback, followCount, fansCount, option, followEventCount));
        }
    }

    public static void postActionStatus(FollowCountListener callback, int num) {
        if (callback != null) {
            mainHandler.post(new ActionStatusTask(callback, num));
        }
    }

    public static void postListResult(QueryListener callback,
                                      int[] uids, String[] names) {
        if (callback != null) {
            mainHandler.post(new ListResultTask(callback, uids, names));
        }
    }

    public static void postListStatus(QueryListener callback, int num) {
        if (callback != null) {
            mainHandler.post(new ListStatusTask(callback, num));
        }
    }

    public static void postStateChanged(IntResultListener callback, int num) {
        if (callback != null) {
            mainHandler.post(new StateChangedTask(callback, num));
        }
    }

    public static void postStateUpdated(IntResultListener callback, int num) {
        if (callback != null) {
            // Unlike postStateChanged, whose task ends in onResult, this task calls the listener's
            // onFailure with the number.
            mainHandler.post(new StateUpdatedTask(callback, num));
        }
    }

    public static void postMapResult(MapResultListener callback,
                                     Map map) {
        if (callback != null) {
            // The map is raw-typed and reaches onMapResult by reference.
            mainHandler.post(new MapResultTask(callback, map));
        }
    }

    public static void postMapStatus(MapResultListener callback, int num) {
        if (callback != null) {
            // The status path for MapResultListener goes through RemoteIntRunnable rather than a
            // dedicated task class.
            mainHandler.post(new RemoteIntRunnable(callback, num));
        }
    }

    public static void postCollectionResult(FetchServerConfigListener callback,
                                            Map map) {
        if (callback != null) {
            mainHandler.post(new RemoteMapRunnable(callback, map));
        }
    }

    public static void postCollectionStatus(FetchServerConfigListener callback,
                                            int num) {
        if (callback != null) {
            mainHandler.post(new RemoteCollectionIntRunnable(callback,
                    num));
        }
    }
}
