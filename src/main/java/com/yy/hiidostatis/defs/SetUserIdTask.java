package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.config.StatisConfig;

final class SetUserIdTask
	implements Runnable
{
    final StatisApi api;
    final String userId;
    
    SetUserIdTask(final StatisApi api, final String userId) {
        this.api = api;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        // The id is kept on api while config is null. InitTask later passes it to setUserId.
        this.api.userId = userId;
        if (this.api.config != null) {
            ((StatisConfig) this.api.config).setUserId(userId);
        }
    }
}
