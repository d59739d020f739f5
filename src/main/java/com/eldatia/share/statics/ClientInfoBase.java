/*
 * Keeps a map of current client info values and a snapshot of the last saved map, so callers can
 * tell whether watched values changed since that snapshot. The expected order is to fill
 * currentInfo, call hasChanged, then call saveSnapshot once the change has been handled.
 */
package com.eldatia.share.statics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.svcapi.ServiceConfig;

public abstract class ClientInfoBase {
    protected Context context;
    protected SharedPreferences prefs;
    protected ServiceConfig svcClient;
    public ArrayList<String> changeKeys;
    protected HashMap<String, String> currentInfo;
    protected HashMap<String, String> savedInfo;

    public abstract long getUpdateInterval();

    public abstract long getLastReportTime();

    public ClientInfoBase(Context context, ServiceConfig svcClient) {
        this.changeKeys = new ArrayList<>();
        this.savedInfo = new HashMap<>();
        this.currentInfo = new HashMap<>();
        this.context = context;
        this.svcClient = svcClient;
        // Every instance reads and writes the same private preferences file.
        this.prefs = this.context.getSharedPreferences("shared_pref_client_info", Context.MODE_PRIVATE);
    }

    /**
     * Returns the live map, so a caller's edits change what hasChanged compares.
     */
    public final HashMap<String, String> getCurrentInfo() {
        return this.currentInfo;
    }

    public final void saveSnapshot() {
        this.savedInfo.clear();
        this.savedInfo.putAll(this.currentInfo);
    }

    public boolean hasChanged() {
        // A key added or removed anywhere counts as a change, even if that key is not watched.
        if (this.savedInfo.size() != this.currentInfo.size()) {
            return true;
        }
        // Only the watched keys are compared; a key without a current value counts as unchanged.
        for (String key : this.changeKeys) {
            String temp = this.savedInfo.get(key);
            String tempNew = this.currentInfo.get(key);
            // For example, saved {a=1} and current {a=2} with a watched returns true, while saved
            // {a=1} and current {a=1} returns false.
            if (tempNew != null && !TextUtils.equals(tempNew, temp)) {
                return true;
            }
        }
        return false;
    }
}
