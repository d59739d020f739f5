/*
 * Routes a link string to the first of a subclass's handlers whose pattern matches the whole link,
 * and runs that handler. findHandler does the matching and dispatch logs and invokes the match.
 * equals treats two dispatchers as equal when they share a class.
 */
package com.eldatia.share.deeplink;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;

import sg.bigo.log.Logger;

public abstract class DeepLinkDispatcher {

    public abstract List<DeepLinkHandler> getHandlers();

    /**
     * Uses matches(), so a pattern must cover the entire link. List order decides which handler
     * wins when two patterns match. Returns null when none matches.
     */
    public final DeepLinkHandler findHandler(String link) {
        for (DeepLinkHandler handler : getHandlers()) {
            if (handler.getPattern().matcher(link).matches()) {
                return handler;
            }
        }
        return null;
    }

    public final boolean dispatch(Activity activity, String link) {
        DeepLinkHandler handler = findHandler(link);
        if (handler != null) {
            Logger.info("like-link", "dispatch " + handler);
            handler.handle(activity, link);
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            // Class-name equality lets DeepLinkManager.register skip a second instance of the same
            // dispatcher class.
            return TextUtils.equals(obj.getClass().getName(), this.getClass().getName());
        }
    }
}
