/*
 * Lets the signed-in user edit their profile: name, bio, gender, birthday, hometown, album and
 * head photo, plus a one-time account ID. The profile lives in mUserInfoStruct, built from values
 * cached by the config service and saved and restored with the bundle alongside per-field change
 * flags. Edit dialogs change the struct in place through listener objects that call back into this
 * activity, and those listeners also set the flags. Back, from the key or the toolbar, goes
 * through clickLeftBackOpt to updateBaseInfo, which sends only flagged fields in one request or
 * posts an outcome code to mUpdateHandler. updateUserHeadPhoto sends head-photo changes when the
 * album changed, and otherwise sets the result code and finishes. In the ID dialog, each keystroke
 * cancels and reposts a legality check one second later, and submitting binds the ID through
 * AppUserManager.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.AppUserManager;
import com.eldatia.share.proto.SafeCallbackProxy;
import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.stat.BigoProfileUse;
import com.eldatia.share.stat.ParamMap;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.DatePickerDialogFragment;
import com.eldatia.share.ui.user.loginregister.SelectPhotoHelper;
import com.eldatia.share.ui.user.loginregister.UserInfoComposer;
import com.eldatia.share.ui.user.profile.picture.album.AlbumControl;
import com.eldatia.share.ui.user.profile.picture.album.PicItem;
import com.eldatia.share.ui.views.SimpleSettingItemView;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.ui.views.material.dialog.TintHelper;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.WeakHandler;
import com.eldatia.share.utils.prefs.PrefsHolder;
import com.eldatia.share.utils.storage.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Holds unsaved edits in mUserInfoStruct and the is*Change flags until the save flow sends them.
 * Back presses never close the screen directly, so a save is always attempted on the way out.
 */
