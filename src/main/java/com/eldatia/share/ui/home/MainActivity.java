/*
 * Hosts the home screen and the startup work that follows it. Static helpers launch it with a
 * "key_tab" extra and record the launch time in ActionStat.mainCreateTs. onCreate may finish at
 * once for a launcher intent that arrives before AppState is ready. Otherwise it sets up the
 * layout, the login observer, the locale receiver and the bus subscriptions, then posts
 * EntryInitRunnable. realYYCreate waits until both onYYCreate and onFirstFrameShow have fired, in
 * either order. Login-state and link-connection callbacks drive doSyncRemoteDataOnce and the
 * component dispatchers, while mLocale is checked on each resume to restart the screen after a
 * language change.
 */
package com.eldatia.share.ui.home;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.eldatia.share.R;
import com.eldatia.share.application.AppState;
import com.eldatia.share.cache.FollowCache;
import com.eldatia.share.deeplink.DeepLinkManager;
import com.eldatia.share.deeplink.DeepLinkUtil;
import com.eldatia.share.eventbus.EventBus;
import com.eldatia.share.eventbus.listener.BusEventListener;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.MasalaClient;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.collection.CollocationManager;
import com.eldatia.share.proto.collection.fetchconfig.ClientInfoHelper;
import com.eldatia.share.proto.collection.task.ProtoSyncTask;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.invitecode.TaskLet;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.push.BadgeHelper;
import com.eldatia.share.service.AutoRefreshLifeCycle;
import com.eldatia.share.share.sharepanel.ShareHelper;
import com.eldatia.share.stat.ActionStat;
import com.eldatia.share.stat.storage.StorageReporter;
import com.eldatia.share.ui.UIFeatureFetcher;
import com.eldatia.share.ui.detail.utils.VideoViewCache;
import com.eldatia.share.ui.home.component.BaseComponent;
import com.eldatia.share.ui.home.component.ComponentActivity;
import com.eldatia.share.ui.home.component.ComponentContainer;
import com.eldatia.share.ui.home.component.DailyTaskComponent;
import com.eldatia.share.ui.home.component.DelayInitComponent;
import com.eldatia.share.ui.home.component.MainTabComponent;
import com.eldatia.share.ui.home.component.NoNetworkComponent;
import com.eldatia.share.ui.home.homecomp.ExposureComponent;
import com.eldatia.share.ui.user.LoginStateObserverHolder;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.AutoFollowHelper;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.ServerHostConfig;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.storage.UserSession;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.core.mvp.presenter.Presenter;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

/**
 * Main screen of the app, hosting the home tab components.
 */
