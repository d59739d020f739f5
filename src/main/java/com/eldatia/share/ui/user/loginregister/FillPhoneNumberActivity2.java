/*
 * Runs the phone-number entry screen, which opens on the forget-password flow when the intent
 * carries no operation extra. onCreate binds the views into FillPhoneViews, reads the intent
 * extras and builds a SignUpPhoneProcess from that binding, then wires listeners whose clicks and
 * text changes all go to the process. The SMS PIN manager is created lazily, only once RECEIVE_SMS
 * is granted, from onResume or the permission result. It is detached in onDestroy. Only the
 * operation survives a state save, and checkToFinish uses it to close a restored forget-password
 * screen for a visitor.
 */
package com.eldatia.share.ui.user.loginregister;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.fillphone.BaseFillPhoneProcess;
import com.eldatia.share.ui.user.loginregister.fillphone.SignUpPhoneProcess;
import com.eldatia.share.ui.user.loginregister.sms.SmsPinCodeManager;
import com.eldatia.share.ui.views.SimpleToolbar;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.common.BroadcastUtils;

/**
 * A login screen that offers login via phone/PIN.
 */
public class FillPhoneNumberActivity2 extends AppBaseActivity
    implements
    View.OnClickListener, View.OnTouchListener,
    SmsPinCodeManager.LegacyPinListener {

  public static final int SOURCE_FROM_PARTY = 100;

  public static final String EXTRA_SOURCE_FROM = "extra_source_from";
  public static final String EXTRA_OPERATION = "extra_operation";
  public static final String EXTRA_BIND_REC = "extra_bind_rec";
  public static final String EXTRA_READ_SIM_NUMBER = "extra_read_sim_number";
  public static final int GET_PIN_FROM_SIGNUP = 1; // 注册获取pin
  public static final int GET_PIN_FROM_FORGET_PASSWORD = 2; // 忘记密码获取pin
  /**
   * Shares the value 2 with GET_PIN_FROM_FORGET_PASSWORD and is also the default operation when
   * the intent has no EXTRA_OPERATION.
   */
  public static final int OPERATION_FORGET_PASSWORD = 2;
  /**
   * 所有页面的操作
   */
  int mOperation = -1;
  /**
   * Stays 0 when the intent has no EXTRA_SOURCE_FROM.
   */
  private int mSourceFrom;
  // bind recommend code
  private boolean mBindRecommand = true;
  /**
   * UI 绑定
   */
  FillPhoneViews mViewBinding;

  /**
   * 可切换的流程协议
   *
   */
  BaseFillPhoneProcess mFillPhoneProcess;
  InputMethodManager imm;
  private SmsPinCodeManager mSmsPinCodeManager;
  /**
   * Looked up in initViewAndEvent; it stays null until then, which is why
   * setValidateInputTipsVisible checks it.
   */
  private View mValicateInputTipsLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Runs before setContentView, and finish() does not stop onCreate, so the rest of setup still
    // runs on a screen that is closing.
    checkToFinish(savedInstanceState);

    setContentView(R.layout.activity_fill_phone);
    // Must come before initProcessHandleByData, because SignUpPhoneProcess receives mViewBinding
    // and would otherwise get null.
    mViewBinding = new FillPhoneViews(this);
    initProcessHandleByData();
    initManager();
    // Needs mFillPhoneProcess to exist already, since it asks the process for the phone and PIN
    // text watchers.
    initViewAndEvent();

    mFillPhoneProcess.loadLocalCountry();
    mFillPhoneProcess.initSmsReceiver();
    PostReporter.getInstance(601,
        PostReporter.class).with("login_src", PostReporter.getCode()).reportWithCommonData();
    reportBindPhonePageShow();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The operation is saved only so checkToFinish can read it on restore; mOperation itself is
    // always re-read from the intent.
    outState.putInt(EXTRA_OPERATION, mOperation);
  }

  /**
   * Check whether should finish the activity when restore from system.
   */
  private void checkToFinish(Bundle savedInstanceState) {
    // Example: a visitor restored with saved operation 2 finishes. If the key is missing, the read
    // falls back to -1 and the screen stays.
    if (savedInstanceState != null
        && UserSession.isVisitor()) {
      // 未登陆的情况
      if (savedInstanceState.getInt(EXTRA_OPERATION, -1) == FillPhoneNumberActivity2.OPERATION_FORGET_PASSWORD) {
        finish();
      }
    }
  }

  private void initProcessHandleByData() {
    mSourceFrom = getIntent().getIntExtra(EXTRA_SOURCE_FROM, 0);
    // Without the extra the screen takes the forget-password path, so initManager hides the resend
    // layout and shows the keyboard.
    mOperation = getIntent().getIntExtra(EXTRA_OPERATION, OPERATION_FORGET_PASSWORD);
    mBindRecommand = getIntent().getBooleanExtra(EXTRA_BIND_REC, true);
    boolean readsim = getIntent().getBooleanExtra(EXTRA_READ_SIM_NUMBER, false);

    // Always the sign-up process, whatever the operation; the operation reaches it later through
    // onOperationChanged in onResume.
    mFillPhoneProcess = new SignUpPhoneProcess(this, mViewBinding);

    if (readsim) {
      mFillPhoneProcess.enableSimDetect();
    }
  }

  private void initManager() {
    imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

    // Puts the cursor at the end of any text already in the phone field.
    mViewBinding.phoneEdit.setSelection(mViewBinding.phoneEdit.getText().length());

    if (OPERATION_FORGET_PASSWORD == mOperation) {
      mViewBinding.resendClickLayout.setVisibility(View.GONE);
      mViewBinding.phoneEdit.requestFocus();
      //not show soft keyboard immediately
      mViewBinding.phoneEdit.postDelayed(new ShowKeyboardRunnable(FillPhoneNumberActivity2.this), 100);
    }
  }

  private void initViewAndEvent() {
    mViewBinding.toolbar.setOnLeftClickListener(new LoginTroubleListener(this));
    mValicateInputTipsLayout = findViewById(R.id.id_valicate_input_tips);

    // Only the "other" next button is shown, but both buttons get this activity as click listener,
    // and onClick hands every click to the process.
    mViewBinding.otherNextButton.setVisibility(View.VISIBLE);
    mViewBinding.signNextButton.setVisibility(View.GONE);

    mViewBinding.background.setOnTouchListener(this);
    mViewBinding.otherNextButton.setOnClickListener(this);
    mViewBinding.signNextButton.setOnClickListener(this);

    mViewBinding.phoneEdit.addTextChangedListener(mFillPhoneProcess.createPhoneWatcher());
    mViewBinding.resendClickLayout.setOnClickListener(this);
    // Links the resend button to the layout that receives its clicks.
    mViewBinding.resendButton.setPView(mViewBinding.resendClickLayout);
    mViewBinding.pinEdit.addTextChangedListener(mFillPhoneProcess.createPinWatcher());

    mViewBinding.clearNumberButton.setOnClickListener(new FillPhoneClearListener(this));
  }

  private void reportBindPhonePageShow(){
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Called on every resume, so the process is told the current operation each time the screen
    // returns.
    mFillPhoneProcess.onOperationChanged(mOperation);

    // initSmsPinCodeManager does nothing if a manager exists, so repeated resumes never create a
    // second one.
    if(BaseFillPhoneProcess.checkPermission(this, Manifest.permission.RECEIVE_SMS)
              == PackageManager.PERMISSION_GRANTED){
      initSmsPinCodeManager();
    }
    if (OPERATION_FORGET_PASSWORD == mOperation) {
      ViewPageTrackStat.getInstance().markViewPage("li07");
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if(keyCode == KeyEvent.KEYCODE_BACK){
      Intent intent = new Intent("com.eldatia.share.action.LOGIN_TROUBLE");
      intent.setPackage("com.eldatia.share");
      // The broadcast is limited to this app's package; super.onKeyDown still runs afterwards, so
      // back keeps its default handling.
      BroadcastUtils.sendBroadcast(intent);
    }
    return super.onKeyDown(keyCode, event);
  }

  public void initSmsPinCodeManager() {
    if (null == mSmsPinCodeManager) {
      // The manager receives this activity's lifecycle, and this activity becomes its
      // LegacyPinListener.
      mSmsPinCodeManager = new SmsPinCodeManager(getLifecycle());
      mSmsPinCodeManager.setListener(this);
    }
  }

  @Override
  public boolean onGetAndSetPinFromSms(String smsContent, long timestamp, String smsTemplate) {
    return mFillPhoneProcess.autoFillPin(smsContent, timestamp);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mSmsPinCodeManager != null) {
      // The listener is cleared before the reference is dropped, so the manager no longer holds
      // this activity.
      mSmsPinCodeManager.setListener(null);
      mSmsPinCodeManager = null;
    }
  }

  // hide the keyboard when the background is touched
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (v.getId()) {
      case R.id.background:
        // Making the background focusable lets it take focus from the edit fields, so
        // getCurrentFocus returns the background when the keyboard is hidden.
        mViewBinding.background.setFocusable(true);
        mViewBinding.background.setFocusableInTouchMode(true);
        mViewBinding.background.requestFocus();
        hideKeyboard(getCurrentFocus());
        break;
      default:
        return false;
    }
    // Always returns false, so the touch is not consumed and normal touch handling continues.
    return false;
  }


  @Override
  public void onClick(View v) {
    mFillPhoneProcess.onClick(v);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Runs for every permission result, before the request code is checked.
    mFillPhoneProcess.reportSmsPermission();
    // The request code is the constant defined in ForgetPasswordActivity.
    if (requestCode == ForgetPasswordActivity.RECEIVED_SMS_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initSmsPinCodeManager();
    }
  }

  public int getOperation() {
    return mOperation;
  }

  public int getSourceFrom() {
    return mSourceFrom;
  }

  public boolean isBindRecommand() {
    return mBindRecommand;
  }

  /**
   * Show the validate input tips.
   * @see R.id#id_valicate_input_tips
   */
  public void setValidateInputTipsVisible(boolean visible) {
    if(mValicateInputTipsLayout != null) {
      mValicateInputTipsLayout.setVisibility( visible
          ? View.VISIBLE
          : View.GONE);
    }
  }

  public SmsPinCodeManager getmSmsPinCodeManager() {
    return mSmsPinCodeManager;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Looks up every view once, in the constructor, so it must be built after setContentView or the
   * lookups return null. Its public fields are shared with the fill-phone process.
   */
  public static final class FillPhoneViews {

    private final Activity activity;

    public SimpleToolbar toolbar;
    public RelativeLayout background;
    public TextView titleView;
    public TextView countryCodeView;
    public EditText phoneEdit;
    public LinearLayout resendClickLayout;
    public SmsVerifyButton resendButton;
    public EditText pinEdit;
    public ImageView clearNumberButton;
    public TextView otherNextButton;
    public TextView signNextButton;

    public FillPhoneViews(Activity activity) {
      this.activity = activity;
      toolbar = activity.findViewById(R.id.toolbar);
      background = activity.findViewById(R.id.background);
      countryCodeView = activity.findViewById(R.id.tv_country_code);
      phoneEdit = activity.findViewById(R.id.et_phone);
      resendClickLayout = activity.findViewById(R.id.btn_resend_click);
      resendButton = activity.findViewById(R.id.btn_resend);
      pinEdit = activity.findViewById(R.id.et_pin);
      otherNextButton = activity.findViewById(R.id.other_next);
      signNextButton = activity.findViewById(R.id.sign_next);
      titleView = activity.findViewById(R.id.tv_title);
      clearNumberButton = activity.findViewById(R.id.iv_clear_number);
    }
  }
}
