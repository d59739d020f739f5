/*
 * Abstract base for the login fragments. onCreate builds a third-party login presenter bound to
 * the host activity, restores its account type from saved state and tags the login stats with a
 * source. onViewCreated runs the subclass's initView and registers a LOGIN_TROUBLE receiver, which
 * onDestroyView unregisters, so the registration follows the view's lifetime. The host activity
 * forwards activity results through proxyActivityResult to the presenter. onResume queues a
 * background LoginResumeTask, and onDestroy releases the presenter. StartupTracer events mark each
 * step.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldatia.share.R;
import com.eldatia.share.proto.MasalaClient;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.StartupTracer;
import com.eldatia.share.utils.prefs.AppStatusPrefs;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.core.base.BaseFragment;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public abstract class LoginBaseFragment extends BaseFragment {

    public static final String TAG = "LoginBaseFragment";

    protected static final int KEY_ID_TERMS = 1;
    protected static final int KEY_ID_PRIVACY = 2;

    protected ThirdPartyLoginPresenter mThirdPartyLoginPresenter;


    /**
     * One receiver per fragment instance, so the same object is registered and unregistered on
     * each view cycle.
     */
    private BroadcastReceiver mLoginTroubleReceiver = new LoginTroubleReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AppBaseActivity, otherwise it throws.
        mThirdPartyLoginPresenter = new ThirdPartyLoginPresenter((AppBaseActivity) getActivity());
        mThirdPartyLoginPresenter.setLoginSource("1");
        if (savedInstanceState != null) {
            // The "auth_type" value written in onSaveInstanceState is read back, so the selected
            // account type survives recreation.
            mThirdPartyLoginPresenter.setAccountType(savedInstanceState.getInt("auth_type"));
        }
        StartupTracer.getInstance().recordEvent("login_create");
        // The kick flag takes priority and gives source "2"; otherwise running status 3 gives "3",
        // and any other case leaves the source unchanged.
        if (MasalaClient.hasKickFlag(getActivity())) {
            LoginStatReporter.getInstance().setSource("2");
        } else if (AppStatusPrefs.getRunningStatus(getActivity()) == 3) {
            LoginStatReporter.getInstance().setSource("3");
        }
        StartupTracer.getInstance().recordEvent("login_kick");
        StartupTracer.getInstance().recordEvent("login_create_done");
    }


    protected void showFeedBack() {
        View view = getView();
        if (view != null && android.support.v4.view.ViewCompat.isAttachedToWindow(view)) {
            getActivity();
            getView();
        }
    }


    protected abstract void initView();

    protected int getLinkColor() {
        return AppContextHolder.getContext().getResources().getColor(R.color.login_tips_privacy_color);
    }

    /**
     * The span covers the whole string, from 0 to its length, and carries keyId (KEY_ID_TERMS or
     * KEY_ID_PRIVACY) to LinkClickableSpan; the same SpannableString is changed and returned.
     */
    protected SpannableString setTermsClick(SpannableString spanstring, final int keyId){
        spanstring.setSpan(new LinkClickableSpan(this, keyId), 0, spanstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanstring;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("auth_type", mThirdPartyLoginPresenter.getAccountType());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        StartupTracer.getInstance().recordEvent("login_set_resource");
        super.onViewCreated(view, savedInstanceState);
        initView();
        StartupTracer.getInstance().recordEvent("login_init_view");
        // Registered only after initView has built the views.
        BroadcastUtils.registerReceiver(mLoginTroubleReceiver, new IntentFilter("com.eldatia.share.action.LOGIN_TROUBLE"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; when the view is recreated the receiver is
        // registered again.
        BroadcastUtils.unregisterReceiver(mLoginTroubleReceiver);
    }

    public boolean proxyActivityResult(final int requestCode, int resultCode,
                                       Intent data) {
        LogDelegate.debug(TAG, "proxyActivityResult: requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Returns the presenter's verdict; false lets LoginActivity pass the result on to its
        // default handling.
        return mThirdPartyLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        StartupTracer.getInstance().recordEvent("login_onResume");
        // The resume work runs on a background task and is handed this fragment.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new LoginResumeTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreate and released here, once per fragment instance.
        mThirdPartyLoginPresenter.onDestroy();
    }

    /**
     * A null view returns early. getActivity() is used without a check, so the fragment must be
     * attached when this is called.
     */
    public void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



}