public class MainActivity extends ComponentActivity<Presenter, BaseComponent>
        implements BusEventListener, AutoRefreshLifeCycle.AutoRefreshListener,
        LoginStateObserverHolder.LoginStateCallback {

    private static final String TAG = "MainActivity";

    /**
     * Request code checked in onActivityResult; the two LANG_FROM_* values below are the result
     * codes that choose which tab the language restart reopens.
     */
    public static final int LANGUAGE_RESULT = 1000;
    private static final String KEY_SAVE_LOCALE = "key_save_locale";
    public static final int LANG_FROM_SETTING = 1001;
    public static final int LANG_FROM_CHOOSE = 1002;
    /**
     * Tab handed to startActivityForLanguageChange; only onActivityResult changes it, to 1 for
     * LANG_FROM_SETTING and 0 for LANG_FROM_CHOOSE, and the value 1 also skips the exposure step
     * in onLanguageChange.
     */
    private int mIndexTab = 0;
    /**
     * Locale this instance was built with, restored from saved state under KEY_SAVE_LOCALE or else
     * taken from LocaleManager.currentLocale; onResume compares its language with the current one.
     */
    private Locale mLocale;

    /**
     * Registered in onCreate for ACTION_LOCALE_CHANGED and unregistered in onDestroy, so it only
     * receives events while this instance is alive.
     */
    private BroadcastReceiver mLocaleReceiver = new LocaleChangeReceiver(this);

    /**
     * Volatile because callbacks and tasks on other threads can read it; onLoginStateChanged
     * resets it to false whenever the link is not in state 2.
     */
    volatile boolean mLinkdConnected = false;
    /**
     * Set by onFirstFrameShow; together with mNeedYYCreatePending it makes realYYCreate run only
     * after the first frame, whichever callback comes first.
     */
    private boolean mHasFirstFrameShow = false;
    private boolean mNeedYYCreatePending = false;

    /**
     * Static but weak, so holding it never keeps a destroyed activity alive; null until the first
     * onCreate passes the early-finish check, and cleared in onDestroy.
     */
    private static WeakReference<Context> mMainContext = null;

    /**
     * @param ctx    ctx, a not null activity context
     * @param indexTab the first tab index
     */
    public static void startActivity(Activity ctx, int indexTab) {
        // CLEAR_TOP with SINGLE_TOP lets a MainActivity already in the task take the intent
        // through onNewIntent instead of being recreated; the timestamp is recorded after the
        // start call.
        final Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_tab", indexTab);
        ctx.startActivity(intent);
        ActionStat.mainCreateTs = SystemClock.elapsedRealtime();
    }

    /**
     * Restarts the MainActivity on top of the stack without a transition animation,
     * used after the language has changed.
     *
     * @param context the MainActivity context
     * @param indexTab the  first tab you want.
     */
    public static void startActivityForLanguageChange(Activity context, int indexTab) {
        // Without SINGLE_TOP, an existing MainActivity is finished and created again under the
        // default launch mode, so the new instance loads resources in the new locale; the zero
        // transition hides the swap.
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_tab", indexTab);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
        ActionStat.mainCreateTs = SystemClock.elapsedRealtime();
    }

    public static void startMainUiAfterLogin(Activity ctx) {
        // User info is synced with false before launching; no "key_tab" extra is added, so the tab
        // is left to the receiving instance.
        LoginUtils.syncMyUserInfo(ctx, false);
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(intent);
        ActionStat.mainCreateTs = SystemClock.elapsedRealtime();
    }

    public static void checkIfNeedLaunchMain(Activity ctx, Bundle bundle, boolean isMainActivity, int indexTab) {
        try {
            // A true isMainActivity skips the running-task query entirely.
            boolean isLastActivity = isMainActivity;
            // without the flag, fall back to checking whether this is the only activity of the task
            if (!isLastActivity) {
                ActivityManager am =
                        (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the first returned task is examined; an empty list throws at get(0), lands
                // in the catch and launches nothing.
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(10);
                if (runningTaskInfo.get(0).numActivities == 1 && runningTaskInfo.get(0).topActivity.getClassName().equals(ctx.getClass().getName())) {
                    LogDelegate.info(TAG, "This is last activity in the stack");
                    isLastActivity = true;
                }
            }

            if (isLastActivity) {
                LogDelegate.info(TAG, "### backToMain from:" + ctx);
                Intent intent = new Intent(ctx, MainActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Any tab other than 1 becomes 0; for example, indexTab 2 reopens tab 0.
                intent.putExtra("key_tab", indexTab == 1 ? 1 : 0);
                if (bundle != null) {
                    // Extras are added after "key_tab", so a "key_tab" inside the bundle overrides
                    // the value set above.
                    intent.putExtras(bundle);
                }
                ctx.startActivity(intent);
                ctx.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                ActionStat.mainCreateTs = SystemClock.elapsedRealtime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        markStart();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring here lets a recreated instance keep the locale it last showed, so onResume
            // still notices a language that changed while it was gone.
            mLocale = (Locale) savedInstanceState.getSerializable(KEY_SAVE_LOCALE);
        }
        if (mLocale == null) {
            mLocale = LocaleManager.currentLocale;
        }
        LogDelegate.info("UiAppLogger", "HomeActivity onCreate");
        // Fresco is initialized before the early-finish check, so it runs even when this instance
        // finishes immediately.
        FrescoBootstrap.ensureInitialized();
        // 被系统 kill 回来后判断，没有完全初始化应用的情况下需要 finish MainActiviyt
        if (checkIfNeedFinishByLauncher()) {
            super.finish();
            android.support.v4.os.TraceCompat.endSection();
            return;
        }

        // Set only after the early-finish check, so an instance finished at once never becomes the
        // main context.
        mMainContext = new WeakReference<>(this);

        setContentView(R.layout.activity_main_preview);
        // The holder reports login-state changes back through onLoginStateChanged.
        new LoginStateObserverHolder(this, this);
        // The kick alert is shown once and its flag cleared, so recreating the activity does not
        // repeat it.
        if (MasalaClient.hasKickFlag(this)) {
            showCommonAlert(R.string.info, LoginUtils.getLoginKickedMessage(this), null);
            MasalaClient.clearKickFlag(this);
        }

        StorageReporter.report();

        registerReceiver(mLocaleReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        registerBusEvent();
        EventBus.getInstance().register(this, "facebook_deferred_link");
        EventBus.getInstance().register(this, "appsflyer_deferred_link");
        // All subscribed events arrive in onBusEvent; the location providers event triggers the
        // location update path.
        EventBus.getInstance().register(this,
                LocationManager.PROVIDERS_CHANGED_ACTION,
                "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH");

        markEnd();

        LogDelegate.info("UiAppLogger", "HomeActivity onCreate finish");

        // Remaining entry setup is posted 100 ms later so it runs after onCreate returns.
        ThreadUtils.postDelayed(new EntryInitRunnable(this), 100L);
    }

    private void registerBusEvent() {
        // The first three events refresh unread counts and the badge in onBusEvent.
        EventBus.getInstance().register(this,
                "com.eldatia.share.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE",
                "com.eldatia.share.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED",
                "com.eldatia.share.action.NOTIFY_KANKAN_FOLLOWED",
                "com.eldatia.share.action.SYNC_USER_INFO");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending UI-handler work, including the 3 s FetchLoginChannelTask, so it cannot run
        // against a destroyed activity.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mMainContext != null) {
            mMainContext.clear();
        }

        EventBus.getInstance().unregister(this);
        EventBus.getInstance().unregister(this);
        BroadcastUtils.unregisterReceiver(mLocaleReceiver);
        // Empties the shared video view pool when the home screen goes away.
        VideoViewCache.getInstance().clearPool();
    }

    /**
     * 检查是否需要finish当前activity
     * @return true: 需要finish,false:不必要finish
     */
    private boolean checkIfNeedFinishByLauncher() {
        // Returns true only for a non-root instance launched with MAIN and LAUNCHER while AppState
        // is not ready; every other non-null intent resets the ready flag to false. Example: a
        // root launch returns false and clears the flag, so a later non-root launcher intent
        // finishes unless the flag is set again. A null intent returns false and leaves the flag
        // alone.
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        final Set<String> categories = intent.getCategories();
        boolean isLauncherIntent = !isTaskRoot() &&
                TextUtils.equals(Intent.ACTION_MAIN, intent.getAction()) &&
                categories != null &&
                categories.contains(Intent.CATEGORY_LAUNCHER);

        if (isLauncherIntent && !AppState.isReady()) {
            LogDelegate.warn(TAG, "HomeActivity: onCreat not taskRoot finish it");
            return true;
        } else {
            AppState.setReady(false);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, such as tab restoring, read the
        // new extras.
        setIntent(intent);
        MainTabComponent tabComponent = (MainTabComponent) getContainer().findComponent(MainTabComponent.class);
        if (tabComponent != null) {
            tabComponent.restoreTab();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null locale is not saved, so onCreate falls back to LocaleManager.currentLocale after
        // recreation.
        if (mLocale != null) {
            outState.putSerializable(KEY_SAVE_LOCALE, mLocale);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The feature check reads the uid from the config service, so it is attempted only while
        // the service is bound and the link is connected.
        if (YYGlobals.isServiceBound() && LinkdManager.isConnected()) {
            checkVideoCommunityFeatureSwitch();
        }
    }

    /*
        if the current app locale differs from the one this activity was created with,
        remember the new locale and restart for the language change.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the language part is compared, so going from en_US to en_GB does not restart, while
        // en to hi does; mLocale is updated first so the restarted flow sees it as current.
        if (LocaleManager.currentLocale != null
                && (mLocale == null || !mLocale.getLanguage().equals(LocaleManager.currentLocale.getLanguage()))) {
            mLocale = LocaleManager.currentLocale;
            onLanguageChange();
        }

        // Runs on every resume on a background thread.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new DeferredLoginCheckTask(this));
    }

    @Override
    public boolean shouldSetWindowTranslucentStatus() {
        return true;
    }

    @Override
    protected void buildComponents(ComponentContainer<BaseComponent> container) {
        // Components are added in this order to the container that later dispatchers walk.
        container.addComponent(new MainTabComponent(this))
                .addComponent(new NoNetworkComponent(this))
                .addComponent(new DelayInitComponent(this))
                .addComponent(new DailyTaskComponent(this));
    }

    @Override
    public void onLinkdConnStat(int connStat) {
        // Components get the new connection state on this thread; the once-only task runs
        // separately on the WORK pool.
        getContainer().dispatch(new HomeComponentSelectDispatcher(this, connStat));
        TaskScheduler.getInstance().execute(TaskType.WORK, new LinkdConnectOnceTask(this, connStat));
    }

    @Override
    public void onLoginStateChanged(int state) {
        LogDelegate.info(TAG, "onLoginStateChanged:" + state + " isVisitor:" + UserSession.isVisitor());
        // State 0 with a pending kick flag shows the alert, clears the flag and the stored login
        // data, and sets the running status to 3.
        if (state == 0 && MasalaClient.hasKickFlag(this)) {
            showCommonAlert(R.string.info, LoginUtils.getLoginKickedMessage(this), null);
            MasalaClient.clearKickFlag(this);
            mHasKicked = false;
            AppStatusPrefs.setRunningStatus(this, 3);
            LoginUtils.clearLoginData();
            LogDelegate.info(TAG, "onKickOff");
        }

        // State 2 is the only value treated as connected here; any other value asks LinkdManager
        // to connect and resets mLinkdConnected.
        if (LinkdManager.getConnState() == 2) {
            LogDelegate.info(TAG, "linkd connected, dosync");
            doSyncRemoteDataOnce();
        } else {
            LogDelegate.info(TAG, "linkd disconnected, connect and wait..");
            LinkdManager.connect(null);
            mLinkdConnected = false;
        }

        // Components are refreshed for every login state, whether or not the sync ran.
        getContainer().dispatch(new HomeComponentRefreshDispatcher(this, state));
    }

    @Override
    protected void onYYCreate() {
        if (mHasFirstFrameShow) {
            realYYCreate();
        } else {
            // 保证首帧已经展示后再分发
            mNeedYYCreatePending = true;
        }
    }

    private void realYYCreate() {
        // Sync and deep-link handling go to the WORK pool, while components receive their start
        // dispatch on this thread.
        TaskScheduler.getInstance().execute(TaskType.WORK, new HomeSyncAndDeeplinkTask(this));
        getContainer().dispatch(new HomeComponentStartDispatcher(this));
    }

    @Override
    protected void onKickOff() {
        // Running status and login data are touched only while isRunning is true.
        if (isRunning) {
            AppStatusPrefs.setRunningStatus(this, 3);
            LoginUtils.clearLoginData();
        }
    }

    @Override
    protected void onLanguageChange() {
        // Both branches restart on mIndexTab and finish this instance; when the tab is not 1,
        // exposure tracking is disabled first.
        if (mIndexTab == 1) {
            startActivityForLanguageChange(this, mIndexTab);
            finish();
        } else {
            final ExposureComponent exposureComponent = getComponent().findComponent(ExposureComponent.class);
            if (exposureComponent != null) {
                exposureComponent.disableExposure();
            }
            startActivityForLanguageChange(this, mIndexTab);
            finish();
        }
    }

    @Override
    public void onFirstFrameShow() {
        mHasFirstFrameShow = true;
        if (mNeedYYCreatePending) {
            realYYCreate();
            // Clearing the pending flag ensures a deferred realYYCreate runs once per onYYCreate.
            mNeedYYCreatePending = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // For 101, a current VLogNearByFragment also receives the result, and each result is
        // handled on its own: each grant posts a location update, and each denial opens settings
        // unless the fragment handled it. With two grants, getLocation runs twice; an empty result
        // array does nothing.
        boolean handledByFragment = false;
        LogDelegate.debug(TAG, "FragmemntTabs onRequestPermissionsResult code is " + requestCode + " permission is " + Arrays.toString(permissions) + " grantResults " + Arrays.toString(grantResults));
        switch (requestCode) {
            case 101: {
                MainTabComponent mainTabComponent = (MainTabComponent) getContainer().findComponent(MainTabComponent.class);
                if (mainTabComponent != null) {
                    Fragment fragment = mainTabComponent.getCurrentFragment();
                    if (fragment instanceof VLogNearByFragment) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        handledByFragment = true;
                    }
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            getLocation();
                        } else if (!handledByFragment) {
                            showExplainDialog();
                        }
                    }
                }
                break;
            }
            // 102 handles each result the same way but always opens settings on a denial.
            case 102: {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        getLocation();
                    } else {
                        showExplainDialog();
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onAutoRefresh() {
        // Refreshes the home tab only when the tab component exists.
        MainTabComponent mainTabComponent = (MainTabComponent) getContainer().findComponent(MainTabComponent.class);
        if(mainTabComponent != null) {
            mainTabComponent.refreshHomeTab();
        }
    }

    private void showExplainDialog() {
        if (!isFinishedOrFinishing()) {
            // Opens this app's system details page with request code 107 instead of showing a
            // dialog, and does nothing while finishing.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(intent, 107);
        }
    }

    /**
     * Takes the cached deep link, if any, and dispatches it.
     */
    final void checkDeeplink() {
        // Skips only links that are accepted while the user is a visitor; an accepted link for a
        // logged-in user, or any link that is not accepted, is dispatched.
        String deeplink = DeepLinkUtil.takeCachedDeepLink();
        if (!TextUtils.isEmpty(deeplink)) {
            LogDelegate.info(TAG, "FragmentTabs check deeplink:" + deeplink);
            if (!DeepLinkManager.isAccepted(deeplink) || !UserSession.isVisitor()) {
                DeepLinkManager.dispatch(this, deeplink);
            }
        }
    }

    /**
     * May return null, or a reference whose activity has been cleared, so callers must check both.
     */
    public static WeakReference<Context> getMainContext() {
        return mMainContext;
    }

    private void checkVideoCommunityFeatureSwitch() {
        try {
            // The uid is read before the due check so the same uid is used for the
            // delayed toast and the fetch.
            int uid = ConfigServiceProxy.getUid();
            // Visitors get a background toast task after 4000 ms with the uid read above;
            // logged-in users fetch the config at once. An unbound service throws before any of
            // this and only prints the stack trace.
            if (UIFeatureFetcher.isFetchDue()) {
                if (UserSession.isVisitor()) {
                    TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND,
                            1000 * 4L,
                            new ShowHomeToastTask(this, uid));
                } else {
                    // begin fetch feature switch
                    UIFeatureFetcher.fetchConfig(this, uid);
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized so calls from the UI thread and the WORK pool run one at a time. The uid is
     * filled first when it is 0, so every later step sees it. If the lookup throws, the sync still
     * continues with uid 0.
     */
    final synchronized void doSyncRemoteDataOnce() {
        LogDelegate.info(TAG, "doSyncRemoteDataOnce");

        if (UserSession.getUid() == 0) {
            try {
                UserSession.setUid(ConfigServiceProxy.getUid());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        LoginUtils.syncMyUserInfo(AppContextHolder.getContext(),true);
        fetchServerHost();
        updateClientInfo();
        CollocationManager.getInstance().refresh();

        checkVideoCommunityFeatureSwitch();
        fetchLoginChannelList();
        // The follow cache is reloaded only for logged-in users whose cache has not loaded yet.
        if (!UserSession.isVisitor()
                && !FollowCache.getInstance().isLoaded()) {
            FollowCache.getInstance().reload();
        }
        AutoFollowHelper.autoFollow();
        TaskLet.fetchRedPoint();
    }

    private void fetchServerHost() {
        // Server hosts are requested with the client details that ClientInfoHelper fills into the
        // map.
        HashMap<String, String> reqInfo = new HashMap<>();
        ClientInfoHelper.fill(AppContextHolder.getContext(), reqInfo);
        ServerHostConfig.fetchServerHosts(reqInfo);
    }

    private void updateClientInfo() {
        // run() executes the sync task on the calling thread, inside the synchronized sync.
        ProtoSyncTask task = new ProtoSyncTask();
        task.run();
    }

    private void fetchLoginChannelList() {
        // Posted on the UI handler 3 s later, which onDestroy clears.
        mUIHandler.postDelayed(new FetchLoginChannelTask(this), 3000L);
    }

    @Override
    public void onBusEvent(String event, @Nullable Bundle data) {
        // Any of the three follow or unread events refreshes the community unread counts and the
        // app badge.
        if ("com.eldatia.share.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE".equals(event)
                || "com.eldatia.share.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED".equals(event)
                || "com.eldatia.share.action.NOTIFY_KANKAN_FOLLOWED".equals(event)) {
            RedPointManager.getCommunityUnreadMsgCount();
            VideoPostPuller.getUnreadCommunityMessageCount();
            BadgeHelper.updateBadge();
        } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(event)) {
            try {
                // Exceptions from the location check are caught so that a bus event cannot crash
                // the activity.
                onGpsStatusChanged(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Both deferred-link sources run the same cached deep-link check.
            if (TextUtils.equals(event, "facebook_deferred_link")) {
                checkDeeplink();
            }
            if (TextUtils.equals(event, "appsflyer_deferred_link")) {
                checkDeeplink();
            }
            if (TextUtils.equals(event, "com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH")) {
                MainTabComponent mainTabComponent = (MainTabComponent) getContainer().findComponent(MainTabComponent.class);
                if (mainTabComponent != null) {
                    mainTabComponent.switchToPostTab();
                }
            }
        }
    }

    private void onGpsStatusChanged(Context context) {
        LogDelegate.debug(TAG, "onGpsStatusChanged()");
        if (context != null) {
            // A location update is requested only when the app has location permission and GPS is
            // on.
            if (DeviceInfoUtils.hasLocationPermission(context) && DeviceInfoUtils.isGpsEnabled(context)) {
                getLocation();
            }
        }
    }

    private void getLocation() {
        LogDelegate.debug(TAG, "getLocation()");
        // The update runs on the request handler thread after 1000 ms; each call posts its own
        // runnable.
        HandlerThreads.getReqHandler().postDelayed(new UpdateLocationRunnable(this), 1000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ShareHelper sees every result before the language codes are checked.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
        // Because onActivityResult runs before onResume, the tab chosen here is the one
        // onLanguageChange reopens; any other result code leaves mIndexTab unchanged.
        if (requestCode == LANGUAGE_RESULT) {
            if (resultCode == LANG_FROM_CHOOSE) {
                mIndexTab = 0;
            } else if (resultCode == LANG_FROM_SETTING) {
                mIndexTab = 1;
            }
        }
    }
}
