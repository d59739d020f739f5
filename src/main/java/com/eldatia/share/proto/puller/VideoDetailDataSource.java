/*
 * Keeps a process-wide registry of detail-page data sources, keyed by an integer id, that turn the
 * videos held by a VideoPuller into DetailData records. An instance normally forwards to a puller
 * it looks up from its id and type on each call. Once addSimpleItem runs, it switches to single
 * mode and serves only its own initData list. getOrCreate or getInstance creates and registers an
 * instance; attach, detach and recycle manage listeners on the puller; saveState and restoreState
 * carry initData and the flags through a Bundle; and release drops the registry entry. DetailData
 * is the Parcelable record that reaches callers and saved state.
 */
package com.eldatia.share.proto.puller;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoLike;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

public final class VideoDetailDataSource {

    /**
     * nextId hands out ids starting at 100, and isLegacyId compares against the next value to be
     * issued.
     */
    private static int idCounter = 100;
    /**
     * Instances keyed by sourceId; every access locks on this array.
     */
    private static SparseArray<VideoDetailDataSource> instances = new SparseArray<>();

    /**
     * Set by addSimpleItem or restoreState. While true, the instance ignores the puller and serves
     * only initData.
     */
    private boolean singleFlag = false;
    /**
     * Only restoreState sets this. It is read back solely by isSingleOrTemp.
     */
    private boolean tempFlag = false;
    private List<DetailData> initData = new ArrayList<>(1);
    ArrayList<ItemIndexListener> indexListeners = new ArrayList<>();
    /**
     * Index changes are posted to the main looper through this handler, and IndexChangeHandler is
     * given this instance.
     */
    private WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper(),
        new IndexChangeHandler(this));
    final int sourceId;
    final int sourceType;

    private VideoDetailDataSource(int sourceId, int sourceType) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    private VideoPuller resolveSource() {
        // Resolved on every call rather than cached. An id of a unique type is looked up by id
        // alone; any other by id and sourceType.
        return VideoPuller.isUniqueType(sourceId) ? VideoPuller.getPullerByType(sourceId) : VideoPuller.getPuller(sourceId, sourceType);
    }

    /**
     * Does nothing in single mode, and does nothing if no puller is found.
     */
    @MainThread
    public final void detach(VideoPuller.VideoItemListener<VideoSimpleItem> listener) {
        if (singleFlag) {
            return;
        }
        VideoPuller videoPuller = resolveSource();
        if (videoPuller != null) {
            videoPuller.removeItemListener(listener);
        }
    }

    public final int getSourceType() {
        return sourceType;
    }

    /**
     * Returns the counter and then advances it, so the first call yields 100 and the next yields
     * 101.
     */
    public static int nextId() {
        return idCounter++;
    }

    public static VideoDetailDataSource findInstance(int sourceId) {
        synchronized (instances) {
            return instances.get(sourceId);
        }
    }

    /**
     * The type comes from VideoPuller.requireUniqueType for this id.
     */
    public static VideoDetailDataSource getInstance(int sourceId) {
        return getOrCreate(VideoPuller.requireUniqueType(sourceId), sourceId);
    }

    /**
     * The type counts only on first creation. A later call with the same id and a different type
     * returns the existing instance with its original type.
     */
    public static VideoDetailDataSource getOrCreate(int sourceId, int sourceType) {
        synchronized (instances) {
            VideoDetailDataSource detailSource = instances.get(sourceId);
            if (detailSource == null) {
                detailSource = new VideoDetailDataSource(sourceId, sourceType);
                instances.put(sourceId, detailSource);
            }
            return detailSource;
        }
    }

    /**
     * True for any id below the next value nextId would return. After 100 and 101 are issued, 101
     * and 50 give true and 102 gives false.
     */
    public static boolean isLegacyId(int sourceId) {
        return sourceId < idCounter;
    }

    /**
     * Only removes the registry entry. Listeners on the puller are untouched; recycle is the call
     * that detaches them and lets the puller release.
     */
    public static void release(int sourceId) {
        synchronized (instances) {
            instances.remove(sourceId);
        }
    }

    public final int getSourceId() {
        return sourceId;
    }

    /**
     * In single mode there is no puller to follow, so the listener is not registered.
     */
    public final void attach(VideoPuller.VideoItemListener listener) {
        if (singleFlag) {
            return;
        }
        resolveSource().addItemListener(listener);
    }

    /**
     * Outside single mode, removes the listener first and then calls releaseIfIdle on the puller.
     * The log line is written in both modes.
     */
    public final void recycle(VideoPuller.VideoItemListener listener) {
        if (!singleFlag) {
            resolveSource().removeItemListener(listener);
            resolveSource().releaseIfIdle();
        }
        LogDelegate.info("VDataSource", "recycle resource success");
    }

    /**
     * Returns a new list: initData entries first, then, outside single mode, the items copied from
     * the puller. hasMore() decides how those items are read: true means VideoSimpleItem, false
     * means VideoPost.
     */
    public final List<DetailData> getDetailList() {
        List<DetailData> result = new ArrayList<>();
        if (!CollectionUtils.isCollectionEmpty(initData)) {
            result.addAll(initData);
        }
        if (!singleFlag) {
            if (resolveSource().hasMore()) {
                List<VideoSimpleItem> posts = resolveSource().copyItems();
                for (VideoSimpleItem videoSimpleItem : posts) {
                    result.add(DetailData.videoSimplePost2Detail(videoSimpleItem));
                }
            } else {
                List<VideoPost> simplePosts = resolveSource().copyItems();
                for (VideoPost videoPost : simplePosts) {
                    result.add(DetailData.videoPost2Detail(videoPost));
                }
            }
        }
        return result;
    }

    /**
     * Converts a caller-supplied list by the same hasMore() rule as getDetailList. Neither
     * initData nor single mode is considered here.
     */
    public final List<DetailData> toDetailList(List tarList) {
        List<DetailData> result = new ArrayList<>(tarList.size());
        if (resolveSource().hasMore()) {
            List<VideoSimpleItem> posts = tarList;
            for (VideoSimpleItem videoSimpleItem : posts) {
                result.add(DetailData.videoSimplePost2Detail(videoSimpleItem));
            }
        } else {
            List<VideoPost> simplePosts = tarList;
            for (VideoPost videoPost : simplePosts) {
                result.add(DetailData.videoPost2Detail(videoPost));
            }
        }
        return result;
    }

    /**
     * Ignored in single mode. Otherwise the handler's cancelAll runs before newIndex is posted
     * through sendEmptyDelayed.
     */
    public final void notifyIndexChange(int newIndex) {
        if (singleFlag) {
            return;
        }
        mainHandler.cancelAll();
        mainHandler.sendEmptyDelayed(newIndex);
    }

    public final boolean isSingleOrTemp() {
        return singleFlag || tempFlag;
    }

    /**
     * initData is stored only when non-empty. A Bundle needs an ArrayList, so any other List type
     * is copied into one.
     */
    public final void saveState(@NonNull Bundle outState) {
        if (!CollectionUtils.isCollectionEmpty(initData)) {
            outState.putParcelableArrayList("key_init_data",
                initData instanceof ArrayList ? (ArrayList) initData
                    : new ArrayList<>(initData));
        }
        outState.putBoolean("key_single_flag", singleFlag);
        outState.putBoolean("key_temp_flag", tempFlag);
    }

    /**
     * initData is replaced only when the Bundle holds a list. A missing flag key reads as false.
     */
    public final void restoreState(@NonNull Bundle savedInstanceState) {
        ArrayList<DetailData> list = savedInstanceState.getParcelableArrayList("key_init_data");
        if (list != null) {
            initData.clear();
            initData.addAll(list);
        }
        singleFlag = savedInstanceState.getBoolean("key_single_flag", false);
        tempFlag = savedInstanceState.getBoolean("key_temp_flag", false);
    }

    /**
     * Null is accepted and stored as an entry. A listener added twice is stored twice, and each
     * remove call drops one copy.
     */
    public final void addIndexListener(@Nullable ItemIndexListener indexListener) {
        indexListeners.add(indexListener);
    }

    public final void removeIndexListener(ItemIndexListener indexListener) {
        indexListeners.remove(indexListener);
    }

    public final boolean isSingleFlag() {
        return singleFlag;
    }

    /**
     * Switches into single mode, which only restoreState can clear again, and appends the
     * converted item to initData.
     */
    public final void addSimpleItem(VideoSimpleItem item) {
        singleFlag = true;
        initData.add(DetailData.videoSimplePost2Detail(item));
    }

    /**
     * True only for the status values 10, 11 and 12.
     */
    public static boolean isSpecialStatus(byte status) {
        return status == 10 || status == 11 || status == 12;
    }

    public interface ItemIndexListener {

        void onItemIndexChange(int action, int oldIndex, int newIndex);
    }

    /**
     * Flattened view of one post for the detail screen. It is filled from either VideoSimpleItem
     * or VideoPost and carried through Parcels and saved state.
     */
    public static class DetailData implements Parcelable {

        public static final Parcelable.Creator<DetailData> CREATOR = new DetailDataCreator();

        public long postId;
        public int postTime;
        public String videoUrl;
        public String coverUrl;
        public String msgText;
        public long likeById;
        public List<VideoLike> likes;
        public int postType;
        public String country;
        public String countryFlag;

        public byte check_status;
        public int coverWidth;
        public int coverHeight;
        public int viewCount;
        public String nickName;
        public int likeCount;
        public int commentCount;
        public int shareCount;
        public int saveCount;
        public int coverColor;
        public int postUid;
        public String avatarUrl;
        public String dispatchId = "";
        public String resizedCoverUrl;
        public boolean hasWebpCover = false;
        public byte followType;

        public String aniCoverUrl;
        private static final String SUB_WEBP = "_5.webp";
        private static final String SUB_MP4 = ".mp4";

        /**
         * Builds a partial VideoPost that copies only the id, video URL, message, follow type and
         * cover URL (appended to urls). Every other VideoPost field keeps its default.
         */
        public VideoPost toVideoPost() {
            VideoPost post = new VideoPost();
            post.post_id = postId;
            post.video_url = videoUrl;
            post.urls.add(coverUrl);
            post.msg_text = msgText;
            post.setFollowType(followType);
            return post;
        }

        public DetailData() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, covering every field of the
         * class. hasWebpCover travels as a byte, and any non-zero value means true.
         */
        protected DetailData(Parcel in) {
            postId = in.readLong();
            likeById = in.readLong();
            videoUrl = in.readString();
            coverUrl = in.readString();
            avatarUrl = in.readString();
            msgText = in.readString();
            nickName = in.readString();
            aniCoverUrl = in.readString();
            postUid = in.readInt();
            postTime = in.readInt();
            viewCount = in.readInt();
            likeCount = in.readInt();
            coverColor = in.readInt();
            coverWidth = in.readInt();
            commentCount = in.readInt();
            coverHeight = in.readInt();
            likes = in.createTypedArrayList(VideoLike.CREATOR);
            check_status = in.readByte();
            dispatchId = in.readString();
            country = in.readString();
            countryFlag = in.readString();
            shareCount = in.readInt();
            hasWebpCover = in.readByte() != 0;
            resizedCoverUrl = in.readString();
            postType = in.readInt();
            saveCount = in.readInt();
            followType = in.readByte();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in step with the Parcel constructor, because a field inserted in
            // only one place shifts every later read.
            dest.writeLong(postId);
            dest.writeLong(likeById);
            dest.writeString(videoUrl);
            dest.writeString(coverUrl);
            dest.writeString(avatarUrl);
            dest.writeString(msgText);
            dest.writeString(nickName);
            dest.writeString(aniCoverUrl);
            dest.writeInt(postUid);
            dest.writeInt(postTime);
            dest.writeInt(viewCount);
            dest.writeInt(likeCount);
            dest.writeInt(coverColor);
            dest.writeInt(coverWidth);
            dest.writeInt(commentCount);
            dest.writeInt(coverHeight);
            dest.writeTypedList(likes);
            dest.writeByte(check_status);
            dest.writeString(dispatchId);
            dest.writeString(country);
            dest.writeString(countryFlag);
            dest.writeInt(shareCount);
            dest.writeByte((byte) (hasWebpCover ? 1 : 0));
            dest.writeString(resizedCoverUrl);
            dest.writeInt(postType);
            dest.writeInt(saveCount);
            dest.writeByte(followType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * likes, coverColor and hasWebpCover are not set here and keep their defaults. The video
         * width and height become the cover size, and checkStatus and followType are cast to byte,
         * which keeps only their low 8 bits.
         */
        public static DetailData videoSimplePost2Detail(VideoSimpleItem videoPost) {
            DetailData post = new DetailData();
            post.postId = videoPost.post_id;
            post.postTime = videoPost.post_time;

            post.videoUrl = videoPost.video_url;
            post.coverUrl = videoPost.cover_url;
            post.msgText = videoPost.msg_text;

            post.likeById = videoPost.likeIdByGetter;
            post.viewCount = videoPost.play_count;
            post.nickName = videoPost.name;
            post.likeCount = videoPost.like_count;
            post.coverWidth = videoPost.video_width;
            post.coverHeight = videoPost.video_height;

            post.commentCount = videoPost.comment_count;
            post.postUid = videoPost.poster_uid;
            post.dispatchId = videoPost.dispatchId;
            post.avatarUrl = videoPost.avatarUrl;
            post.check_status = (byte) videoPost.checkStatus;
            post.country = videoPost.country;
            post.countryFlag = videoPost.country_flag;
            post.shareCount = videoPost.share_count;
            post.resizedCoverUrl = videoPost.resizeCoverUrl;
            post.aniCoverUrl = videoPost.animated_cover_url;

            post.postType = videoPost.postType;
            post.saveCount = videoPost.saveCount;
            post.followType = (byte) videoPost.followType;
            return post;
        }

        /**
         * Takes the first entry of urls as the cover and leaves coverUrl null when the list is
         * empty. postType, dispatchId, avatarUrl, likes, coverColor and hasWebpCover are not
         * copied, so dispatchId stays "" and postType stays 0.
         */
        public static DetailData videoPost2Detail(VideoPost videoPost) {
            DetailData post = new DetailData();
            post.postId = videoPost.post_id;
            post.postTime = videoPost.post_time;

            post.videoUrl = videoPost.video_url;
            if (!CollectionUtils.isCollectionEmpty(videoPost.urls)) {
                post.coverUrl = videoPost.urls.get(0);
            }
            post.msgText = videoPost.msg_text;

            post.likeById = videoPost.likeIdByGetter;
            post.viewCount = videoPost.play_count;
            post.nickName = videoPost.nick_name;
            post.likeCount = videoPost.like_count;
            post.coverWidth = videoPost.video_width;
            post.coverHeight = videoPost.video_height;

            post.commentCount = videoPost.comment_count;
            post.postUid = videoPost.poster_uid;
            post.check_status = videoPost.check_status;
            post.country = videoPost.getCountry();
            post.countryFlag = videoPost.getCountryFlag();
            post.shareCount = videoPost.sharesCount;
            post.resizedCoverUrl = videoPost.resizeCoverUrl;
            post.aniCoverUrl = videoPost.animated_cover_url;

            post.saveCount = videoPost.saveCount;
            post.followType = videoPost.getFollowType();
            return post;
        }
    }
}
