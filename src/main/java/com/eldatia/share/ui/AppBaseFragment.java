/*
 * Base fragment that holds back its service-dependent setup until the YY service is bound. When
 * the service is already bound, onActivityCreated runs onServiceCreate at once and posts
 * FragmentCreateTask to the front of the main queue to call onYYCreate. Otherwise it stores the
 * saved state, registers itself as a bound listener and asks for binding, and onYYServiceBound
 * later runs the same two steps in the same order. Activity results that arrive before binding are
 * stashed and replayed from onYYCreate. The class also throttles toasts through ToastResetTask,
 * scrolls lists to the top and wraps the activity's component host for this fragment.
 */
package com.eldatia.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.ui.views.host.ActivityHost;
import com.eldatia.share.ui.views.host.FragmentHostImpl;
import com.eldatia.share.utils.network.PermissionUtils;
import com.eldatia.share.utils.network.PermissionRequester;

import sg.bigo.common.ThreadUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.base.BaseActivity;
import sg.bigo.core.base.BaseFragment;
import sg.bigo.core.component.marker.ComponentHost;
import sg.bigo.core.mvp.presenter.Presenter;
import sg.bigo.core.mvp.view.MvpView;

public class AppBaseFragment<T extends Presenter> extends BaseFragment<T>
    implements YYGlobals.YYServiceBoundListener, MvpView {
    public AppBaseFragment() {
    }
    /**
     * Set in onCreate; null on a first creation that has no saved state.
     */
    protected Bundle mSavedInstanceState;
    /**
     * Tied to the main looper, so anything posted here runs on the UI thread, whichever thread
     * posts it.
     */
    public Handler mUIHandler = new Handler(Looper.getMainLooper());

    protected boolean mIsScrolling = false;
    /**
     * Target scroll offset that scrollToTop uses for staggered grids; it stays 0 unless a subclass
     * sets it.
     */
    protected int mScreenHeight = 0;

    /**
     * Saved state held only while waiting for the service to bind; onYYServiceBound passes it to
     * onServiceCreate and then clears it.
     */
    private Bundle mPendingInstanceState;
    /**
     * One slot only: a second result that arrives before binding replaces the first, and
     * onYYCreate replays whatever is stored here once.
     */
    private PendingResult mPendingResult;
    /**
     * A single shared instance, so onDestroy can cancel the exact reset that makeToast scheduled.
     */
    private Runnable mToastRunnable = new ToastResetTask(this);
    /**
     * Throttle window for makeToast, in milliseconds.
     */
    private final int INTERVAL_TOAST_SHOW = 2000;
    /**
     * Package-private so ToastResetTask can clear it; it is true from a shown toast until the
     * reset runs.
     */
    boolean mIsToasting = false;

    static final class PendingResult {
        public int requestCode;
        public int resultCode;
        public Intent data;
    }

    /**
     * Plain cast of getActivity: it returns null when detached and throws a ClassCastException if
     * the host activity is not an AppBaseActivity.
     */
    public AppBaseActivity context() {
        return (AppBaseActivity)getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (YYGlobals.isServiceBound()) {
            mPendingInstanceState = null;
            onServiceCreate(savedInstanceState);
            // Posting to the front lets onYYCreate run before other queued messages, yet only
            // after this method and the super call have returned.
            mUIHandler.postAtFrontOfQueue(new FragmentCreateTask(this));
        } else {
            mPendingInstanceState = savedInstanceState;
            // Registering before ensureBound gives the bind notification a listener to reach.
            YYGlobals.addBoundListener(this);
            YYGlobals.ensureBound();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (YYGlobals.isServiceBound()) {
            handleActivityResult(requestCode, resultCode, data);
        } else {
            // Service not bound yet, so the result is kept for onYYCreate to replay after binding.
            mPendingResult = new PendingResult();
            mPendingResult.requestCode = requestCode;
            mPendingResult.resultCode = resultCode;
            mPendingResult.data = data;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSavedInstanceState = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Provides no view by default; subclasses that show UI override this.
        return null;
    }

    @Override
    public void onDestroy() {
        // Dropping the listener keeps a bind that completes after destruction from calling back
        // into this fragment.
        YYGlobals.removeBoundListener(this);
        // Cancels any pending toast reset; mIsToasting then stays set, which no longer matters
        // once the fragment is gone.
        ThreadUtils.removeCallbacks(mToastRunnable);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Not a framework override; it returns false so that an unhandled key is not consumed unless a
     * subclass handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onYYServiceBound(boolean register) {
        // The listener is removed first, so each registration gets at most one callback.
        YYGlobals.removeBoundListener(this);
        // A failed bind throws here rather than being retried.
        if (!register) {
            throw new IllegalStateException("fail to bind YY service");
        }

        // If the fragment detached while waiting, setup is skipped and the pending saved state is
        // kept.
        if (getActivity() != null) {
            onServiceCreate(mPendingInstanceState);
            onYYCreate();
            mPendingInstanceState = null;
        }
    }

    protected void onServiceCreate(Bundle savedInstanceState) {
    }

    /**
     * Replays a result stored before binding exactly once; an override that skips super leaves
     * that result unhandled.
     */
    protected void onYYCreate() {
        if (mPendingResult != null) {
            handleActivityResult(mPendingResult.requestCode, mPendingResult.resultCode,
                    mPendingResult.data);
            mPendingResult = null;
        }
    }

    /**
     * Hook for activity results, called only once the service is bound, either directly or by
     * replay.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // All permission results go to PermissionRequester; the superclass method is not called.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    public boolean isUIAccessible() {
        // All three checks must pass: the host is attached, the host is not finishing, and the
        // fragment is added; context() is read twice.
        return context() != null && !context().isFinishedOrFinishing() && isAdded();
    }

    /**
     * Jumps close to the top first and then animates the rest, so the smooth scroll does not start
     * from far down. A null view is ignored, and any other or missing layout manager goes straight
     * to the smooth scroll.
     */
    protected void scrollToTop(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        final RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            final int[] positions = ((StaggeredGridLayoutManager) lm)
                    .findLastVisibleItemPositions(null);
            final int offset = rv.computeVerticalScrollOffset();
            // Only scrolls once the last visible position of the first span is past 10. A distance over 30000
            // px takes the other branch instead of scrollBy.
            if (positions.length > 0 && positions[0] > 10) {
                // Example: mScreenHeight 0 and a scroll offset of 5000 px give scrollBy(0, -5000).
                // An offset of 40000 px gives -40000, whose size is over 30000, so the list jumps
                // to position 0 instead.
                int scrollOffset = mScreenHeight - offset;
                if (Math.abs(scrollOffset) > 30000) {
                    rv.scrollToPosition(0);
                } else {
                    rv.scrollBy(0, scrollOffset);
                }
            }
        } else if (lm instanceof LinearLayoutManager) {
            final LinearLayoutManager llm = (LinearLayoutManager) lm;
            final int position = llm.findLastVisibleItemPosition();
            // Jumps to item 5 only when the last visible item is past position 5, leaving a short
            // list to scroll itself.
            if (position > 5) {
                // Example: when the last visible item is 20, the list jumps to item 5, leaving
                // only five items for the smooth scroll below.
                rv.scrollToPosition(5);
            }
        }
        // Runs for every layout manager after any jump, finishing the move to item 0 with
        // animation.
        rv.smoothScrollToPosition(0);
    }

    protected void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists from API 21; on older devices, or with no attached
        // window, this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && getActivity() != null
                && getActivity().getWindow() != null) {
            getActivity().getWindow().setStatusBarColor(color);
        }
    }

    public void makeToast(@StringRes int resid) {
        // Calls inside the window are dropped, not queued. Example: calls at 0, 500 and 2100 ms
        // show toasts at 0 and 2100 ms, assuming the reset runs at 2000.
        if (mIsToasting) {
            return;
        }
        showToast(getString(resid), Toast.LENGTH_SHORT);
        mIsToasting = true;
        // ToastResetTask clears mIsToasting after 2000 ms, reopening makeToast.
        ThreadUtils.postDelayed(mToastRunnable, INTERVAL_TOAST_SHOW);
    }

    protected void showToast(CharSequence toast, int showDuration) {
        ToastUtils.showToastWithDuration(toast, showDuration);
    }

    /**
     * Returns true for any host that is not an AppBaseActivity, instead of casting it as context()
     * does.
     */
    public boolean isFragmentNoAttach() {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof AppBaseActivity)) {
            return true;
        }
        if (((AppBaseActivity) activity).isFinishedOrFinishing()) {
            return true;
        }
        if (!isAdded()) {
            return true;
        }
        return false;
    }

    /**
     * Not throttled, unlike makeToast; the second argument goes to ToastUtils as the toast type,
     * not as a duration.
     */
    public void showToast(int resId, int toastType) {
        ToastUtils.showToastResId(resId, toastType);
    }

    /**
     * Returns null when the fragment is detached or the activity is not a BaseActivity.
     */
    @Override
    public ComponentHost getWrapper() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (!(activity instanceof BaseActivity)) {
            return null;
        }
        ComponentHost host = ((BaseActivity) activity).getWrapper();
        if (host instanceof ActivityHost) {
            // An ActivityHost is wrapped in a new FragmentHostImpl on each call; any other host is
            // returned as it is.
            return new FragmentHostImpl((ActivityHost) host, this);
        } else {
            return host;
        }
    }
}
