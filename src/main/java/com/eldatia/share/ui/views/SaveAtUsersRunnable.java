/*
 * Runnable that stores the users still listed in atInfoList into the search user cache and then
 * clears the mention state. It runs only with a mention manager and with non-empty user and
 * mention lists.
 */
package com.eldatia.share.ui.views;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.proto.user.userinfo.SearchUserCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

/**
 * save @ user cache
 */
final class SaveAtUsersRunnable implements Runnable {
    final DetailCommentViewV2 commentView;

    SaveAtUsersRunnable(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void run() {
        if (commentView.mentionManager != null && !CollectionUtils.isCollectionEmpty(this.commentView.mAtUserStructs) && !CollectionUtils.isCollectionEmpty(this.commentView.atInfoList)) {
            LogDelegate.warn(DetailCommentViewV2.TAG, "handleAtUserSuccess save");
            Set<Integer> atInfoSet = new HashSet();
            // Collects the uid of each entry in atInfoList into a set for membership checks.
            Iterator it = commentView.atInfoList.iterator();
            while (it.hasNext()) {
                atInfoSet.add(Integer.valueOf(((AtInfo) it.next()).uid));
            }
            Iterator<UserInfoStruct> userIt = commentView.mAtUserStructs.iterator();
            while (userIt != null && userIt.hasNext()) {
                UserInfoStruct struct = userIt.next();
                // Removes from mAtUserStructs, in place, each user whose uid is not in the set;
                // null entries stay. For example, uids {7, 9} with users 7, 8 and 9 leaves 7 and
                // 9.
                if (struct != null && !atInfoSet.contains(Integer.valueOf(struct.uid))) {
                    userIt.remove();
                }
            }
            // A copy of the filtered list goes to the cache before both mention lists are cleared.
            SearchUserCache.getInstance().addUsers(new ArrayList(this.commentView.mAtUserStructs));
            this.commentView.mentionManager.clearAtInfos();
            this.commentView.atInfoList.clear();
        }
    }
}
