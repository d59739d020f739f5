/*
 * On success, ORs 32 into ConfigServiceProxy's bind status unless the bit is already set, so 5
 * becomes 37 while 37 stays 37. It then posts completion through SafeCallbackProxy.
 */
package com.eldatia.share.proto;

import com.eldatia.share.proto.config.ConfigServiceProxy;

public final class ReleaseFlagSetter extends SafeCallbackProxy {
    public ReleaseFlagSetter(ResultListener callback) {
        super(callback);
    }

    @Override
    public final void onComplete() {
        try {
            int flags = ConfigServiceProxy.getBindStatus();
            if ((flags & 32) == 0) {
                ConfigServiceProxy.setBindStatus(flags | 32);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        super.onComplete();
    }
}