public class InStatusProfileSettingActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Result codes passed to setResult. When nothing is uploaded, updateUserHeadPhoto keeps
     * RESULT_CODE_CHANGED and turns any other code into RESULT_CODE_NO_CHANGED.
     */
    public final static int RESULT_CODE_CHANGED = 1;
    public final static int RESULT_CODE_NO_CHANGED = 2;
    public final static int RESULT_CODE_NO_CHANGED_AND_ILLEGAL_PHOTO = 3;
    public final static int RESULT_CODE_CHANGED_AND_ILLEGAL_PHOTO = 4;
    /**
     * Intent extra read in onCreate, with -1 when it is absent. The value OPERATION_SET_AVATAR
     * opens the photo-source chooser as soon as the screen is created.
     */
    public final static String EXTRA_OPERATION = "EXTRA_OPERATION";
    public final static int OPERATION_SET_AVATAR = 1;
    /**
     * handleActivityResult ignores this request code and routes every other one to AlbumControl.
     */
    public final static int REQUEST_CODE_SET_HEAD_ICON = 1;
    public final static String TAG = "InStatusProfileSettingActivity";
    public final static int TIMEOUT = 10000;
    /**
     * Created in bindUser, or on demand in handleActivityResult. It stays null until a profile
     * struct exists, so every use checks for null first.
     */
    AlbumControl mAlbumControl;
    EditTextLengthIndicate mLengthInd;
    /**
     * Working copy of the profile that the dialogs edit in place. It is null when the config
     * service was unbound while the struct was being built.
     */
    UserInfoStruct mUserInfoStruct;
    private DatePickerDialogFragment mDatePicker;
    private YYAvatar mIvAlbum;
    private int mOperation = -1;
    /**
     * Latest text of the ID field, stored on each change before the delayed check is queued.
     */
    CharSequence mInStatusIdInput;
    SimpleSettingItemView mRlNameView;
    SimpleSettingItemView mRlSignatureView;
    SimpleSettingItemView mRlSexyView;
    SimpleSettingItemView mFlAgeView;
    SimpleSettingItemView mFlHometownView;
    TextView mTvInStatusId;
    RelativeLayout mRlBigoId;
    /**
     * Set in onDialogCreate. setMasalaIdDialogUI does nothing while this field or the submit
     * button is still null.
     */
    EditText mInStatusIdEdt;
    TextView mInStatusIdSubmitBtn;
    /**
     * Target file for a captured photo. It goes in external storage when that is mounted,
     * otherwise in the app-private files directory.
     */
    private File mTempPhotoFile;
    /**
     * Debounce delay in milliseconds between the last change to the ID field and the legality
     * check.
     */
    private static final int CHECK_BIGO_ID_DELAY = 1000;
    /**
     * Inclusive ID length bounds of 4 to 16 characters. The maximum is also enforced by a
     * LengthFilter on the edit field.
     */
    private static final int INSTATUS_ID_LENGTH_MIN = 4;
    private static final int INSTATUS_ID_LENGTH_MAX = 16;
    /**
     * chars that InStatus ID should contain: [a-zA-Z0-9]._
     */
    private final static String InStatus_ID_INPUT_TYPE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_.";
    /**
     * Only one ID dialog is kept at a time. showSetBigoIdDialog dismisses the previous one before
     * storing the new one.
     */
    MDDialog mInStatusIdDialog;
    /**
     * Saved in the bundle so that a recreated activity does not request the extra attributes
     * again.
     */
    boolean fullInfoFetched = false;
    /**
     * Lower bound of the name dialog's input range. The upper bound, 16, is set inline there.
     */
    private final static int MIN_NAME_LEN = 1;

    /**
     * indicate if user has changed those state
     * default is false
     */
    boolean isNameChange = false;
    /**
     * Together with isNameChange, these flags decide which keys updateBaseInfo puts in its request
     * map. isInStatusChange adds no key, but on its own it still makes the save post
     * RESULT_CODE_CHANGED.
     */
    boolean isGenderChange = false;
    boolean isBirthdayChange = false;
    boolean isHometownChange = false;
    boolean isInStatusChange = false;
    boolean isBioChange = false;

    /**
     * Receives save outcomes as empty messages: -1 when a save could not start, 0 when nothing
     * changed, and RESULT_CODE_CHANGED when only the ID changed. UpdateMessageCallback holds this
     * activity and handles them.
     */
    WeakHandler mUpdateHandler = new WeakHandler(new UpdateMessageCallback(this));
    /**
     * Album selection index read back from the bundle, or -1 when it was never saved.
     */
    private int mRestoredPosition = -1;

    @Override
    protected ToolbarBuilder setupToolBar() {
        return new ToolbarBuilder(R.string.str_edit_profile);
    }

    /**
     * The toolbar back button takes the same save path as the hardware back key.
     */
    @Override
    protected void onLeftToolBarClick() {
        clickLeftBackOpt();
    }

    /**
     * If onCreate already restored a struct from the bundle, it is non-null and the rebuild and
     * bind are skipped. The extra-attribute fetch is likewise skipped once fullInfoFetched is
     * true.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        if (mUserInfoStruct == null) {
            initBasicUserInfo();
            bindUser();
        }
        if (!fullInfoFetched) {
            fetchFullUserInfo();
        }

        // Records action 23. reportProfile tolerates a null struct here by using 0 as the ID.
        reportProfile((byte) 23);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_instatus_live_settings_profile);
        mRlNameView = findViewById(R.id.rl_name);
        mRlSignatureView = findViewById(R.id.rl_signature);
        mRlSexyView = findViewById(R.id.rl_sexy);
        mFlAgeView = findViewById(R.id.fl_age);
        mFlHometownView = findViewById(R.id.fl_hometown);
        mTvInStatusId = findViewById(R.id.tv_instatus_id);
        mRlBigoId = findViewById(R.id.rl_instatus_id);
        mIvAlbum = findViewById(R.id.iv_album);

        // Every row shows its current value as 16sp right-hand text, and clicks are dispatched by
        // view id in onClick.
        mRlNameView.setOnClickListener(this);
        mRlNameView.showRightText();
        mRlNameView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mRlSignatureView.setClickable(true);
        mRlSignatureView.setOnClickListener(this);
        mRlSignatureView.showRightText();
        mRlSignatureView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mRlSexyView.setOnClickListener(this);
        mRlSexyView.showRightText();
        mRlSexyView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mFlAgeView.setOnClickListener(this);
        mFlAgeView.showRightText();
        mFlAgeView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mFlHometownView.setOnClickListener(this);
        mFlHometownView.showRightText();
        mFlHometownView.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // External storage is used only when its state is exactly MEDIA_MOUNTED. A read-only mount
        // falls back to the files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mTempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            mTempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
        mOperation = getIntent().getIntExtra(EXTRA_OPERATION, -1);
        // The chooser opens before any saved state is restored, so it does not depend on the
        // profile being available.
        if (mOperation == OPERATION_SET_AVATAR) {
            SelectPhotoHelper.showPhotoSourceDialog(this, mTempPhotoFile);
        }

        // Reads the same keys that onSaveInstanceState writes. bindUser then fills the rows, or
        // rebuilds the struct from the config service when the parcel was missing.
        if (savedInstanceState != null) {
            mUserInfoStruct = savedInstanceState.getParcelable("user");
            fullInfoFetched = savedInstanceState.getBoolean("full_info_fetched", false);
            isNameChange = savedInstanceState.getBoolean("is_name_change", false);
            isGenderChange = savedInstanceState.getBoolean("is_gender_change", false);
            isBirthdayChange = savedInstanceState.getBoolean("is_birthday_change", false);
            isHometownChange = savedInstanceState.getBoolean("is_hometown_change", false);
            isInStatusChange = savedInstanceState.getBoolean("is_instatus_id_change", false);
            isBioChange = savedInstanceState.getBoolean("is_bio_change", false);
            mRestoredPosition = savedInstanceState.getInt("restored_position", -1);
            bindUser();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the struct and flags so unsaved edits survive recreation. The album index is
        // written only when an AlbumControl exists, so on restore it defaults to -1.
        super.onSaveInstanceState(outState);
        outState.putParcelable("user", mUserInfoStruct);
        outState.putBoolean("full_info_fetched", fullInfoFetched);
        outState.putBoolean("is_name_change", isNameChange);
        outState.putBoolean("is_gender_change", isGenderChange);
        outState.putBoolean("is_birthday_change", isBirthdayChange);
        outState.putBoolean("is_hometown_change", isHometownChange);
        outState.putBoolean("is_instatus_id_change", isInStatusChange);
        outState.putBoolean("is_bio_change", isBioChange);
        if (mAlbumControl != null) {
            outState.putInt("restored_position", mAlbumControl.getSelectedIndex());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewPageTrackStat.getInstance().markViewPage("pe01");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued ID legality check and other pending posts so none of them run after the
        // activity is destroyed.
        mUIHandler.removeCallbacksAndMessages(null);
        LogDelegate.info(TAG, "onDestroy");
    }

    @Override
    public void onClick(@NonNull View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.fl_age: {
                showBirthdaySelectDialog();
                return;
            }
            case R.id.fl_hometown: {
                if (!checkUserInfoNull()) {
                    // A null hometown is prefilled as an empty string.
                    showUpdateHometownDialog(mUserInfoStruct.hometown != null?mUserInfoStruct.hometown:"");
                    return;
                }
                break;
            }
            // bindUser attaches the listener to this row only while no ID is set. Even then, the
            // dialog opens only if the config service also reports no ID, and an unbound service
            // counts as none.
            case R.id.rl_instatus_id: {
                // Records that the ID setting was opened, even when the dialog is then not shown.
                PrefsHolder.userStatusPrefs.hasClickedIdSetting.set(true);
                String bigoId = null;
                try {
                    bigoId = ConfigServiceProxy.getBigoId();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(bigoId)) {
                    showSetBigoIdDialog();
                }
                return;
            }
            case R.id.rl_name: {
                if (!checkUserInfoNull()) {
                    showUpdateNickNameDialog(mUserInfoStruct != null?mUserInfoStruct.name:"");
                    return;
                }
                break;
            }
            case R.id.rl_sexy: {
                if (!checkUserInfoNull()) {
                    showGenderChoice();
                    return;
                }
                break;
            }
            case R.id.rl_signature: {
                if (!checkUserInfoNull()) {
                    showUpdateSignureDialog(mUserInfoStruct.signature != null?mUserInfoStruct.signature:"");
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Saving runs on back-press as well as on the toolbar button. The back key is consumed here,
     * so the save decides when the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Returning true consumes the back key, so default back handling never runs and finishing
        // is left to the save flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clickLeftBackOpt();
            return true;
        }
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * While any album item is uploading or has failed, asks for confirmation first and leaves the
     * answer to SaveProfileDialogListener. Otherwise it shows the saving progress and starts
     * updateBaseInfo.
     */
    private void clickLeftBackOpt() {
        if (mAlbumControl != null && (mAlbumControl.hasFailedItem() || mAlbumControl.hasUploadingItem())) {
            showAlter(0, R.string.album_not_upload_notice, R.string.str_continue, R.string.cancel, new SaveProfileDialogListener(this));
        } else {
            showProgress(R.string.saving);
            updateBaseInfo();
        }
    }

    /**
     * Hides the progress indicator first so a failed save does not leave it showing. The dialog is
     * skipped when the activity is finishing. UpdateErrorDialogListener receives the got-it and
     * discard buttons.
     */
    final void showUpdateErrorDialog(int messageResId) {
        hideProgress();
        if (isFinishedOrFinishing()) {
            LogDelegate.debug(TAG, "showUpdateErrorDialog() fail, activity finishing or finished, return");
            return;
        }
        MDDialog dlg = MDDialog.newBuilder().normalStyle().content(messageResId).cancelable(true).positiveText(R.string.str_got_it).negativeText(R.string.discard).callback(new UpdateErrorDialogListener(this)).build();
        dlg.showWithActivity(this);
    }

    /**
     * Maps a gender code to its display string: "0" gives the first entry of R.array.gender and
     * "1" gives the second. An empty stored gender shows a hint, and any other code leaves the
     * text unchanged. bindUser passes the same field that the emptiness check reads.
     */
    private void genderParser(String result) {
        if (TextUtils.isEmpty(mUserInfoStruct.gender)) {
            mRlSexyView.getRightTextView().setHint(getString(R.string.setting_profile_input_gender));
        } else if ("0".equals(result)) {
            mRlSexyView.getRightTextView().setText(getResources().getStringArray(R.array.gender)[0]);
        } else if ("1".equals(result)) {
            mRlSexyView.getRightTextView().setText(getResources().getStringArray(R.array.gender)[1]);
        }
    }

    /**
     * Can leave mUserInfoStruct null when the config service is unbound.
     */
    private void initBasicUserInfo() {
        mUserInfoStruct = createContactInfoStructByConfigLet();
    }

    /**
     * Returns true only when the struct is null and a rebuild from the config service also fails.
     * When it can, it fills mUserInfoStruct as a side effect, so callers may use the struct
     * directly after a false result.
     */
    private boolean checkUserInfoNull() {
        if (mUserInfoStruct == null) {
            initBasicUserInfo();
            if (mUserInfoStruct == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the struct into the rows and does nothing if no struct can be built. Each call
     * creates a new AlbumControl, replacing any earlier one.
     */
    public void bindUser() {
        if (!checkUserInfoNull()) {
            mRlNameView.getRightTextView().setText(mUserInfoStruct.name);
            // Once an ID exists it is displayed and the row's listener is removed, so the ID can
            // be set only once from here. Until then, the numeric short id is shown and the row
            // opens the ID dialog.
            if (!TextUtils.isEmpty(mUserInfoStruct.masalaId)) {
                mTvInStatusId.setText(mUserInfoStruct.masalaId);
                mRlBigoId.setOnClickListener(null);
            } else {
                mRlBigoId.setOnClickListener(this);
                mTvInStatusId.setText(String.valueOf(mUserInfoStruct.id));
            }
            String signature = mUserInfoStruct.signature != null?mUserInfoStruct.signature : "";
            
            // The bio is trimmed before display, so "  hi " shows as "hi". A whitespace-only bio
            // shows the hint instead.
            String signatureTrim = signature.trim();
            if (TextUtils.isEmpty(signatureTrim)) {
                mRlSignatureView.getRightTextView().setHint(getString(R.string.setting_profile_input_bio));
            } else {
                mRlSignatureView.getRightTextView().setText(signatureTrim);
            }
            mAlbumControl = new AlbumControl(this, mIvAlbum, mUserInfoStruct);
            if (mRestoredPosition > 0) {
                mRestoredPosition = -1;
            }
            genderParser(mUserInfoStruct.gender);
            if (!TextUtils.isEmpty(mUserInfoStruct.birthday)) {
                mFlAgeView.getRightTextView().setText(mUserInfoStruct.birthday);
            } else {
                mFlAgeView.getRightTextView().setHint(getString(R.string.setting_profile_select_birthday));
            }
            if (!TextUtils.isEmpty(mUserInfoStruct.hometown)) {
                mFlHometownView.getRightTextView().setText(mUserInfoStruct.hometown);
            } else {
                mFlHometownView.getRightTextView().setHint(getString(R.string.setting_profile_input_city));
            }
        }
    }

    /**
     * Requests only the "data6" attribute for the current uid. The result arrives through
     * FullUserInfoCallback.
     */
    private void fetchFullUserInfo() {
        // Without a struct there is no uid to request.
        if (mUserInfoStruct == null) {
            return;
        }
        ArrayList<String> attrList = new ArrayList<>();
        attrList.add("data6");
        try {
            // A service that is not bound is only logged, and fullInfoFetched is not changed here;
            // whether it changes is left to FullUserInfoCallback.
            UserInfoRequests.fetchUserInfosForUid(new int[]{mUserInfoStruct.uid}, attrList, new FullUserInfoCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void showGenderChoice() {
        // Lists the R.array.gender entries. GenderSelectListener receives the chosen item.
        MDDialog dlg = MDDialog.newBuilder().listStyle().cancelable(true).items(R.array.gender).callback(new GenderSelectListener(this)).build();
        dlg.showWithActivity(this);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        if (mUserInfoStruct == null) {
            initBasicUserInfo();
        }
        switch (requestCode) {
            case REQUEST_CODE_SET_HEAD_ICON: {
                break;
            }
            default: {
                if (mAlbumControl == null) {
                    mAlbumControl = new AlbumControl(this, mIvAlbum, mUserInfoStruct);
                    if (mRestoredPosition > 0) {
                        mRestoredPosition = -1;
                    }
                }
                mAlbumControl.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    private boolean isAdded(List beforeOperation, List afterOperation) {
        boolean added = false;
        if (beforeOperation == null && afterOperation == null) {
            return false;
        }
        if (beforeOperation == null) {
            if (afterOperation.size() > 0) {
                added = true;
            }
            return added;
        } else if (afterOperation == null || beforeOperation.size() >= afterOperation.size()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are forwarded to AlbumControl and dropped while none exists.
        if (mAlbumControl != null) {
            mAlbumControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The name must be 1 to 16 characters, and the dialog closes only through its buttons.
     * NameInputListener receives the entered text, and KeyboardHideDialogListener receives the
     * button callback.
     */
    private void showUpdateNickNameDialog(String currentNickname) {
        LogDelegate.debug(TAG, "showUpdateNickNameDialog()," + "nickName:" + currentNickname);
        MDDialog.newBuilder().inputStyle()
                .content(R.string.input_dialog_msg_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .inputRange(MIN_NAME_LEN, 16, getResources().getColor(android.R.color.holo_red_light))
                .cancelable(false)
                .positiveText(R.string.submit)
                .negativeText(R.string.cancel)
                .input(getString(R.string.hint_username),
                        currentNickname,
                        false,
                        new NameInputListener(this))
                .callback(new KeyboardHideDialogListener(this))
                .build().showWithActivity(this);
    }

    /**
     * Prefills the hint with the short id only when it is positive. Any previously shown
     * ID dialog is dismissed first, so only one is open at a time.
     */
    private void showSetBigoIdDialog() {
        LogDelegate.debug(TAG, "showSetBigoIdDialog()");

        // Stays empty when the short id is zero or negative, or when the service is unbound.
        String bigoIdDefault = "";
        try {
            int shortId = ConfigServiceProxy.getShortId();
            if (shortId > 0) {
                bigoIdDefault = String.valueOf(shortId);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (mInStatusIdDialog != null) {
            mInStatusIdDialog.dismissAllowingStateLoss();
        }
        mInStatusIdDialog = MDDialog.newBuilder().asCustom().customView(R.layout.layout_bigo_id_edit_dialog)
                        .callback(new MasalaIdDialogListener(this, bigoIdDefault)).build();
        mInStatusIdDialog.showWithActivity(this);
    }

    /**
     * Called with the custom dialog view once it exists. It wires the submit and close buttons,
     * tints the cursor, binds the length indicator and shows the keyboard. The text watcher is
     * attached before setText(""), so the watcher also sees the field being cleared.
     */
    final void onDialogCreate(@NonNull View parent, String userBigoId) {
        mInStatusIdSubmitBtn = parent.findViewById(R.id.bigo_id_positive);
        mInStatusIdSubmitBtn.setOnClickListener(new MasalaIdSubmitClickListener(this));
        View closeBigoIdDialogButton = parent.findViewById(R.id.bigo_id_negative);
        closeBigoIdDialogButton.setOnClickListener(new ClearIdClickListener(this));
        mInStatusIdEdt = (EditText) parent.findViewById(R.id.edt_bigo_id);
        // The hint is the short id prefilled by showSetBigoIdDialog, or empty.
        mInStatusIdEdt.setHint(userBigoId);
        TintHelper.setCursorColor(mInStatusIdEdt, getResources().getColor(R.color.colorAccent));
        // Caps typed length at 16 characters, matching INSTATUS_ID_LENGTH_MAX.
        mInStatusIdEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INSTATUS_ID_LENGTH_MAX)});
        showKeyboard(mInStatusIdEdt);
        mInStatusIdEdt.addTextChangedListener(new BigoIdTextWatcher(this));
        mLengthInd = parent.findViewById(R.id.length_ind);
        mLengthInd.bindEditText(mInStatusIdEdt);
        if (mInStatusIdEdt != null) {
            mInStatusIdEdt.setText("");
            UserIdKeyListener bigoIdInputFilter = new UserIdKeyListener(this);
            mInStatusIdEdt.setKeyListener(bigoIdInputFilter);
        } else {
            LogDelegate.error(TAG, "idEdit is null");
        }
    }

    /**
     * Returns true only for an ID that passes every rule in order. The first failing rule appends
     * its message to errorMessage, and the checks stop there. Empty input or a closed dialog
     * returns false with no message. For example, ".abc" fails the period rule, "ab1" is too
     * short, "abc-1" fails the character rule, "12345" is all digits, and "ab_1.c" passes.
     */
    final boolean internalCheckMasalaIdLegalness(MDDialog uiDialog, CharSequence instatusId, @NonNull StringBuilder errorMessage) {
        boolean isLegal = false;
        if (uiDialog == null || !uiDialog.isShowing() || TextUtils.isEmpty(instatusId)) {
            return false;
        }
        if (instatusId.toString().startsWith(".")) {
            errorMessage.append(getString(R.string.str_instatus_id_cannot_start_with_period));
        } else if (instatusId.toString().length() < INSTATUS_ID_LENGTH_MIN) {
            errorMessage.append(getString(R.string.str_instatus_id_contains_four_at_least));
        } else if (instatusId.toString().length() > INSTATUS_ID_LENGTH_MAX) {
            errorMessage.append(getString(R.string.str_instatus_id_contains_sixteen_at_most));
        } else if (!Pattern.matches("^[a-zA-Z0-9_.]{0,}", instatusId)) {
            errorMessage.append(getString(R.string.str_instatus_id_not_match_tip));
        } else if (Pattern.matches("^[0-9]*", instatusId)) {
            errorMessage.append(getString(R.string.str_instatus_id_cannot_contain_only_numbers));
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    /**
     * Sends the ID through AppUserManager.bindAccount, with the outcome going to
     * SetMasalaIdCallback wrapped in SafeCallbackProxy. Empty input sends nothing. A missing
     * manager, an unbound service or a RemoteException is only logged, so no callback follows in
     * those cases.
     */
    final void setMasalaIdToServer(CharSequence instatusIds) {
        if (!TextUtils.isEmpty(instatusIds)) {
            try {
                String instatusId = instatusIds.toString();
                SetMasalaIdCallback callback = new SetMasalaIdCallback(this, instatusIds);
                AppUserManager appUserManager = YYGlobals.getAppUserManager();
                if (appUserManager != null) {
                    try {
                        appUserManager.bindAccount(instatusId, new SafeCallbackProxy(callback));
                    } catch (RemoteException ignored) {
                        ignored.printStackTrace();
                    }
                }
            } catch (YYServiceUnboundException ignored) {
                ignored.printStackTrace();
                return;
            }
        }
    }

    /**
     * Debounces the check: each change cancels the queued task, disables submit, and reposts the
     * task after 1000 ms. Typing "abcd" quickly therefore gives one check. The indicator turns red
     * for 1 to 3 or more than 16 characters and uses the accent color when the field is empty or
     * holds 4 to 16.
     */
    final void handleBigoIdInputChange(CharSequence text) {
        mInStatusIdInput = text;
        mUIHandler.removeCallbacks(checkInStatusIdLegalnessTask);
        setMasalaIdDialogUI(BIGO_ID_UI_STATE.WAIT_TO_LOAD, null);
        if (mInStatusIdInput != null && mInStatusIdInput.length() > 0 && (mInStatusIdInput.length() < INSTATUS_ID_LENGTH_MIN || mInStatusIdInput.length() > INSTATUS_ID_LENGTH_MAX)) {
            mLengthInd.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light));
            TintHelper.setCursorColor(mInStatusIdEdt, getResources().getColor(android.R.color.holo_red_light));
        } else {
            mLengthInd.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            TintHelper.setCursorColor(mInStatusIdEdt, getResources().getColor(R.color.colorAccent));
        }
        // Without a profile or a network no check is queued, so submit stays disabled until a
        // later change.
        if (mUserInfoStruct == null) {
            showToast(R.string.setting_modify_fail, Toast.LENGTH_SHORT);
        } else if (!SystemPropUtil.isNetworkAvailable(this)) {
            checkNetworkStatOrToast();
        } else {
            mUIHandler.postDelayed(checkInStatusIdLegalnessTask, CHECK_BIGO_ID_DELAY);
        }
    }

    /**
     * States of the ID dialog's submit button. Only AVAILABLE enables it.
     */
    enum BIGO_ID_UI_STATE {
        WAIT_TO_LOAD,
        LOADING,
        AVAILABLE,
        UNAVAILABLE,
        CHECK_FAILED
    }

    /**
     * A single shared instance, so removeCallbacks in handleBigoIdInputChange and onDestroy can
     * cancel a pending post.
     */
    Runnable checkInStatusIdLegalnessTask = new MasalaIdLegalnessCheckTask(this);

    private void showUpdateSignureDialog(String currentSignature) {
        LogDelegate.debug(TAG, "showUpdateSignureDialog()," + "signature:" + currentSignature);
        // A bio that is empty or only whitespace is prefilled as an empty string. The input
        // accepts 0 to 80 characters over multiple lines.
        if (TextUtils.isEmpty(currentSignature) || TextUtils.isEmpty(currentSignature.trim())) {
            currentSignature = "";
        }
        final String signature = currentSignature;

        MDDialog.newBuilder().content(R.string.input_dialog_msg_signature)
            .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            .inputRange(0, 80, getResources().getColor(android.R.color.holo_red_light))
            .cancelable(false)
            .positiveText(R.string.submit)
            .negativeText(R.string.cancel)
            .callback(new InputDialogCloseListener(this))
            .callback(new NameEditorDialogListener(this))
            .input(getString(R.string.hint_signature),
                    signature,
                    true,
                    new SignatureInputListener(this))
            .build().showWithActivity(this);
    }

    /**
     * Does nothing until onDialogCreate has set the button and the field. msg is used only by
     * UNAVAILABLE, as the field error, and AVAILABLE clears that error. WAIT_TO_LOAD, LOADING and
     * CHECK_FAILED leave any earlier error and colors in place.
     */
    final void setMasalaIdDialogUI(BIGO_ID_UI_STATE state, String msg) {
        if (mInStatusIdDialog != null && mInStatusIdSubmitBtn != null && mInStatusIdEdt != null) {
            switch (state) {
                case WAIT_TO_LOAD: {
                    mInStatusIdSubmitBtn.setEnabled(false);
                    mInStatusIdSubmitBtn.setText(R.string.submit);
                    return;
                }
                case LOADING: {
                    mInStatusIdSubmitBtn.setEnabled(false);
                    mInStatusIdSubmitBtn.setText(R.string.loading);
                    return;
                }
                case AVAILABLE: {
                    mInStatusIdSubmitBtn.setEnabled(true);
                    mInStatusIdSubmitBtn.setText(R.string.submit);
                    mInStatusIdEdt.setError(null);
                    mLengthInd.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    TintHelper.setCursorColor(mInStatusIdEdt, getResources().getColor(R.color.colorAccent));
                    return;
                }
                case UNAVAILABLE: {
                    mInStatusIdSubmitBtn.setEnabled(false);
                    mInStatusIdSubmitBtn.setText(R.string.submit);
                    mInStatusIdEdt.setError(msg);
                    mLengthInd.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_light));
                    TintHelper.setCursorColor(mInStatusIdEdt, getResources().getColor(android.R.color.holo_red_light));
                    return;
                }
                case CHECK_FAILED: {
                    mInStatusIdSubmitBtn.setText(R.string.submit);
                    mInStatusIdSubmitBtn.setEnabled(false);
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    /**
     * Builds a new struct from values cached by the config service. If the service is unbound at
     * any getter, it returns null and discards the fields already read.
     */
    private UserInfoStruct createContactInfoStructByConfigLet() {
        UserInfoStruct userInfo = new UserInfoStruct();
        try {
            userInfo.uid = ConfigServiceProxy.getUid();
            userInfo.headUrl = ConfigServiceProxy.getUrl();
            userInfo.bigHeadUrl = ConfigServiceProxy.getBigUrl();
            userInfo.middleHeadUrl = ConfigServiceProxy.getMiddleUrl();
            userInfo.name = ConfigServiceProxy.getNickName();
            userInfo.signature = ConfigServiceProxy.getMacAddress();
            userInfo.hometown = ConfigServiceProxy.getHometown();
            userInfo.birthday = ConfigServiceProxy.getBirthday();
            userInfo.gender = ConfigServiceProxy.getGender();
            userInfo.authType = ConfigServiceProxy.getAuthType();
            userInfo.authInfo = ConfigServiceProxy.getAuthInfo();
            userInfo.masalaId = ConfigServiceProxy.getBigoId();
            userInfo.bigAlbum = ConfigServiceProxy.getBigAlbum();
            userInfo.midAlbum = ConfigServiceProxy.getMidAlbum();
            userInfo.smallAlbum = ConfigServiceProxy.getSmallAlbum();
            userInfo.id = ConfigServiceProxy.getShortId();
            return userInfo;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Dismisses any earlier picker first and does not open a new one while the activity is
     * finishing.
     */
    private void showBirthdaySelectDialog() {
        if (!checkUserInfoNull()) {
            if (mDatePicker != null) {
                mDatePicker.dismissAllowingStateLoss();
            }
            if (isFinishedOrFinishing()) {
                LogDelegate.debug(TAG, "showBirthdaySelectDialog() fail, activity finishing or finished, return");
                return;
            }
            mDatePicker = new DatePickerDialogFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(mDatePicker, "choose birthday");
            // commitAllowingStateLoss lets the picker be added even after state was saved. The
            // initial date and listener are set on the fragment after the commit.
            transaction.commitAllowingStateLoss();
            // Starts at the stored birthday, or at 1990-01-01 when it is missing or cannot be
            // parsed. Months are passed 1-based, so Calendar.MONTH 0 (January) becomes 1.
            if (mUserInfoStruct == null || TextUtils.isEmpty(mUserInfoStruct.birthday)) {
                mDatePicker.setInitDate(1990, 1, 1);
            } else {
                Calendar calendar = UserInfoStructParser.parseBirthday(mUserInfoStruct.birthday);
                if (calendar != null) {
                    mDatePicker.setInitDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else {
                    mDatePicker.setInitDate(1990, 1, 1);
                }
            }
            mDatePicker.setDatePickerListener(new BirthdayPickedListener(this));
        }
    }

    /**
     * The hometown accepts 0 to 100 characters over multiple lines, and HometownInputListener
     * receives the text.
     */
    private void showUpdateHometownDialog(String currentCity) {
        LogDelegate.debug(TAG, "showUpdateHometown()," + "nickName:" + currentCity);
        MDDialog.newBuilder().inputStyle()
                .content(R.string.input_city)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .inputRange(0, 100, getResources().getColor(android.R.color.holo_red_light))
                .cancelable(false)
                .positiveText(R.string.submit)
                .negativeText(R.string.cancel)
                .callback(new DialogCloseListener(this))
                .callback(new SignatureEditorDialogListener(this))
                .input(getString(R.string.setting_profile_city),
                        currentCity,
                        true,
                        new HometownInputListener(this))
                .build().showWithActivity(this);
    }

    /**
     * Collects only the flagged fields into one map and sends them in a single request answered by
     * UpdateProfileCallback. For example, editing only the name and bio gives the keys nick_name
     * and data4. With nothing to send, the handler gets RESULT_CODE_CHANGED if the ID was set and
     * 0 otherwise. A null profile or an unbound service posts -1.
     */
    final void updateBaseInfo() {
        if (mUserInfoStruct == null) {
            mUpdateHandler.sendEmpty(-1);
            return;
        }
        HashMap<String, String> eleMap = new HashMap<>();
        if (isNameChange) {
            eleMap.put("nick_name", mUserInfoStruct.name);
        }
        if (isGenderChange) {
            // Gender is not sent as its own key. The full user-info JSON is recomposed from the
            // struct instead.
            eleMap.put("data2", UserInfoComposer.composeUserInfoJson(mUserInfoStruct));
        }
        if (isBioChange) {
            String data4 = mUserInfoStruct == null?null:UserInfoComposer.composeAuthJson(mUserInfoStruct.authType, mUserInfoStruct.authInfo, mUserInfoStruct.signature);
            eleMap.put("data4", data4);
        }
        // Birthday and hometown share one data6 value, built from both of them together with
        // schools and companies, so changing either one resends both.
        if (isBirthdayChange || isHometownChange) {
            ParamMap paramMap;
            if (isBirthdayChange) {
                paramMap = new ParamMap();
                paramMap.put("type", "3");
            }
            if (isHometownChange) {
                paramMap = new ParamMap();
                paramMap.put("type", "4");
            }
            String data6 = UserInfoComposer.composeThirdPartyInfoJsonFromMaps(
                    new HashMap<>(),
                    new HashMap<>(),
                    mUserInfoStruct.birthday,
                    mUserInfoStruct.hometown,
                    mUserInfoStruct.schools,
                    mUserInfoStruct.companies);
            eleMap.put("data6", data6);
        }
        if (eleMap.size() > 0) {
            // Without a network the error dialog is shown and no request is made. Visitors are
            // only logged and are still sent.
            if (!SystemPropUtil.isNetworkAvailable(this)) {
                showUpdateErrorDialog(R.string.update_failed_tips);
                return;
            } else if (UserSession.isVisitor()) {
                LogDelegate.info(TAG, "updateBaseInfo, visitor call PCS_AppUpdateUserInfo!");
            }
            try {
                UserInfoRequests.updateUserInfo(eleMap, new UpdateProfileCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                mUpdateHandler.sendEmpty(-1);
                return;
            }
        } else if (isInStatusChange) {
            mUpdateHandler.sendEmpty(RESULT_CODE_CHANGED);
        } else {
            mUpdateHandler.sendEmpty(0);
        }
    }

    /**
     * code is the result the activity returns when nothing is uploaded. If the album changed and
     * has a head item, the three head URLs are written into the struct and sent as data1 and
     * data5, plus data2 composed afterwards from the updated struct. HeadIconUpdateCallback
     * receives the same code. Otherwise the progress is hidden, "saved" is toasted only for
     * RESULT_CODE_CHANGED, and the activity finishes; for example, code 0 finishes with result 2.
     */
    final void updateUserHeadPhoto(int code) {
        if (mUserInfoStruct == null) {
            mUpdateHandler.sendEmpty(-1);
            return;
        }
        PicItem headPic;
        HashMap<String, String> eleMap = new HashMap<>();
        if (mAlbumControl != null && mAlbumControl.isChanged()) {
            headPic = mAlbumControl.getHeadItem();
            if (headPic != null) {
                mUserInfoStruct.headUrl = headPic.getSmallUrl();
                mUserInfoStruct.middleHeadUrl = headPic.getMidUrl();
                mUserInfoStruct.bigHeadUrl = headPic.getBigUrl();
                eleMap.put("data1", mUserInfoStruct.headUrl);
                eleMap.put("data5", mUserInfoStruct.middleHeadUrl);
                eleMap.put("data2", UserInfoComposer.composeUserInfoJson(mUserInfoStruct));
                new ParamMap().put("type", "1");
            }
        }
        if (eleMap.size() > 0) {
            if (!SystemPropUtil.isNetworkAvailable(this)) {
                showUpdateErrorDialog(R.string.update_failed_tips);
                return;
            } else if (UserSession.isVisitor()) {
                LogDelegate.info(TAG, "updateUserHeadPhoto, visitor call PCS_AppUpdateUserInfo!");
            }
            try {
                UserInfoRequests.updateUserInfo(eleMap, new HeadIconUpdateCallback(this, code));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                mUpdateHandler.sendEmpty(-1);
                return;
            }
        } else {
            hideProgress();
            if (code == RESULT_CODE_CHANGED) {
                showToast(R.string.saved, Toast.LENGTH_SHORT);
            }
            if (code != RESULT_CODE_CHANGED) {
                code = RESULT_CODE_NO_CHANGED;
            }
            setResult(code);
            finish();
        }
    }

    /**
     * Records one action per changed field. A change of ID has no action here.
     */
    final void reportProfileChange() {
        if (isNameChange) {
            reportProfile((byte) 28);
        }
        if (isGenderChange) {
            reportProfile((byte) 29);
        }
        if (isBirthdayChange) {
            reportProfile((byte) 30);
        }
        if (isHometownChange) {
            reportProfile((byte) 31);
        }
        if (isBioChange) {
            reportProfile((byte) 33);
        }
    }

    /**
     * Builds a usage record with the given action, using the short id for both the ID and the
     * profile uid, or 0 when there is no struct.
     */
    final void reportProfile(byte action) {
        new BigoProfileUse.Builder().setAction(action)
                .setBigoId(String.valueOf(mUserInfoStruct == null ? 0:mUserInfoStruct.id))
                .setProfileUid(String.valueOf(mUserInfoStruct != null?mUserInfoStruct.id : 0))
                .setCreateTimeMillis(System.currentTimeMillis())
                .build();
    }

}
