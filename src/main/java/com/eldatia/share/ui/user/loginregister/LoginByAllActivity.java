/*
 * Phone-and-password login screen. onCreate binds the views and watchers, then fills the phone
 * field and country prefix from the launching intent or from preferences, falling back to the
 * device's current country. Tapping the country label opens CountrySelectionActivity with request
 * code 1, and onActivityResult reformats the phone field for the country it returns. doLogin
 * checks the input, saves the number and country to preferences, hashes the password and passes it
 * to the login manager; if there is no manager, or the call throws, error code 9 is posted to the
 * same callback. mCurrentCountry is shared by all these paths and survives recreation through the
 * saved instance state, and each user action is also sent to the stats reporters.
 */
package com.eldatia.share.ui.user.loginregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.account.LoginForwardInterseptor;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.adapter.LoginResultAdapter;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.ui.user.location.CountrySelectionActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.location.CountryLoader;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.proto.ILoginManager;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.PhoneNumUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * One onClick switch on the view id handles the back arrow, login button, forgot-password link,
 * country label and password mask.
 */
public class LoginByAllActivity extends BaseLoginActivity implements View.OnClickListener {

    private static final String TAG = "LoginByAllActivity";
    private static final int CONSTANT_TIPS_FAIL_TIMES = 3;

    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_PHONE = "extra_phone";

    private TextView mTvCode, mBtnLogin;
    EditText mEtPhone;
    private LinearLayout mLlPhoneNumber, mContryLabelLy;
    EditText mEtPw;
    ImageView mClearPhoneIv;
    TextView mTvForget;
    private ImageView mIvPwMask;
    private TextView mTvSignup;

    //登录方式，true说明当前登录方式为手机号登录
    boolean mIsLoginByPhone = true;
    Country mCurrentCountry; // 当前国家
    boolean mIsFirstInputPW = true;

