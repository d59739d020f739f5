/*
 * Builds and drives the phone-number entry view of the login screen for a given fragment.
 * createView inflates the layout, picks a default country, prefills the number from saved
 * preferences or the device, and wires up the listeners. onClick handles the country picker and
 * the login button. The login button validates the number and sends a bind-status lookup, whose
 * answer PhoneBindStatusCallback handles; that callback and its helpers call back into
 * saveCountry, reportEnterStatus and the package-visible view fields. currentCountry is the shared
 * state: createView sets it, onActivityResult or restoreState replace it, and it is read whenever
 * the full number is built.
 */
package com.eldatia.share.ui.user.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.ui.user.location.CountrySelectionActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.CommonLoadingView;
import com.eldatia.share.ui.views.material.dialog.TintHelper;
import com.eldatia.share.utils.DebugConfig;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.location.CountryLoader;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NetworkUtils;
import sg.bigo.common.PhoneNumUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.core.base.BaseFragment;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

/**
 * Serves as one of the views hosted by LoginViewSwitcher; the fields left package-visible are read
 * and changed by the listener and callback classes in this package.
 */
public final class PhoneLoginViewManager implements View.OnClickListener, LoginViewSwitcher.LoginViewHost {
    static final String TAG = "PhoneLoginViewManager";

    BaseFragment fragment;

    private View rootView;
    Country currentCountry;
    TextView countryCodeText;
    EditText phoneEdit;
    CommonLoadingView loadingView;
    TextView guideText;
    LinearLayout userNameLayout;
    LinearLayout countryLabelLayout;
    ImageView clearNumberButton;
    /**
     * Makes the prefill action report go out at most once per instance, even if createView runs
     * again.
     */
    private boolean hasPrefilled;
    /**
     * Set only when a saved or device number is prefilled; otherwise it stays null.
     */
    public String formattedPhone;

    PhoneLoginViewManager(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createView() {
        // Inflated without a parent; the returned root is attached by whoever called createView.
        rootView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.phone_login_layout, null, false);
        guideText = findView(R.id.tv_login_guide_text);
        guideText.setOnClickListener(this);
        countryCodeText = findView(R.id.tv_country_code);
        countryLabelLayout = findView(R.id.country_label);
        countryLabelLayout.setOnClickListener(this);
        phoneEdit = findView(R.id.et_phone);
        userNameLayout = findView(R.id.ll_user_name);
        loadingView = findView(R.id.btn_login);
        loadingView.setOnClickListener(this);
        clearNumberButton = findView(R.id.iv_clear_number);
        TintHelper.setTint(phoneEdit, rootView.getResources().getColor(R.color.colorAccent));
        phoneEdit.addTextChangedListener(new PhoneLoginTextWatcher(this));
        EditText etPhone = phoneEdit;
        TextView tvCountryCode = countryCodeText;
        // A number stored by saveCountry wins over the device number; the device is asked only
        // when nothing is stored.
        String oldPhone = PrefsHolder.appStatusPrefs.phoneNum.get();
        // TODO: 此处没有判定用户位置
        if (DebugConfig.debugEnabled) {
            // Saved country codes are not read here, so the default country is fixed by the
            // build's debug flag alone.
            currentCountry = CountryLoader.findCountry(AppContextHolder.getContext(), "CN");
        } else {
            currentCountry = CountryLoader.findCountry(AppContextHolder.getContext(), "IN");
        }
        if (TextUtils.isEmpty(oldPhone)) {
            String systemPhone = DeviceInfoUtils.getPhoneNumber(fragment.getActivity());
            // A null device number becomes an empty string, so the prefix checks below never see
            // null.
            if (systemPhone == null) {
                systemPhone = "";
            } else {
                systemPhone = systemPhone.trim();
            }
            // delete country code
            if (currentCountry != null) {
                // Strips a leading dialing prefix with or without '+', e.g. prefix 91 turns
                // 919876543210 or +919876543210 into 9876543210; Math.min keeps the substring
                // index in range.
                String cNo = currentCountry.prefix;
                if (systemPhone.startsWith(cNo)) {
                    systemPhone = systemPhone.substring(Math.min(cNo.length(), systemPhone.length()));
                } else if (systemPhone.startsWith("+" + cNo)) {
                    systemPhone = systemPhone.substring(Math.min(("+" + cNo).length(), systemPhone.length()));
                }
            }
            // Only a non-empty device number counts as a prefill.
            if (!TextUtils.isEmpty(systemPhone) && !hasPrefilled) {
                hasPrefilled = true;
                LoginStatReporter.getInstance().reportAction(150); // Prefill phone number
            }
            oldPhone = systemPhone;
        }
        Country country = currentCountry;
        if (!TextUtils.isEmpty(oldPhone)) {
            formattedPhone = TextUtils.isEmpty(oldPhone) ? "" : PhoneNumberUtils.formatNumber(oldPhone);
            etPhone.setText(formattedPhone);
        }
        if (country != null) {
            tvCountryCode.setText('+' + currentCountry.prefix);
        }
        // Moves the cursor to the end of any prefilled text.
        phoneEdit.setSelection(phoneEdit.getText().length());
        phoneEdit.setOnTouchListener(new PhoneTouchReporter(this));
        String guideText = null;
        try {
            // The title resource id comes from preferences; if it does not resolve,
            // NotFoundException is swallowed and the layout's own text stays.
            int res = PrefsHolder.appStatusPrefs.loginPageTitleResId.get();
            guideText = AppContextHolder.getContext().getString(res);
        } catch (Resources.NotFoundException e) {
        }
        if (!TextUtils.isEmpty(guideText)) {
            this.guideText.setText(guideText);
        }
        clearNumberButton.setOnClickListener(new ClearNumberClickListener(this));
        return rootView;
    }

