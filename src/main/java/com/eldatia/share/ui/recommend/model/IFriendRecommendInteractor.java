/*
 * Model contract for the recommendation screen: start a recommendation fetch or a bulk follow,
 * each holding the context only weakly and returning a cancellation token source for the scheduled
 * work.
 */
package com.eldatia.share.ui.recommend.model;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.core.mvp.mode.MvpModel;

public interface IFriendRecommendInteractor extends MvpModel {

    bolts.CancellationTokenSource fetchTalentRecommend(WeakReference<Context> contextRef);

    bolts.CancellationTokenSource followUsers(List<Integer> selectedList, WeakReference<Context> contextRef);

}