    /**
     * Bundle key under which the selected Country parcelable survives activity recreation;
     * onRestoreInstanceState reads it back.
     */
    private static final String KEY_COUNTRY = "key_country";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogDelegate.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_all);
        findViewById(R.id.background).setOnTouchListener(new HideKeyboardTouchListener(this));
        findViewById(R.id.login_back_iv).setOnClickListener(this);

        mLlPhoneNumber = (LinearLayout) findViewById(R.id.ll_user_name);

        mTvCode = (TextView) findViewById(R.id.tv_country_code);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtPw = (EditText) findViewById(R.id.et_passwd);
        // getLayoutDirection exists only from API 17, so the version test comes first and the &&
        // stops there on older devices; in right-to-left layouts the password text is pinned to
        // the right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mEtPw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        mClearPhoneIv = (ImageView) findViewById(R.id.iv_clear_number);
        mClearPhoneIv.setOnClickListener(new ClearPhoneListener(this));
        com.eldatia.share.ui.views.material.dialog.TintHelper.setTint(mEtPw, getResources().getColor(R.color.colorAccent));
        final LoginEnableWatcher loginEnableWatcher = new LoginEnableWatcher(this);
        PasswordTextWatcher passwordTextWatcher = new PasswordTextWatcher(this);
        mEtPw.addTextChangedListener(passwordTextWatcher);

        mBtnLogin = (TextView) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        final PhoneTextWatcher phoneTextWatcher = new PhoneTextWatcher(this);
        mEtPhone.addTextChangedListener(phoneTextWatcher);
        mContryLabelLy = (LinearLayout) findViewById(R.id.country_label);
        mContryLabelLy.setOnClickListener(this);
        // With mIsLoginByPhone at its initial true, this clears the password and leaves the
        // phone-number row visible; performPhone then sets mCurrentCountry, which doLogin and the
        // prefix label read later.
        performLoginMode();
        performPhone();

        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mTvForget.setOnClickListener(this);

        // Attached only after performPhone has filled the field, so that programmatic fill does
        // not fire it; setCountryAndPhone calls enableLogin directly instead.
        mEtPhone.addTextChangedListener(loginEnableWatcher);
        // Puts the cursor after any prefilled number.
        mEtPhone.setSelection(mEtPhone.getText().length());
        // Focus is requested 100 ms later through a runnable posted to the phone field, not inside
        // onCreate itself.
        mEtPhone.postDelayed(new FocusInputRunnable(this), 100);

        mIvPwMask = (ImageView) findViewById(R.id.iv_pw_mask);
        mIvPwMask.setOnClickListener(this);

        // Posts reporter event 401 with the current login_src code each time the activity is
        // created.
        PostReporter.getInstance(401, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
    }

    /**
     * The country is saved only when one is set; if it is null the key is absent, and
     * onRestoreInstanceState then reads null and leaves the UI as it is.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mCurrentCountry != null) {
            if (outState != null) {
                outState.putParcelable(KEY_COUNTRY, mCurrentCountry);
            }
        }
    }

    /**
     * Runs after onCreate, so a restored country replaces the one performPhone derived, and the
     * phone field and prefix label are reformatted for it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            mCurrentCountry = savedInstanceState.getParcelable(KEY_COUNTRY);
            if (mCurrentCountry != null) {
                PhoneNumberFormatter.formatInput(mEtPhone, mCurrentCountry.code);
                mTvCode.setText("+" + mCurrentCountry.prefix);
            }
        }
    }

    /**
     * Clears the password and then sets the phone-number row: a true mIsLoginByPhone takes the
     * branch that shows the row, and false hides the row and its divider.
     */
    private void performLoginMode() {
        mEtPw.setText("");
        if (mIsLoginByPhone) {
            performLoginByHuanjuIdOrEmail();
        } else {
            performLoginByPhone();
        }
    }

    private void performLoginByPhone() {
        mLlPhoneNumber.setVisibility(View.GONE);
        findViewById(R.id.divider_1).setVisibility(View.GONE);
    }

    private void performLoginByHuanjuIdOrEmail() {
        mLlPhoneNumber.setVisibility(View.VISIBLE);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Marks page id li02 for page tracking on every resume.
        ViewPageTrackStat.getInstance().markViewPage("li02");
    }

    /**
     * Every finish path, including handleBack and the forgot-password branch, hides the soft
     * keyboard first, while a focused view still exists.
     */
    @Override
    public void finish() {
        ensureHideKeyboard();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.login_back_iv:
                handleBack();
                break;
            case R.id.btn_login:
                // Reports event 403, then doLogin runs its checks and sends the request.
                PostReporter.getInstance(403, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
                doLogin();
                break;
            case R.id.tv_forget:
                PostReporter.getInstance(405, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
                HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_Login_Click_ForgotPSW", null);
                // Stores the typed number and the country ISO code before leaving, using the
                // device's country when none is chosen; performPhone reads the same keys on a
                // later launch.
                PrefsHolder.appStatusPrefs.phoneNum.set(mEtPhone.getText().toString().trim());
                if (mCurrentCountry == null) {
                    PrefsHolder.appStatusPrefs.isoCode.set(DeviceInfo.getCountryIso(this));
                } else {
                    PrefsHolder.appStatusPrefs.isoCode.set(mCurrentCountry.code);
                }
                Intent intentFill = new Intent(this, FillPhoneNumberActivity2.class);
                // FillPhoneNumberActivity2 gets extra_operation 2, and this screen finishes
                // instead of staying underneath it.
                intentFill.putExtra("extra_operation", 2);
                startActivity(intentFill);
                finish();
                break;
            case R.id.country_label:
                LoginStatReporter.getInstance().reportAction(25);
                selectCountry();
                break;
            // Switches between plain and masked password, and the mask icon's activated state
            // records which one is showing. Changing the transformation method can move the
            // cursor, so the selection end is saved first and restored afterwards.
            case R.id.iv_pw_mask: {
                HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Sec_PSW_ShowHide", null);
                int pos = this.mEtPw.getSelectionEnd();
                if (!this.mIvPwMask.isActivated()) {
                    this.mIvPwMask.setActivated(true);
                    this.mEtPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    this.mIvPwMask.setActivated(false);
                    this.mEtPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                this.mEtPw.setSelection(pos);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Finishes, then broadcasts the LOGIN_TROUBLE action limited to this app's package, then
     * reports the back events.
     */
    private void handleBack() {
        finish();
        Intent closeIntent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
        closeIntent.setPackage("com.eldatia.share");
        BroadcastUtils.sendBroadcast(closeIntent);
        reportStatisEvent();
    }

    private void reportStatisEvent() {
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid,
                "BL_Login_Click_Back", null);
        PostReporter.getInstance(406, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key reports and broadcasts; repeats go straight
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            reportStatisEvent();
            Intent closeIntent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
            BroadcastUtils.sendBroadcast(closeIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The intent's phone and country code are used only when both are non-empty; otherwise both
     * come from preferences. If either is still empty, the device's current country is used but
     * the phone value is still passed on, so a stored number with no stored code is shown under
     * the current country.
     */
    private void performPhone() {
        String phone;
        String countryCode;
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra(EXTRA_PHONE);
            countryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(countryCode)) {
                phone = PrefsHolder.appStatusPrefs.phoneNum.get();
                countryCode = PrefsHolder.appStatusPrefs.isoCode.get();
            }
        } else {
            phone = PrefsHolder.appStatusPrefs.phoneNum.get();
            countryCode = PrefsHolder.appStatusPrefs.isoCode.get();
        }
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(countryCode))
            mCurrentCountry = CountryLoader.getCurrentCountry(this);
        else
            mCurrentCountry = CountryLoader.findCountry(this, countryCode);
        setCountryAndPhone(phone, mCurrentCountry);
    }

    /**
     * The formatted number is filled in, and the login button re-checked, only when both a country
     * and a number exist; the prefix label is set whenever the country is non-null.
     */
    private void setCountryAndPhone(String phone, Country country) {
        if (country != null && !TextUtils.isEmpty(phone)) {
            mEtPhone.setText(PhoneNumberUtils.formatNumber(phone));
            enableLogin();
        }

        setCountry(country);
    }

    /**
     * The label text comes from mCurrentCountry, which is the same object as the argument for the
     * call made in setCountryAndPhone.
     */
    private void setCountry(Country country) {
        if (country == null)
            return;
        mTvCode.setText("+" + mCurrentCountry.prefix);
    }

    /**
     * hideProgress runs for every result, cancelled ones included. For request code 1, the country
     * returned by the picker replaces mCurrentCountry, and the phone format and prefix are
     * refreshed only when it is non-null. The superclass handler is reached only for RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideProgress();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mCurrentCountry = data.getParcelableExtra("extra_country");      // 获取国家选择的结果
                    if (mCurrentCountry != null) {
                        PhoneNumberFormatter.formatInput(mEtPhone, mCurrentCountry.code);
                        mTvCode.setText("+" + mCurrentCountry.prefix);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the current country and extra_from 2, and uses request code 1, which onActivityResult
     * matches.
     */
    private void selectCountry() {
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_Login_Click_CountryList", null);
        Intent intent = new Intent(this, CountrySelectionActivity.class);
        intent.putExtra("extra_country", mCurrentCountry);
        intent.putExtra("extra_from", 2);
        startActivityForResult(intent, 1);
    }

    /**
     * In phone mode the account string is the country prefix followed by the digits with
     * separators removed; for example, prefix 65 and "9123 4567" give "6591234567", which must
     * then pass isValidNumber. The password is checked here only for being non-empty; the
     * six-character minimum is enforced only through enableLogin.
     */
    private void doLogin() {
        String phonePrefix = null;
        if (mIsLoginByPhone) {//手机号登录
            String phoneNumber = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showToast(R.string.input_phone_no, Toast.LENGTH_SHORT);
                return;
            }
            phonePrefix = mCurrentCountry.prefix + PhoneNumUtils.stripSeparators(phoneNumber);

            // The prefix is saved before validation, so it is kept even when the number proves
            // invalid.
            PrefsHolder.appStatusPrefs.phonePrefix.set(mCurrentCountry.prefix);

            if (TextUtils.isEmpty(phonePrefix) || !PhoneNumUtils.isValidNumber(phonePrefix)) {
                showToast(getString(R.string.invalid_phone_no, phoneNumber), Toast.LENGTH_SHORT);
                return;
            }
        }
        String pwd = mEtPw.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.setting_pw_hint_pw, Toast.LENGTH_SHORT);
            return;
        }
        showProgress(R.string.logining);

        //记录用户名
        PrefsHolder.appStatusPrefs.phoneNum.set(mEtPhone.getText().toString().trim());
        // Number and ISO code are stored before the request, so performPhone can prefill them next
        // time whether or not login succeeds.
        PrefsHolder.appStatusPrefs.isoCode.set(mCurrentCountry.code);

        // The password is replaced by its SystemPropUtil hash before it leaves this method.
        pwd = SystemPropUtil.hash(pwd);
        LoginResultCallback ra = new LoginResultCallback(this);
        try {
            // A missing login manager and any thrown exception both post error code 9 through
            // CallbackPoster to the same callback wrapper, giving LoginResultCallback a single
            // failure path.
            ILoginManager loginManager = YYGlobals.getLbsManager();
            if (loginManager == null) {
                CallbackPoster.postFeedResultInfo(new LoginResultAdapter(ra), 9, null);
            } else {
                loginManager.loginWithPassword(phonePrefix, pwd, new LoginResultAdapter(ra));
            }

        } catch (Exception e) {
            CallbackPoster.postFeedResultInfo(new LoginResultAdapter(ra), 9, null);
            e.printStackTrace();
        }

        // LoginTotal is reported as soon as the request is issued, before any result arrives, and
        // is labelled with the login mode.
        Property property = new Property();
        if (mIsLoginByPhone) {
            property.putString("LoginWay", TAG + ":" + "loginWithPhone" + ":");
        } else {
            property.putString("LoginWay", TAG + ":" + "loginWithCM Free Calls/Email" + ":");
        }
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginTotal", null, property);
    }

    final void checkVideoCommunityEntrance(int uid) {
        doLoginForward();
    }

    private void doLoginForward() {
        LoginForwardInterseptor interseptor = new LoginForwardInterseptor(0,
                2, false,
                LoginByAllActivity.this, null);
        interseptor.execute();
    }

    /**
     * Resets the stored login-fail tip count to 0 whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AppPrefs.setLoginFailTipsCount(0);
    }

    /**
     * Login is enabled only when the trimmed phone is non-empty and the trimmed password has at
     * least 6 characters; for example, "12345 " trims to 5 and keeps the button disabled. Returns
     * early if called before the button is bound.
     */
    final void enableLogin() {
        if (mBtnLogin == null) {
            return;
        }
        if (mEtPhone != null
                && mEtPw != null
                && mEtPhone.getText().toString().trim().length() > 0
                && mEtPw.getText().toString().trim().length() >= 6) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly; nothing happens if no view has
     * focus.
     */
    final void ensureHideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (imm != null && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Success reports phone_login_result 1. Failure reports 2 together with a fail code mapped
     * from errorCode: 0x17 gives 2, 0x19 gives 3, 0x21 keeps the initial 1, and any other code
     * gives 4.
     */
    final void reportPhonePWLoginResult(boolean success, int errorCode) {
        int failCode = 1;
        LikeBaseReporter reporter = PostReporter.getInstance(404, PostReporter.class);
        reporter.with("login_src", PostReporter.getCode());

        if (success) {
            reporter.with("phone_login_result", (byte) 1).reportWithCommonData();
        } else {
            switch (errorCode) {
                case 0x17:
                    failCode = 2;
                    break;
                case 0x19:
                    failCode = 3;
                    break;
                case 0x21:
                    break;
                default:
                    failCode = 4;
                    break;
            }
            reporter.with("phone_login_result", (byte) 2)
                    .with("phone_login_fail", failCode)
                    .reportWithCommonData();
        }
    }
}
