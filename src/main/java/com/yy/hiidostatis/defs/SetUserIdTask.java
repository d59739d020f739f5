/*
 * Stores a string user id on the StatisApi, and on its config when one exists, so later reports
 * can read it.
 */
package com.yy.hiidostatis.defs;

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
        this.api.userId = userId;
        if (this.api.config != null) {
            this.api.config.setUserId(userId);
        }
    }
}
