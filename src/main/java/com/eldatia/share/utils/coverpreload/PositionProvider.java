/*
 * Reports the current last visible adapter position; PreloadPlanner preloads the items after it.
 */
package com.eldatia.share.utils.coverpreload;

/**
 * 获取当前位置
 */
public interface PositionProvider {
    int getPosition();
}
