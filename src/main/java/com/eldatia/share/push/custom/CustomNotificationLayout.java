package com.eldatia.share.push.custom;

/**
 * The layout of a custom notification and the ids of its views; an id of 0 means the layout has
 * no such view. The ratios give the picture's shape, 0 for none.
 */
public final class CustomNotificationLayout {
    public int layoutId;
    public int imageViewId;
    public int logoViewId;
    public int titleViewId;
    public int contentViewId;
    /**
     * For example, ratioX 2 with ratioY 1 describes a picture twice as wide as it is tall.
     */
    public float ratioX;
    public float ratioY;
}
