/*
 * Error callback for the compression step. It casts the received object to Throwable and hands it
 * to PublishManager.onPreProcessError, which fails the mission with reason -2.
 */
package com.eldatia.share.transfer.publish;

import sg.bigo.common.callback.ValueCallback2;

final class PreProcessCallback implements ValueCallback2 {
    private final ImagePublishMission mission;
    private final PublishManager manager;

    PreProcessCallback(PublishManager manager, ImagePublishMission imagePublishMission) {
        this.manager = manager;
        this.mission = imagePublishMission;
    }

    @Override
    public final void accept(Object error) {
        this.manager.onPreProcessError(this.mission, (Throwable) error);
    }
}
