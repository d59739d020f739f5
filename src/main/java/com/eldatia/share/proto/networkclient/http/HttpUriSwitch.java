/*
 * Keeps the in-memory set of protocol URIs that may be sent over HTTP, backed by a saved
 * preference. saveEnabledUris writes the list to prefs and then replaces the set. Each linkd
 * connection reloads the set from prefs. A lookup of an unknown URI returns false.
 */
package com.eldatia.share.proto.networkclient.http;

import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.svcapi.NetworkStateListener;

final class HttpUriSwitch implements NetworkStateListener {
    /**
     * Only true values are ever stored. A URI that is absent counts as disabled.
     */
    private android.support.v4.util.SparseArrayCompat<Boolean> enabledUris = new android.support.v4.util.SparseArrayCompat<>();
    private android.support.v4.util.SparseArrayCompat<Integer> pendingUris = new android.support.v4.util.SparseArrayCompat<>();

    public HttpUriSwitch() {
    }

    /**
     * A null list empties the set, which disables every URI.
     */
    private void replaceEnabledUris(List<Integer> newUris) {
        this.enabledUris.clear();
        if (newUris != null) {
            for (Integer uri : newUris) {
                this.enabledUris.put(uri.intValue(), Boolean.valueOf(true));
            }
        }
    }

    public final boolean isUriEnabled(int uri) {
        return this.enabledUris.get(uri, Boolean.valueOf(false)).booleanValue();
    }

    @Override // sg.bigo.svcapi.NetworkStateListener
    public final void onNetworkStateChanged(boolean isLinkdConnected) {
        // When the network connects, the set is rebuilt from saved prefs, which drops anything not
        // persisted; a disconnect leaves the set unchanged.
        if (isLinkdConnected) {
            this.enabledUris.clear();
            this.pendingUris.clear();
            for (Integer uri : AppPrefs.getEnabledHttpUris()) {
                this.enabledUris.put(uri.intValue(), Boolean.valueOf(true));
            }
        }
    }

    public final void saveEnabledUris(List<Integer> newUris) {
        // Stored as strings because the preference holds a set of strings. For example, [1, 2, 2]
        // is saved as {"1", "2"}.
        Set<String> uriSet = new HashSet<>();
        if (newUris != null) {
            for (Integer uri : newUris) {
                uriSet.add(String.valueOf(uri));
            }
        }
        // Written to prefs before memory is updated, so a later reconnect reloads this same list.
        PrefsHelper.putValue("https_proto_config", "key_enable_http_uris", uriSet, 5);
        replaceEnabledUris(newUris);
    }
}
