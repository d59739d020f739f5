package com.eldatia.share.ui.detail.view.base.bean;

import android.content.Context;
import android.view.View;

import com.eldatia.share.proto.model.VideoSimpleItem;

/**
 * What the video detail screen is opened with: where from (tab, list position, entrance, deep
 * link source, push), which post (simple item, post id, video url) and the cover view the
 * opening animation starts from. Built with {@link Builder}.
 */
public class DetailOpenBean {
    public Context context;
    public View view;
    public int whichTab;
    public VideoSimpleItem videoSimpleItem;
    public long postId;
    public String videoUrl;
    /** Screen position of the tapped cover, "x%,y%". */
    public String position;
    public int positionInList;
    /**
     * -1 means no index was set; the builder carries the same default, so an unset field stays -1.
     */
    public int index = -1;
    public String labelId;
    public int entrance;
    public String deepLinkSource;
    public long pushSeqId;
    public int pushType;
    /** Data source id of the list the post comes from; -1 makes a source holding just this post. */
    public int pullerKey = -1;

    /**
     * The builder's fields and defaults match the bean's, and build copies each one. A field added
     * to one must be added to the other and to build, or it is silently dropped.
     */
    public static class Builder {
        public Context context;
        public View view;
        public int whichTab;
        public VideoSimpleItem videoSimpleItem;
        public long postId;
        public String videoUrl;
        public String position;
        public int positionInList;
        public int index = -1;
        public String labelId;
        public int entrance;
        public String deepLinkSource;
        public long pushSeqId;
        public int pushType;
        public int pullerKey = -1;

        /**
         * Each call returns a new bean, so one builder can build several.
         */
        public DetailOpenBean build() {
            DetailOpenBean bean = new DetailOpenBean();
            bean.context = context;
            bean.view = view;
            bean.whichTab = whichTab;
            bean.videoSimpleItem = videoSimpleItem;
            bean.postId = postId;
            bean.videoUrl = videoUrl;
            bean.position = position;
            bean.positionInList = positionInList;
            bean.index = index;
            bean.labelId = labelId;
            bean.entrance = entrance;
            bean.deepLinkSource = deepLinkSource;
            bean.pushSeqId = pushSeqId;
            bean.pushType = pushType;
            bean.pullerKey = pullerKey;
            return bean;
        }
    }
}
