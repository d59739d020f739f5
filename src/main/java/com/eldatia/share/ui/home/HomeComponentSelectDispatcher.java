package com.eldatia.share.ui.home;

import com.eldatia.share.ui.home.component.BaseComponent;
import com.eldatia.share.ui.home.component.ComponentVisitor;

/**
 * Hands a new linkd connection state to every home component (their onVisibilityChanged takes it).
 */
final class HomeComponentSelectDispatcher implements ComponentVisitor<BaseComponent> {
    final int connStat;

    HomeComponentSelectDispatcher(MainActivity activity, int connStat) {
        // Only the state is kept; accept does not need the activity.
        this.connStat = connStat;
    }

    @Override
    public final void accept(BaseComponent component) {
        component.onVisibilityChanged(connStat);
    }
}
