/*
 * Shows a fixed daily-task web page, styles its toolbar and clears the task red point when
 * created. A weak static reference tracks the live instance so other code can reach it through
 * getActivity. onInvitedNotification runs a page script at once while the activity is running, or
 * holds it until the next onStart.
 */
package com.eldatia.share.ui.web;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.ServerConfig;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.ui.task.WithDrawActivity;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.lang.ref.WeakReference;

public class DailyTaskWebPageActivity extends WebPageActivity {

    private static final String URL = "https://mobile.app-vendor.example/app/gold/index.html";
    private static final String URL_ON_INVITED = "https://mobile.app-vendor.example/app/gold/index.html?onInvited=1";

    /**
     * Weak so this static field never keeps a destroyed activity alive; it starts empty, so
     * getActivity returns null until an instance reaches onCreate.
     */
    private static WeakReference<DailyTaskWebPageActivity> sDailyTaskWebPageActivity = new WeakReference<>(null);

    /**
     * Holds at most one deferred script call; a second notification before onStart replaces the
     * first.
     */
    private Runnable mPendingStartRunnable;

    /**
     * Launches with closeOnBack set and the base URL passed through ServerConfig.getHttpUrlFor.
     */
    public static void showDailyTaskView(Context context) {
        WebPageLaunchParams params = new WebPageLaunchParams();
        params.activityClass = DailyTaskWebPageActivity.class;
        params.closeOnBack = true;
        params.url = ServerConfig.getHttpUrlFor(URL);
        params.launch(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newest instance always replaces any earlier one as the tracked activity.
        setActivity(this);
        PrefsHolder.appStatusPrefs.hasShowGoldPage.set(true);
        // 清空任务红点
        handleEntranceRedPoint();
        SimpleToolbar toolbar = getToolbar();
        toolbar.setAllBgColor(R.color.transparent);
        toolbar.setDividerVisible(false);
        toolbar.setBackgroundResource(R.drawable.bg_task_web_title);
        toolbar.setTitleColor(R.color.white);
        toolbar.setLeftImage(R.drawable.ic_back_white);
        toolbar.setRightImage(R.drawable.ic_rule_white);
        toolbar.setOnRightClickListener(view -> WithDrawActivity.showTaskRulePage(this));
        if (getWebView() != null) {
            getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        Log.d("WebPageActivity", "DailyTaskWebPageActivity onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so an older instance destroyed after
        // a newer one was created leaves the newer one reachable.
        if (getActivity() == this) {
            setActivity(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the deferred call once and then drops it, so later restarts do not repeat it.
        if (mPendingStartRunnable != null) {
            mPendingStartRunnable.run();
            mPendingStartRunnable = null;
        }
    }

    @Override
    public boolean shouldSetWindowTranslucentStatus() {
        return true;
    }

    @Override
    protected boolean windowTranslucentLight() {
        return false;
    }

    public void onInvitedNotification() {
        Log.d("WebPageActivity", "onInvitedNotification! isRunning = " + isRunning);
        // isRunning is inherited; when false, the same script is stored for onStart.
        if (isRunning) {
            mJSCallBack.evaluateJavascript("javascript:window.onInvitedNotification()");
        } else {
            mPendingStartRunnable = () -> mJSCallBack.evaluateJavascript("javascript:window.onInvitedNotification()");
        }
    }

    /**
     * Resets the saved red-point flag first, then posts the event with a null payload so listeners
     * read the cleared state.
     */
    private void handleEntranceRedPoint() {
        PrefsHolder.userStatusPrefs.goldEntranceRedPoint.set(false);
        EventBus.getInstance().post("action_show_gold_entrance_red_point", null);
    }

    private static void setActivity(DailyTaskWebPageActivity activity) {
        sDailyTaskWebPageActivity = new WeakReference<>(activity);
    }

    /**
     * @return 今日任务界面的Activity
     */
    public static DailyTaskWebPageActivity getActivity() {
        return sDailyTaskWebPageActivity.get();
    }
}