    private <T extends View> T findView(int resId) {
        // The cast is unchecked, so the caller's declared type must match the real view class or a
        // ClassCastException appears at the assignment.
        return (T) rootView.findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        // The guide text click does nothing; the country label opens the country picker, whose
        // result (request code 1) comes back through onActivityResult.
        switch (v.getId()) {
            case R.id.country_label: {
                Intent intent = new Intent(fragment.getActivity(), CountrySelectionActivity.class);
                // The picker is launched through the hosting activity, so its result is delivered
                // to that activity first.
                intent.putExtra("extra_country", currentCountry);
                intent.putExtra("extra_from", 1);
                fragment.getActivity().startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_login_guide_text:
                return;
            case R.id.btn_login: {
                EditText etPhone = this.phoneEdit;
                String inputPhone = etPhone.getText().toString().trim();
                // Separators are stripped so formatted input such as 98765 43210 is checked as
                // bare digits.
                inputPhone = PhoneNumUtils.stripSeparators(inputPhone);
                if (TextUtils.isEmpty(inputPhone)) {
                    ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(R.string.input_phone_no), Toast.LENGTH_SHORT);
                    etPhone.requestFocus();
                    // On empty input the keyboard is shown again so typing can start at once; a
                    // null InputMethodManager simply skips this.
                    InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(etPhone, 0);
                    }
                    reportEnterStatus(1); // Enter number: None
                } else {
                    // Only a warning is logged here; the number is then not checked.
                    if (currentCountry == null) {
                        Logger.warn(TAG, "requestForLogin:mCurrentCountry == null");
                    } else if (currentCountry.code.length() > 0) {
                        String phoneWithCode = '+' + currentCountry.prefix + inputPhone;
                        // An invalid number gets an alert quoting the full number and stops here,
                        // before the network check.
                        if (!PhoneNumUtils.isValidNumber(phoneWithCode)) {
                            ((AppBaseActivity) fragment.getActivity()).showCommonAlert(R.string.info, ResourceUtils.getString(R.string.invalid_phone_no, phoneWithCode), null);
                            reportEnterStatus(2); // Enter number: invalid number
                        } else {
                            // The normalized form is what gets converted to the numeric value for
                            // the lookup.
                            final String phoneNoFormatted = PhoneNumUtils.normalize(phoneWithCode);

                            if (!NetworkUtils.isNetworkConnected()) {
                                ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(R.string.network_not_available), Toast.LENGTH_SHORT);
                                reportEnterStatus(7); // Enter number: no network
                            } else {
                                // Loading starts before the request. PhoneBindStatusCallback stops
                                // it on failure, and the catch below stops it if the service is
                                // unbound.
                                loadingView.startLoading();
                                try {
                                    PinCodeRequester.requestLbs(PhoneNumUtils.toLong(phoneNoFormatted), new PhoneBindStatusCallback(this, etPhone));
                                } catch (YYServiceUnboundException e) {
                                    LogDelegate.error(TAG, e.getMessage());
                                    e.printStackTrace();
                                    if (fragment.isAdded()) {
                                        loadingView.stopLoading();
                                    }
                                }

                            }
                        }
                    }
                }
                // This event is sent on every login button press, whether or not the number was
                // valid or a lookup went out.
                LikeBaseReporter reporter = PostReporter.getInstance(102, PostReporter.class);
                reporter.with("login_src", PostReporter.getCode())
                        .reportWithCommonData();
            }
            break;
        }
    }

    /**
     * Sends one enter-status event (event 103) tagged with the login source; the meaning of each
     * status is noted at its call sites.
     */
    static void reportEnterStatus(int status) {
        LikeBaseReporter reporter = PostReporter.getInstance(103, PostReporter.class);
        reporter.with("login_src", PostReporter.getCode()).with("enter_status", status)
                .reportWithCommonData();
    }

    /**
     * Persists the chosen country and the bare phone number both in the country loader and in app
     * preferences; createView reads phoneNum back to prefill the field.
     */
    void saveCountry(Country country, String phoneNo) {
        CountryLoader.saveCountryCode(fragment.getContext(), country.code);
        CountryLoader.setCurrentCountry(country);
        PrefsHolder.appStatusPrefs.isoCode.set(country.code);
        PrefsHolder.appStatusPrefs.phoneNum.set(phoneNo);
        PrefsHolder.appStatusPrefs.phonePrefix.set(country.prefix);
    }

    @Override
    public void onHide() {
        // Stops any spinner still running when this view is hidden, e.g. while a lookup is in
        // flight.
        loadingView.stopLoading();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is taken as a country pick, and requestCode is only logged; a missing
        // country falls back to the loader's default.
        if (resultCode == Activity.RESULT_OK) {
            Country country = data.getParcelableExtra("extra_country");
            if (country == null) {
                country = CountryLoader.defaultCountry;
            }
            currentCountry = country;
            // Reformats the existing input for the new country, then updates the prefix label.
            PhoneNumberFormatter.formatInput(phoneEdit, currentCountry.code);
            countryCodeText.setText("+" + currentCountry.prefix);
        }
        Logger.info(TAG, "requestCode == " + requestCode + ",resultCode == " + resultCode);
        // Always reports the result as handled, whatever the request code or outcome.
        return true;
    }

    @NonNull
    @Override
    public LoginEntry getEntry() {
        // Identifies this view as entry -2; checkNotNull throws if LoginEntry.of returns nothing
        // for it.
        return android.support.v4.util.Preconditions.checkNotNull(LoginEntry.of(-2));
    }

    @Override
    public void saveState(Bundle state) {
        // Nothing is stored when there is no country, so restoreState later finds no key.
        if (state == null || currentCountry == null) {
            return;
        }
        // Stored under the key that restoreState reads.
        state.putParcelable("key_country", currentCountry);
    }

    @Override
    public void restoreState(Bundle state) {
        if (state == null) {
            return;
        }
        // A bundle without the key sets currentCountry to null and returns without touching the
        // views.
        currentCountry = state.getParcelable("key_country");
        if (currentCountry == null) {
            return;
        }
        // Uses the same reformat-and-relabel steps as a country pick in onActivityResult.
        PhoneNumberFormatter.formatInput(phoneEdit, currentCountry.code);
        countryCodeText.setText("+" + currentCountry.prefix);
    }
}
