/*
 * Callbacks the presenter drives. A successful fetch delivers recommended items with a
 * uid-to-follow-state map, a failure carries no data, and getContext supplies the context the
 * presenter hands to the interactor.
 */
package com.eldatia.share.ui.recommend.view;

import android.content.Context;

import com.eldatia.share.ui.recommend.model.RecommendUserItem;

import java.util.List;
import java.util.Map;

import sg.bigo.core.mvp.view.MvpView;

public abstract interface FriendRecommendView
  extends MvpView
{
  public abstract void handleFetchTalentRecommendSuccess(List<RecommendUserItem> users, Map<Integer, Byte> followStatusMap, boolean isLocalCache);
  
  public abstract void handleFetchRecommendFailed();
  
  public abstract void handleOneKeyFollowResult(boolean isSuccess);
  
  public abstract Context getContext();
}
