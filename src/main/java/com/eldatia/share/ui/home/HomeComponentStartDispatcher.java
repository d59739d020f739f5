package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.component.BaseComponent;
import com.eldatia.share.ui.home.component.ComponentVisitor;

/**
 * Tells every home component that the service is bound and the first frame is shown.
 */
final class HomeComponentStartDispatcher implements ComponentVisitor<BaseComponent> {
    HomeComponentStartDispatcher(MainActivity activity) {
    }

    @Override
    public final void accept(BaseComponent component) {
        // The same call goes to every component.
        component.onShow();
    }
}
