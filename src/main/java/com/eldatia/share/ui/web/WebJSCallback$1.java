/*
 * A HashMap filled in its constructor with 21 JavaScript method names, each mapped to true, which
 * also keeps the JsBridge it was built with.
 */
package com.eldatia.share.ui.web;

import java.util.HashMap;

class WebJSCallback$1 extends HashMap<String, Boolean> {
    /**
     * Set once in the constructor and never changed.
     */
    final JsBridge outer;

    WebJSCallback$1(JsBridge callback) {
        outer = callback;

        // Every entry maps to true, so get returns true for a listed name and null for any other
        // name.
        put("checkJsApi", true);
        put("getVersion", true);
        put("getToken", true);
        put("closeWindow", true);
        put("configBack", true);
        put("getCountryCode", true);
        put("getVersionCode", true);

        put("getChannel", true);
        put("getCountryAndVersionCode", true);
        put("gotoGPay", true);
        put("getNetworkType", true);
        put("commonFunction", true);
        put("updateAppFromGooglePlay", true);
        put("getLanguageCode", true);

        put("updateUserRelation", true);
        put("showLocalShareDialog", true);
        put("inviteUser", true);
        put("toast", true);
        put("getInvitedCode", true);
        put("getReserve", true);
        put("clearTaskRedPoint", true);
    }
}
