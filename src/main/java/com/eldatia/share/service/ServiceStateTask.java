/*
 * Defers YYService.onClientUnbound with the given service and flag until the task is run.
 */
package com.eldatia.share.service;

final class ServiceStateTask implements Runnable {
    final YYService service;
    final boolean enabled;

    ServiceStateTask(YYService yYService, boolean enabled) {
        this.service = yYService;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        YYService.onClientUnbound(service, enabled);
    }
}
