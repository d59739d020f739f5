/*
 * Base activity for the app's screens. It defers service-dependent setup until the YY service is
 * bound, tracks app-wide foreground state, and supplies toolbar, dialog, toast, keyboard and
 * permission helpers. onCreate either runs onServiceCreate at once or stores the saved state and
 * waits for onYYServiceBound, which then runs onServiceCreate and onYYCreate. Activity results
 * that arrive before binding are buffered and replayed in onYYCreate. Static counters shared by
 * every instance, raised in onStart and onResume and lowered in onStop and onPause, decide when
 * the service and monitors hear that the app entered foreground or background. finish and
 * onDestroy both lead to a one-shot cleanUp that unregisters the kick-off receiver and drops
 * dialogs and listeners.
 */
package com.eldatia.share.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.filetransfer.TransferManager;
import com.eldatia.share.monitor.stat.startup.StartUpMonitor;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.MasalaClient;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.home.HotPreLoadManager;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.ui.views.host.ActivityHostImpl;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.NotchScreenUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.network.PermissionRequester;
import com.eldatia.share.utils.network.PermissionUtils;
import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.base.BaseActivity;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.mvp.presenter.Presenter;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.network.monitor.foreground.ForegroundMonitor;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.util.SystemPropUtil;

public abstract class AppBaseActivity<T extends Presenter>
        extends BaseActivity<T, ComponentHost>
        implements YYGlobals.YYServiceBoundListener, ConnStatListener {

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000), the delay before sCheckForegroundTask
     * runs after a foreground switch in onStart.
     */
    private static final int CHECK_FOREGROUND_INTERVAL = 5 * 60 * 1000;

    protected boolean isFinished = false;
    protected boolean isRunning = false;

    protected Bundle mSaveInstanceState;

    @Nullable
    protected AppBaseActivity<T>.ToolbarBuilder mToolBarBuilder;

    private MDDialog mProgressDlg;
    private MDDialog mDialog;
    private long mActivityStartTime;
    public Handler mUIHandler = new Handler(Looper
            .getMainLooper());

    /**
     * Count of started, not yet stopped, activities across all instances; the moves from 0 to 1
     * and from 1 to 0 are the app-level foreground and background edges.
     */
    private static int sRunningActivityCount = 0;
    /**
     * Count of resumed, not yet paused, activities; isApplicationVisible reads it.
     */
    private static int sVisibleActivityCount = 0;
    /**
     * Set when ShareServiceHelper.setForeground reports failure, so the next onStart or onYYCreate
     * retries the foreground switch.
     */
    private static boolean sNeedResetForeground = false;

    /**
     * Posted to the daemon handler when onStart switches to foreground, and removed when the last
     * running activity stops.
     */
    static Runnable sCheckForegroundTask = new ForegroundCheckTask();

    /**
     * Holds only the latest activity result received before binding; a second one overwrites the
     * first.
     */
    private PendingResult mPendingResult;

    /**
     * Saved state waiting for onYYServiceBound to pass it to onServiceCreate; null once it has
     * been consumed or when binding was already done.
     */
    private Bundle mPendingInstanceState = null;

    /**
     * Set only while a system permission request is outstanding, and cleared after its one
     * delivery.
     */
    private PermissionCallback mPermissionCallback;

    /**
     * Guards cleanUp, because both finish and onDestroy call it.
     */
    private boolean mHasCleaned;

    /**
     * When true, onResume calls onKickOff.
     */
    protected boolean mHasKicked;

    private BroadcastReceiver mKickOffReceiver = new KickOffReceiver(this);

    protected void markStart() {
        mActivityStartTime = SystemClock.elapsedRealtime();
    }

    protected void markEnd() {
        long now = SystemClock.elapsedRealtime();
        // Requires markStart to run first; otherwise mActivityStartTime is 0 and the reported
        // value is the whole elapsed time since boot.
        long consumes = now - mActivityStartTime;
        StartUpMonitor.markT1(consumes);
    }

    public static boolean isApplicationVisible() {
        return sVisibleActivityCount > 0;
    }

    /**
     * check the network stat, show noNetwork warning if disconnected
     *
     * @return true if connected, false if disconnected
     */
    public boolean checkNetworkStatOrToast() {
        return checkNetworkStatOrToast(getString(R.string.nonetwork));
    }

    /**
     * check the network stat, show noNetwork warning if disconnected
     *
     * @return true if connected, false if disconnected
     */
    public boolean checkNetworkStatOrToast(final int noNetWorkWarn) {
        return checkNetworkStatOrToast(getString(noNetWorkWarn));
    }

    protected void handleBeforeFinish() {
        // Only a non-main activity opened with from_deeplink=true asks MainActivity whether it
        // must be launched, so closing a deep-linked screen can still leave the main screen behind
        // it.
        if (!(this instanceof MainActivity) && getIntent() != null) {
            if (getIntent().getBooleanExtra("from_deeplink", false)) {
                MainActivity.checkIfNeedLaunchMain(this, null, false, 0);
            }
        }
    }

    /**
     * check the network stat, show noNetwork warning if disconnected
     *
     * @return true if connected, false if disconnected
     */
    public boolean checkNetworkStatOrToast(final String noNetWorkWarn) {
        boolean isConnected = SystemPropUtil.isNetworkAvailable(this);
        if (!isConnected) {
            showToast(noNetWorkWarn, Toast.LENGTH_SHORT);
        }
        return isConnected;
    }

    public boolean shouldSetWindowTranslucentStatus() {
        return false;
    }

    protected boolean windowTranslucentLight() {
        return true;
    }

    protected AppBaseActivity<T>.ToolbarBuilder setupToolBar() {
        return null;
    }

    public boolean isFinishedOrFinishing() {
        return isFinished() || isFinishing();
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void finish() {
        // The deep-link check and cleanUp run before isFinished is set and before super.finish.
        handleBeforeFinish();
        cleanUp();
        isFinished = true;
        super.finish();
    }

    @Override
    public ComponentHost getWrapper() {
        return new ActivityHostImpl(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mSaveInstanceState = savedInstanceState;
        // The listener is added here and again in onYYCreate; onDestroy removes it.
        YYGlobals.getCommonHelper().addConnStatListener((ConnStatListener) this);
        HotPreLoadManager.preloadIfEmptyOnce(false);
        // When the service is already bound, onServiceCreate runs synchronously, before
        // super.onCreate, and ActivityCreateTask is queued ahead of other main-thread messages.
        if (YYGlobals.isServiceBound()) {
            mPendingInstanceState = null;
            onServiceCreate(savedInstanceState);
            mUIHandler.postAtFrontOfQueue(new ActivityCreateTask(this));
        } else {
            // When it is not bound, the saved state is parked and the bound listener resumes
            // creation in onYYServiceBound; ensureBound starts the binding attempt.
            mPendingInstanceState = savedInstanceState;
            YYGlobals.addBoundListener(this);
            YYGlobals.ensureBound(); // force try bind here
        }
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eldatia.share.action.KICKOFF");
        // registerReceiverOnce is used because the same receiver instance is unregistered in
        // cleanUp.
        BroadcastUtils.registerReceiverOnce(mKickOffReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results received before binding are stored rather than dropped, and onYYCreate replays
        // them through handleActivityResult.
        if (YYGlobals.isServiceBound()) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            mPendingResult = new PendingResult();
            mPendingResult.requestCode = requestCode;
            mPendingResult.resultCode = resultCode;
            mPendingResult.data = data;
        }
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // subclass extend
    }

    protected void onServiceCreate(Bundle savedInstanceState) {
        // subclass extend
    }

    static void onForeground(boolean isForeground) {
        // Tells both the transfer manager and ForegroundMonitor; ensureInit comes before
        // setForeground.
        TransferManager.getInstance().onAppForegroundChanged(isForeground);
        ForegroundMonitor.ensureInit();
        ForegroundMonitor.setForeground(isForeground);
    }

    protected void onYYCreate() {
        // Retries a foreground switch that failed earlier, using the current running count; the
        // flag stays set if the retry also fails.
        if (sNeedResetForeground) {
            sNeedResetForeground = !ShareServiceHelper.setForeground(sRunningActivityCount > 0);
            if (!sNeedResetForeground) {
                onForeground(sRunningActivityCount > 0);
            }

        }

        // A cachedId of 0 is the trigger to fetch the storage id.
        if (IdStat.cachedId == 0) {
            IdStat.getStorageId();
        }
        // Replays the buffered result once, then clears it so it isn't delivered twice.
        if (mPendingResult != null) {
            this.handleActivityResult(mPendingResult.requestCode, mPendingResult.resultCode, mPendingResult.data);
            mPendingResult = null;
        }

        BLiveStatApi.getInstance().init(AppContextHolder.getContext());
        YYGlobals.getCommonHelper().addConnStatListener((ConnStatListener) this);
    }

    protected void onKickOff() {
        LogDelegate.error("like-biz", getClass().getSimpleName()
                + "CompatBaseActivity#onKickOff(),finish self.isCaptureEnabled = " + isRunning);
        // Finishes only while the activity is between onStart and onStop; otherwise the kick is
        // left for onResume to catch through mHasKicked or the client flag.
        if (isRunning) {
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // A subclass that returns a builder from setupToolBar gets its layout inflated inside
        // activity_toolbar_wrapper; with an empty title the wrapper's toolbar is left
        // uninitialised.
        mToolBarBuilder = setupToolBar();
        if (mToolBarBuilder != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup groupViewRoot = (ViewGroup) inflater.inflate(R.layout.activity_toolbar_wrapper, null);
            if (!TextUtils.isEmpty(mToolBarBuilder.title)) {
                SimpleToolbar toolbar = groupViewRoot.findViewById(R.id.top_toolbar);
                initToolbar(toolbar, mToolBarBuilder.title, mToolBarBuilder.bgColor);
            }
            // Attaches the caller's layout directly to the wrapper root, so it sits below the
            // toolbar in the same ViewGroup.
            inflater.inflate(layoutResID, groupViewRoot, true);
            super.setContentView(groupViewRoot);
        } else {
            super.setContentView(layoutResID);
        }
        NotchScreenUtils.applyNotchFullScreen(this);
    }

    protected void initToolbar(
            SimpleToolbar toolbar,
            String title,
            @ColorRes int bgColor) {
        toolbar.setTitle(title);
        toolbar.setBgColor(bgColor);
        toolbar.setOnLeftClickListener(new LeftToolbarClickListener(this));
    }

    protected void onLeftToolBarClick() {
        finish();
    }

    public SimpleToolbar getToolbar() {
        return findViewById(R.id.top_toolbar);
    }

    @Override
    public void setTitle(int titleId) {
        SimpleToolbar toolbar = getToolbar();
        // Screens without the wrapper have no top_toolbar, so only the framework title changes.
        if (toolbar != null) {
            toolbar.setTitle(AppContextHolder.getContext().getString(titleId));
        }
        super.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        SimpleToolbar toolbar = getToolbar();
        if (toolbar != null) {
            // A null title is shown as an empty string on the toolbar.
            toolbar.setTitle(title == null ? "" : title.toString());
        }
        super.setTitle(title);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window flags are reapplied on each focus gain, and only for subclasses that opt in.
        if (hasFocus && shouldSetWindowTranslucentStatus()) {
            ScreenUtils.applyWindowFlags(getWindow(), windowTranslucentLight());
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YYGlobals.getCommonHelper().removeConnStatListener(this);
        // Does nothing extra if finish already ran cleanUp.
        cleanUp();
        isFinished = true;
    }

    protected void onLanguageChange() {
        // Restarts the screen with its own intent so that attachBaseContext wraps the new locale.
        startActivity(getIntent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The kick check runs before the page is marked resumed and counted.
        if (mHasKicked || MasalaClient.hasKickFlag(this)) {
            onKickOff();
        }
        resumed = true;
        StatisSdk.getInstance().startPage(getClass().getSimpleName());
        HiidoSDK.getInstance().onResume(IdStat.cachedId, getClass().getSimpleName());
        // Paired with the decrement in onPause, so with a single resumed activity the count is 1
        // and isApplicationVisible returns true.
        sVisibleActivityCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        sVisibleActivityCount--;
        StatisSdk.getInstance().endPage();
        HiidoSDK.getInstance()
                .onPause(getClass().getSimpleName(),
                        HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on the first start (count 0) or when a previous setForeground call failed. Example:
        // the first activity starts with count 0, so the service is told "foreground", the check
        // task is posted, become_foreground is broadcast and the count becomes 1. A second
        // activity starting then sees 1 with no failure and skips the block.
        if (sRunningActivityCount <= 0 || sNeedResetForeground) {
            // setForeground returning false leaves sNeedResetForeground true, so the next onStart
            // or onYYCreate retries.
            sNeedResetForeground = !ShareServiceHelper.setForeground(true);
            if (!sNeedResetForeground) {
                onForeground(true);
            }
            HandlerThreads.getDaemonHandler().postDelayed(sCheckForegroundTask,
                    CHECK_FOREGROUND_INTERVAL);
        }
        // Tested separately from the block above, so a retry after failure doesn't re-broadcast
        // while other activities are running.
        if (sRunningActivityCount <= 0) {
            broadcastAppState(true);
            StatisSdk.getInstance().onAppVisibilityChanged(true);
        }
        sRunningActivityCount++;
        isRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
        // Only the stop that brings the count to 0 or below runs the background path; here the
        // setForeground result is ignored.
        if (--sRunningActivityCount <= 0) {
            HandlerThreads.getDaemonHandler().removeCallbacks(sCheckForegroundTask);
            ShareServiceHelper.setForeground(false);
            onForeground(false);
            // report curViewPage
            ViewPageTrackStat.getInstance().reportViewPageTrack();
            StatisSdk.getInstance().onAppVisibilityChanged(false);
            broadcastAppState(false);
        }
    }

    @Override
    public void onYYServiceBound(boolean bound) {
        // Removed first so that the listener fires at most once per activity.
        YYGlobals.removeBoundListener(this);
        if (!bound) {
            throw new IllegalStateException("fail to bind YY service");
        }
        // Deferred creation is skipped for an activity finished before binding, but the foreground
        // state below is still synced with the running count.
        if (!isFinished()) {
            onServiceCreate(mPendingInstanceState);
            onYYCreate();
            mPendingInstanceState = null;
        }
        ShareServiceHelper.setForeground(sRunningActivityCount > 0);
        onForeground(sRunningActivityCount > 0);
    }

    /**
     * Set true in onResume and false in onPause.
     */
    protected boolean resumed = false;

    public boolean getResumed() {
        return resumed;
    }

    @Override
    public void onLinkdConnStat(int state) {
        /* no op,be override */
    }

    @Override
    public void onLinkdConnCookieChanged(int state, byte[] cookie) {
        /* no op,be override */
    }

    private void cleanUp() {
        // Runs only on the first call; later calls from finish or onDestroy return at once.
        if (!mHasCleaned) {
            mHasCleaned = true;

            try {
                // An exception from unregistering is ignored, so dialog and listener cleanup still
                // run.
                BroadcastUtils.unregisterReceiver(mKickOffReceiver);
            } catch (Exception e) {
            }

            hideDialog();
            YYGlobals.removeBoundListener(this);
        }
    }

    /**
     * check the network stat, show noNetwork warning if disconnected
     *
     * @return true if connected, false if disconnected
     */
    public boolean checkNetworkStatOrAlert() {
        return checkNetworkStatOrAlert(getString(R.string.nonetwork));
    }

    /**
     * check the network stat, show noNetwork warning if disconnected
     *
     * @return true if connected, false if disconnected
     */
    public boolean checkNetworkStatOrAlert(final String noNetWorkWarn) {
        boolean isConnected = SystemPropUtil.isNetworkAvailable(this);
        if (!isConnected) {
            // Shows the one-button alert with no listener, so showCommonAlert falls back to
            // DialogDismissListener.
            showCommonAlert(R.string.info,
                    noNetWorkWarn, null);
        }
        return isConnected;
    }

    public void showProgress() {
        // Passes 0 as the content string resource.
        showProgress(0);
    }

    /**
     * check the network & linkd conn stat, show linkd warning if disconnected
     *
     * @return true if connected
     */
    public boolean checkLinkdStatOrToast() {
        return checkLinkdStatOrToast(getString(R.string.nonetwork),
                getString(R.string.linkd_disconnected_tips));
    }

    public boolean checkLinkdStatOrToast(
            String noNetworkRes,
            String linkdDisconnectedRes) {
        boolean linkdOk;
        // Tries network connectivity before the linkd state, so only one toast shows: the
        // no-network one or the linkd one.
        boolean isConnected = NetworkUtils.isNetworkConnected();
        if (!isConnected) {
            linkdOk = false;
            showToast(noNetworkRes, Toast.LENGTH_SHORT);
        } else {
            // Only a connection state equal to 2 counts as linkd OK.
            linkdOk = LinkdManager.getConnState() == 2;
            if (!linkdOk) {
                showToast(linkdDisconnectedRes, Toast.LENGTH_SHORT);
            }
        }
        return linkdOk;
    }

    public void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final EditText et) {
        // Displays the keyboard automatically
        if (et != null) {
            // Posted to the view's queue rather than run at once.
            et.post(new ShowKeyboardTask(et));
        }
    }

    protected void showToast(CharSequence text) {
        ToastUtils.showToast(text);
    }

    public void showToast(CharSequence text, int duration) {
        ToastUtils.showToastWithDuration(text, duration);
    }

    public void showToast(@StringRes int resId, int duration) {
        ToastUtils.showToastResId(resId, duration);
    }


    public void showProgress(int stringRes) {
        // Any existing progress dialog is dismissed before the new one replaces the reference, so
        // at most one is held.
        if (!isFinishedOrFinishing()) {
            if (mProgressDlg != null) {
                mProgressDlg.dismissAllowingStateLoss();
            }
            mProgressDlg = MDDialog.newBuilder()
                .progressStyle().indeterminate().content(stringRes).build();
            mProgressDlg.showWithActivity(this);
        }
    }

    /**
     * show a tips dialog, if your tips content string has no placeholder var, you can just call
     * &quot;showAlter(R.string.*XXX&quot;)&quot;.
     *
     * @param stringRes the tips message string res.
     */
    public void showAlter(int stringRes) {
        // Shares mDialog with the other alert helpers, so showing one dismisses whichever alert
        // was showing.
        if (!isFinishedOrFinishing()) {
            if (mDialog != null) {
                mDialog.dismissAllowingStateLoss();
            }
            mDialog = MDDialog.newBuilder()
                .normalStyle().title(R.string.info).content(stringRes)
                .positiveText(R.string.str_confirm)
                .negativeText(R.string.cancel).build();
            mDialog.showWithActivity(this);
        }
    }

    /**
     * alert with one button.
     */
    public void showCommonAlert(int titleId, int stringRes, MDDialog.MDDialogListener listener) {
        // Routes through showAlter with negRes 0, which is what leaves a single button.
        showAlter(titleId, stringRes, R.string.str_confirm, 0, listener);
    }

    /**
     * alert with one button.
     */
    public void showCommonAlert(int titleId, String content, MDDialog.MDDialogListener listener) {
        // Checks only isFinished, not isFinishing, unlike showAlter.
        if (!isFinished()) {
            if (mDialog != null) {
                mDialog.dismissAllowingStateLoss();
            }
            // A null listener is replaced with DialogDismissListener, because the dialog is not
            // cancelable.
            if (listener == null) {
                listener = new DialogDismissListener(this);
            }

            mDialog = MDDialog.newBuilder()
                .normalStyle().title(titleId).content(content)
                .positiveText(R.string.str_confirm)
                .negativeText(0)
                .cancelable(false)
                .autoDismiss(true)
                .callback(listener).build();
            mDialog.showWithActivity(this);
        }
    }

    public void hideProgress() {
        // Dismisses but keeps the reference; showProgress dismisses it again before replacing it.
        if (mProgressDlg != null) {
            mProgressDlg.dismissAllowingStateLoss();
        }
    }

    public void showAlter(int titleStringRes, int content, int posRes, int negRes,
                          MDDialog.MDDialogListener listener) {
        showAlter(titleStringRes, getString(content), posRes, negRes, listener);

    }

    public void showAlter(int titleStringRes, String content, int posRes, int negRes,
                          MDDialog.MDDialogListener listener) {
        if (!isFinishedOrFinishing()) {
            if (mDialog != null) {
                mDialog.dismissAllowingStateLoss();
            }
            mDialog = MDDialog.newBuilder()
                .normalStyle().title(titleStringRes).content(content)
                .positiveText(posRes)
                .negativeText(negRes).callback(listener).build();
            mDialog.showWithActivity(this);
        }
    }

    /**
     * Unlike hideProgress, this also clears the reference.
     */
    public void hideDialog() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
            mDialog = null;
        }
    }

    /**
     * double way permission process.First,should declare permission on manifest.
     */
    public void doWithPermission(int requestCode, String[] permissions,
                                 PermissionCallback mPermissionCallback) {
        // A null callback makes the whole call a no-op, with no request issued. If everything is
        // already granted, the callback runs synchronously with every result set to
        // PERMISSION_GRANTED and isn't stored. Otherwise it is stored for
        // onRequestPermissionsResult. The parameter shadows the field, hence this.
        if (mPermissionCallback != null) {
            if (PermissionUtils.hasPermissions(this, permissions)) {
                int length = permissions.length;
                int[] grantResults = new int[length];
                for (int i = 0; i < grantResults.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
                mPermissionCallback.onPermissionResult(requestCode, permissions, grantResults);
            } else {
                this.mPermissionCallback = mPermissionCallback;
                PermissionRequester.requestPermissions(this, requestCode,
                        permissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Delivers to the stored callback whatever the request code, then clears it so it runs
        // once.
        if (mPermissionCallback != null) {
            mPermissionCallback.onPermissionResult(requestCode, permissions, grantResults);
            mPermissionCallback = null;
        }
    }

    private void broadcastAppState(boolean foreground) {
        if (foreground) {
            SystemPropUtil.sendBroadcast(
                    getApplicationContext(),
                    "com.eldatia.share.action_become_foreground"
            );
        } else {
            SystemPropUtil.sendBroadcast(
                    getApplicationContext(),
                    "com.eldatia.share.action_enter_background"
            );
        }
    }

    /**
     * Captures one onActivityResult call for replay after binding.
     */
    static final class PendingResult {

        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    public interface PermissionCallback {

        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * An inner class, so it has to be built from an activity instance, as in the
     * AppBaseActivity<T>.ToolbarBuilder type.
     */
    public final class ToolbarBuilder {

        private final String title;
        @ColorRes
        private final int bgColor;

        public ToolbarBuilder(@StringRes int res) {
            this(res, (byte) 0);
        }

        /**
         * The newDesign argument is unused; both constructors end with the toolbar_shadow
         * background.
         */
        private ToolbarBuilder(@StringRes int res, byte newDesign) {
            this.title = AppContextHolder.getContext().getString(res);
            bgColor = R.color.toolbar_shadow;
        }

        public ToolbarBuilder(String title) {
            bgColor = R.color.toolbar_shadow;
            this.title = title;
        }
    }
}
