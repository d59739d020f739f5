/*
 * Waits for two detail-page events, video data received and draw done. Once both have arrived, it
 * posts the pending task through ThreadUtils and resets both flags, so the next run needs both
 * events again. On destroy it removes the task if it is still queued.
 */
package com.eldatia.share.ui.detail.comment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.ui.detail.event.DetailPageEvent;

import sg.bigo.common.ThreadUtils;
import sg.bigo.core.component.AbstractComponent;
import sg.bigo.core.component.event.EventType;
import sg.bigo.core.component.registry.ComponentRegistry;

public class OpenWithBiz extends AbstractComponent implements DetailEventListener {

    /**
     * Each flag is set by its own event and cleared after each post, so the two events may arrive
     * in either order.
     */
    private boolean videoDataReceived;
    private boolean drawDone;
    private Runnable pendingTask;

    protected OpenWithBiz() {
        super(null);
    }

    @Nullable
    @Override
    public final EventType[] getSubscribedEvents() {
        return new DetailPageEvent[]{
                DetailPageEvent.EVENT_ON_DRAW_DONE, DetailPageEvent.EVENT_VIDEO_DATA_RECEIVED
        };
    }

    @Override
    public final void onEvent(EventType type) {
        DetailPageEvent event = (DetailPageEvent) type;
        // Casting null gives null, so a null event returns here early.
        if (event == null) return;
        switch (event) {
            case EVENT_VIDEO_DATA_RECEIVED:
                videoDataReceived = true;
                runPendingIfReady();
                break;
            case EVENT_ON_DRAW_DONE:
                drawDone = true;
                runPendingIfReady();
                break;
        }
    }

    @Override
    public final void initComponent() {
    }

    @Override
    public final void prepareComponent() {
    }

    @Override
    public final void bindComponent(@NonNull ComponentRegistry registry) {
        registry.register(DetailEventListener.class, this);
    }

    @Override
    public final void unbindComponent(@NonNull ComponentRegistry registry) {
        registry.unregister(DetailEventListener.class);
    }

    @Override
    protected final void onDestroy(android.arch.lifecycle.LifecycleOwner owner) {
        super.onDestroy(owner);
        if (pendingTask != null) {
            ThreadUtils.removeCallbacks(pendingTask);
        }
    }

    private void runPendingIfReady() {
        // All three conditions must hold. With no task, the flags stay set, so a later event can
        // still trigger a run once a task exists.
        if (pendingTask != null && drawDone && videoDataReceived) {
            // A delay of 0 queues the task instead of running it inside the event callback.
            ThreadUtils.postDelayed(pendingTask, 0L);
            drawDone = false;
            videoDataReceived = false;
        }
    }
}
