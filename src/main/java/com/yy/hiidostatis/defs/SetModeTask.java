/*
 * Stores the mode on the api and, when the config exists, on the config too. InitTask later copies
 * the stored mode into the config it binds.
 */
package com.yy.hiidostatis.defs;

final class SetModeTask
	implements Runnable
{
    final StatisApi api;
    final int mode;
    
    SetModeTask(final StatisApi api, final int mode) {
        this.api = api;
        this.mode = mode;
    }
    
    @Override
    public final void run() {
        this.api.mode = mode;
        if (this.api.config != null) {
            this.api.config.setMode(mode);
        }
    }
}
