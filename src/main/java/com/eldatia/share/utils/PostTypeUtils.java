package com.eldatia.share.utils;

/**
 * Post types this client can show: 1 video, 2 picture.
 */
public final class PostTypeUtils {

    public static final int POST_TYPE_VIDEO = 1;
    public static final int POST_TYPE_PICTURE = 2;

    private PostTypeUtils() {
    }

    /**
     * Any other value, including 0 and negatives, is unsupported.
     */
    public static boolean isSupportedType(int postType) {
        return postType == POST_TYPE_VIDEO || postType == POST_TYPE_PICTURE;
    }
}
