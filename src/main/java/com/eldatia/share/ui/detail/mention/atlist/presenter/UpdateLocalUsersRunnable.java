/*
 * Merges newer profile data into the recent contacts in slot 0. For each incoming user whose uid
 * is in slot 0's set, the first slot 0 user with that uid gets the incoming fields copied over,
 * unless name, head URL and signature already match. Any change sets the presenter's dirty flag so
 * that saveRecentUsers will persist the list, and the view is told once the whole list is
 * processed.
 */
package com.eldatia.share.ui.detail.mention.atlist.presenter;

import android.text.TextUtils;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.detail.mention.atlist.view.UserAtSearchView;

import java.util.Iterator;
import java.util.List;

final class UpdateLocalUsersRunnable implements Runnable {
    final UserAtSearchPresenter presenter;
    final List users;

    UpdateLocalUsersRunnable(UserAtSearchPresenter userAtSearchPresenter, List list) {
        this.presenter = userAtSearchPresenter;
        this.users = list;
    }

    @Override
    public final void run() {
        // Holding slot 0's uid set keeps the presenter's removeDuplicates from changing that set
        // while this scan runs.
        synchronized (this.presenter.getUidSet(0)) {
            try {
                for (UserInfoStruct user : (List<UserInfoStruct>) this.users) {
                    if (this.presenter.getUidSet(0).contains(Integer.valueOf(user.uid))) {
                        Iterator it = this.presenter.getUserList(0).iterator();
                        while (true) {
                            if (it.hasNext()) {
                                UserInfoStruct localUser = (UserInfoStruct) it.next();
                                if (localUser != null && localUser.uid == user.uid) {
                                    // TextUtils.equals treats two nulls as equal, so matching null
                                    // fields count as no change and the inner loop stops without
                                    // copying.
                                    if (TextUtils.equals(localUser.name, user.name) && TextUtils.equals(localUser.headUrl, user.headUrl) && TextUtils.equals(localUser.signature, user.signature)) {
                                        break;
                                    }
                                    this.presenter.dirty = true;
                                    localUser.copyValue(user);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                // This runs on the IO thread that executes the task; if the view is gone or any
                // step throws, nothing is reported.
                if (this.presenter.view != null) {
                    this.presenter.view.onUpdateLocalUserInfo();
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
