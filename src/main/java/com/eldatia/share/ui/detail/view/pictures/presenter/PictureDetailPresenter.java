/*
 * Presenter for a single picture post. It asks the model for the post, then applies results,
 * follow states and relation changes to the view on the UI thread through small Runnable tasks
 * that read its view, loaded, loading and actionHelper fields. The loaded and loading flags make
 * loadPost a one-shot request until a failure clears loading. Like, share and save count events
 * update the shown VideoSimpleItem in place and redraw one part of the view. Share actions build a
 * ShareHelper around that item, with a ShareCallback for stats.
 */
package com.eldatia.share.ui.detail.view.pictures.presenter;

import android.content.Context;
import android.content.Intent;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.share.ShareIntents;
import com.eldatia.share.share.entry.ShareTargets;
import com.eldatia.share.share.report.ShareActionReporter;
import com.eldatia.share.share.sharepanel.ShareHelper;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.stat.VideoDetailStat;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.picture.PictureStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.view.base.LikeHelper;
import com.eldatia.share.ui.detail.view.base.LikeView;
import com.eldatia.share.ui.detail.view.pictures.model.PictureDetailModel;
import com.eldatia.share.ui.detail.view.pictures.model.PictureDetailPoxy;
import com.eldatia.share.ui.detail.view.pictures.info.PictureInfoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.mvp.presenter.BasePresenterImpl;

public class PictureDetailPresenter extends BasePresenterImpl<PictureInfoView, PictureDetailModel> implements PictureDetailActions {

    /**
     * Set once a non-empty post result is applied; after that, loadPost does nothing.
     */
    boolean loaded;

    /**
     * True while a fetch is in flight. Both load tasks clear it, so a failed or empty load can be
     * retried.
     */
    boolean loading;

    /**
     * Holds and changes the like state. It is set to null in clearView.
     */
    LikeHelper actionHelper;

    public PictureDetailPresenter(PictureInfoView pictureView, LikeView.LikeHost likeHost) {
        super(pictureView);
        // The model keeps this presenter and the view's lifecycle, so its callbacks can reach back
        // here.
        model = new PictureDetailPoxy(pictureView.getLifecycle(), this);
        actionHelper = new LikeHelper(likeHost);
    }

    @Override
    public final void loadPost(long postId) {
        if (postId == 0L) {
            // A zero id is rejected at once with code 19, the same code used for an empty result,
            // and no request is made.
            onLoadFailed(19);
        } else if (!loaded && !loading) {
            loading = true;
            List<Long> postIds = new ArrayList<>();
            postIds.add(postId);
            model.fetchPosts(postIds);
        }
    }

    @Override
    public final void onPostsLoaded(List<VideoPost> posts) {
        // Model callbacks may arrive on a worker thread, so view work is posted to the UI thread.
        ThreadUtils.runOnUiThread(new PictureLoadSuccessTask(this, posts));
    }

    @Override
    public final void onLoadFailed(int resCode) {
        ThreadUtils.runOnUiThread(new PictureLoadFailTask(this, resCode));
    }

    @Override
    public final void onSaveToggle(Context context, LikeView.LikeHost host) {
        if (host != null) {
            VideoPost post = host.getVideoPost();
            if (post != null) {
                // The stat records the state the click moves to, so it gets the opposite of the
                // current like state before the helper toggles it.
                boolean isLiked = actionHelper.isLiked();
                VideoDetailPageStatHelper.getInstance().markClickLike(post.post_id, !isLiked);
                if (isLiked) {
                    actionHelper.cancelLike();
                } else {
                    actionHelper.onLikeClicked(context, false);
                }
            }
        }
    }

    @Override
    public final void shareToWhatsapp(AppBaseActivity activity, PictureStat stat) {
        if (view != null) {
            // When createShareIntent returns an intent for the package, the share goes straight to
            // that target. Otherwise the full share panel is shown, built with withoutOurApp set
            // to true.
            if (ShareIntents.createShareIntent(Intent.ACTION_SEND, activity, "video/*", "com.whatsapp") != null) {
                ShareHelper shareHelper = createShareDialog(activity, stat, view.getSimpleItem(), false);
                if (shareHelper != null) {
                    shareHelper.onTargetSelected(ShareTargets.whatsAppTarget);
                }
            } else {
                ShareHelper shareHelper = createShareDialog(activity, stat, view.getSimpleItem(), true);
                if (shareHelper != null) {
                    ViewPageTrackStat.getInstance().markViewPage("sd02");
                    shareHelper.show2();
                }
            }
        }
    }

