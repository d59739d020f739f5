/*
 * Loads recommended talent users through the interactor and turns the result into calls on the
 * view. fetchRecommend hands the model a weak reference to the view's context. The interactor is
 * built with this presenter, and onFetchResult is the callback that takes its result. That
 * callback keys each follow state by user uid, passes the user list through the reporter's
 * duplicate removal, wraps each user as a RecommendUserItem and gives both to the view. The
 * reporter is created in the constructor and cleared in clearView.
 */
package com.eldatia.share.ui.recommend.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.protocol.FiferSourceFilter;
import com.eldatia.share.ui.recommend.model.IFriendRecommendInteractor;
import com.eldatia.share.ui.recommend.model.IFriendRecommendInteractorImp;
import com.eldatia.share.ui.recommend.model.RecommendUserItem;
import com.eldatia.share.ui.recommend.view.FriendRecommendView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.core.mvp.presenter.BasePresenterImpl;

public class FriendRecommendPresenter
  extends BasePresenterImpl<FriendRecommendView, IFriendRecommendInteractor>
  implements FriendRecommendPresenterContract
{
  private FiferSourceFilter reporter;
  
  public FriendRecommendPresenter(@NonNull FriendRecommendView view)
  {
    super(view);
    // The interactor gets the view's lifecycle and this presenter as its callback target.
    this.model = new IFriendRecommendInteractorImp(view.getLifecycle(), this);
    this.reporter = new FiferSourceFilter();
  }
  
  @Override
  public final void fetchRecommend()
  {
    if ((this.model != null) && (this.view != null)) {
      // Nothing is requested when either the model or the view is already gone.
      this.model.fetchTalentRecommend(new WeakReference<Context>(this.view.getContext()));
    }
  }
  
  @Override
  public final void onFetchResult(int[] followStates, List<UserInfoStruct> users, boolean success)
  {
    if (this.view == null) {
      return;
    }
    if (success)
    {
      // A success flag with mismatched data still counts as failure: 3 states for 2 users shows
      // the failed state, not a partial list.
      if ((followStates == null) || (followStates.length == 0) || (CollectionUtils.isCollectionEmpty(users)) || (followStates.length != users.size()))
      {
        this.view.handleFetchRecommendFailed();
        return;
      }
      HashMap<Integer, Byte> followStateMap = new HashMap<Integer, Byte>();
      int i = 0;
      while (i < users.size())
      {
        // State i belongs to user i. A repeated uid keeps the later state, and each int is cast to
        // a byte.
        followStateMap.put(Integer.valueOf(users.get(i).uid), Byte.valueOf((byte)followStates[i]));
        i += 1;
      }
      if (this.reporter != null) {
        // The map is filled before duplicates are removed, so it may still hold uids dropped here.
        this.reporter.removeDuplicates(users);
      }
      // Results from this path are always flagged as local cache.
      this.view.handleFetchTalentRecommendSuccess(toRecommendUsers(users), followStateMap, true);
      return;
    }
    this.view.handleFetchRecommendFailed();
  }
  
  private static List<RecommendUserItem> toRecommendUsers(List<UserInfoStruct> users)
  {
    ArrayList<RecommendUserItem> items = new ArrayList<RecommendUserItem>();
    Iterator<UserInfoStruct> it = users.iterator();
    while (it.hasNext()) {
      items.add(new RecommendUserItem(it.next()));
    }
    return items;
  }
  
  @Override
  public final void followUsers(WeakReference<Context> contextRef, List<Integer> uids)
  {
    if (this.model != null) {
      this.model.followUsers(uids, contextRef);
    }
  }
  
  @Override
  public final void oneKeyFollow()
  {
    if (this.view != null) {
      // Reports success straight away without calling the model.
      this.view.handleOneKeyFollowResult(true);
    }
  }
  
  @Override
  protected final void clearView()
  {
    super.clearView();
    if (this.reporter != null) {
      this.reporter.clear();
    }
  }
}
