/*
 * Parcelable creator for the vertical pager's SavedState. The loader-less createFromParcel passes
 * a null class loader, and newArray returns a typed SavedState array.
 */
package com.eldatia.share.ui.views;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    SavedStateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new VerticalViewPager.SavedState(in, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
