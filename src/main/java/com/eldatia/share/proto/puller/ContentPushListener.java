package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.protocol.ContentChangeEventPacket;

import sg.bigo.svcapi.PushCallback;

/** Receives the server's content-change pushes (registered by VideoPostPuller.init). */
final class ContentPushListener extends PushCallback<ContentChangeEventPacket> {
    ContentPushListener() {
    }

    @Override
    public final void onPush(ContentChangeEventPacket packet) {
        // This only forwards. Handling and threading are decided by handlePushContentChangeNotify.
        VideoPostPuller.handlePushContentChangeNotify(packet);
    }
}
