/*
 * The id and two display names a tab provides; TabConfigUtils.getDisplayName picks one of the
 * names.
 */
package com.eldatia.share.utils.label;

public interface LabelTabInfo {
    String getCategoryName();

    String getEnName();

    String getLabelId();
}
