package sg.bigo.framework.service.http.core;

import android.text.TextUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

/**
 * Rewrites URLs to the server hosts the backend hands out: a JSON object that maps a host to the
 * host (with an optional port) to use instead.
 */
public final class HttpUrlHelper {
    /**
     * The map is replaced whole and never changed in place, so readers see either the old map or
     * the new one. volatile publishes the new one.
     */
    private static volatile Map<String, String> hostMap = new HashMap<>();

    /**
     * Empty or malformed JSON leaves the previous mapping in place.
     */
    public static void applyServerHosts(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String host = keys.next();
                String target = obj.optString(host);
                // Hosts with an empty target are left out of the map.
                if (!TextUtils.isEmpty(target)) {
                    map.put(host, target);
                }
            }
            // Swapped in only after the whole JSON has parsed, so an exception keeps the old map.
            hostMap = map;
        } catch (Exception e) {
            LogDelegate.error("HttpUrlHelper", "applyServerHosts failed: " + e);
        }
    }

    /**
     * Returns url with its host replaced by the mapped one, or url itself when its host is not
     * mapped or it does not parse.
     */
    public static String buildUrl(String url) {
        if (TextUtils.isEmpty(url) || hostMap.isEmpty()) {
            return url;
        }
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            // Hosts are matched exactly, with the case as given.
            String target = host == null ? null : hostMap.get(host);
            if (target == null) {
                return url;
            }
            String authority = uri.getRawAuthority();
            int hostStart = url.indexOf(authority);
            if (hostStart < 0) {
                return url;
            }
            // Only the authority is replaced; a port in the mapping replaces the URL's own port.
            String replacement = target.indexOf(':') >= 0 || uri.getPort() == -1 ? target : target + ":" + uri.getPort();
            // The raw authority includes the user info, so it is put back in front of the new
            // host.
            if (uri.getRawUserInfo() != null) {
                replacement = uri.getRawUserInfo() + "@" + replacement;
            }
            // Text outside the authority is copied as it stands, with no re-encoding.
            return url.substring(0, hostStart) + replacement + url.substring(hostStart + authority.length());
        } catch (Exception e) {
            return url;
        }
    }
}
