package com.eldatia.share.eventbus.listener;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Receives the events of {@link com.eldatia.share.eventbus.EventBus} that it was registered for.
 */
public interface BusEventListener {

    /**
     * Called on the main thread. data is null when the event or broadcast carried none.
     */
    void onBusEvent(String event, @Nullable Bundle data);
}
