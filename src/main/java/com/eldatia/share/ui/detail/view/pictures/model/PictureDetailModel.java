/*
 * Model contract for the picture detail screen: fetch posts by id, query follow states for a set
 * of uids, and request a relation change for one user.
 */
package com.eldatia.share.ui.detail.view.pictures.model;

import android.content.Context;

import sg.bigo.core.mvp.mode.MvpModel;

import java.lang.ref.WeakReference;
import java.util.List;

public interface PictureDetailModel extends MvpModel {
    void fetchPosts(List<Long> postId);

    void requestFollowStates(int[] uids);

    void requestRelationChange(int uid, byte relation, WeakReference<Context> context);

}
