package sg.bigo.framework.service.logout.impl;

import android.content.Context;

import sg.bigo.core.service.AbstractService;
import sg.bigo.framework.service.logout.LogoutTask;

public final class LogoutTaskImpl extends AbstractService implements LogoutTask {
    /**
     * Nothing is set up on init.
     */
    @Override
    protected final void onInit(Context context) {
    }
}
