/*
 * Receives the install-check result and reports it as a general event whose only value,
 * new_install, is that int as text; the event goes through reportGeneralEventImmediately, so it is
 * still gated and sampled there.
 */
package sg.bigo.sdk.blivestat;

import java.util.HashMap;

import sg.bigo.sdk.blivestat.base.generalstat.ResultCallback;

final class InstallCallback implements ResultCallback {
    final StatisSdk sdk;

    InstallCallback(StatisSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResult(int newInstall) {
        HashMap<String, String> values = new HashMap<>(1);
        values.put("new_install", String.valueOf(newInstall));
        this.sdk.reportGeneralEventImmediately("010101001", values);
    }
}
