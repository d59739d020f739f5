/*
 * Keeps the users offered for mention in numbered slots, each a user list paired with a uid set: 0
 * holds recent contacts loaded locally, 1 and 2 hold follow-list pages split by fetch type, and 3
 * holds search results. The model reports results through the on... callbacks, which drop users
 * whose uid is already in a slot's set, append the rest and tell the view. Fresh profile data for
 * recent contacts is merged on an IO thread by UpdateLocalUsersRunnable. Each request's
 * cancellation token goes into pendingTasks so that clearView can cancel it.
 */
package com.eldatia.share.ui.detail.mention.atlist.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import bolts.CancellationTokenSource;

import com.eldatia.share.R;
import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.user.userinfo.SearchUserCache;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.ui.detail.mention.atlist.model.IUserAtInteractor;
import com.eldatia.share.ui.detail.mention.atlist.model.IUserAtInteractorImp;
import com.eldatia.share.ui.detail.mention.atlist.view.UserAtSearchView;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.mvp.presenter.BasePresenterImpl;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public class UserAtSearchPresenter extends BasePresenterImpl<UserAtSearchView, IUserAtInteractor> implements UserAtPresenter {
    private final String tag = "UserAtSearchPresenter";
    /**
     * Keyed by slot number and also read directly by SearchRunnable; entries are created lazily by
     * getUserList.
     */
    SparseArray<ArrayList<UserInfoStruct>> userLists;
    /**
     * Paging cursor from the last successful follow-list page, passed back on the next
     * loadFollowUsers and reset to 0 once a page comes back empty.
     */
    private long fetchTime = 0;
    /**
     * Stays 0 if the uid lookup in the constructor fails, and then loadFollowUsers does nothing.
     */
    private int myUid;
    /**
     * Set by UpdateLocalUsersRunnable when a recent contact's profile changed; saveRecentUsers
     * writes slot 0 only while it is true.
     */
    boolean dirty = false;
    private SparseArray<HashSet<Integer>> uidSets;
    /**
     * Cancellation sources for requests started here; entries are removed only by clearView.
     */
    List<CancellationTokenSource> pendingTasks = new LinkedList();
    /**
     * Latest keyword from search, read by SearchRunnable when the delayed post fires.
     */
    String searchStr;
    private Runnable searchRunnable = new SearchRunnable(this);

    /**
     * Creates the set on first use and returns the same instance afterwards, so callers can
     * synchronize on it.
     */
    public final HashSet<Integer> getUidSet(int index) {
        if (this.uidSets == null) {
            this.uidSets = new SparseArray<>();
        }
        if (this.uidSets.get(index) == null) {
            this.uidSets.put(index, new HashSet());
        }
        return this.uidSets.get(index);
    }

    @Override
    public final ArrayList<UserInfoStruct> getUserList(int index) {
        if (this.userLists == null) {
            this.userLists = new SparseArray<>();
        }
        if (this.userLists.get(index) == null) {
            this.userLists.put(index, new ArrayList());
        }
        return this.userLists.get(index);
    }

    public UserAtSearchPresenter(UserAtSearchView userAtSearchView) {
        super(userAtSearchView);
        this.model = new IUserAtInteractorImp(userAtSearchView.getLifecycle(), this);
        try {
            // If the service is unbound, the error is only logged and myUid keeps its default of
            // 0.
            this.myUid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            LogDelegate.errorWithThrowable(this.tag, " UserAtSearchPresenter  ConfigLet.myUid() error ", e);
        }
    }

    @Override
    public final void loadLocalUsers() {
        if (this.model != null) {
            this.pendingTasks.add(this.model.fetchRelationUsers());
        }
    }

    @Override
    public final void saveRecentUsers() {
        // Persists slot 0 through SearchUserCache only after a merge changed something, and only
        // when the list is non-empty.
        if (this.dirty) {
            ArrayList userList = getUserList(0);
            if (!CollectionUtils.isCollectionEmpty(userList)) {
                SearchUserCache.getInstance().saveUsers(userList);
            }
        }
    }

    /**
     * Unboxes the uids into an int array; any exception yields null, which onLocalUsersLoaded
     * checks before calling the model.
     */
    private static int[] toIntArray(Collection<Integer> collection) {
        try {
            Integer[] values = collection.toArray(new Integer[0]);
            int[] result = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                result[i] = values[i].intValue();
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private void updateLocalUsers(List<UserInfoStruct> list) {
        // Skipped when there is nothing to merge or no recent contacts, since the runnable only
        // updates uids already in slot 0's set.
        if (!CollectionUtils.isCollectionEmpty(list) && !CollectionUtils.isCollectionEmpty(getUidSet(0))) {
            CancellationTokenSource task = TaskScheduler.getInstance().execute(TaskType.IO, new UpdateLocalUsersRunnable(this, list));
            if (task != null) {
                this.pendingTasks.add(task);
            }
        }
    }

    @Override
    public final void loadFollowUsers(int index) {
        // Needs an attached view and a known uid; fetchTime is the cursor from the previous page,
        // or 0 after an empty page.
        if (this.view != null && this.myUid != 0 && this.model != null) {
            this.pendingTasks.add(this.model.fetchFollowUserInfo(index, this.myUid, this.fetchTime));
        }
    }

    @Override
    public final boolean isFollowListEmpty() {
        // True only when both follow-list slots are empty.
        return CollectionUtils.isCollectionEmpty(getUserList(2)) && CollectionUtils.isCollectionEmpty(getUserList(1));
    }

    @Override
    public final void clearSearchResults() {
        // The list and its uid set are cleared together, otherwise a new search would drop users
        // from the previous one as duplicates.
        getUserList(3).clear();
        getUidSet(3).clear();
    }

    @Override
    public final void search(String searchStr) {
        // Empty keywords and calls without a view are ignored, which leaves any search already
        // scheduled in place.
        if (this.view != null && !TextUtils.isEmpty(searchStr)) {
            this.searchStr = searchStr;
            // debounce: only the last input within 200 ms triggers a search
            ThreadUtils.removeCallbacks(this.searchRunnable);
            ThreadUtils.postDelayed(this.searchRunnable, 200);
        }
    }

    @Override
    public final void onFollowListFetched(List<UserInfoStruct> userInfoList, long fetchTime, int type, boolean isSuccess) {
        // Results that arrive after the view is gone are dropped.
        if (this.view != null) {
            if (isSuccess) {
                boolean noMore = false;
                this.fetchTime = fetchTime;
                if (!CollectionUtils.isCollectionEmpty(userInfoList)) {
                    // Only type 2 records its uids in slot 2's set; other types are just filtered
                    // by it. Type 5 is then also filtered against slot 1 and its uids recorded
                    // there, so with slot 2's set {7}, a type 5 page [7, 8] becomes [8] and 8
                    // joins slot 1's set.
                    removeDuplicates(userInfoList, getUidSet(2), type == 2);
                    if (type == 5) {
                        removeDuplicates(userInfoList, getUidSet(1), true);
                        // The heading string goes on the first user only while the target list is
                        // still empty, so each section gets it once.
                        if (CollectionUtils.isCollectionEmpty(getUserList(1)) && !userInfoList.isEmpty()) {
                            userInfoList.get(0).lineTitle = AppContextHolder.getContext().getResources().getString(R.string.following);
                        }
                    } else if (CollectionUtils.isCollectionEmpty(getUserList(2)) && !userInfoList.isEmpty()) {
                        userInfoList.get(0).lineTitle = AppContextHolder.getContext().getResources().getString(R.string.str_follow_each_other);
                    }
                    // Type 5 pages go to slot 1 and all other types to slot 2.
                    ArrayList userList = getUserList(type != 5 ? 2 : 1);
                    userList.addAll(userInfoList);
                    updateLocalUsers(userInfoList);
                } else {
                    LogDelegate.info(this.tag, "ListUtils.isEmpty(userInfoList) option =  " + type);
                    // A successful but empty page tells the view noMore and resets the cursor to
                    // 0.
                    noMore = true;
                    this.fetchTime = 0;
                }
                this.view.onFetchUserInfoSuccess(userInfoList, type, noMore);
                return;
            }
            this.view.onFetchUserInfoFailed(type);
        }
    }

    @Override
    public final void onSearchFetched(List<UserInfoStruct> userInfoList, String searchStr, boolean isSuccess) {
        // Replies for a keyword that no longer equals the view's current search string are
        // discarded, so an older slow search does not mix into newer results.
        if (this.view != null && TextUtils.equals(searchStr, this.view.getSearchStr())) {
            if (isSuccess) {
                LogDelegate.info(this.tag, "pullSearchFollowUserInfos  onGetUserInfoSuc ... userInfoList size = " + userInfoList.size() + " searchStr = " + searchStr);
                // noMore is judged on the raw page size before duplicates are removed: 12 results
                // give true, 20 give false.
                boolean noMore = userInfoList.size() < 20;
                // Recent contacts are refreshed from the full page before duplicates are stripped
                // from it.
                updateLocalUsers(userInfoList);
                removeDuplicates(userInfoList, getUidSet(3), true);
                ArrayList userList = getUserList(3);
                userList.addAll(userInfoList);
                this.view.onSearchResultSuccess(noMore);
                return;
            }
            this.view.onSearchResultFailed();
        }
    }

    @Override
    public final void onLocalUsersLoaded(List<UserInfoStruct> userList) {
        if (this.view != null) {
            // An empty or null load is reported to the view as a failure.
            if (CollectionUtils.isCollectionEmpty(userList)) {
                this.view.onLoadLocalFailed();
                return;
            }
            // The heading is set on the first loaded user before duplicates are removed.
            UserInfoStruct userInfoStruct = userList.get(0);
            if (userInfoStruct != null) {
                userInfoStruct.lineTitle = AppContextHolder.getContext().getResources().getString(R.string.str_recent_contact);
            }
            removeDuplicates(userList, getUidSet(0), true);
            ArrayList recentList = getUserList(0);
            recentList.addAll(userList);
            this.view.onLoadLocalSuccess();
            if (!CollectionUtils.isCollectionEmpty(getUidSet(0))) {
                // With slot 2 times in seconds: now 1000 and a last pull of 850 gives 150, so no
                // request is made, while a last pull of 800 gives 200 and triggers the model's
                // updateUserInfo for all recent uids.
                long uiTimeStampSeconds = System.currentTimeMillis() / 1000;
                long lastPullTime = PrefsHolder.appStatusPrefs.lastPullRecentAtInfoTime.get();
                LogDelegate.info(this.tag, "System.currentTimeMillis() = " + System.currentTimeMillis() / 1000 + " PrefsHolder.appStatusPrefs.lastPullRecentAtInfoTime.get() = " + PrefsHolder.appStatusPrefs.lastPullRecentAtInfoTime.get());
                // refresh recent contacts' info at most every 180 seconds
                if (uiTimeStampSeconds - lastPullTime > 180) {
                    int[] intArray = toIntArray(getUidSet(0));
                    if (intArray != null && intArray.length > 0 && this.model != null) {
                        this.pendingTasks.add(this.model.updateUserInfo(intArray, UserInfoStructParser.getBasicFields()));
                    }
                }
            }
        }
    }

    @Override
    public final void onUserInfoFetched(int[] uids, AppUserInfoMap[] infoMaps) {
        // Both arrays must be present; the pull time is stored before the length check, so any
        // such reply restarts the 180 second window.
        if (uids != null && infoMaps != null) {
            LogDelegate.info(this.tag, "onFetchSucceed infos size =" + infoMaps.length);
            PrefsHolder.appStatusPrefs.lastPullRecentAtInfoTime.set(System.currentTimeMillis() / 1000);
            try {
                // uids and infoMaps are paired by index, so their lengths must match before users
                // are built.
                if (uids.length > 0 && infoMaps.length > 0 && uids.length == infoMaps.length) {
                    ArrayList users = new ArrayList();
                    for (int i = 0; i < uids.length; i++) {
                        users.add(UserInfoStructParser.create(uids[i], infoMaps[i].infos));
                    }
                    updateLocalUsers(users);
                }
            } catch (Exception e) {
                // A failure while building or merging users is only logged.
                LogDelegate.errorWithThrowable(this.tag, " handleUpdateInfoResult error ", e);
            }
        }
    }

    /**
     * Removes from list every user whose uid is in uidSet. When addToSet is true it also records
     * the uids it keeps, so repeats within the same list are removed too; null entries are left in
     * place. Locking uidSet keeps UpdateLocalUsersRunnable from scanning slot 0 while its set
     * changes.
     */
    private static void removeDuplicates(List<UserInfoStruct> list, HashSet<Integer> uidSet, boolean addToSet) {
        if (!CollectionUtils.isCollectionEmpty(list) && uidSet != null) {
            synchronized (uidSet) {
                Iterator<UserInfoStruct> it = list.iterator();
                while (it.hasNext()) {
                    UserInfoStruct userInfoStruct = it.next();
                    if (userInfoStruct != null) {
                        if (uidSet.contains(userInfoStruct.uid)) {
                            it.remove();
                        } else if (addToSet) {
                            uidSet.add(userInfoStruct.uid);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void clearView() {
        // After the base teardown, the pending debounced search is removed, every token not yet
        // cancelled is cancelled, and the list is emptied so no tokens are held.
        super.clearView();
        if (this.searchRunnable != null) {
            ThreadUtils.removeCallbacks(this.searchRunnable);
        }
        if (!CollectionUtils.isCollectionEmpty(this.pendingTasks)) {
            for (CancellationTokenSource task : this.pendingTasks) {
                if (task != null && !task.isCancellationRequested()) {
                    task.cancel();
                }
            }
            this.pendingTasks.clear();
        }
    }
}
