/*
 * Holds an activity's UiComponents, forwards activity callbacks to them, and after onCreate feeds
 * them one at a time to a SequenceTask that runs on animation frames. Each component is stored
 * twice: in a map keyed by concrete class for lookup and callback dispatch, and in an
 * insertion-ordered list for the sequence. The first sequence step marks the first frame as shown,
 * notifies the activity if it is a FirstFrameListener, and replays an onResume that arrived too
 * early. Components added after onCreate miss its onCreate dispatch.
 */
package com.eldatia.share.ui.home.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import sg.bigo.common.CollectionUtils;

public final class ComponentContainer<T extends UiComponent> {
    public final Activity activity;
    /**
     * Keyed by getClass(), so lookup needs the exact class, and a second component of the same
     * class replaces the first here while the queue keeps both. HashMap iteration means callbacks
     * reach components in no fixed order, not in the order they were added.
     */
    private final HashMap<Class, T> componentsByClass;
    /**
     * Only key 0 is ever used; its list holds components in the order added and is the same list
     * object the SequenceTask later consumes.
     */
    private final SparseArray<List<T>> componentQueue;
    /**
     * Set by the first sequence step; until then onResume is deferred through resumePending.
     */
    private boolean firstFrameShown;
    private boolean resumePending;
    private SequenceTask seqTask;

    public final class SequenceTask implements Runnable {
        private final View decor;
        private final List<T> pending;
        /**
         * Frames still to skip before the next component. Example: 0 means handle now and reset to
         * 2; the next two frames read 2 and 1 and skip; the frame after reads 0 again, so one
         * component is handled every third frame.
         */
        private int delay = 0;

        SequenceTask(View decor, List<T> queue) {
            this.decor = decor;
            this.pending = queue;
        }

        final void start() {
            // With no decor view or nothing queued, nothing is posted and the only effect is the
            // log line.
            if (!CollectionUtils.isCollectionEmpty(this.pending) && this.decor != null) {
                Log.i("ComponentContainer", String.format(Locale.US, "startSeqTask size:%d", new Object[]{Integer.valueOf(this.pending.size())}));
                // The first component is handled on the next animation frame, not during onCreate.
                android.support.v4.view.ViewCompat.postOnAnimation(this.decor, this);
                return;
            }
            Log.i("ComponentContainer", String.format(Locale.US, "startSeqTask size:%d,decor:%s", new Object[]{Integer.valueOf(this.pending.size()), this.decor}));
        }

        final void stop() {
            // pending is the container's queue list when components were added, so clearing it
            // also empties that queue; removeCallbacks drops a frame callback already posted.
            this.pending.clear();
            this.decor.removeCallbacks(this);
        }

        // Handles one queued component, then waits two frames before the next one.
        @Override
        public final void run() {
            if (!CollectionUtils.isCollectionEmpty(this.pending)) {
                boolean seqTaskDone;
                int i = this.delay;
                // Post-decrement: the test uses the old value, so a counter of 0 or below makes
                // this a run frame.
                this.delay = i - 1;
                if (i <= 0) {
                    UiComponent component = this.pending.get(0);
                    Log.i("ComponentContainer", String.format(Locale.US, "component run->%s", new Object[]{component}));
                    ComponentLog.log(component, "onCreateSeq");
                    if (!ComponentContainer.this.firstFrameShown) {
                        if (ComponentContainer.this.activity instanceof FirstFrameListener) {
                            ((FirstFrameListener) ComponentContainer.this.activity).onFirstFrameShow();
                        }
                        ComponentContainer.this.firstFrameShown = true;
                    }
                    // Replays a deferred onResume; firstFrameShown is already true here, so
                    // onResume runs its loop and clears the flag, and later frames skip this
                    // branch.
                    if (ComponentContainer.this.resumePending) {
                        ComponentContainer.this.onResume();
                    }
                    // A component that reports false stays at the head and runs again after the
                    // next two-frame wait.
                    seqTaskDone = component.isSequenceDone();
                    // Closes the trace section opened by ComponentLog.log above, so that section
                    // also covers the first-frame callback and any replayed onResume.
                    android.support.v4.os.TraceCompat.endSection();
                    this.delay = 2;
                    if (seqTaskDone) {
                        this.pending.remove(0);
                    }
                }
                // Reposts even after the last component is removed; the following run finds the
                // list empty and posts nothing, which ends the loop.
                android.support.v4.view.ViewCompat.postOnAnimation(this.decor, this);
            }
        }
    }

    ComponentContainer(Activity activity) {
        this.activity = activity;
        this.componentsByClass = new HashMap<>();
        this.componentQueue = new SparseArray<>();
    }

    /**
     * Returns this for chaining. The component goes into the class map and onto the tail of queue
     * 0, which is created on the first add.
     */
    public final ComponentContainer<T> addComponent(T component) {
        this.componentsByClass.put(component.getClass(), component);
        List<T> queue = this.componentQueue.get(0);
        if (queue == null) {
            queue = new ArrayList<>();
            queue.add(component);
            this.componentQueue.put(0, queue);
        } else {
            queue.add(component);
        }
        return this;
    }

    public final void onCreate(Bundle savedInstanceState) {
        // Each onCreate call is wrapped in a trace section opened by ComponentLog.log and closed
        // by endSection.
        for (UiComponent component : this.componentsByClass.values()) {
            if (component != null) {
                ComponentLog.log(component, "onCreate");
                component.onCreate(savedInstanceState);
                android.support.v4.os.TraceCompat.endSection();
            }
        }
        // Must follow the onCreate loop, and an empty queue is used if no component was added.
        this.seqTask = new SequenceTask(this.activity.getWindow().getDecorView(), this.componentQueue.get(0, new ArrayList<T>()));
        this.seqTask.start();
    }

    /**
     * Before the first sequence frame this only records resumePending; SequenceTask.run calls it
     * again afterwards.
     */
    public final void onResume() {
        if (!this.firstFrameShown) {
            this.resumePending = true;
            return;
        }
        this.resumePending = false;
        // Each component gets a trace section under onResume that is opened and closed at once.
        for (UiComponent component : this.componentsByClass.values()) {
            if (component != null) {
                ComponentLog.log(component, "onResume");
                android.support.v4.os.TraceCompat.endSection();
            }
        }
    }

    public final void onStop() {
        for (UiComponent component : this.componentsByClass.values()) {
        }
    }

    public final void onPause() {
        for (UiComponent component : this.componentsByClass.values()) {
        }
    }

    public final void onDestroy() {
        for (UiComponent component : this.componentsByClass.values()) {
        }
        // seqTask is null if onCreate never ran.
        if (this.seqTask != null) {
            this.seqTask.stop();
        }
    }

    public final void onSaveInstanceState(Bundle outState) {
        for (UiComponent component : this.componentsByClass.values()) {
            if (component != null) {
                component.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Uses | rather than || so every component receives the key event even after one has consumed
     * it; the result is true if any returned true.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        for (UiComponent component : this.componentsByClass.values()) {
            if (component != null) {
                result = component.onKeyDown(keyCode, event) | result;
            }
        }
        return result;
    }

    public final void dispatch(ComponentVisitor<T> visitor) {
        for (T component : this.componentsByClass.values()) {
            if (component != null) {
                visitor.accept(component);
            }
        }
    }

    /**
     * Exact-class lookup; a superclass or interface key returns null.
     */
    public final T findComponent(Class cls) {
        return this.componentsByClass.get(cls);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (UiComponent component : this.componentsByClass.values()) {
            if (component != null) {
                component.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
