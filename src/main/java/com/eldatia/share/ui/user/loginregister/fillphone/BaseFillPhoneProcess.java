/*
 * Shared logic for the phone-number screen of FillPhoneNumberActivity2. It picks the country from
 * the SIM or from saved preferences, validates and normalizes the typed number, and hands it to
 * the subclass's requestPinCode. The watchers created here call back into the shared flags and
 * updateNextButton as the user edits the phone and PIN fields, while resendHandler drives
 * ResendCountdownRunnable for the resend button. autoFillPin fills the PIN field from an SMS using
 * smsTemplate. country must be non-null by the time sendVerifyCode runs; loadLocalCountry is what
 * sets it here.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.ui.user.loginregister.FillPhoneNumberActivity2;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.FormatUtils;
import com.eldatia.share.utils.location.CountryLoader;
import com.eldatia.share.utils.network.PermissionUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.PhoneNumUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

public abstract class BaseFillPhoneProcess implements View.OnClickListener {
    final FillPhoneNumberActivity2.FillPhoneViews viewHolder;
    /**
     * Cleared by PhoneInputWatcher whenever the phone text changes.
     */
    protected boolean pinSent = false;
    /**
     * Set once by PinCodeInputWatcher, so its input event is reported only for the first non-blank
     * PIN.
     */
    boolean phoneChecked = false;
    /**
     * Set once by PhoneInputWatcher, so its phone-click event is reported at most once per
     * process.
     */
    boolean pinVerified = false;
    protected Country country;
    /**
     * Pattern that autoFillPin passes to FormatUtils.findFirstMatch to pull the code out of an SMS
     * body.
     */
    protected String smsTemplate;
    /**
     * Number prefilled by loadLocalCountry; PhoneInputWatcher compares the edited text against it
     * to tell a user edit from the prefill.
     */
    public String formattedPhone;
    /**
     * Lower bound for autoFillPin: an SMS with an older timestamp is ignored.
     */
    protected long pinTimestamp;

    protected String phoneNo;
    protected boolean pinAutoFilled;

    /**
     * Chooses the source in loadLocalCountry: SIM data when true, saved preferences otherwise.
     * Only enableSimDetect sets it.
     */
    private boolean simDetectEnabled = false;

    /**
     * Seconds left before a resend; ResendCountdownRunnable decrements it once per second, and
     * both it and resetResendTimer put it back to 60.
     */
    protected long resendCountdown;
    /**
     * Created with the constructing thread's Looper, so the countdown ticks run on that thread.
     */
    Handler resendHandler = new Handler();
    /**
     * One shared instance, so removeCallbacks in resetResendTimer cancels exactly the runnable
     * that was posted.
     */
    Runnable resendRunnable = new ResendCountdownRunnable(this);
    protected final FillPhoneNumberActivity2 activity;

    public BaseFillPhoneProcess(FillPhoneNumberActivity2 activity, final FillPhoneNumberActivity2.FillPhoneViews fillPhoneViews) {
        this.viewHolder = fillPhoneViews;
        this.activity = activity;
    }

    public abstract void onOperationChanged(int operation);

    /**
     * Records the current RECEIVE_SMS state with LoginStatReporter without starting the SMS
     * receiver; initSmsReceiver reports the denied case with a different value.
     */
    public final void reportSmsPermission() {
        // "2" marks a denied SMS permission at report time.
        if (BaseFillPhoneProcess.checkPermission(activity, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            LoginStatReporter.getInstance().putPermission("SMS", "1");
        } else {
            LoginStatReporter.getInstance().putPermission("SMS", "2");
        }
    }

    /**
     * Empty fallback; subclasses handle their own view ids and pass any other id here.
     */
    @Override
    public void onClick(final View v) {

    }

    /**
     * Sets country and, in operation 2, prefills the phone field. A country is looked up only when
     * both the number and the ISO code are non-empty; otherwise any country already held is kept,
     * and the device's current country is used only if none is held.
     */
    public final void loadLocalCountry() {
        String phoneNum, countryCode;
        if (simDetectEnabled) {
            phoneNum = DeviceInfoUtils.getPhoneNumber(this.activity);
            // Null becomes empty so the startsWith and isEmpty checks below cannot throw.
            if (phoneNum == null) {
                phoneNum = "";
            } else {
                phoneNum = phoneNum.trim();
            }
            countryCode = DeviceInfoUtils.getSimCountryIso(this.activity);
            countryCode = countryCode == null ? null : countryCode.toUpperCase();

            // Choose country by SIM card first
            if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(countryCode)) {
                this.country = CountryLoader.findCountry(this.activity, countryCode);
            }
            // With prefix 44, "+447700900123" becomes "7700900123". If no country was found, the
            // number keeps its prefix.
            if (phoneNum.startsWith("+") && (this.country != null)) {
                // strip the country prefix from the SIM number
                phoneNum = phoneNum.replace("+" + this.country.prefix, "");
            }
        } else {
            phoneNum = PrefsHolder.appStatusPrefs.phoneNum.get();
            countryCode = PrefsHolder.appStatusPrefs.isoCode.get();
            if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(countryCode)) {
                this.country = CountryLoader.findCountry(this.activity, countryCode);
            }
        }
        if (this.country == null) {
            this.country = CountryLoader.getCurrentCountry(this.activity);
        }

        Country localCountry = this.country;
        // Prefill happens only in operation 2 and only with a non-empty number.
        if (2 == activity.getOperation() && localCountry != null
                && !TextUtils.isEmpty(phoneNum)) {
            formattedPhone = PhoneNumberUtils.formatNumber(phoneNum);
            viewHolder.phoneEdit.setText(formattedPhone);
            viewHolder.phoneEdit.setSelection(formattedPhone.length());
        }
        if (localCountry != null) {
            this.viewHolder.countryCodeView.setText("+" + localCountry.prefix);
        }
    }

    /**
     * Starts the activity's SMS PIN manager only when RECEIVE_SMS is granted, and reports the
     * permission result either way.
     */
    public final void initSmsReceiver() {
        if (BaseFillPhoneProcess.checkPermission(activity, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            this.activity.initSmsPinCodeManager();
            LoginStatReporter.getInstance().putPermission("SMS", "1");
        } else {
            LoginStatReporter.getInstance().putPermission("SMS", "3");
        }
    }

    /**
     * Maps PermissionUtils.hasPermission onto the PackageManager constants; a RuntimeException
     * during the check counts as denied instead of propagating.
     */
    public static int checkPermission(Context context, String permission) {
        int ret = PackageManager.PERMISSION_DENIED;
        try {
            if (PermissionUtils.hasPermission(context, permission)) {
                ret = PackageManager.PERMISSION_GRANTED;
            }
        } catch (RuntimeException ignored) {
        }
        return ret;
    }

    /**
     * Each call returns a new watcher bound to this process, so all watchers share state through
     * this object's fields.
     */
    public final TextWatcher createPhoneWatcher() {
        return new PhoneInputWatcher(this);
    }

    public final TextWatcher createPinWatcher() {
        return new PinCodeInputWatcher(this);
    }

    /**
     * Only cancels the pending tick and restores 60 seconds; the resend button's text and enabled
     * state are left to the caller.
     */
    public final void resetResendTimer() {
        this.resendHandler.removeCallbacks(this.resendRunnable);
        this.resendCountdown = 60L;
    }

    /**
     * Nothing happens when the country code is empty, an empty number shows a toast, and an
     * invalid number shows the input tips and an alert. For example, prefix 44 and phone
     * "7700900123" are validated as "+447700900123", then normalized before being passed to
     * requestPinCode.
     */
    protected final void sendVerifyCode(final String phone) {
        if (this.country.code.length() > 0) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToastResId(R.string.signup_no_phone, Toast.LENGTH_SHORT);
            } else {
                String phoneNo = "+" + this.country.prefix + phone;
                if (!PhoneNumUtils.isValidNumber(phoneNo)) {
                    this.activity.setValidateInputTipsVisible(true);
                    this.activity.showCommonAlert(R.string.info, this.activity.
                                    getString(
                                            R.string.invalid_phone_no, "+" + this.country.prefix + " " + phone
                                    ),
                            null);
                } else {
                    phoneNo = PhoneNumUtils.normalize(phoneNo);
                    // Two gates: first the activity's own check, for which this method adds no
                    // message when it fails, then NetworkUtils connectivity, which toasts when
                    // offline.
                    if (this.activity.checkNetworkStatOrAlert()) {
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtils.showToast(this.activity.getString(R.string.nonetwork));
                        } else {
                            requestPinCode(phoneNo, phone);
                        }
                    }
                }
            }
        }
    }

    /**
     * phone is the normalized international number; rawPhone is the number as passed to
     * sendVerifyCode, without the country prefix.
     */
    abstract void requestPinCode(String phone, String rawPhone);

    /**
     * Exact PIN length that updateNextButton requires before enabling the next button.
     */
    abstract int getPinLength();

    /**
     * Enables the next button only when the trimmed PIN has exactly getPinLength characters and
     * the resend button no longer shows the verify_send text. With length 6, a PIN of "12345"
     * leaves it disabled, and so does a button still labelled verify_send.
     */
    protected final void updateNextButton() {
        int pinLength = this.getPinLength();
        if (this.viewHolder.pinEdit.getText().toString().trim().length() == pinLength) {
            if (!this.viewHolder.resendButton.getText().toString().equals(this.activity.getString(R.string.verify_send))) {
                this.viewHolder.signNextButton.setEnabled(true);
            } else {
                this.viewHolder.signNextButton.setEnabled(false);
            }
        } else {
            this.viewHolder.signNextButton.setEnabled(false);
        }
    }

    /**
     * Returns true and fills the PIN field only when the SMS is not older than pinTimestamp and
     * smsTemplate yields a non-empty match. Otherwise it returns false and leaves the field
     * untouched.
     */
    public final boolean autoFillPin(final String smsContent, final long getPinTimeStamp) {
        if (this.pinTimestamp <= getPinTimeStamp) {
            LogDelegate.debug("FillPhoneProcess", "parse sms content, smsTemplate = " + this.smsTemplate);

            final String code = FormatUtils.findFirstMatch(smsContent, this.smsTemplate);
            if (!TextUtils.isEmpty(code)) {
                Property property = new Property();
                property.putString("Phone", phoneNo);
                HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupAutoFillPincode", null, property);
                pinAutoFilled = true;
                this.viewHolder.pinEdit.setText(code);
                return true;
            }
        }
        return false;
    }

    /**
     * Must be called before loadLocalCountry to take effect, since that method reads the flag.
     */
    public final void enableSimDetect() {
        this.simDetectEnabled = true;
    }
}
