/*
 * Runs off the UI thread to build the field list for one user-info request and start it, with
 * AttrFetchCallback carrying the reply back. This task stays the owner of that callback, so its
 * uids decide who receives the result or the error.
 */
package com.eldatia.share.ui.user.profile;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;

import java.util.List;
import java.util.Map;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;

final class AttrRequestTask implements Runnable {
    final List requestAttrs;
    final int[] uids;
    final Map extraParams;
    final UserInfoPuller owner;

    AttrRequestTask(UserInfoPuller owner, List attrs, int[] uids, Map session) {
        this.owner = owner;
        this.requestAttrs = attrs;
        this.uids = uids;
        this.extraParams = session;
    }

    @Override
    public final void run() {
        try {
            List<String> fetchIds = UserInfoStructParser.getAllFields();
            // Extra attributes are appended only when both lists are non-empty; for example, two
            // default fields plus one requested attribute gives three ids.
            if (!CollectionUtils.isCollectionEmpty(fetchIds) && !CollectionUtils.isCollectionEmpty(requestAttrs)) {
                fetchIds.addAll(requestAttrs);
            }
            LogDelegate.debug(UserProfileManager.TAG, "requestAttrs = " + fetchIds.toString());
            UserInfoRequests.fetchUserInfosWithMap(uids, fetchIds, extraParams, new AttrFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            postFailure();
        }
    }

    final void postFailure() {
        ThreadUtils.runOnUiThread(new PullFailureTask(this));
    }
}
