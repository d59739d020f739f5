/*
 * Static entry points for follow, unfollow, relation and user search requests. Each fetches the
 * PullRoomInfoManager from YYGlobals, turns the uid list into an int array where needed, and hands
 * the manager a callback object that does the follow-up work when the ack arrives. A null manager
 * makes the call a no-op, and a RemoteException is printed rather than thrown. Follow requests
 * made while the session is a visitor are not sent; they are cached as a FollowLimitDialogTask for
 * later replay.
 */
package com.eldatia.share.proto;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;

import com.eldatia.share.R;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.VisitorOperationCache;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注相关的工具方法
 */
public final class FollowUtils {

    /**
     * Precondition: context must be a FragmentActivity, since it is cast without a check.
     */
    static void showFollowLimitDialog(Context context, int messageRes) {
        MDDialog.newBuilder().normalStyle().content(messageRes).cancelable(true).singleButton()
                .positiveText(R.string.str_got_it).callback(new DialogDismissListener()).build()
                .showWithActivity((FragmentActivity) context);
    }

    /**
     * 获取用户信息
     */
    public static void getFollowUserInfo(int peerUid, int lastSeq, int startIndex, long limit, FollowUserInfoListener listener) throws YYServiceUnboundException {
        // Unlike the follow methods, a YYServiceUnboundException from this lookup propagates to
        // the caller.
        PullRoomInfoManager config = YYGlobals.getPullRoomInfoManager();
        if (config != null) {
            try {
                // UserListPullListener collects the returned uids and refreshes their relations
                // after forwarding each page.
                config.getFollowUserInfo(0, peerUid, lastSeq, startIndex, limit,
                        new UserListPullListener(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void searchUsers(String query, int uidType, int page, SearchUserInfoListener listener) throws YYServiceUnboundException {
        PullRoomInfoManager mgr = YYGlobals.getPullRoomInfoManager();
        if (mgr != null) {
            try {
                // Results pass through FollowListCallback, which forwards them unchanged.
                mgr.searchUsers(query, uidType, page, new FollowListCallback(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void followUser(int uid, CommonAckListener onSuccess, byte size, WeakReference<Context> ctxR) {
        List<Integer> uids = new ArrayList<>();
        // Wraps the single uid in a list so it takes the same path as a batch; the source byte is
        // kept as given.
        uids.add(uid);

        followUsersWithError(uids, onSuccess, size, ctxR);
    }

    /**
     * Add Follow relationship.
     */
    public static void followUsers(List<Integer> uids, CommonAckListener on2XXSuccess, WeakReference<Context> ctxR) {
        // Source byte 0 matches no case, so in visitor mode it falls to the default and gives
        // action code 801.
        followUsersWithError(uids, on2XXSuccess, (byte) 0, ctxR);
    }

    public static void unfollowUsers(List<Integer> uids, CommonAckListener listener, byte size) {
        PullRoomInfoManager manager = null;
        try {
            // An unbound service is only logged; the null manager then skips the request.
            manager = YYGlobals.getPullRoomInfoManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (manager != null) {
            final int[] uidsArray = new int[uids.size()];
            for (int i = 0; i < uidsArray.length; i++) {
                // Auto-unboxing: a null element throws NullPointerException.
                uidsArray[i] = uids.get(i);
            }

            try {
                // UnfollowResultCallback keeps the original list for the cache update, the
                // broadcast and the reports.
                manager.pullRoomUsersEx(uidsArray, new UnfollowResultCallback(listener, uids, size));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void followUsersWithError(List<Integer> uids, CommonAckListener listener, byte size, WeakReference<Context> ctxR) {
        PullRoomInfoManager manager = null;
        try {
            manager = YYGlobals.getPullRoomInfoManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (manager != null) {
            final int[] uidsArray = new int[uids.size()];
            for (int i = 0; i < uidsArray.length; i++) {
                uidsArray[i] = uids.get(i);
            }

            // Precondition: ctxR itself must be non-null. A cleared reference drops the request,
            // and the check comes before the visitor branch, so neither path runs without a
            // context.
            if (ctxR.get() == null) {
                return;
            }

            if (UserSession.isVisitor()) {
                // visitor action code reported for the follow source
                int code = 601;
                // Maps the source byte to an action code. Sizes 2 and 13 keep 601, each listed
                // size gets its own value, and any other byte gets 801; for example, size 22 gives
                // 101 and size 7 gives 801.
                switch (size) {
                    case 1:
                        code = 501;
                        break;
                    case 2:
                    case 13:
                        break;
                    case 20:
                    case 22:
                        code = 101;
                        break;
                    case 21:
                        code = 105;
                        break;
                    case 3:
                        code = 604;
                        break;
                    case 18:
                        code = 803;
                        break;
                    case 4:
                        code = 606;
                        break;
                    case 5:
                        code = 804;
                        break;
                    case 25:
                    {
                        code = 92;
                        break;
                    }
                    default:
                        code = 801;
                        break;
                }

                Context context = ctxR.get();
                // The listener is notified with the code first, then the follow is registered for
                // replay; nothing is sent to the server on this path.
                VisitorOperationCache.notifyListener(context, code);
                VisitorOperationCache.register(ctxR.get(), new FollowLimitDialogTask(uids, listener, size, ctxR));
            } else {
                try {
                    // Any exception, not only RemoteException, is caught here and printed.
                    manager.pullRoomUsers(uidsArray, new FollowResultCallback(listener, uids, size, ctxR));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void queryFollowers(List<Integer> uids, CommonAckListener listener) {
        PullRoomInfoManager config = null;
        try {
            config = YYGlobals.getPullRoomInfoManager();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        if (config != null) {
            int[] uidsArray = new int[uids.size()];
            for (int i = 0; i < uidsArray.length; i++) {
                uidsArray[i] = uids.get(i);
            }

            try {
                // A plain OneShotIntListener is passed, so no follow-specific handling runs on the
                // ack.
                config.pullUsers(uidsArray, new OneShotIntListener(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void getUserInfos(int[] uids, RelationListener listener) throws YYServiceUnboundException {
        // Shorthand for getUserInfosWithFlag with the flag set to true.
        getUserInfosWithFlag(uids, listener, true);
    }


    public static void getUserInfosWithFlag(int[] uids, RelationListener listener, boolean flag) throws YYServiceUnboundException {
        PullRoomInfoManager manager = YYGlobals.getPullRoomInfoManager();
        if (manager != null) {
            try {
                // The flag is not read here; it is handed to ForwardingPushListener along with the
                // listener.
                manager.getRelations(uids, new ForwardingPushListener(listener, flag));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
