package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.component.BaseComponent;
import com.eldatia.share.ui.home.component.ComponentVisitor;

/**
 * After a login state change (0 kicked, 1 logged out, 2 login flow over) each home component hides
 * what the new state may no longer show, e.g. the profile tab for a visitor.
 */
final class HomeComponentRefreshDispatcher implements ComponentVisitor<BaseComponent> {
    HomeComponentRefreshDispatcher(MainActivity activity, int state) {
    }

    @Override
    public final void accept(BaseComponent component) {
        // Every component hides, whatever the login state.
        component.onHide();
    }
}
