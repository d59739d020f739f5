/*
 * Holds a process-wide registry of dispatchers and routes links through it in two tiers.
 * Dispatchers in handlers are tried in registration order. The fallbackHandlers list gets a turn
 * only when none of them has a matching handler. canHandle follows the same path as dispatch
 * without running anything, while isAccepted asks the matching handlers of the first tier whether
 * they accept the link.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkManager {

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static final class InstanceHolder {

        static final DeepLinkManager INSTANCE = new DeepLinkManager();
    }

    public static DeepLinkManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final String TAG = DeepLinkManager.class.getSimpleName();

    public List<DeepLinkDispatcher> handlers         = new ArrayList<>();
    public List<DeepLinkDispatcher> fallbackHandlers = new ArrayList<>();

    /**
     * contains relies on DeepLinkDispatcher.equals, so registering a second instance of an already
     * registered dispatcher class does nothing. Returns this so calls can be chained.
     */
    public final DeepLinkManager register(DeepLinkDispatcher dispatcher) {
        if (!handlers.contains(dispatcher)) {
            handlers.add(dispatcher);
        }
        return this;
    }

    /**
     * A null activity or a null or empty link returns false before any pattern is tried.
     */
    public static boolean canHandle(Activity activity, String uriStr) {
        if (activity == null || TextUtils.isEmpty(uriStr)) {
            return false;
        }

        boolean result = false;
        for (DeepLinkDispatcher dispatcher : getInstance().handlers) {
            if (dispatcher.findHandler(uriStr) != null) {
                result = true;
                break;
            }
        }

        if (result) {
            return true;
        }

        return canFallbackHandle(activity, uriStr);
    }

    private static boolean canFallbackHandle(Activity activity, String uriStr) {
        if (activity == null || TextUtils.isEmpty(uriStr)) {
            return false;
        }

        boolean result = false;
        for (DeepLinkDispatcher dispatcher : getInstance().fallbackHandlers) {
            if (dispatcher.findHandler(uriStr) != null) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Stops at the first dispatcher that handles the link, so a link matched by two dispatchers
     * runs only the one registered earlier. Fallback dispatchers run only when every primary one
     * returns false.
     */
    public static boolean dispatch(Activity activity, String uriStr) {
        if (activity == null || TextUtils.isEmpty(uriStr)) {
            return false;
        }

        boolean result = false;
        for (DeepLinkDispatcher dispatcher : getInstance().handlers) {
            if (dispatcher.dispatch(activity, uriStr)) {
                result = true;
                break;
            }
        }

        if (result) {
            return true;
        }

        return fallbackDispatch(activity, uriStr);
    }

    private static boolean fallbackDispatch(Activity activity, String uriStr) {
        if (activity == null || TextUtils.isEmpty(uriStr)) {
            return false;
        }

        boolean result = false;
        for (DeepLinkDispatcher dispatcher : getInstance().fallbackHandlers) {
            if (dispatcher.dispatch(activity, uriStr)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * There is no early break: every primary dispatcher is consulted and the results are ORed, so
     * one accepting handler is enough. A matched handler whose accepts returns false adds nothing,
     * and fallback dispatchers are not consulted.
     */
    public static boolean isAccepted(String uriStr) {
        boolean result = false;
        for (DeepLinkDispatcher dispatcher : getInstance().handlers) {
            DeepLinkHandler handler = dispatcher.findHandler(uriStr);
            result |= (handler != null && handler.accepts(uriStr));
        }
        return result;
    }
}
