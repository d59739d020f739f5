/*
 * Lifecycle observer that keeps the pre-download chain running only while its owner is resumed. On
 * resume it adds its PreloadListener to the player controller's shared callback list, and on pause
 * it removes it. On destroy it detaches itself from the lifecycle. The cursor it holds is the one
 * PreloadListener advances.
 */
package com.eldatia.share.ui.detail.view.videos.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;

import com.eldatia.share.sdkvideoplayer.PlayerController;
import com.eldatia.share.ui.detail.cursor.VideoDataCursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPreDownloader implements GenericLifecycleObserver {

    VideoDataCursor cursor;

    private PlayerController.StateListener preloadListener = new PreloadListener(this);


    public VideoPreDownloader(@NonNull VideoDataCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME: {
                PlayerController controller = PlayerController.getInstance();
                PlayerController.StateListener listener = preloadListener;
                // The list is created on first use, and a copy-on-write list can be changed while
                // it is being iterated.
                if (controller.callbacks == null) {
                    controller.callbacks = new CopyOnWriteArrayList<>();
                }
                controller.callbacks.add(listener);
                break;
            }
            case ON_PAUSE: {
                PlayerController controller = PlayerController.getInstance();
                PlayerController.StateListener listener = preloadListener;
                if (controller.callbacks != null && controller.callbacks.contains(listener)) {
                    controller.callbacks.remove(listener);
                }
                break;
            }
            case ON_DESTROY:
                if (source != null) {
                    // Removing the observer on destroy drops the lifecycle's reference to this
                    // object.
                    source.getLifecycle().removeObserver(this);
                }
                break;
        }
    }

}
