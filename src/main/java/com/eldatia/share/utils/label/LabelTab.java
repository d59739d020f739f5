/*
 * Holds one tab parsed from the server or debug config: an id, a category name and an English
 * name. isValid decides which parsed entries TabConfigUtils keeps.
 */
package com.eldatia.share.utils.label;

import android.text.TextUtils;

public final class LabelTab implements LabelTabInfo {
    private String categoryName;
    private String enName;
    private String labelId;

    public LabelTab(String labelId, String categoryName, String enName) {
        this.categoryName = categoryName;
        this.enName = enName;
        this.labelId = labelId;
    }

    @Override
    public final String getCategoryName() {
        return this.categoryName;
    }

    @Override
    public final String getEnName() {
        return this.enName;
    }

    @Override
    public final String getLabelId() {
        return this.labelId;
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setEnName(String enName) {
        this.enName = enName;
    }

    public final boolean isValid() {
        // All three strings must be non-empty. A JSON entry without "alias" gets "" from optString
        // and is dropped.
        return (TextUtils.isEmpty(this.labelId) || TextUtils.isEmpty(this.categoryName) || TextUtils.isEmpty(this.enName)) ? false : true;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("LabelTab{").append("mLabelId = " + this.labelId + " ").append("mCateGoryName = " + this.categoryName + " ").append("mEnName = " + this.enName + " ").append("}");
        return stringBuilder.toString();
    }
}
