/*
 * The built-in first tab, with label id "1". Both of its names come from a single string resource,
 * looked up through the application context each time a getter runs.
 */
package com.eldatia.share.utils.label;

import com.eldatia.share.R;

import sg.bigo.common.AppContextHolder;

public final class LocalTab implements LabelTabInfo {
    private int resId;
    private String labelId;

    private LocalTab(String labelId) {
        // Both name getters read this one resource, so this tab's category and English names are
        // always equal.
        this.resId = R.string.str_tab_trending;
        this.labelId = labelId;
    }

    public LocalTab() {
        this("1");
    }

    @Override
    public final String getCategoryName() {
        return AppContextHolder.getContext().getString(this.resId);
    }

    @Override
    public final String getEnName() {
        return AppContextHolder.getContext().getString(this.resId);
    }

    @Override
    public final String getLabelId() {
        return this.labelId;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LocalTab{").append("mResId = " + this.resId + " ").append("mLabelId = " + this.labelId + " ").append("}");
        return stringBuilder.toString();
    }
}
