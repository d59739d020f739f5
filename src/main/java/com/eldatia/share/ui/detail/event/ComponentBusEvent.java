/*
 * Defines the event types posted on the component bus; LazyLoadBiz lists some of these in
 * getSubscribedEvents and handles them in onEvent.
 */
package com.eldatia.share.ui.detail.event;

import sg.bigo.core.component.event.EventType;

public enum ComponentBusEvent implements EventType {
    EVENT_ON_DAILY_LEVEL_CHANGE,
    EVENT_ON_SAVE_INSTANCE_STATE,
    EVENT_ON_RESTORE_INSTANCE_STATE,
    EVENT_KEYBOARD_VISIBILITY_CHANGED,

    EVENT_ON_ROOM_INIT_COMMONENTS,

    EVENT_VIDEO_KEYBOARD_SHOWN,
    EVENT_AT_LIST_SHOWN,
}
