/*
 * Adds the shared static listener to the common helper's connection status listeners;
 * CoverPreloadHelper.start runs it on a background thread.
 */
package com.eldatia.share.utils.coverpreload;

import com.eldatia.share.proto.YYGlobals;
import sg.bigo.svcapi.link.ConnStatListener;

final class RegisterListenerTask implements Runnable {
        @Override
        public final void run() {
            ConnStatListener listener = CoverPreloadHelper.linkListener;
            YYGlobals.getCommonHelper().addConnStatListener(listener);
        }
    }
