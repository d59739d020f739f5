/*
 * Runs the screen where a user types the SMS verification code sent to a phone number. Depending
 * on the operation type in the launching intent, it then logs in with the pin, checks the pin for
 * sign-up and registers, or binds or rebinds the phone. mOpType is read once in onCreate and picks
 * the button label, the SMS auto-fill method, the request that sends a new pin and the
 * verification path taken by performLogin. Pins can be filled in by the Google SMS retriever
 * manager or by the legacy SMS reader, and both call back into getAndSetPinFromSms. A
 * Handler-driven countdown kept in mValidSeconds disables the resend button until it ends, and
 * network results come back through separate callback objects that each receive this activity.
 */
package com.eldatia.share.ui.user.loginregister;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.ILoginManager;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.adapter.LoginResultAdapter;
import com.eldatia.share.proto.lbs.CheckPhoneListenerImpl;
import com.eldatia.share.proto.lbs.LbsService;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.share.apk.WalleChannelUtil;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.beans.UserRegisterInfo;
import com.eldatia.share.ui.user.loginregister.sms.SmsPinCodeForNewApiManager;
import com.eldatia.share.ui.user.loginregister.sms.SmsPinCodeManager;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.CallbackPoster;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.FormatUtils;
import com.eldatia.share.utils.KeyboardHeightObserver;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.network.PermissionUtils;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.yy.hiidostatis.api.HiidoSDK;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.common.PhoneNumUtils;
import sg.bigo.common.ThreadUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

/**
 * Implements both SMS listener interfaces, so either manager can hand a pin to the same activity,
 * and handles clicks on the next and resend buttons.
 */
