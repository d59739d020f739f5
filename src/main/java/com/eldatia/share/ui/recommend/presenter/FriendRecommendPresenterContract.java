package com.eldatia.share.ui.recommend.presenter;

import android.content.Context;

import com.eldatia.share.proto.UserInfoStruct;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.core.mvp.presenter.Presenter;

/**
 * Calls the friend-recommend screen makes on its presenter; onFetchResult is how the interactor
 * delivers a finished fetch.
 */
public abstract interface FriendRecommendPresenterContract
  extends Presenter
{
  public abstract void fetchRecommend();
  
  public abstract void followUsers(WeakReference<Context> contextRef, List<Integer> uids);
  
  public abstract void oneKeyFollow();
  
  /**
   * followStates holds one state per user in users, in the same order; success is
   * false when the fetch failed.
   */
  public abstract void onFetchResult(int[] followStates, List<UserInfoStruct> users, boolean success);
}
