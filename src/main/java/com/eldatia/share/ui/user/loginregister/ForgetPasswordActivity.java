/*
 * Lets a user who forgot their password sign in with an SMS pin code and set a new password.
 * onCreate reads the phone number, country data and the pin-code SMS template from the Intent,
 * then starts a 60-second resend countdown driven by mHandler and mCountDownRunner. Once
 * RECEIVE_SMS is granted, an SmsPinCodeManager is created that calls onGetAndSetPinFromSms to fill
 * in the pin automatically. The done button logs in with the phone and pin through
 * ShareServiceHelper.loginWithPin. Helper watchers, listeners and callbacks are given this
 * activity, and the package-visible methods (updateEnableNextBtn, stopCountDown, updatePassword,
 * loginForward, checkFinish) stay reachable for them.
 */
package com.eldatia.share.ui.user.loginregister;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.account.LoginForwardInterseptor;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.fillphone.BaseFillPhoneProcess;
import com.eldatia.share.ui.user.loginregister.sms.SmsPinCodeManager;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.ui.views.material.dialog.TintHelper;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.FormatUtils;
import com.eldatia.share.utils.LoginUtils;
import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.PhoneNumUtils;
import sg.bigo.log.LogDelegate;

public class ForgetPasswordActivity extends AppBaseActivity implements
  View.OnClickListener, SmsPinCodeManager.LegacyPinListener {
  static final String TAG = ForgetPasswordActivity.class.getSimpleName();

  public static final int RECEIVED_SMS_PERMISSION_REQUEST_CODE = 1001;

  public static final String EXTRA_PHONE = "extra_phone";
  public static final String EXTRA_COUNTRY_CODE = "extra_country_code";
  public static final String EXTRA_COUNTRY_PREFIX = "extra_country_prefix";
  public static final String EXTRA_PIN_CODE_DATA = "extra_pin_code_data";
  public static final String EXTRA_PIN_CODE_CHANNELCODE = "extra_pin_code_channelCode";

  /**
   * Length of the resend countdown in seconds; mValidSeconds is reset to it whenever a countdown
   * starts, stops or runs out.
   */
  private static final int TIMEOUT = 60;

  TextView mBtnLogin;
  SmsVerifyButton mBtnResend;

  /**
   * 国码
   */
  private String mCountryCode;
  private String mCountryPrefix;

  boolean mIsPinAutoFilled = false;

  String mSmsTemplate;
  /**
   * 最大时间 60 秒
   */
  long mValidSeconds;

  private String mPinCodeData;
  private int mPinCodeChanelCode;
  /**
   * Wall-clock time of the last pin request sent from this screen; it stays 0 until the user asks
   * for a resend, so before then SMS messages with any non-negative timestamp pass the check in
   * onGetAndSetPinFromSms.
   */
  private long mGetPinCodeTime;


  private EditText mEtPin;
  private EditText mEtPw;

  private ImageView pw_change;
  private SimpleToolbar mToolbar;
  /**
   * 完整手机号码
   */
  String mPhone;
  String mCurrentPhone;
  private boolean show = false;
  private SmsPinCodeManager mSmsPinCodeManager;
  private TextWatcher mTextWatcher = new ForgetPasswordTextWatcher(this);
  Handler mHandler = new Handler();
  Runnable mCountDownRunner = new CountDownRunnable(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_forget_password);
    setTitle(R.string.setting_set_pw);

    mBtnLogin = findViewById(R.id.fp_done);
    mBtnLogin.setOnClickListener(this);
    mBtnResend = findViewById(R.id.btn_resend);
    mBtnResend.setOnClickListener(this);
    mEtPin = findViewById(R.id.et_pin);
    mEtPin.addTextChangedListener(mTextWatcher);
    pw_change = findViewById(R.id.pw_change);
    pw_change.setOnClickListener(this);
    //设置光标颜色
    TintHelper.setCursorColor(mEtPin, getResources().getColor(R.color.colorAccent));
    mEtPw = findViewById(R.id.et_pw);
    mEtPw.addTextChangedListener(new ForgetPasswordNoSpaceWatcher(this));
    //设置光标颜色
    TintHelper.setCursorColor(mEtPw, getResources().getColor(R.color.colorAccent));

    mPhone = getIntent().getStringExtra(EXTRA_PHONE);

    mCountryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
    mCountryPrefix = getIntent().getStringExtra(EXTRA_COUNTRY_PREFIX);
    mPinCodeData = getIntent().getStringExtra(EXTRA_PIN_CODE_DATA);
    mPinCodeChanelCode = getIntent().getIntExtra(EXTRA_PIN_CODE_CHANNELCODE, 0);

    mCurrentPhone = mPhone;

    mToolbar = findViewById(R.id.toolbar);
    mToolbar.setOnLeftClickListener(new ForgetPasswordFinishListener(this));

    dealWithPinCodeResult();

    PostReporter.getInstance(603, PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
  }

  /**
   * 处理获取验证码结果
   */
  private void dealWithPinCodeResult() {
    if (mPinCodeData != null) {
      // The Intent's pin-code data becomes the template used to pull the pin out of an incoming
      // SMS; when it is null, mSmsTemplate keeps its previous value.
      mSmsTemplate = mPinCodeData;
    }

    mValidSeconds = TIMEOUT;
    // Starts counting at once, so the resend button stays disabled for the first 60 seconds on
    // this screen.
    startCountDown();
  }


  @Override
  protected void onResume() {
    super.onResume();

    // Checked on every resume so the manager also appears if the permission was granted in system
    // settings while the screen was in the background.
    if (hasReceiveSmsPermission()){
      initSmsPinCodeManager();
    }
    ViewPageTrackStat.getInstance().markViewPage("li06");
  }

  private boolean hasReceiveSmsPermission(){
    return BaseFillPhoneProcess.checkPermission(ForgetPasswordActivity.this, Manifest.permission.RECEIVE_SMS)
      == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first grant result is read, which matches a request for the single RECEIVE_SMS
    // permission.
    if (requestCode == RECEIVED_SMS_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initSmsPinCodeManager();
    }
  }

  public void initSmsPinCodeManager() {
    // The null guard keeps repeated resumes or permission grants from creating a second manager
    // and a second listener.
    if (null == mSmsPinCodeManager) {
      mSmsPinCodeManager = new SmsPinCodeManager(getLifecycle());
      mSmsPinCodeManager.setListener(this);
    }
  }

  final void loginForward() {
    new LoginForwardInterseptor(0, 2, false, ForgetPasswordActivity.this,
      null, 1).execute();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mSmsPinCodeManager != null) {
      // The listener is cleared so the manager cannot call back into this destroyed activity.
      mSmsPinCodeManager.setListener(null);
      mSmsPinCodeManager = null;
    }
  }


  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.fp_done) {
      LoginStatReporter.getInstance().reportAction(37);
      try {
        doLogin();
      } catch (YYServiceUnboundException e) {
        e.printStackTrace();
        hideProgress();
      }
    } else if (v.getId() == R.id.btn_resend) {
      getPinCode();
    }else if (v.getId() == R.id.pw_change){
      HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Sec_PSW_ShowHide", null);
      change(!show);
    }

  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first key-down event of a back press opens the quit dialog; held-key repeats fall
    // through to the default handling, and false is returned in both cases.
    if (keyCode == KeyEvent.KEYCODE_BACK
      && event.getRepeatCount() == 0) {
      checkFinish();
    } else {
      super.onKeyDown(keyCode, event);
    }
    return false;
  }

  /**
   * 获取Pin
   */
  private void getPinCode() {
    if (!TextUtils.isEmpty(mPhone)) {
      // reset pin
      if (null != mSmsPinCodeManager) {
        // Resets the manager's received state so the SMS for the new request can be processed and
        // filled in again.
        mSmsPinCodeManager.resetPinReceived();
      }

      // The button shows the resend text only after a countdown has run out, so this event is
      // reported only for resends, not for the countdown label.
      if (mBtnResend != null && mBtnResend.getText().equals(getString(R.string.verify_resend))) {
        HiidoReporter.reportEventWithParams(HiidoReporter.getUid(),"BL_Resend_PinCode_Dialog_Click_SMS", null);
      }
      getForgetPasswordPinCode();
    } else {
      // With no phone number no pin can be requested, so the screen closes and the user must start
      // again.
      showToast(getString(R.string.invalid_phone_no, mPhone), Toast.LENGTH_LONG);
      // 重来一次
      finish();
    }
  }

  /**
   * 检查切换到登陆的页面
   */
  final void checkFinish() {
    LoginStatReporter.getInstance().reportAction(34);
    showAlter(0, R.string.warning_quit_when_forget_password, R.string.str_wait, R.string.str_return, new ForgetPasswordDialogListener(this));
  }

  private void getForgetPasswordPinCode() {
    mValidSeconds = TIMEOUT;
    // The countdown starts before the request is sent, so it also runs when the service is unbound
    // and the request is never sent; in that case mGetPinCodeTime keeps its old value.
    startCountDown();

    try {
      boolean hasPerm = LoginUtils.hasReceiveSmsPermission(AppContextHolder.getContext());
      long phoneNumber = PhoneNumUtils.toLong(mPhone);
      PinCodeRequester.requestPinCode(phoneNumber, 2, (byte) 3,
          false, hasPerm, new PinCodeCallback(this));

      mGetPinCodeTime = System.currentTimeMillis();
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
    }
  }

  // 登录
  private void doLogin() throws YYServiceUnboundException {
    String pin = mEtPin.getText().toString().trim();
    // An empty or whitespace-only pin shows a hint and sends nothing, so no progress dialog is
    // left open.
    if (TextUtils.isEmpty(pin)) {
      showToast(R.string.pin_input_hint, Toast.LENGTH_LONG);
    } else {
      showProgress(R.string.logining);
      ConfigServiceProxy.getUid();
      final long phoneNumber = PhoneNumUtils.toLong(mPhone);
      // The trimmed pin is sent as bytes in the platform default charset; the callback is also
      // given the phone number and pin so it can use them once the login result arrives.
      ShareServiceHelper.loginWithPin(phoneNumber, pin.getBytes(), new ResetPasswordLoginCallback(this, phoneNumber, pin));
      HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "LoginTotal", null);
    }

  }

  private void startCountDown() {
    // The label shows the current mValidSeconds, and the value is not lowered here, so the text
    // only changes if mCountDownRunner lowers it before it calls back again.
    String pinResend = String.format(getString(R.string.pin_code_resend), String.valueOf(mValidSeconds));
    mBtnResend.setText(pinResend);
    // At 60 the button is disabled and the next tick is posted one second later; at 0 or below the
    // button is enabled with the resend text and the count goes back to 60 for the next round.
    if (mValidSeconds > 0) {
      mBtnResend.setEnabled(false);
      mHandler.postDelayed(mCountDownRunner, 1000);
    } else {
      //the pin has been expired
      mBtnResend.setEnabled(true);
      mBtnResend.setText(getString(R.string.verify_resend));
      mValidSeconds = TIMEOUT;
    }
  }

  final void stopCountDown() {
    // Removing the pending tick stops the loop; the button's current enabled state and text are
    // left as they are.
    mHandler.removeCallbacks(mCountDownRunner);
    mValidSeconds = TIMEOUT;
  }


  private boolean getAndSetPinFromSms(String smsContent, String smsTemplate, String targetPhone) {
    LogDelegate.debug(TAG, "get content from sms, smsTemplate = " + smsTemplate);

    String pin = FormatUtils.findFirstMatch(smsContent, smsTemplate);

    // A null or empty match means the SMS does not fit the template, so the pin field is left
    // untouched and false is returned.
    if (pin == null || TextUtils.isEmpty(pin)) {
      return false;
    } else {
      mIsPinAutoFilled = true;

      mEtPin.setText(pin);
      // The cursor moves to the end of the filled-in pin, and the confirm button is checked again
      // because setText may have made the input valid.
      mEtPin.setSelection(pin.length());

      updateEnableNextBtn();

      return true;
    }
  }

  @Override
  public boolean onGetAndSetPinFromSms(String smsContent, long timestamp, String smsTemplate) {
    // SMS messages older than the last resend request are ignored, so a pin from an earlier
    // request is not filled in.
    if (mGetPinCodeTime > timestamp) {
      return false;
    }
    return getAndSetPinFromSms(smsContent, mSmsTemplate, smsTemplate);
  }

  private void change(boolean show) {
    this.show = show;
    // Changing the transformation method moves the cursor, so its position is saved here and
    // restored after the switch.
    int index = mEtPw.getSelectionEnd();
    if (show) {
      pw_change.setImageResource(R.drawable.signup_pw_show);
      mEtPw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    } else {
      pw_change.setImageResource(R.drawable.signup_pw_hide);
      mEtPw.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    mEtPw.setSelection(index);
  }

  /**
   * 当密码和PIN有效时，允许点击确认按钮。
   */
  final void updateEnableNextBtn() {
    if (mBtnLogin != null
      && mEtPw != null
      && mEtPin != null) {
      String pw = mEtPw.getText().toString().trim();
      String pin = mEtPin.getText().toString().trim();
      // The password needs at least 6 characters and the pin exactly 6, both counted after
      // trimming: pin "12345" keeps the button disabled, while pin "123456" with password "abc
      // def" (7 characters) enables it.
      if (pw.length() >= 6
        && pin.length() == 6) {
        mBtnLogin.setEnabled(true);
      } else {
        mBtnLogin.setEnabled(false);
      }
    }
  }

  final void updatePassword(String pinCode) throws YYServiceUnboundException {
    // Unlike the length check in updateEnableNextBtn, the password is not trimmed here, so leading
    // and trailing spaces become part of the MD5 input.
    String pw = mEtPw.getText().toString();

    byte[] passraw = DeviceInfoUtils.md5(pw).getBytes();
    String passwordMd5 = DeviceInfoUtils.md5(pw);
    showProgress(R.string.setting_password);

    // The raw password is sent as the bytes of its MD5 hex string; a null pinCode is passed on as
    // null rather than as an empty byte array.
    UserInfoRequests.updatePassword(mPhone, null, passraw, (pinCode == null) ? (null) : (pinCode.getBytes()), new UpdatePasswordCallback(this));

  }
}
