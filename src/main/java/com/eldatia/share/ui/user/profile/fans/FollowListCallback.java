/*
 * Turns one page from the follow-info service into the list and uid-to-relation map the presenter
 * expects. It stores the returned timestamp as the cursor for the next FetchFansTask and keeps the
 * earlier new-tag count unless a nonzero one arrives. It then drops leading entries that are
 * already loaded, parses each relation type string, and pairs each remaining user with its
 * relation. On error the presenter gets null data and a count of 0.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.eldatia.share.proto.FollowUserInfoListener;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.user.UserRelationType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.log.LogDelegate;

final class FollowListCallback implements FollowUserInfoListener {
    final FetchFansTask task;

    FollowListCallback(FetchFansTask task) {
        this.task = task;
    }

    @Override
    public final void onFollowUserInfos(List<UserInfoStruct> userInfoList, int[] relations, long timestamp, int isEnd, int newTags) throws RemoteException {
        LogDelegate.debug("UserInfoItemBaseFragment", "onGetFollowSuc mOption=" + task.option + ", mUid=" + task.uid + ", mTimestamp=" + task.interactor.lastRequestTime + ", size:" + userInfoList.size() + "userInfoList ==" + userInfoList.toString());
        task.interactor.lastRequestTime = timestamp;
        // A zero value keeps the count from an earlier page.
        if (newTags != 0) {
            task.interactor.requestType = newTags;
        }
        int originalSize = userInfoList.size();
        IUserFansInteractorImpl.removeOverlappingHead(userInfoList, task.list);
        // The count is taken after the list was adjusted against the loaded list, so relations are
        // read past the entries removed from the head.
        int count = userInfoList.size();
        // relations still lines up with the list as received. For example, with 5 users received
        // and the first 2 already loaded, count is 3, removed is 2, and users 0 to 2 take
        // relations[2] to relations[4].
        int removed = originalSize - count;
        Iterator it = userInfoList.iterator();
        while (it.hasNext()) {
            UserInfoStruct infoStruct = (UserInfoStruct) it.next();
            if (!TextUtils.isEmpty(infoStruct.userRelationTypeStr)) {
                infoStruct.userRelationType = UserRelationType.toUserRelationType(infoStruct.userRelationTypeStr);
            }
        }
        Map<Integer, Byte> relationType = new HashMap<>();
        for (int i = 0; i < count; i++) {
            relationType.put(userInfoList.get(i).uid, (byte) relations[i + removed]);
        }
        if (task.interactor.presenter != null) {
            task.interactor.presenter.onPullResult(userInfoList, relationType, task.interactor.requestType, task.refresh);
        }
    }

    @Override
    public final void onFollowUserInfoError(int errorCode, int reasonCode) throws RemoteException {
        if (task.interactor.presenter != null) {
            task.interactor.presenter.onPullResult(null, null, 0, task.refresh);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
