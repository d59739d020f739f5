/*
 * Stores the enabled flag on the api and also sets it on the config when one exists. InitTask
 * re-applies the stored flag once the config is created.
 */
package com.yy.hiidostatis.defs;

final class SetEnabledTask
	implements Runnable
{
    final StatisApi api;
    final boolean enabled;
    
    SetEnabledTask(final StatisApi api, final boolean enabled) {
        this.api = api;
        this.enabled = enabled;
    }
    
    @Override
    public final void run() {
        this.api.enabled = enabled;
        if (this.api.config != null) {
            this.api.config.setEnabled(enabled);
        }
    }
}