    @Override
    public final void shareOther(AppBaseActivity activity, PictureStat stat) {
        if (view != null) {
            ShareHelper shareHelper = createShareDialog(activity, stat, view.getSimpleItem(), true);
            if (shareHelper != null) {
                shareHelper.show2();
                ViewPageTrackStat.getInstance().markViewPage("sd01");
            }
        }
    }

    @Override
    public final void shareAsLink(AppBaseActivity activity, PictureStat stat) {
        if (view != null) {
            VideoDetailStat detailStat = VideoDetailPageStatHelper.getInstance().getVideoStat();
            if (detailStat != null) {
                // Share reporting is tagged with the current detail stat only when one exists; the
                // save share goes ahead either way.
                ShareActionReporter.getInstance(ShareActionReporter.class).withActionInfo(detailStat).with("source", 3);
            }
            ShareHelper shareHelper = createShareDialog(activity, stat, view.getSimpleItem(), false);
            if (shareHelper != null) {
                shareHelper.onTargetSelected(ShareTargets.saveTarget);
            }
            ViewPageTrackStat.getInstance().setDownloadPageCode("db02");
        }
    }

    @Override
    public final void changeRelation(int uid, byte relation) {
        // A zero uid is ignored. The view's context is passed weakly, so the request does not keep
        // it alive.
        if (uid != 0) {
            model.requestRelationChange(uid, relation, new WeakReference<>(view.getContext()));
        }
    }

    private ShareHelper createShareDialog(AppBaseActivity activity, PictureStat stat, VideoSimpleItem item, boolean withoutOurApp) {
        // Returns null when there is no item, and every caller checks for this before use. The
        // second argument is one of two fixed values, chosen by withoutOurApp.
        return item == null ? null : ShareHelper.create(activity, withoutOurApp ? 82 : 18, new ShareHelper.ShareTarget(item), new ShareCallback(this, stat));
    }

    @Override
    public final void onLikeCountChanged(long postId, long likeRecId) {
        if (view != null) {
            VideoSimpleItem vItem = view.getSimpleItem();
            if (vItem != null) {
                // A likeRecId of -1 leaves the count alone and only resyncs the like flag from the
                // stored id. Otherwise the id is stored and the count moves by one: a count of 7
                // with id 42 becomes 8, and 7 with id 0 becomes 6.
                if (vItem != null && likeRecId != -1L) {
                    vItem.likeIdByGetter = likeRecId;
                    if (0L != vItem.likeIdByGetter) {
                        ++vItem.like_count;
                    } else {
                        --vItem.like_count;
                    }
                }
                boolean isLiked = vItem.likeIdByGetter != 0L;
                actionHelper.setLiked(isLiked);
                view.updateViewPartial(2);
            }
        }
    }

    @Override
    public final void onShareCountChanged(long postId, int shareCount) {
        if (view != null) {
            VideoSimpleItem vItem = view.getSimpleItem();
            // Only a positive count for the shown post that differs from the current one is
            // applied, so repeated events cause no redraw.
            if (vItem != null && postId == vItem.post_id &&
                    shareCount > 0 && vItem.share_count != shareCount) {
                vItem.share_count = shareCount;
                view.updateViewPartial(1);
            }
        }
    }

    @Override
    public final void onSaveCountChanged(long postId) {
        if (view != null) {
            VideoSimpleItem vItem = view.getSimpleItem();
            if (vItem != null && postId == vItem.post_id) {
                // Each event for the shown post adds one save; nothing here ever lowers the count.
                ++vItem.saveCount;
                view.updateViewPartial(3);
            }
        }
    }

    @Override
    public final void onFollowStateChanged(int uid, boolean isFollow) {
        if (view != null) {
            view.handleFollowStateChanged(uid, isFollow);
        }
    }

    @Override
    public final void requestFollowStates(List<Integer> uids) {
        // Converts the boxed list to an int array for the model; an empty list sends no request.
        if(!CollectionUtils.isCollectionEmpty(uids)){
            int[] uidArrays = new int[uids.size()];
            int pos = 0;
            for (int uid : uids) {
                uidArrays[pos++] = uid;
            }
            model.requestFollowStates(uidArrays);
        }

    }

    @Override
    public final void onFollowStatesLoaded(int[] uids, byte[] statuses) {
        ThreadUtils.runOnUiThread(new FollowUpdateTask(this, statuses, uids));
    }

    @Override
    public final void onRelationChanged(byte relation) {
        ThreadUtils.runOnUiThread(new RelationChangedTask(this, relation));
    }

    @Override
    protected final void clearView() {
        // The like helper is detached and dropped together with the view.
        super.clearView();
        if (actionHelper != null) {
            actionHelper.detach();
            actionHelper = null;
        }
    }
}
