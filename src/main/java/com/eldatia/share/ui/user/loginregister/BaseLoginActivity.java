/*
 * Keeps login screens open only for visitors. If the session is signed in, the activity closes in
 * onCreate or after state restore. Otherwise it subscribes to the event bus for the
 * login-flow-over action, which also closes it. Registration in onCreate and removal in onDestroy
 * tie the subscription to the activity's lifetime, as long as subclasses call super.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.utils.storage.UserSession;

/**
 * Base activity of login process
 */

public class BaseLoginActivity extends AppBaseActivity implements BusEventListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!UserSession.isVisitor()) {
            finish();
            // Returning here skips bus registration for an activity that is already finishing.
            return;
        }

        EventBus.getInstance().register(this, "com.eldatia.share.action.LOGIN_FLOW_OVER");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The session is checked again on restore because it may have changed since the activity
        // was first created.
        if (!UserSession.isVisitor()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onBusEvent(String action, @Nullable Bundle data) {
        // Other bus actions are ignored. TextUtils.equals also tolerates a null action.
        if (TextUtils.equals(action, "com.eldatia.share.action.LOGIN_FLOW_OVER")) {
            finish();
        }
    }
}