public class PinCodeVerifyActivityV2 extends AppBaseActivity implements
        View.OnClickListener, SmsPinCodeForNewApiManager.NewApiPinListener, SmsPinCodeManager.LegacyPinListener {
    static final String TAG = PinCodeVerifyActivityV2.class.getSimpleName();

    private static final int COUNT_TO_SHOW_DIALOG = 2;
    /**
     * Operation types share one value space with the VERIFY_* constants below; EXTRA_REBIND_TYPE
     * picks one, and OPERATION_BIND_PHONE is used when the extra is absent.
     */
    public static final int OPERATION_REBIND_PHONE = 1;
    public static final int OPERATION_BIND_PHONE = 2;
    public static final int OPERATION_THIRD_PARTY_LOGIN_BIND_PHONE = 7;
    public static final int GET_PIN_FROM_FORGET_PASSWORD = 2;
    /**
     * Intent extra keys; all but EXTRA_FIRST_LOGIN are written by the startActivity overload and
     * read back in onCreate.
     */
    public static final String EXTRA_FIRST_LOGIN = "extra_first_login";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_REBIND_TYPE = "extra_rebind_type";
    public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static final String EXTRA_COUNTRY_PREFIX = "extra_country_prefix";
    public static final String EXTRA_PIN_CODE_DATA = "extra_pin_code_data";
    public static final String EXTRA_PIN_CODE_CHANNELCODE = "extra_pin_code_channelCode";
    public static final String EXTRA_BIND_REC = "extra_bind_rec";
    public static final String EXTRA_BIND_REPORT_TYPE = "extra_bind_report_type";
    public static final String EXTRA_SOURCE_FROM = "extra_source_from";
    /**
     * Bundle key under which onSaveInstanceState stores mValidSeconds, read back in onCreate when
     * the screen is recreated.
     */
    private static final String KEY_STATE_COUNT_DOWN = "key_state_count_down";
    private static final String KEY_STATE_THIRD_LOGIN_DIALOG_SHOW = "key_state_third_login_dialog_show";
    public static final int VERIFY_PIN_CODE_ONLY = 3;
    public static final int VERIFY_LOGIN_PIN_CODE = 5;
    public static final int VERIFY_SIGN_UP_PIN_CODE = 4;
    boolean mIsAutoResent;
    public static final int VERIFY_SET_PASSWORD_PIN_CODE = 6;
    public static final int RECEIVED_SMS_PERMISSION_REQUEST_CODE = 1001;

    /**
     * Length in seconds of the resend countdown.
     */
    private static final int TIMEOUT = 60;
    private static final int TIME_RESEND = 2000;
    private static final int VERIFY_CODE_NUMBER = 6;
    private static final byte TYPE_REBIND_TELEPHONE_FORCE = 1;
    private static final byte TYPE_REBIND_TELEPHONE_NOT_FORCE = 0;

    /**
     * Sentinel stored in mValidSeconds once the countdown has finished or been stopped;
     * startCountDown returns early on it, so no further ticks are scheduled.
     */
    private final static int COUNT_DOWN_ENDS = Integer.MAX_VALUE;
    /**
     * Set when an SMS supplied the pin; performLogin reports a separate event when the code was
     * typed by hand.
     */
    boolean mIsPinAutoFilled = false;
    boolean mHasInputPinCode = false;
    String mCountryCode;
    String mCountryPrefix;
    String mCurrentPhone;
    String mPhoneWithCountry;
    String mPhoneWithoutCountry;
    int mOpType;
    /**
     * Pattern passed to FormatUtils.findFirstMatch to pull the pin out of a legacy SMS;
     * dealWithPinCodeResult sets it from EXTRA_PIN_CODE_DATA, otherwise it stays null.
     */
    String mSmsTemplate;
    /**
     * Seconds left on the resend countdown, or COUNT_DOWN_ENDS.
     */
    long mValidSeconds;
    boolean mBindRecommand = true; // 绑定推荐人
    int mSourceFrom;
    // time of the last pin code request; older SMS are ignored
    private long mGetPinCodeTime;
    private long mFirstTimeSendPinCode;
    private String mPinCodeData;
    private int mPinCodeChanelCode;
    /**
     * Report type override from EXTRA_BIND_REPORT_TYPE; -1 means none was given, so each request
     * computes its own value.
     */
    private byte mReportType = -1;

    Runnable mAutoResendRunner = new AutoResendRunnable(this);
    // count down for the resend button
    Runnable mCountDownRunner = new ResendCountDownRunnable(this);

    /**
     * Created while the activity is constructed on the main thread, so countdown ticks run there
     * and may update views.
     */
    Handler mHandler = new Handler();
    /**
     * Keyboard visibility as tracked for this screen; setFocusAndShowKeyboard and hideKeyboard
     * both check it before acting.
     */
    boolean isKeyboardShow = false;
    private int mCountStartCountDown = 0;
    private boolean hasAutoShowDialog = false;
    private boolean mIsUseGoogleSmsFormat;

    /**
     * Filled by registerWithPincode and read by finishSignup, performRegWithPinReq and
     * gotoPwSettingAndFinish.
     */
    UserRegisterInfo mRegisterInfo = new UserRegisterInfo();

    private VerifyCodeView mVerifyCodeView;
    private ImageView mIvBack;
    private TextView mTvPincodeSended;
    private KeyboardHeightObserver mKeyboardSizeWatcher;
    private SmsPinCodeForNewApiManager mSmsPinCodeForNewApiManager;
    private SmsPinCodeManager mSmsPinCodeManager;

    SmsVerifyButton mBtnResend;
    TextView mBtnLogin;




    /**
     * Shortcut that passes source 0 and, through the next overload, referral binding enabled.
     */
    public static void startActivity(AppBaseActivity activity, String countryCode, String countryPrefix, String phone, int rebindType, String pinCodeData, int pinCodeChannelCode, int bindReportType) {
        startActivity(activity, countryCode, countryPrefix, phone, rebindType, pinCodeData, pinCodeChannelCode, bindReportType, 0);
    }

    public static void startActivity(AppBaseActivity activity, String countryCode, String countryPrefix, String phone, int rebindType, String pinCodeData, int pinCodeChannelCode, int bindReportType, int fromSrc) {
        startActivity(activity, countryCode, countryPrefix, phone, rebindType, pinCodeData, pinCodeChannelCode, bindReportType, fromSrc, true);
    }

    /**
     * Puts every argument into an extra. A failure to launch is caught and only printed, so the
     * caller gets no signal.
     */
    public static void startActivity(AppBaseActivity activity, String countryCode, String countryPrefix, String phone, int rebindType, String pinCodeData, int pinCodeChannelCode, int bindReportType, int fromSrc, boolean isBind) {
        Intent intent = new Intent(activity, PinCodeVerifyActivityV2.class);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        intent.putExtra(EXTRA_COUNTRY_PREFIX, countryPrefix);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_REBIND_TYPE, rebindType);
        intent.putExtra(EXTRA_PIN_CODE_DATA, pinCodeData);
        intent.putExtra(EXTRA_PIN_CODE_CHANNELCODE, pinCodeChannelCode);
        intent.putExtra(EXTRA_BIND_REPORT_TYPE, bindReportType);
        intent.putExtra(EXTRA_SOURCE_FROM, fromSrc);
        intent.putExtra(EXTRA_BIND_REC, isBind);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone_v2);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new CheckFinishClickListener(this));
        mBtnLogin = findViewById(R.id.id_btn_next);
        mBtnLogin.setOnClickListener(this);

        mBtnResend = findViewById(R.id.btn_resend);
        mBtnResend.setOnClickListener(this);
        mVerifyCodeView = findViewById(R.id.verify_code);
        mVerifyCodeView.setListener(new VerifyCodeInputListener(this));
        mTvPincodeSended = findViewById(R.id.tv_pincode_sended);
        final Intent intent = getIntent();
        mCountryCode = intent.getStringExtra(EXTRA_COUNTRY_CODE);
        mCountryPrefix = intent.getStringExtra(EXTRA_COUNTRY_PREFIX);
        mPhoneWithoutCountry = getIntent().getStringExtra(EXTRA_PHONE);
        mOpType = getIntent().getIntExtra(EXTRA_REBIND_TYPE, OPERATION_BIND_PHONE);
        mSourceFrom = getIntent().getIntExtra(EXTRA_SOURCE_FROM, 0);
        mBindRecommand = getIntent().getBooleanExtra(EXTRA_BIND_REC, true);
        mReportType = (byte) getIntent().getIntExtra(EXTRA_BIND_REPORT_TYPE, -1);

        // Joins "+", the prefix and the local number and normalizes the result; this form is later
        // turned into a long for every server request. A missing country code or an empty result
        // calls finish.
        mPhoneWithCountry = PhoneNumUtils.normalize('+' + mCountryPrefix + mPhoneWithoutCountry);
        if (TextUtils.isEmpty(mCountryCode) || TextUtils.isEmpty(mPhoneWithCountry)) {
            finish();
        }

        // Display form with a space after the prefix, used in the "code sent to" text.
        mCurrentPhone = "+" + mCountryPrefix + " " + PhoneNumberFormatter.format(mPhoneWithoutCountry, mCountryCode);
        mTvPincodeSended.setText(getString(R.string.has_send_pin_num, mCurrentPhone));

        mPinCodeData = intent.getStringExtra(EXTRA_PIN_CODE_DATA);
        mPinCodeChanelCode = intent.getIntExtra(EXTRA_PIN_CODE_CHANNELCODE, 0);


        initKeyboardWatcher();
        setLoginText();

        // Tells the stat reporter whether this code screen belongs to login or sign-up (1) or to
        // another flow (2).
        if (VERIFY_LOGIN_PIN_CODE == mOpType
                || VERIFY_SIGN_UP_PIN_CODE == mOpType) {
            LoginStatReporter.getInstance().setAutoFillPhoneSmsSource(1);
        } else {
            LoginStatReporter.getInstance().setAutoFillPhoneSmsSource(2);
        }

        // Must run after mOpType is read, because the format choice depends on it, and before
        // checkRequestSmsPermission, which sets up the legacy SMS reader only when the Google
        // format is off.
        mIsUseGoogleSmsFormat = isGoogleSmsFormat();
        LogDelegate.info(TAG, "mIsUseGoogleSmsFormat = " + mIsUseGoogleSmsFormat);
        checkRequestSmsPermission();
        // A recreated screen keeps its remaining seconds. In modes other than login and sign-up,
        // dealWithPinCodeResult below replaces that value with TIMEOUT anyway.
        if (savedInstanceState != null) {
            mValidSeconds = savedInstanceState.getLong(KEY_STATE_COUNT_DOWN);
        } else {
            mValidSeconds = TIMEOUT;
        }

        // Login and sign-up send no request here: they start the retriever and the countdown and
        // stamp mGetPinCodeTime, so only SMS from now on are accepted. Other modes take the SMS
        // template from the intent extra instead.
        if (VERIFY_LOGIN_PIN_CODE == mOpType || VERIFY_SIGN_UP_PIN_CODE == mOpType) {
            startGoogleSMSRetriever();
            startCountDown();
            mGetPinCodeTime = System.currentTimeMillis();
            // first time send pin code.
            mFirstTimeSendPinCode = System.currentTimeMillis();
            LoginStatReporter.getInstance().reportAction(11);
        } else {
            dealWithPinCodeResult();
        }
        setFocusAndShowKeyboard();
        reportPageShown();

        // One page-view event whose verpage_status is 1 for sign-up, 2 for login and 3 for any
        // other operation.
        LikeBaseReporter likeBaseReporter = PostReporter.getInstance(201, PostReporter.class);
        if (VERIFY_SIGN_UP_PIN_CODE == mOpType) {
            likeBaseReporter.with("login_src", PostReporter.getCode()).with("verpage_status", (byte) 1).reportWithCommonData();
        } else if (VERIFY_LOGIN_PIN_CODE == mOpType) {
            likeBaseReporter.with("login_src", PostReporter.getCode()).with("verpage_status", (byte) 2).reportWithCommonData();
        } else {
            likeBaseReporter.with("login_src", PostReporter.getCode()).with("verpage_status", (byte) 3).reportWithCommonData();
        }
    }

    /**
     * Confirm button label: "next" for bind, login, sign-up and third-party bind, "verify" for
     * verify-only, and "finish" for rebind, set-password and any other value.
     */
    private void setLoginText() {
        switch (mOpType) {
            case OPERATION_BIND_PHONE:
            case VERIFY_LOGIN_PIN_CODE:
            case VERIFY_SIGN_UP_PIN_CODE:
            case OPERATION_THIRD_PARTY_LOGIN_BIND_PHONE:
                mBtnLogin.setText(R.string.next2);
                break;
            case VERIFY_PIN_CODE_ONLY:
                mBtnLogin.setText(R.string.verify2);
                break;
            default:
                mBtnLogin.setText(R.string.finish2);
                break;
        }
    }

    /**
     * The null check makes this idempotent, so the layout listener is added only once;
     * destroyKeyboardWatcher undoes it.
     */
    private void initKeyboardWatcher() {
        if (mKeyboardSizeWatcher == null) {
            mKeyboardSizeWatcher = new KeyboardHeightObserver(this);
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardSizeWatcher);
            mKeyboardSizeWatcher.addListener(new KeyboardStateListener(this)); // 注册监听器
        }
    }

    private void destroyKeyboardWatcher() {
        if (mKeyboardSizeWatcher != null) {
            // removeOnGlobalLayoutListener exists from API 16 on; older releases only offer
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardSizeWatcher);
            } else {
                getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mKeyboardSizeWatcher);
            }
            mKeyboardSizeWatcher.release();
            mKeyboardSizeWatcher = null;
        }
    }

    /**
     * When true, onResume reopens the keyboard once and clears the flag; hideKeyboard also clears
     * it.
     */
    boolean mIsShowSoftKeyBordWhenResume;

    @Override
    protected void onResume() {
        super.onResume();

        if (mIsShowSoftKeyBordWhenResume) {
            setFocusAndShowKeyboard();
            mIsShowSoftKeyBordWhenResume = false;
        }

        if (mOpType == VERIFY_SIGN_UP_PIN_CODE) {
            ViewPageTrackStat.getInstance().markViewPage("li03");
        } else if (mOpType == VERIFY_LOGIN_PIN_CODE) {
            ViewPageTrackStat.getInstance().markViewPage("li04");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared on pause so that setFocusAndShowKeyboard, which acts only while this is false,
        // requests the keyboard again after returning.
        isKeyboardShow = false;
    }

    /**
     * Focuses the current digit field of the code view and opens the keyboard 100 ms later through
     * ShowSoftInputRunnable. Does nothing while the keyboard is already marked as shown.
     */
    public void setFocusAndShowKeyboard() {
        if (!isKeyboardShow) {
            EditText editText = mVerifyCodeView.getCurrentEditText();
            editText.setFocusable(true);
            editText.requestFocus();
            // show the soft keyboard after a short delay
            ThreadUtils.postDelayed(new ShowSoftInputRunnable(this, editText), 100);
        }
    }

    /**
     * Hides the keyboard only when it is marked shown and a focused view was passed, using that
     * view's window token. The field loses focus only if the input method service was available.
     */
    @Override
    public void hideKeyboard(View view) {
        if (isKeyboardShow) {
            EditText editText = mVerifyCodeView.getCurrentEditText();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    editText.clearFocus();
                    mIsShowSoftKeyBordWhenResume = false;
                }

            }
        }
    }

    /**
     * Compares the touch point with the code view's rectangle in window coordinates. The bounds
     * are strict: with the view at left 40 and width 600, right is 640, so a touch at x 640 counts
     * as outside and hides the keyboard.
     */
    public void showOrHideInput(View view, MotionEvent event) {
        int[] location = new int[]{0, 0};
        mVerifyCodeView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + mVerifyCodeView.getHeight();
        int right = left + mVerifyCodeView.getWidth();

        if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
            setFocusAndShowKeyboard();
        } else {
            hideKeyboard(view);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles the keyboard, and the event is then dispatched normally. Other
        // actions follow the window-then-onTouchEvent order of the default Activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            showOrHideInput(v, ev);
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Used for every mode except login and sign-up: keeps the pattern from EXTRA_PIN_CODE_DATA
     * when present and starts a fresh 60-second countdown.
     */
    private void dealWithPinCodeResult() {
        if (mPinCodeData != null) {
            mSmsTemplate = mPinCodeData;
        }
        mValidSeconds = TIMEOUT;
        startCountDown();
    }

    @Override
    public void finish() {
        super.finish();


    }

    /**
     * Called by the resend button. An empty normalized phone stops here with a toast. The new
     * timestamp makes the legacy reader ignore SMS older than this request, and both managers,
     * when they exist, are reset before the request.
     */
    private void getPinCode() {
        if (TextUtils.isEmpty(mPhoneWithCountry)) {
            showToast(R.string.invalid_phone_no, Toast.LENGTH_LONG);
            return;
        }
        mGetPinCodeTime = System.currentTimeMillis();
        if (mSmsPinCodeManager != null) {
            mSmsPinCodeManager.resetPinReceived();
        }

        if (mSmsPinCodeForNewApiManager != null) {
            mSmsPinCodeForNewApiManager.resetPinReceived();
        }
        // The event is reported only when the button shows the resend label, which startCountDown
        // sets when the countdown has finished.
        if (mBtnResend != null && mBtnResend.getText().equals(getString(R.string.verify_resend))) {
            HiidoReporter.reportEventWithParams(HiidoReporter.getUid(), "BL_Resend_PinCode_Dialog_Click_SMS", null);
        }
        getPinCodeForRebindPhone();
    }

    /**
     * rebind phone with out nick name
     */
    private void getPinCodeForRebindPhone() {
        // The countdown restarts before the request, so the button stays disabled even when the
        // request fails with an unbound service.
        mValidSeconds = TIMEOUT;
        startCountDown();

        // Verify-only, login, sign-up and set-password request through PinCodeRequester. Bind,
        // rebind and third-party bind use UserInfoRequests.requestTelPin with report type 6 unless
        // it is overridden.
        if (mOpType == VERIFY_PIN_CODE_ONLY || mOpType == VERIFY_LOGIN_PIN_CODE
                || mOpType == VERIFY_SIGN_UP_PIN_CODE || mOpType == VERIFY_SET_PASSWORD_PIN_CODE) {
            // Service type 1 for sign-up and 2 for the other three modes.
            int pinServType = VERIFY_SIGN_UP_PIN_CODE == mOpType ? 1 : 2;
            try {
                byte reportType;
                // Report type per mode: verify-only 3, sign-up 1, login 2, set-password 4. In Java
                // the position of default does not matter; it is taken only when no case matches.
                switch (mOpType) {
                    case VERIFY_PIN_CODE_ONLY:
                        reportType = 3;
                        break;
                    case VERIFY_SIGN_UP_PIN_CODE:
                        reportType = 1;
                        break;
                    default:
                        reportType = 0;
                        break;
                    case VERIFY_LOGIN_PIN_CODE:
                        reportType = 2;
                        break;
                    case VERIFY_SET_PASSWORD_PIN_CODE:
                        reportType = 4;
                        break;
                }
                // A report type supplied by the launcher wins over the mode value; for example, an
                // extra of 7 sends 7 even in login mode.
                byte type = mReportType == -1 ? reportType : mReportType;
                boolean smsPermission = LoginUtils.hasReceiveSmsPermission(AppContextHolder.getContext());
                LogDelegate.info(TAG, "isUseGoogleSmsFormat = " + mIsUseGoogleSmsFormat + "， LbsLet.getPinCode");
                PinCodeRequester.requestPinCode(PhoneNumUtils.toLong(mPhoneWithCountry), pinServType, type, mIsUseGoogleSmsFormat, smsPermission, new SendPinCodeCallback(this));
                // Login and sign-up restamp the request time after the call, which narrows the
                // window for SMS accepted by onGetAndSetPinFromSms.
                if (mOpType == VERIFY_LOGIN_PIN_CODE
                        || mOpType == VERIFY_SIGN_UP_PIN_CODE) {
                    mGetPinCodeTime = System.currentTimeMillis();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                UserInfoRequests.requestTelPin(PhoneNumUtils.toLong(mPhoneWithCountry), mReportType != -1 ? mReportType : (byte) 6, mIsUseGoogleSmsFormat, new RebindPinCodeCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean hasReceiveSmsPermission() {
        return PermissionUtils.hasPermission(this, Manifest.permission.RECEIVE_SMS);
    }

    /**
     * Reacts only to RECEIVED_SMS_PERMISSION_REQUEST_CODE. A grant creates the legacy SMS reader;
     * a denial or an empty result only reports the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RECEIVED_SMS_PERMISSION_REQUEST_CODE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                initSmsPinCodeManager();
                LoginStatReporter.getInstance().reportAction(157);
            } else {
                LoginStatReporter.getInstance().reportAction(158);
            }
        }
    }

    /**
     * Idempotent. The manager is tied to this activity's lifecycle and delivers pins to
     * onGetAndSetPinFromSms.
     */
    public void initSmsPinCodeManager() {
        if (mSmsPinCodeManager == null) {
            LogDelegate.info(TAG, "initSmsPinCodeManager");
            mSmsPinCodeManager = new SmsPinCodeManager(getLifecycle());
            mSmsPinCodeManager.setListener(this);
        }
    }

    @Override
    public boolean onGetAndSetPinFromSms(String content, long timeMills, String gateway) {
        LogDelegate.info(TAG, "onGetAndSetPinFromSms longDate:" + timeMills + "gateway:" + gateway);
        // Messages older than the last request are rejected. With mGetPinCodeTime at 5000, an SMS
        // stamped 4999 returns false, while one stamped 5000 is parsed with mSmsTemplate.
        if (mGetPinCodeTime <= timeMills) {
            return getAndSetPinFromSms(content, mSmsTemplate, gateway, false);
        }
        return false;
    }

    /**
     * Does not ask for the permission itself: when RECEIVE_SMS is missing it only reports an event
     * on Marshmallow or later, and when the permission is already granted it starts the legacy
     * reader. Does nothing once a reader exists or while the Google format is in use.
     */
    private void checkRequestSmsPermission() {
        if (mSmsPinCodeManager == null) {
            //非google seer接入环境中才会使用到读取短信验证码的功能
            if (!mIsUseGoogleSmsFormat) {
                if (!hasReceiveSmsPermission()) {
                    if (PermissionUtils.isAtLeastMarshmallow()) {
                        LoginStatReporter.getInstance().reportAction(156);
                    }
                } else {
                    initSmsPinCodeManager();
                }
            }
        }
    }

    /**
     * Idempotent. Creates the retriever-based manager tied to the lifecycle and reports its
     * creation once.
     */
    public void initSmsPinCodeForNewApiManager() {
        if (mSmsPinCodeForNewApiManager == null) {
            LogDelegate.info(TAG, "initSmsPinCodeForNewApiManager");
            mSmsPinCodeForNewApiManager = new SmsPinCodeForNewApiManager(getLifecycle());
            mSmsPinCodeForNewApiManager.setListener(this);
            LoginStatReporter.getInstance().reportAction(161);
        }
    }

    /**
     * Acts only in Google-format mode. onCreate calls it for login and sign-up, where no SMS
     * permission is needed.
     */
    final void startGoogleSMSRetriever() {
        if (mIsUseGoogleSmsFormat) {
            LogDelegate.info(TAG, "startGoogleSMSRetriever， no need to request SMS permission from the user");
            //使用GOOGLE SMS RETRIEVER 接管短信验证码自动回填功能
            initSmsPinCodeForNewApiManager();
            mSmsPinCodeForNewApiManager.startSmsRetriever();
        }
    }

    /**
     * True only when phone auto-fill is enabled, the GMS version check passes, the device is
     * outside the special region and the mode is listed in isGoogleSmsRetrieverCase.
     */
    private boolean isGoogleSmsFormat() {
        boolean isGmsVersionReady = LoginUtils.isGmsVersionSufficient();
        boolean isInSpecialRegion = LoginUtils.isInSpecialRegion();
        return LoginActivity.isAutoFillPhoneNumber() && isGmsVersionReady && !isInSpecialRegion && isGoogleSmsRetrieverCase();
    }

    /**
     * The Google SMS retriever is only used for sign-up, login, bind, third party bind and rebind phone.
     */
    private boolean isGoogleSmsRetrieverCase() {
        boolean flag = false;
        if (VERIFY_SIGN_UP_PIN_CODE == mOpType
                || VERIFY_LOGIN_PIN_CODE == mOpType
                || OPERATION_BIND_PHONE == mOpType
                || OPERATION_THIRD_PARTY_LOGIN_BIND_PHONE == mOpType
                || OPERATION_REBIND_PHONE == mOpType) {
            flag = true;
            LogDelegate.info(TAG, "isGoogleSmsRetrieverCase = true");
        } else {
            LogDelegate.info(TAG, "isGoogleSmsRetrieverCase = false");
        }
        return flag;
    }


    @Override
    public boolean onGetAndSetPinFromSmsForNewAPI(String sms, String smsGateway) {
        LogDelegate.info(TAG, "onGetAndSetPinFromSmsForNewAPI smsGatWay:" + smsGateway);
        return getAndSetPinFromSms(sms, mSmsTemplate, smsGateway, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press opens the quit dialog instead of closing the screen. Repeated back
        // presses and other keys go to the default handler, but its result is discarded, since
        // false is always returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            checkFinish();
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are detached first so a late pin cannot reach a destroyed activity; the
        // keyboard layout listener is removed last.
        if (mSmsPinCodeManager != null) {
            mSmsPinCodeManager.setListener(null);
            mSmsPinCodeManager = null;
        }

        if (mSmsPinCodeForNewApiManager != null) {
            mSmsPinCodeForNewApiManager.setListener(null);
            mSmsPinCodeForNewApiManager = null;
        }
        destroyKeyboardWatcher();
    }

    /**
     * Called on the back key and the back button.
     */
    final void checkFinish() {
        // Reports the back action, then shows a confirm dialog; LoginTroubleDialogListener
        // receives the user's choice.
        if (VERIFY_SIGN_UP_PIN_CODE == mOpType) {
            PostReporter.getInstance(207, PostReporter.class).
                    with("login_src", PostReporter.getCode())
                    .reportWithCommonData();
        }
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_Account_Phone_EnterPinCode_Click_Back", null);

        PostReporter.getInstance(208, PostReporter.class).
                with("login_src", PostReporter.getCode()).
                reportWithCommonData();

        showAlter(0, R.string.warning_quit_when_forget_password, R.string.str_wait, R.string.str_return, new LoginTroubleDialogListener(this));
        return;
    }

    /**
     * One tick of the resend countdown. While mValidSeconds is positive, the button shows the
     * seconds, stays disabled, and mCountDownRunner is posted one second later. At zero or below,
     * the button is enabled with the resend label and the sentinel is stored, so later calls
     * return at the first check.
     */
    private void startCountDown() {
        if (mValidSeconds == COUNT_DOWN_ENDS) {
            Logger.warn(TAG, "mValidSeconds is not valid!");
            return;
        }
        String text = String.format(getString(R.string.pin_code_resend_s), String.valueOf(mValidSeconds));
        mBtnResend.setText(text);

        if (mValidSeconds > 0) {
            mBtnResend.setEnabled(false);
            mHandler.postDelayed(mCountDownRunner, 1000);

            // Counts the ticks scheduled, summed over all countdowns.
            mCountStartCountDown++;

        } else {
            mBtnResend.setEnabled(true);
            mBtnResend.setText(getString(R.string.verify_resend));
            // mark the count down as finished
            mValidSeconds = COUNT_DOWN_ENDS;
        }
    }

    /**
     * Cancels a pending tick and marks the countdown as ended; the button keeps whatever state it
     * had.
     */
    final void stopCountDown() {
        mHandler.removeCallbacks(mCountDownRunner);
        mValidSeconds = COUNT_DOWN_ENDS;
    }

    @Override
    public void onClick(View v) {
        // The next button reports and then verifies the code. The resend button reports, shows the
        // "sent to" text again and requests a new pin.
        if (v.getId() == R.id.id_btn_next) {
            PostReporter.getInstance(204, PostReporter.class)
                    .with("login_src", PostReporter.getCode())
                    .reportWithCommonData();
            performLogin();
        } else if (v.getId() == R.id.btn_resend) {
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_Account_Phone_EnterPinCode_Click_Resend", null);
            if (VERIFY_LOGIN_PIN_CODE == mOpType || VERIFY_SIGN_UP_PIN_CODE == mOpType) {
                LoginStatReporter.getInstance().reportAction(56);
            }
            if (VERIFY_SIGN_UP_PIN_CODE == mOpType) {
                PostReporter.getInstance(206, PostReporter.class).
                        with("login_src", PostReporter.getCode())
                        .reportWithCommonData();
            }
            mTvPincodeSended.setText(getString(R.string.has_send_pin_num, mCurrentPhone));
            getPinCode();
        }
    }

    /**
     * Routes the entered code by mode. Verify-only, login and set-password log in with the pin,
     * and sign-up checks the pin before registering. Every other mode, including bind, rebind and
     * third-party bind, calls rebindPhone with type 0.
     */
    final void performLogin() {
        // 上报未自动填充验证码的情况
        if (!mIsPinAutoFilled) {
            PostReporter.getInstance(202, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
        }
        if (mOpType == VERIFY_PIN_CODE_ONLY || mOpType == VERIFY_LOGIN_PIN_CODE || mOpType == VERIFY_SET_PASSWORD_PIN_CODE) {
            checkPinCode();
        } else if (mOpType == VERIFY_SIGN_UP_PIN_CODE) {
            checkPinForRegister();
        } else {
            rebindPhone((byte) 0);
        }

        reportClickNext();
    }

    /**
     * Legacy SMS go through the template match, while retriever messages are taken as the pin. A
     * non-empty pin replaces the whole text of the code view and marks the pin as auto-filled;
     * otherwise nothing changes and false is returned.
     */
    private boolean getAndSetPinFromSms(String sms, String smsTemplate, String smsGatWay, boolean isNewApi) {
        LogDelegate.debug(TAG, "parse sms content, smsTemplate = " + smsTemplate);
        String pin;
        if (!isNewApi) {
            pin = FormatUtils.findFirstMatch(sms, smsTemplate);
        } else {
            // 上报通过分析短信填充验证码的情况
            PostReporter.getInstance(203, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
            pin = sms;
        }
        if (!TextUtils.isEmpty(pin)) {
            mIsPinAutoFilled = true;
            // 如果验证码在输入一半的时候收到短信，兼容处理只保留短信的验证码
            mVerifyCodeView.setText(pin);
            return true;
        }
        return false;
    }

    /**
     * Converts the code to an int, so leading zeros are dropped ("012345" becomes 12345), while
     * PinVerifyUpdateCallback also receives the original string. A non-numeric code or an unbound
     * service hides the progress shown just before.
     */
    private void rebindPhone(byte rebindType) {
        String pinCode = mVerifyCodeView.getText();

        if (TextUtils.isEmpty(pinCode)) {
            showToast(R.string.pin_input_hint, Toast.LENGTH_LONG);
        } else {
            showProgress(R.string.login_authing);

            long phoneNumber = PhoneNumUtils.toLong(mPhoneWithCountry);

            try {
                int pinCodeIntValue = Integer.parseInt(pinCode);
                UserInfoRequests.requestTelPinByType(phoneNumber, pinCodeIntValue, rebindType, new PinVerifyUpdateCallback(this, phoneNumber, pinCode));
            } catch (YYServiceUnboundException e) {
                LogDelegate.errorWithThrowable(TAG, "LoginBySmsActivity.rebindPhone error", e);
                hideProgress();
                return;
            } catch (NumberFormatException e) {
                showToast(R.string.input_wrong_pin, Toast.LENGTH_LONG);
                hideProgress();
                return;
            }
        }
    }

    /**
     * 检测验证码是否验证通过
     */
    private void checkPinForRegister() {
        // Sign-up check. The pin is parsed before progress is shown, so a non-numeric code only
        // shows a toast.
        final String pinCode = mVerifyCodeView.getText();
        if (TextUtils.isEmpty(pinCode)) {
            showEmptyPinToast(pinCode);
        } else {
            final long phoneNumber = PhoneNumUtils.toLong(mPhoneWithCountry);
            final int pinCodeIntValue;
            try {
                pinCodeIntValue = Integer.parseInt(pinCode);
            } catch (NumberFormatException e) {
                showToast(R.string.input_wrong_pin, Toast.LENGTH_LONG);
                return;
            }
            showProgress(R.string.signup_tips_new);
            try {
                // Type 1 unless the launcher supplied a report type.
                byte rt = (byte) OPERATION_REBIND_PHONE;
                if (mReportType != -1) {
                    rt = mReportType;
                }

                // When there is no connect manager, or the remote call throws, the callback gets
                // code 9 with null data instead of a server answer, so both failures go down the
                // callback's normal result path.
                PinRegisterCallback postcallback = new PinRegisterCallback(this, phoneNumber, pinCode);
                LbsService lbsManager = YYGlobals.getConnectManager();
                if (lbsManager == null) {
                    CallbackPoster.postClientDataInfo(postcallback, 9, null, null, null);
                } else {
                    try {
                        lbsManager.checkPhone(phoneNumber, pinCodeIntValue, rt, new CheckPhoneListenerImpl(postcallback));
                    } catch (RemoteException e) {
                        LogDelegate.errorWithThrowable("lorlator-app", "LbsLet checkPin fail", e);
                        CallbackPoster.postClientDataInfo(postcallback, 9, null, null, null);
                    }
                }
            } catch (YYServiceUnboundException e) {
                hideProgress();
                e.printStackTrace();
            }

        }
    }

    /**
     * Logs in directly with the phone and the pin bytes in the platform default charset;
     * PinCheckCallback handles the outcome.
     */
    private void checkPinCode() {
        String pinCode = mVerifyCodeView.getText();

        if (TextUtils.isEmpty(pinCode)) {
            showEmptyPinToast(pinCode);
        } else {
            showProgress(R.string.str_state_tip_processing);
            long phoneNum = PhoneNumUtils.toLong(mPhoneWithCountry);
            // 发送验证码
            ShareServiceHelper.loginWithPin(phoneNum, pinCode.getBytes(), new PinCheckCallback(this, phoneNum, pinCode));
        }
    }

    private void showEmptyPinToast(String pinCode) {
        if (TextUtils.isEmpty(pinCode)) {
            showToast(R.string.pin_input_hint, Toast.LENGTH_LONG);
        }
    }

    final void showRebindAlertDialog() {
        showCommonAlert(0, R.string.str_phonenumber_bind_error_conflict, null);
    }

    /**
     * Logs in again with the same phone and pin; in rebind mode a success toast is shown first. An
     * unbound service exception is passed on to the caller.
     */
    final void regetCookie(String phone, String pinCode) throws YYServiceUnboundException {

        if (OPERATION_REBIND_PHONE == mOpType) {
            showToast(R.string.change_phone_number_success, Toast.LENGTH_SHORT);
        }

        long phoneNumber = PhoneNumUtils.toLong(phone);
        ShareServiceHelper.loginWithPin(phoneNumber, pinCode.getBytes(), new LoginWithPinCallback(this, phoneNumber, pinCode));
    }

    /**
     * Fills mRegisterInfo for a pin-based sign-up with fixed defaults: gender "2", no avatar URLs,
     * no forced registration, and the invite code read from the APK channel tag. Then submits it.
     */
    final void registerWithPincode(long phoneNo, String pinCode, byte[] tempCookie, byte[] tempSalt, int regMode) {
        showProgress(R.string.signup_tips_new);

        mRegisterInfo.phoneNo = phoneNo;
        mRegisterInfo.countryCode = mCountryCode;
        mRegisterInfo.pinCode = pinCode;
        mRegisterInfo.tempCookie = tempCookie;
        mRegisterInfo.tempSalt = tempSalt;
        mRegisterInfo.forceRegister = 0;
        mRegisterInfo.regMode = regMode;

        mRegisterInfo.gender = "2";
        mRegisterInfo.company = null;
        mRegisterInfo.iconUrl = null;
        mRegisterInfo.iconUrlBig = null;
        mRegisterInfo.selfSetAvatar = false;
        mRegisterInfo.middleIconUrl = null;
        mRegisterInfo.inviteCode = WalleChannelUtil.readRobinTag(AppContextHolder.getContext());
        finishSignup(); // register user
    }

    private void finishSignup() {
        HashMap<String, String> reqContent = new HashMap<>();
        reqContent.put("telphone", String.valueOf(mRegisterInfo.phoneNo));
        // Without a temp salt the sign-up stops: an error toast is shown and the screen closes. A
        // zero phone number still goes ahead, but is reported first.
        if (mRegisterInfo.tempSalt == null) {
            showToast(R.string.verify_error, Toast.LENGTH_LONG);
            hideProgress();
            finish();
            return;
        }

        if (mRegisterInfo.phoneNo == 0) {
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupInvalidPhone", "registerWithPinCode#" + mPhoneWithCountry + '#' + mRegisterInfo);
        }
        performRegWithPinReq(null, reqContent);
    }

    private void performRegWithPinReq(String mobileToken, HashMap<String, String> data) {
        // The phone number is passed as the uid argument of registerWithPin.
        long uid = mRegisterInfo.phoneNo;
        String pinCodeInStr = mRegisterInfo.pinCode;
        byte[] pinCode = pinCodeInStr.getBytes();
        // False for requests built by registerWithPincode, which sets forceRegister to 0.
        boolean ignoreConflict = mRegisterInfo.forceRegister == 1;
        String inviteCode = mRegisterInfo.inviteCode;

        RegisterWithPinCallback callback = new RegisterWithPinCallback(this, mobileToken);
        try {
            ILoginManager loginManager = YYGlobals.getLbsManager();
            if (loginManager == null) {
                // A missing login manager, or any exception while building or sending the request,
                // delivers code 9 to the callback.
                CallbackPoster.postFeedResultInfo(callback, 9, null);
            } else {

                String pwd = data.get("user_password");
                String salt = data.get("salt");
                // When a salt entry is present, the user_password entry is replaced by its
                // encrypted form. finishSignup supplies neither key, so its map passes through
                // unchanged.
                if (!TextUtils.isEmpty(salt)) {
                    data.put("user_password", DeviceInfoUtils.encryptPassword(pwd, salt.getBytes()));
                }

                String[] keys = null;
                String[] values = null;
                // Flattens the map into two arrays filled in the same loop, so keys[i] pairs with
                // values[i]; an empty map sends null arrays. finishSignup's map gives keys
                // {"telphone"} and values {the phone number}.
                if (data != null && !data.isEmpty()) {
                    int count = data.size();
                    keys = new String[count];
                    values = new String[count];

                    int idx = 0;
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        keys[idx] = entry.getKey();
                        values[idx] = entry.getValue();

                        idx++;
                    }
                }

                loginManager.registerWithPin(uid, pinCode, ignoreConflict, new LoginResultAdapter(callback), keys, values, inviteCode);

            }
        } catch (Exception e) {
            CallbackPoster.postFeedResultInfo(callback, 9, null);
            e.printStackTrace();
        }
    }

    /**
     * Closes the given activity and sends the login-trouble broadcast, restricted to the app's own
     * package.
     */
    public static void broadcastLoginTrouble(Activity activity) {
        activity.finish();
        Intent intent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
        intent.setPackage("com.eldatia.share");
        BroadcastUtils.sendBroadcast(intent);
    }

    // 跳转到设置密码的页面
    public void gotoPwSettingAndFinish() {
        // Passes the pin, the phone and the temp cookie from the sign-up to the password-setting
        // screen, then closes this one.
        AppStatusPrefs.setRunningStatus(this, 4);
        hideProgress();

        Intent intent = new Intent(this, PWSettingActivity.class);
        intent.putExtra("extra_key_from", PWSettingActivity.KEY_FROM_REGISTER_BY_PINCODE);
        intent.putExtra("extra_key_pincode",
                mRegisterInfo.pinCode);
        intent.putExtra("extra_key_fmphome",
                mPhoneWithCountry);
        intent.putExtra("extra_key_temp_cookie",
                mRegisterInfo.tempCookie);
        startActivity(intent);

        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores COUNT_DOWN_ENDS when the countdown has already finished.
        outState.putLong(KEY_STATE_COUNT_DOWN, mValidSeconds);
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
    }


    private void reportPageShown() {
    }

    private void reportClickNext() {
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_Account_Phone_EnterPinCode_Click_Confirm", null);
    }


    /**
     * Maps the server error code to a failure reason: 409 to 1, 420 to 2, 524 to 3, 521 to 4,
     * anything else to 5. For example, 521 reports ver_status 2 with ver_fail 4, while a pass
     * reports ver_status 1 with no reason.
     */
    final void reportPinCodeCheck(boolean pass, int errorCode) {
        LikeBaseReporter likeBaseReporter = PostReporter.getInstance(205, PostReporter.class);
        likeBaseReporter.with("login_src", PostReporter.getCode());
        if (pass) {
            likeBaseReporter.with("ver_status", (byte) 1).reportWithCommonData();
        } else {
            int reason = 0;
            switch (errorCode) {
                case 409:
                    reason = 1;
                    break;
                case 420:
                    reason = 2;
                    break;
                case 521:
                    reason = 4;
                    break;
                case 524:
                    reason = 3;
                    break;
                default:
                    reason = 5;
                    break;
            }
            likeBaseReporter.with("ver_status", (byte) 2).with("ver_fail", reason).reportWithCommonData();
        }
    }

}
