package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.service.YYService;

import sg.bigo.common.ThreadUtils;
import sg.bigo.sdk.push.PushSdk;

/**
 * Starts the push channel in the service process, once the network unit has created the client
 * that gives the push SDK its context and link. The start runs on the main thread: the SDK's
 * registration handler needs a Looper.
 */
public final class PushUnit extends AppUnit {

    public PushUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:PushUnit";
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final Class[] getDependencies() {
        // NetworkUnit must have run first, because its YYGlobals setup creates the client whose
        // context and link the push SDK uses.
        return new Class[]{NetworkUnit.class};
    }

    @Override
    public final void onRegisterListeners() {
        // Priority 0 runs this off the UI thread, hence the hop back to the main thread.
        ThreadUtils.runOnUiThread(() -> PushSdk.getInstance().registerChannel("").start(YYService.class));
    }
}
