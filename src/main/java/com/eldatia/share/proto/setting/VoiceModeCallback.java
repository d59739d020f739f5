/*
 * Completes one SdkConfigManager fetch: a reply replaces and saves the config map, and a timeout
 * resends the same request.
 */
package com.eldatia.share.proto.setting;

import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class VoiceModeCallback extends RequestCallback<VoiceModeResponse> {

    final SdkConfigManager manager;
    final String phone;
    final String cpu;
    final String countryCode;
    final int version;

    VoiceModeCallback(SdkConfigManager manager, String phone, String cpu, String countryCode, int version) {
        this.manager = manager;
        this.phone = phone;
        this.cpu = cpu;
        this.countryCode = countryCode;
        this.version = version;
    }

    @Override
    public void onResponse(VoiceModeResponse res) {
        LogDelegate.debug("SdkConfigManager", "handleGetSdkConfigResult res=" + res.toString());
        // Set only on a reply, which starts the 3-hour wait in fetchIfStale.
        manager.lastFetchTime = SystemClock.elapsedRealtime();
        // Clearing before putAll drops any keys the new reply leaves out.
        manager.configMap.clear();
        manager.configMap.putAll(res.userInfos);
        manager.saveConfig();
    }

    @Override
    public void onTimeout() {
        // retryCount starts at 0 for each round. The first and second timeouts resend and the
        // third stops, so a round sends at most three requests.
        if (++manager.retryCount < 3) {
            manager.fetchVoiceMode(phone, cpu, countryCode, version);
        }
    }
}
