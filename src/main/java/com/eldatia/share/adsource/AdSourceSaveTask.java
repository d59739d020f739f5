/*
 * Merges new ad attribution values into the shared cache in AdSourceManager on a background
 * thread, then persists the merged set. It runs under the same class lock as the manager's loader,
 * so a value already stored for a key is never replaced by later input.
 */
package com.eldatia.share.adsource;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

final class AdSourceSaveTask implements Runnable {
    final ArrayMap<String, String> pendingInfo;

    AdSourceSaveTask(ArrayMap<String, String> pendingInfo) {
        this.pendingInfo = pendingInfo;
    }

    @Override
    public final void run() {
        // Loading stored values first means they take precedence over pending ones, even if this
        // task runs before any read has happened.
        AdSourceManager.ensureLoaded();
        synchronized (AdSourceManager.class) {
            if (AdSourceManager.sourceInfo == null) {
                AdSourceManager.sourceInfo = new ArrayMap<>();
            }
            LogDelegate.info("AdSource", "data " + this.pendingInfo);
            // only keys that have no stored value yet are taken over
            boolean changed = false;
            for (String key : AdSourceManager.sourceKeys) {
                String current = AdSourceManager.sourceInfo.get(key);
                String pending = this.pendingInfo.get(key);
                if (TextUtils.isEmpty(current) && !TextUtils.isEmpty(pending)) {
                    AdSourceManager.sourceInfo.put(key, pending);
                    changed = true;
                }
            }
            // Writes happen only when at least one key was newly filled. For example, if only
            // campaign was missing, the whole non-empty set is rewritten along with has_set.
            if (changed) {
                SharedPreferences.Editor edit = AppContextHolder.getContext().getSharedPreferences("pref_ad_src_info", Context.MODE_PRIVATE).edit();
                for (String key : AdSourceManager.sourceKeys) {
                    String value = AdSourceManager.sourceInfo.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        edit.putString(key, value);
                    }
                }
                edit.putBoolean("has_set", true);
                // apply() commits asynchronously, so the in-memory map is already updated before
                // the data reaches disk.
                edit.apply();
                LogDelegate.info("AdSource", "save info " + String.valueOf(AdSourceManager.sourceInfo));
            }
        }
    }
}
