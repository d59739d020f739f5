/*
 * Resources subclass built from a given asset manager, display metrics and configuration, and
 * bound to one LocalizedContextWrapper instance.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

final class ActivityResourcesWrapper extends DatePickerDialogFragment.LocalizedContextWrapper.FormatFixingResources {
    final DatePickerDialogFragment.LocalizedContextWrapper owner;

    ActivityResourcesWrapper(DatePickerDialogFragment.LocalizedContextWrapper owner, AssetManager assets, DisplayMetrics metrics, Configuration config) {
        // The qualified super call is required because FormatFixingResources is an inner class and
        // needs an enclosing instance.
        owner.super(assets, metrics, config);
        this.owner = owner;
    }
}
