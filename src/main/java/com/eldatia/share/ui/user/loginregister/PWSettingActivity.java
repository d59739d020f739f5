/*
 * Shows a screen where a signed-in user either sets a first password or changes an existing one,
 * depending on how it was launched. onCreate reads the launch extras (origin code, pincode, phone,
 * temporary cookie) and wires the views. Once the service is bound, onYYCreate decides whether the
 * current-password field is shown. The Done button validates input in onClick and calls
 * updatePassword, which digests both passwords and sends them with the phone and pincode through
 * UserInfoRequests, leaving the outcome to SetPasswordCallback. The skip and back paths lead to
 * profile signup, the login forward interceptor or the main UI, chosen by the `from` code.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.account.LoginForwardInterseptor;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.home.MainActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.prefs.AppStatusPrefs;

/**
 * The package-visible final methods (updateEnableNextBtn, doLoginForward,
 * checkVideoCommunityEntrance, reportSetPWResult) are what the watchers and callback built with
 * this activity can reach.
 */
public class PWSettingActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String TAG = "PWSettingActivity";
    public static final String EXTRA_KEY_FROM = "extra_key_from";
    public static final String EXTRA_KEY_LAST_UID = "extra_key_last_uid";

    public static final String EXTRA_KEY_FMPHOME = "extra_key_fmphome";
    public static final String EXTRA_KEY_PINCODE = "extra_key_pincode";
    public static final String EXTRA_KEY_BIND_REC = "extra_key_bind_rec";
    public static final String EXTRA_KEY_TEMP_COOKIE = "extra_key_temp_cookie";


    boolean mHasInputPSW = false;
    /**
     * Whether the config service reports a login flag. It is false by default, so if the service
     * is unbound in initWithConfig the screen falls back to the set-password layout.
     */
    private boolean hasSet;

    /**
     * Both the Done-button enabling and the final check measure this on trimmed text. For example,
     * "abc123" (6) passes and "abc12" (5) is rejected.
     */
    public static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * Eye icons whose activated state records whether their field shows plain text; change() flips
     * it.
     */
    private ImageView mCurrChange;

    /**
     * Made non-clickable in onCreate, so only the surrounding area's click handler toggles it and
     * both fields stay in step.
     */
    private CheckBox mCb;


    private ImageView mPwChange;


    private EditText mEtPw;

    /**
     * Shown only in change-password mode; its visibility decides which validation rules onClick
     * and updateEnableNextBtn apply.
     */
    private View mEtCurrentParent;
    private EditText mEtCurrent;


    /**
     * 表示 fmphome 字段,电话号码
     */
    private String mFmPhone = null;

    /**
     * Sent as bytes with the update request, or as null when the extra is absent.
     */
    private String pincode;
    private boolean mBindRecommand = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_pwsetting);

        // Defaults to KEY_FROM_SET_PASSWORD_BUTTON when the launcher passes no origin.
        from = getIntent().getIntExtra(EXTRA_KEY_FROM, KEY_FROM_SET_PASSWORD_BUTTON);

        pincode = getIntent().getStringExtra(EXTRA_KEY_PINCODE);
        //是否需要绑定推荐人
        mBindRecommand = getIntent().getBooleanExtra(EXTRA_KEY_BIND_REC, true);
        mFmPhone = getIntent().getStringExtra(EXTRA_KEY_FMPHOME);
        // Kept only to forward to SignupProfileActivity in doGoToMainUIForward.
        mTempCookie = getIntent().getByteArrayExtra(EXTRA_KEY_TEMP_COOKIE);

        mToolbar = findViewById(R.id.toolbar);
        mTvTitle = findViewById(R.id.tv_title);
        // With the toolbar's left container hidden, leaving the screen goes through onKeyDown.
        mToolbar.leftContainer.setVisibility(View.GONE);
        mEtCurrent = findViewById(R.id.et_current_pw);
        mEtCurrentParent = findViewById(R.id.et_current_pw_parent);
        mEtCurrent = findViewById(R.id.et_current_pw);
        mEtCurrent.addTextChangedListener(new PwSettingNextBtnWatcher(this));
        mEtPw = findViewById(R.id.et_passwd);
        mEtPw.addTextChangedListener(new PwInputWatcher(this));
        mBtnConfirm = (TextView) findViewById(R.id.fp_done);
        mBtnConfirm.setOnClickListener(this);
        mDoItLater = findViewById(R.id.tv_do_later);
        mDoItLater.setOnClickListener(this);
        // The skip button appears only for these two origins, and onClick's tv_do_later branch
        // routes each of them differently.
        if (from == KEY_FROM_LOGIN_SET_PASSWORD || from == KEY_FROM_REGISTER_BY_PINCODE) {
            mDoItLater.setVisibility(View.VISIBLE);
        } else {
            mDoItLater.setVisibility(View.GONE);
        }
        findViewById(R.id.cb_user_showpw_area).setOnClickListener(this);
        mCb = findViewById(R.id.cb_user_showpw);
        mCb.setClickable(false);
        mCurrChange = (ImageView) findViewById(R.id.et_current_pw_change);
        mPwChange = (ImageView) findViewById(R.id.iv_pw_mask);
        mCurrChange.setOnClickListener(this);
        mPwChange.setOnClickListener(this);

        reportPageShow();
    }


    private TextView mBtnConfirm;

    private TextView mDoItLater;
    private SimpleToolbar mToolbar;
    /**
     * Called from onYYCreate. If ConfigServiceProxy throws YYServiceUnboundException, only the
     * stack trace is printed and hasSet keeps its previous value.
     */
    private void initWithConfig() {
        try {
            hasSet = ConfigServiceProxy.hasLoginFlag();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Every pincode, bind and login origin forces set-password mode regardless of the flag, so
        // only origins 1, 2 and 9 with hasSet true get the change layout. For example, from=1 with
        // hasSet=true shows the current-password field, while from=1 with hasSet=false does not.
        if (from == KEY_FROM_REGISTER_BY_PINCODE ||
                from == KEY_FROM_FORGET_PSW_BY_PINCODE
                || from == KEY_FROM_SET_PSW_BY_BIND
                || from == KEY_FROM_LOGIN_SET_PASSWORD
                || from == KEY_FROM_THIRD_PARTY_LOGIN_BIND_PHONE
                || from == KEY_FROM_LOGIN_BY_PINCODE
                || !hasSet) {
            mTvTitle.setText(R.string.setting_set_pw);
            mEtPw.setHint(getString(R.string.login_hint_passwd));
        } else {
            mEtCurrentParent.setVisibility(View.VISIBLE);
            mTvTitle.setText(R.string.setting_change_pw);
            mEtCurrent.setVisibility(View.VISIBLE);
            mEtCurrent.setHint(getString(R.string.setting_pw_hint_current));
            mEtPw.setHint(getString(R.string.setting_pw_hint_new_pw));
            mEtCurrent.requestFocus();
        }
    }

    private TextView mTvTitle;

    /**
     * Origin codes passed through EXTRA_KEY_FROM. They pick the layout in initWithConfig, the skip
     * visibility in onCreate and the back behaviour in onKeyDown.
     */
    public static final int KEY_FROM_SET_PASSWORD_BUTTON = 1;
    public static final int KEY_FROM_LOGOUT_BUTTON = 2;
    public static final int KEY_FROM_LOGIN_BY_PINCODE = 3;
    public static final int KEY_FROM_FORGET_PSW_BY_PINCODE = 5;
    public static final int KEY_FROM_SET_PSW_BY_BIND = 6;
    //设置密码需要有跳过按钮
    public static final int KEY_FROM_LOGIN_SET_PASSWORD = 7;
    public static final int KEY_FROM_THIRD_PARTY_LOGIN_BIND_PHONE = 8;
    public static final int KEY_FROM_SET_PASSWORD_TIPS = 9;
    public static final int KEY_FROM_REGISTER_BY_PINCODE = 10;


    int from;
    private byte[] mTempCookie;

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        initWithConfig();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.et_current_pw_change:
                change(mEtCurrent, mCurrChange);
                break;
            case R.id.iv_pw_mask:
                change(mEtPw, mPwChange);
                break;
            case R.id.cb_user_showpw_area: {
                //eye
                boolean isChecked = !mCb.isChecked();
                mCb.setChecked(isChecked);
                // Changing the input type resets the cursor, so both selection ends are saved
                // first and restored after. Unlike change(), this switches both fields at once.
                int selectionEnd = mEtCurrent.getSelectionEnd();
                int selectionEndNew = mEtPw.getSelectionEnd();

                if (isChecked) {
                    mEtCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEtPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEtCurrent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEtPw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                mEtCurrent.setSelection(selectionEnd);
                mEtPw.setSelection(selectionEndNew);
                break;
            }

            case R.id.fp_done: {
                if (from == KEY_FROM_LOGIN_SET_PASSWORD) {
                    LoginStatReporter.getInstance().reportAction(15);
                }

                // The event fires only in set-password mode, where the current-password field is
                // hidden.
                if (mEtCurrent.getVisibility() != View.VISIBLE) {
                    HiidoReporter.reportEventWithParams(HiidoReporter.lastUid,
                            "BL_Account_Phone_SetPSW_Click_Done", null);
                }

                if (mEtCurrent.getVisibility() == View.VISIBLE
                        && mEtCurrent.getText().toString().isEmpty()) {
                    //请输入当前密码
                    showToast(R.string.tip_no_input_old, Toast.LENGTH_SHORT);
                    return;
                }

                if (mEtPw.getText().toString().isEmpty()) {
                    //请输入新密码
                    showToast(R.string.tip_no_input_new, Toast.LENGTH_SHORT);
                    return;
                }

                // Rejects reusing the old password and clears both fields so the user starts over
                // from the current-password field.
                if (mEtCurrent.getText().toString().equals(mEtPw.getText().toString())) {
                    showToast(R.string.tip_same_input, Toast.LENGTH_SHORT);
                    mEtCurrent.setText("");
                    mEtPw.setText("");
                    mEtCurrent.requestFocus();
                    return;
                }

                //密码不可以是纯空格
                int trimmedLength = mEtPw.getText().toString().trim().length();
                int length = mEtPw.getText().toString().length();
                if (trimmedLength != length || !mEtPw.getText().toString().matches("(^[\\x21-\\x7e]+)")) {
                    showToast(getString(R.string.tip_wrong_password), Toast.LENGTH_SHORT);
                    return;
                }

                // The previous check already rules out surrounding whitespace, so this effectively
                // tests the raw length.
                if (mEtPw.getText().toString().trim().length() < MIN_PASSWORD_LENGTH) {
                    showToast(getString(R.string.tip_password_too_short), Toast.LENGTH_SHORT);
                    return;
                }
                hideKeyboard(mEtPw);
                // If YYServiceUnboundException is thrown here, the stack trace is only printed and
                // no request or toast follows.
                try {
                    PostReporter
                            .getInstance(303, PostReporter.class)
                            .with("login_src", PostReporter.getCode())
                            .reportWithCommonData();
                    updatePassword();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                break;
            }
            case R.id.tv_do_later: {
                PostReporter
                        .getInstance(305, PostReporter.class)
                        .with("login_src", PostReporter.getCode())
                        .reportWithCommonData();
                if (from == KEY_FROM_THIRD_PARTY_LOGIN_BIND_PHONE) {
                    LoginStatReporter.getInstance().reportAction(68);
                }
                // Registration goes straight to profile signup; every other origin goes through
                // LoginForwardInterseptor.
                if (from == KEY_FROM_REGISTER_BY_PINCODE) {
                    checkVideoCommunityEntrance();
                } else {
                    doLoginForward();
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. Login-by-pincode goes to the main UI, the flows that must
        // end with a password only show a hint toast and stay open, and all other origins just
        // close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (from == KEY_FROM_LOGIN_BY_PINCODE) {
                //main
                MainActivity.startMainUiAfterLogin(this);
                finish();
            } else if (from == KEY_FROM_FORGET_PSW_BY_PINCODE
                    || from == KEY_FROM_SET_PSW_BY_BIND
                    || from == KEY_FROM_LOGIN_SET_PASSWORD
                    || from == KEY_FROM_THIRD_PARTY_LOGIN_BIND_PHONE
                    || from == KEY_FROM_REGISTER_BY_PINCODE) {
                if (TextUtils.isEmpty(mEtPw.getText())) {
                    showToast(R.string.setting_pw_hint_pw, Toast.LENGTH_SHORT);
                } else {
                    // 请确认密码
                    showToast(R.string.tip_confirm_password, Toast.LENGTH_SHORT);
                }
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the page each time it returns to the foreground, not only on creation.
        ViewPageTrackStat.getInstance().markViewPage("li05");

    }

    private void updatePassword() throws YYServiceUnboundException {

        // In set-password mode this is empty, so oldPswBytes stays null in the request.
        String oldPsw = mEtCurrent.getText().toString();

        String password = mEtPw.getText().toString();

        // Both passwords are sent as the getBytes() of DeviceInfoUtils.md5's string result, never
        // as the typed text.
        byte[] newPsw = DeviceInfoUtils.md5(password).getBytes();
        byte[] oldPswBytes = null;
        if (!TextUtils.isEmpty(oldPsw)) {
            oldPswBytes = DeviceInfoUtils.md5(oldPsw).getBytes();
        }

        // SetPasswordCallback receives this same digest string.
        final String pwdMD5 = DeviceInfoUtils.md5(password);
        // Progress is shown and the request sent only when checkLinkdStatOrToast returns true;
        // otherwise this method does nothing further.
        if (checkLinkdStatOrToast()) {
            showProgress(R.string.setting_password);
            UserInfoRequests.updatePassword(mFmPhone,
                    oldPswBytes, newPsw,
                    null == pincode ? null : pincode.getBytes(),
                    new SetPasswordCallback(this, pwdMD5));
        }
    }

    final void checkVideoCommunityEntrance() {
        doGoToMainUIForward();
    }

    /**
     * Stores running status 4 and adds the cookie under "tempCookie" only when one was passed. It
     * then finishes, so pressing back on the next screen does not return here.
     */
    private void doGoToMainUIForward() {
        AppStatusPrefs.setRunningStatus(this, 4);
        hideProgress();
        Intent intent = new Intent(this, SignupProfileActivity.class);
        if (mTempCookie != null) {
            intent.putExtra("tempCookie", mTempCookie);
        }
        this.startActivity(intent);
        finish();
    }


    private void showSyncContactChoiceAndFinish() {
        int lastUid = getIntent().getIntExtra(EXTRA_KEY_LAST_UID, 0);
        int curUid = 0;
        try {
            curUid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        Log.d("mark", "logined, last uid:" + lastUid + ",cur uid:" + curUid);

        if (curUid == lastUid) {
            this.finish();
        }
    }

    private void showSyncContactChoice() {

    }


    /**
     * Enables Done when every visible field has at least MIN_PASSWORD_LENGTH characters after
     * trimming. For example, in change mode a current "123456" with a new "abc" leaves it
     * disabled. The null check covers watcher calls made before onCreate assigns mBtnConfirm.
     */
    final void updateEnableNextBtn() {
        if (null != mBtnConfirm){
            if ((mEtCurrent.getVisibility() == View.VISIBLE &&
                    mEtCurrent.getText().toString().trim().length() >= MIN_PASSWORD_LENGTH &&
                    mEtPw.getText().toString().trim().length() >= MIN_PASSWORD_LENGTH)
                    || (mEtCurrent.getVisibility() != View.VISIBLE &&
                    mEtPw.getText().toString().trim().length() >= MIN_PASSWORD_LENGTH) ){
                mBtnConfirm.setEnabled(true);
            }else {
                mBtnConfirm.setEnabled(false);
            }
        }
    }
    // true是明文
    private void change(EditText editText, ImageView imageView) {
        // The cursor position is saved because swapping the transformation method moves it; it is
        // restored at the end.
        int selectionEnd = editText.getSelectionEnd();
        if (!imageView.isActivated()) {
            imageView.setActivated(true);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            imageView.setActivated(false);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(selectionEnd);
    }

    final void doLoginForward() {
        // True only for register-by-pincode, which the skip button never routes here, so calls
        // from onClick always pass false.
        boolean isRegister = from == KEY_FROM_REGISTER_BY_PINCODE;
        new LoginForwardInterseptor(0, 2, isRegister, this, null).execute();
    }

    private void reportPageShow() {
        PostReporter
                .getInstance(301, PostReporter.class)
                .with("login_src", PostReporter.getCode())
                .reportWithCommonData();
    }

    /**
     * The result value is passed through unchanged as set_result together with the login source
     * code.
     */
    final void reportSetPWResult(int result) {
        PostReporter
                .getInstance(304, PostReporter.class)
                .with("set_result", result)
                .with("login_src", PostReporter.getCode())
                .reportWithCommonData();
    }

    final void reportDone() {

    }

    @Override
    protected void onKickOff() {
        Log.e("like-biz", "PWSettingActivity#onKickOff(),finish self.isCaptureEnabled = " + isRunning);
        // Running status 3 is stored and the screen closed only while isRunning is true; otherwise
        // the kick-off is ignored here.
        if (isRunning) {
            AppStatusPrefs.setRunningStatus(this, 3);
            finish();
        }
    }

    @Override
    public void finish() {

        super.finish();
        // Logged after super.finish(), so every close path in this class, including kick-off and
        // skip, leaves this trace.
        Log.i(TAG, "finish");
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
