/*
 * Initialises the shared StatisApi. Every run binds the config for the option's app key and
 * re-applies the stored user id, enabled flag and mode to it. While inited is false, it also
 * records the context and option, creates the reporter when both are usable, and calls
 * StatisApi.onInitDone. Otherwise it only logs a notice.
 */
package com.yy.hiidostatis.defs;

import android.content.Context;

import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.config.StatisConfig;
import com.yy.hiidostatis.inner.ReporterFactory;
import com.yy.hiidostatis.inner.util.TextUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

final class InitTask
	implements Runnable
{
    final StatisApi api;
    final Context context;
    final StatisOption option;
    
    InitTask(final StatisApi api, final StatisOption option, final Context context) {
        this.api = api;
        this.option = option;
        this.context = context;
    }
    
    @Override
    public final void run() {
        // This runs on every call, even after init. A null option passes a null key to
        // getInstance.
        this.api.config = StatisConfig.getInstance((this.option == null) ? null : this.option.getAppkey());
        // Re-applying the saved values pushes settings made before the config existed into it.
        // SetEnabledTask and SetModeTask skip the config while it is null.
        this.api.setUserId(this.api.userId);
        this.api.setEnabled(this.api.enabled);
        this.api.setMode(this.api.mode);
        if (!this.api.inited) {
            // The application context is kept rather than the caller's context. A null argument
            // keeps whatever context is already set.
            this.api.context = (this.context == null) ? this.api.context : this.context.getApplicationContext();
            this.api.option = this.option;
            if (this.api.context != null && this.api.option != null && !TextUtil.isNullOrEmpty(this.api.option.getAppkey())) {
                // Without a context, an option and a non-empty app key, no reporter is created
                // here, but onInitDone still runs.
                this.api.reporter = ReporterFactory.createReporter(this.api.context, this.api.config);
                Logger.info(this, "init finish! appId:%s; appkey:%s; from:%s; ver:%s; sdkver:%s", this.api.option.getAppId(), this.api.option.getAppkey(), this.api.option.getFrom(), this.api.option.getVer(), this.api.config.getSdkVer());
            } else {
                Logger.critical(this, "init incorrect! Input context is null || mOption is null || Appkey is null");
            }
            Logger.debug(this, "statisApi init. Context:%s ;api:%s", this.api.context, this);
            StatisApi.onInitDone(this.api);
        } else {
            Logger.notice(this, "statisAPI only be init once");
        }
    }
}
