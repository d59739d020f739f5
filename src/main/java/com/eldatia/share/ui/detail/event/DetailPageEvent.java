/*
 * A second set of bus event types, implementing EventType like ComponentBusEvent.
 */
package com.eldatia.share.ui.detail.event;

import sg.bigo.core.component.event.EventType;

public enum DetailPageEvent implements EventType {
    EVENT_ON_DRAW_DONE,
    EVENT_VIDEO_DATA_RECEIVED,
}
