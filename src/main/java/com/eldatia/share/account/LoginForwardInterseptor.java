/*
 * Records the outcome of a login or password-reset attempt and then runs the matching finishing
 * step. The constructor reports the error code to LoginStatReporter and, for the login/register
 * source, to LoginActionReporter. execute then picks a step by source and type and calls its
 * onFinish. The object can be parcelled, but only the source, type, first-login flag and token
 * travel with it, not the activity, so an unparcelled instance has a null activity.
 */
package com.eldatia.share.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldatia.share.stat.LoginActionReporter;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.common.ThreadUtils;

public class LoginForwardInterseptor implements Parcelable {
    public static final int SOURCE_LOGIN_REGIST = 0;
    public static final int SOURCE_FORGET_PW = 1;

    private static boolean sDebug = false;

    private int mSource;
    boolean mIsFirstLogin;
    private String mToken;
    private AppBaseActivity mActivity;
    private int mType;
    public static final String EXTRA_START_FROM_LOGIN = "from_login";
    public static final String EXTRA_COME_FROM_REGIST = "extra_come_from_regist";

    public LoginForwardInterseptor(int errorCode, int type, boolean isFirstLogin, AppBaseActivity activity, String token) {
        this(errorCode, type, isFirstLogin, activity, token, SOURCE_LOGIN_REGIST);
    }

    public LoginForwardInterseptor(int errorCode, int type, boolean isFirstLogin, AppBaseActivity activity, String token, int from) {
        mType = type;
        mIsFirstLogin = isFirstLogin;
        mActivity = activity;
        mToken = token;
        // Set before report runs, because report reads it to decide whether to send the action
        // event.
        mSource = from;
        report(errorCode);
    }

    private void report(int errorCode) {
        // Result codes: 67 gives "1", 8 gives "2", 16 gives "4", 64 gives "5", and any other code,
        // 0 included, gives "3".
        if (errorCode == 67) {
            LoginStatReporter.getInstance().setLoginResult("1");
        } else if (errorCode == 8) {
            LoginStatReporter.getInstance().setLoginResult("2");
        } else if (errorCode == 16){
            LoginStatReporter.getInstance().setLoginResult("4");
        } else if (errorCode == 64){
            LoginStatReporter.getInstance().setLoginResult("5");
        } else {
            LoginStatReporter.getInstance().setLoginResult("3");
        }
        if (mSource == SOURCE_LOGIN_REGIST) {
            // Action codes: 8 maps to 8, 16 to 11, 64 to 77, 0 to 9 and 67 to 7, and other codes
            // send nothing. The second argument is 1 for a repeat login and 0 for a first one.
            switch (errorCode) {
                case 8:
                    LoginActionReporter.reportLoginOrSignup(8, !mIsFirstLogin ? 1 : 0);
                    break;
                case 16:
                    LoginActionReporter.reportLoginOrSignup(11, !mIsFirstLogin ? 1 : 0);
                    break;
                case 64:
                    LoginActionReporter.reportLoginOrSignup(77, !mIsFirstLogin ? 1 : 0);
                    break;
                case 0:
                    LoginActionReporter.reportLoginOrSignup(9, !mIsFirstLogin ? 1 : 0);
                    break;
                case 67:
                    LoginActionReporter.reportLoginOrSignup(7, !mIsFirstLogin ? 1 : 0);
                    break;
            }
        }
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other corrupts the rebuilt object.
     */
    protected LoginForwardInterseptor(Parcel in) {
        mSource = in.readInt();
        mType = in.readInt();
        mIsFirstLogin = in.readByte() != 0;
        mToken = in.readString();
    }

    /**
     * For the login source, type 1 uses ActivityLoginStep, which finishes directly, and other
     * types use AsyncLoginStep, which moves to the UI thread. The password-reset source uses
     * SimpleLoginStep, and an unknown source does nothing.
     */
    public void execute() {
        LoginStepAction loginStep = null;
        if (mSource == SOURCE_LOGIN_REGIST) {
            if (mType == 1) {
                loginStep = new ActivityLoginStep(mActivity);
            } else {
                loginStep = new AsyncLoginStep(mActivity);
            }
        } else if (mSource == SOURCE_FORGET_PW) {
            loginStep = new SimpleLoginStep(mActivity);
        }
        if (loginStep != null) {
            loginStep.onFinish();
        }
    }

    public static final Creator<LoginForwardInterseptor> CREATOR = new LoginForwardCreator();

    public static void setDebug(boolean isDebug) {
        sDebug = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSource);
        dest.writeInt(mType);
        dest.writeByte((byte) (mIsFirstLogin ? 1 : 0));
        dest.writeString(mToken);
    }

    /**
     * Shared finish: hides progress, closes the activity and runs the after-login work, but only
     * while the activity is alive; the flow-over notice is sent in every case.
     */
    private class BaseLoginStep extends LoginStep {

        public BaseLoginStep(AppBaseActivity activity) {
            super(activity);
        }

        @Override
        void onAfterLogin() {
            if (activity != null && !activity.isFinishedOrFinishing()) {
                activity.hideProgress();
                activity.finish();
                LoginUtils.doAfterLogin(activity, mIsFirstLogin);
            }
            LoginUtils.notifyLoginFlowOver();
        }
    }

    /**
     * 直接转的登录这里就直接finish了，
     */
    private final class ActivityLoginStep extends BaseLoginStep {

        public ActivityLoginStep(AppBaseActivity activity) {
            super(activity);
        }

        @Override
        final void onAfterLogin() {
            super.onAfterLogin();
        }
    }

    /**
     * Defers finishing to HideProgressFinishTask on the UI thread, so onAfterLogin may be reached
     * from a background thread.
     */
    final class AsyncLoginStep extends LoginStep {
        final LoginForwardInterseptor interceptor = LoginForwardInterseptor.this;

        public AsyncLoginStep(AppBaseActivity activity) {
            super(activity);
        }

        @Override
        final void onAfterLogin() {
            ThreadUtils.runOnUiThread(new HideProgressFinishTask(this));
        }
    }

    /**
     * Password-reset step: with a non-null activity it posts LoginFinishTask to the UI thread;
     * otherwise nothing happens, as after unparcelling.
     */
    final class SimpleLoginStep implements LoginStepAction {
        final LoginForwardInterseptor interceptor = LoginForwardInterseptor.this;
        protected AppBaseActivity activity;

        public SimpleLoginStep(AppBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onFinish() {
            if (activity != null) {
                ThreadUtils.runOnUiThread(new LoginFinishTask(this));
            }
        }
    }
}
