/*
 * Sends an impeach report through the app user manager, flattening the UserAttrPair list into
 * parallel arrays of codes and values. A missing manager or a RemoteException sends failure to
 * ImpeachCallback through CallbackPoster. An unbound service instead reports failure to the
 * presenter directly.
 */
package com.eldatia.share.ui.detail.comment.model;

import android.os.RemoteException;

import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.SafeCallbackProxy;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserAttrPair;
import com.eldatia.share.utils.CallbackPoster;

import java.util.List;

import sg.bigo.log.LogDelegate;

final class ImpeachCommentTask implements Runnable {
        final ICommentInteractorImp interactor;
        final int category;
        final List userList;
        final int position;
        final long replyId;

        ImpeachCommentTask(ICommentInteractorImp interactor, int cat, List userList, int position, long replyId) {
            this.interactor = interactor;
            category = cat;
            this.userList = userList;
            this.position = position;
            this.replyId = replyId;
        }

        @Override
        public final void run() {
            try {
                int type = category;
                List userList = this.userList;
                ImpeachCallback callback = new ImpeachCallback(this);
                AppUserManager mgr = YYGlobals.getAppUserManager();
                if (mgr == null) {
                    LogDelegate.warn("AppUserLet", "mgr is null in impeach");
                    // Hands failure to the callback through CallbackPoster instead of calling the
                    // manager.
                    CallbackPoster.postPublishResult(callback, false, 9);
                } else {
                    int[] keys = null;
                    String[] values = null;
                    // A null list sends null arrays. Otherwise entry i supplies keys[i] and
                    // values[i], so a two-entry list gives two-element arrays in list order.
                    if (userList != null) {
                        keys = new int[userList.size()];
                        values = new String[userList.size()];
                        for(int i = 0; i < userList.size(); i++) {
                            keys[i] = ((UserAttrPair)userList.get(i)).code;
                            values[i] = ((UserAttrPair)userList.get(i)).value;
                        }
                    }
                    try {
                        // The callback is wrapped in SafeCallbackProxy before it is passed to the
                        // remote manager.
                        mgr.impeachReport(9, type, "", keys, values, new SafeCallbackProxy(callback));
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                        CallbackPoster.postPublishResult(callback, false, 9);
                    }
                }
            } catch (YYServiceUnboundException e) {
                // Bypasses ImpeachCallback and reports failure for this position and reply id.
                if (interactor.presenter != null) {
                    interactor.presenter.onReplyUpdated(position, replyId, false);
                }
            }
        }
    }
