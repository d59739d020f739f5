package com.eldatia.share.service;

import android.content.Intent;

import com.eldatia.share.proto.MasalaClient;

/**
 * Runnable that passes an intent and client to YYService.handleKeepAlive for the given service.
 */
final class IntentDispatchTask implements Runnable {
    final YYService service;
    final Intent intent;
    final MasalaClient request;

    IntentDispatchTask(YYService yYService, Intent intent, MasalaClient request) {
        this.service = yYService;
        this.intent = intent;
        this.request = request;
    }

    @Override
    public void run() {
        YYService.handleKeepAlive(service, intent, request);
    }
}
