/*
 * Groups the app's general link routes into one dispatcher. Handler objects are static and shared
 * by all instances. Each instance builds its own list in the constructor, and findHandler walks
 * that list in insertion order.
 */
package com.eldatia.share.deeplink;

import java.util.ArrayList;
import java.util.List;

public final class MainDeepLinkDispatcher extends DeepLinkDispatcher {

    /**
     * Handlers are static and shared by all instances. Profile, follows, feedback, fans and
     * edit-profile handlers are created but not added to the list below.
     */
    private static DeepLinkHandler profileHandler     = new ProfileDeepLinkHandler();
    private static DeepLinkHandler inactiveHandler    = new FollowsLinkHandler();
    private static DeepLinkHandler standbyHandler     = new FeedbackLinkHandler();
    private static DeepLinkHandler mainHandler        = new MainLinkHandler();
    private static DeepLinkHandler webHandler         = new WebLinkHandler();
    private static DeepLinkHandler profileLinkHandler = new ProfileLinkHandler();
    private static DeepLinkHandler withdrawHandler    = new WithdrawDeepLinkHandler();
    private static DeepLinkHandler goldPageHandler    = new GoldPageDeepLinkHandler();
    private static DeepLinkHandler fansHandler        = new FansDeepLinkHandler();
    private static DeepLinkHandler reserveHandler     = new EditProfileLinkHandler();
    private static DeepLinkHandler developerHandler  = new DeveloperLinkHandler();
    private static DeepLinkHandler loginHandler       = new LoginLinkHandler();

    /**
     * Insertion order sets priority. findHandler returns the first pattern that fully matches, so
     * a handler added earlier wins any link that two patterns share.
     */
    private List<DeepLinkHandler> handlers = new ArrayList<>();

    /**
     * Only the seven handlers added here can match through this dispatcher. getHandlers returns
     * just this list, so static handlers that are not added are never consulted by findHandler.
     */
    public MainDeepLinkDispatcher() {
        handlers.add(mainHandler);
        handlers.add(webHandler);
        handlers.add(profileLinkHandler);
        handlers.add(loginHandler);
        handlers.add(withdrawHandler);
        handlers.add(goldPageHandler);
        handlers.add(developerHandler);
    }

    @Override
    public List<DeepLinkHandler> getHandlers() {
        return handlers;
    }
}
