/*
 * Runs the profile-completion screen shown after sign-up, where the user sets a nickname, gender,
 * birthday and avatar before moving on to the main UI. The starting intent picks one of three next
 * steps, and that step decides whether third-party profile data is prefilled, whether an avatar
 * upload starts as soon as an image is cropped, and whether finishing the upload moves on by
 * itself. Avatar picking runs as a chain: network check, then camera permission, then storage
 * permission, then a photo-source dialog, then cropping through activity results, then an upload
 * through the shared HeadIconUploader, whose callbacks fill in the avatar URLs. Done sends the
 * collected fields to the server through UserInfoRequests, and Skip either moves on at once or
 * first offers to save what was entered.
 */
package com.eldatia.share.ui.user.loginregister;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.account.LoginForwardInterseptor;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.user.UserInfoRequests;
import com.eldatia.share.proto.user.userinfo.UserInfoStructParser;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.stat.ViewPageTrackStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.beans.UserRegisterInfo;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.ui.views.drawable.RingView;
import com.eldatia.share.utils.ImageUtils;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.ScreenUtils;
import com.eldatia.share.utils.network.PermissionRequester;
import com.eldatia.share.utils.network.PermissionUtils;
import com.eldatia.share.utils.prefs.AppStatusPrefs;
import com.eldatia.share.utils.storage.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import sg.bigo.common.NetworkUtils;
import sg.bigo.log.LogDelegate;

public class SignupProfileActivity extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener, HeadIconUploader.UploadListener {
    /**
     * Fallback date for the birthday picker when no birthday is set or the stored one cannot be
     * parsed; DEFAULT_BIRTHDAY is the same date as a string and is compared against mBirthday for
     * statistics.
     */
    private static final int DEFAULT_BIRTHDAY_YEAR = 1995;
    private static final int DEFAULT_BIRTHDAY_MONTH = 1;
    private static final int DEFAULT_BIRTHDAY_DAY = 1;
    private static final String DEFAULT_BIRTHDAY = "1995-1-1";
    /**
     * Intent extra keys read in handleIntent; the EXTRA_THIRD_* values are read only when the next
     * step is NEXT_REG_WITH_THIRD_ACCOUNT.
     */
    public static final String EXTRA_TEMP_COOKIE = "tempCookie";
    public static final String EXTRA_PWD_MD5 = "pwdMd5";
    public static final String EXTRA_NEXT_STEP = "nextStep";
    public static final String EXTRA_REG_INFO = "regInfo";
    public static final String EXTRA_REG_EXTRAS = "regExtras";
    public static final String EXTRA_THIRD_TOKEN = "thirdToken";
    public static final String EXTRA_THIRD_NAME = "thirdName";
    public static final String EXTRA_THIRD_BIRTHDAY = "thirdBirthday";
    public static final String EXTRA_THIRD_GENDER = "thirdGender";
    public static final String EXTRA_THIRD_AVATAR = "thirdAvatar";
    /**
     * Next-step values carried in EXTRA_NEXT_STEP; validateNextStep resets anything outside 0..2
     * to NEXT_TO_MAIN_PAGE.
     */
    public static final int NEXT_TO_MAIN_PAGE = 0;
    public static final int NEXT_REG_WITH_PIN = 1;
    public static final int NEXT_REG_WITH_THIRD_ACCOUNT = 2;
    private static final String TAG = "SignupProfileActivity";
    private LiteToolBar mTopbar;
    private TextView mBtnLogin;
    /**
     * Set to true when an avatar is restored from saved state or picked during a third-party
     * sign-up.
     */
    private boolean mHasChangeAvatar = false;

    private ScrollView mScrollView;

    private View mUnloadAvatar;
    private RingView mAvatarPprocess;
    private YYAvatar mHiHeadIcon;
    private int mNextStep;
    private DatePickerDialogFragment mDatePicker;


    /**
     * Used as permission request codes, so onRequestPermissionsResult can tell which step of the
     * avatar permission chain is answering.
     */
    public static final int select_from_album = 0x01;
    public static final int take_from_camera = 0x02;

    EditText mEtNicknam;
    /**
     * Birthday string shown in flAge; it is filled from saved state, third-party data or the
     * picker callback, and it stays null or empty until one of those sets it.
     */
    String mBirthday;
    boolean mHasInputName = false;
    /**
     * "0" is male, "1" is female, and empty means not chosen; injectFillInProfile sends "2" to the
     * server when it is empty.
     */
    String gender = "";
    private TextView[] genders = new TextView[2];
    TextView flAge;
    String mHeadIconUrl;
    String mMiddleIconUrl;

    /**
     * Full-size avatar URL from a successful upload; injectFillInProfile puts it into the gender
     * JSON.
     */
    String bigUrl = null;

    private File mTempPhotoFile;
    private String mAvatorPath = null;
    private TextView mSkip;
    /**
     * Id of the most recent upload task; upload callbacks whose taskId differs are ignored, so
     * results of older uploads cannot overwrite newer ones.
     */
    private int currUploadId = 0;
    private boolean hasModelUploadHeadIcon = false;

    private byte[] mCookies;
    private String mPwdMd5;
    private UserRegisterInfo mRegInfo;
    private HashMap<String, String> mRegExtras;
    private String mThirdPartyNickName;
    private String mThirdPartyAvatarUrl;
    private String mThirdPartyGender;
    private String mThirdPartyBirthday;

    private boolean mRegSvrCfgFetchDone;
    /**
     * Cleared when an upload starts and set again on success, failure or when no upload could
     * start; onAllRegAsyncDone checks it.
     */
    private boolean mRegAvatarUploadDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_profile);
        mTopbar = (LiteToolBar) findViewById(R.id.tb_topbar);
        mSkip = mTopbar.getNextTv();
        mSkip.setText(R.string.skip);
        mSkip.setVisibility(View.VISIBLE);
        mSkip.setTextColor(Color.parseColor("#999999"));
        mSkip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mSkip.setOnClickListener(this);
        // Widens the skip label to one and a half times its layout width, for example 60 px
        // becomes (60 >> 1) * 3 = 90 px.
        RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) mSkip.getLayoutParams();
        lp.width = (lp.width >> 1) * 3;
        mSkip.setLayoutParams(lp);

        mBtnLogin = (TextView) findViewById(R.id.sign_next);
        mBtnLogin.setOnClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mScrollView.setOnTouchListener(this);
        mTopbar.setTitle("");

        // Must run before state is restored below, because the restore code uses mHiHeadIcon,
        // flAge and the gender views that this call binds.
        onCreateForUserInfo();

        if (savedInstanceState != null) {
            mAvatorPath = savedInstanceState.getString("mAvatorPath");
            if ((!TextUtils.isEmpty(mAvatorPath)) && (mHiHeadIcon != null)) {
                mHiHeadIcon.setImageBitmap(ImageUtils.roundBitmap(mAvatorPath, ScreenUtils.dpToPx(20)));
                mHiHeadIcon.setVisibility(View.VISIBLE);
                mHasChangeAvatar = true;
            }

            gender = savedInstanceState.getString("gender", gender);
            if (!TextUtils.isEmpty(gender)) {
                if (gender.equals("0")) {
                    // Replays a click on the gender view so the selection styling and button state
                    // are rebuilt the same way a real tap does.
                    onClick(findViewById(R.id.male));
                } else if (gender.equals("1")) {
                    onClick(findViewById(R.id.female));
                }
            }

            mBirthday = savedInstanceState.getString("mBirthday", mBirthday);
            if (!TextUtils.isEmpty(mBirthday)) {
                flAge.setText(mBirthday);
            }

        }

        // Registers with the shared uploader so upload results reach this activity; onDestroy
        // removes it again.
        HeadIconUploader.getInstance().addListener(this);

        // Runs after the saved-state restore, so prefilled third-party nickname, gender, avatar
        // and a non-empty birthday replace any restored values.
        handleIntent();
        PostReporter.getInstance(701, PostReporter.class)
                .with("login_src", PostReporter.getCode()).reportWithCommonData();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mCookies = intent.getByteArrayExtra(EXTRA_TEMP_COOKIE);
            mPwdMd5 = intent.getStringExtra(EXTRA_PWD_MD5);
            // A missing extra means NEXT_TO_MAIN_PAGE, which reads no more extras and leaves
            // avatar uploads to start as soon as an image is cropped.
            mNextStep = intent.getIntExtra(EXTRA_NEXT_STEP, NEXT_TO_MAIN_PAGE);

            switch (mNextStep) {
                case NEXT_REG_WITH_PIN:
                    mRegInfo = intent.getParcelableExtra(EXTRA_REG_INFO);
                    mRegExtras = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_REG_EXTRAS);
                    break;
                case NEXT_REG_WITH_THIRD_ACCOUNT:
                    mThirdPartyNickName = intent.getStringExtra(EXTRA_THIRD_NAME);
                    mThirdPartyAvatarUrl = intent.getStringExtra(EXTRA_THIRD_AVATAR);
                    mThirdPartyGender = intent.getStringExtra(EXTRA_THIRD_GENDER);
                    mThirdPartyBirthday = intent.getStringExtra(EXTRA_THIRD_BIRTHDAY);
                    setDataFromThird();
                    break;
                case NEXT_TO_MAIN_PAGE:
                default:
                    break;
            }
        }

        // Runs after the switch has already used the raw value; an unknown value such as 5 does
        // nothing in the switch and is then stored as NEXT_TO_MAIN_PAGE.
        validateNextStep();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewPageTrackStat.getInstance().markViewPage("li08");
    }

    /**
     * 上一页面传过来的数据
     * <p>
     * 第三方登录注册
     */
    private void setDataFromThird() {
        // Fills the form with the third-party account's data; doneEnable at the end enables Done
        // only when nickname, gender and birthday are all present.
        if (NEXT_REG_WITH_THIRD_ACCOUNT == mNextStep) {

            mEtNicknam.setText(mThirdPartyNickName);

            gender = mThirdPartyGender;
            // Passing false lets targetGender send the gender click event if the third-party
            // gender is "0", "1" or "2".
            genderParser(gender, false);
            if (!TextUtils.isEmpty(mThirdPartyAvatarUrl)) {

                YYAvatar avatar = mHiHeadIcon;
                avatar.setImageUrl(mThirdPartyAvatarUrl);

                avatar.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mThirdPartyBirthday)) {
                mBirthday = mThirdPartyBirthday;
                flAge.setText(mThirdPartyBirthday);
            }
            doneEnable();
        }

    }

    private void validateNextStep() {
        if ((mNextStep < NEXT_TO_MAIN_PAGE) || (mNextStep > NEXT_REG_WITH_THIRD_ACCOUNT)) {
            mNextStep = NEXT_TO_MAIN_PAGE;
        }
    }

    @Override
    protected void onKickOff() {
        // Ignored when the activity is not running; otherwise records a running status and closes
        // the screen.
        if (!isRunning) return;
        AppStatusPrefs.setRunningStatus(SignupProfileActivity.this
                , 3);
        finish();
    }

    @Override
    protected void onDestroy() {
        HeadIconUploader.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View u) {
        if (u.getId() == mSkip.getId()) {
            PostReporter.getInstance(702, PostReporter.class)
                    .with("login_src", PostReporter.getCode()).reportWithCommonData();
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Wel_Skip", null);
            // If any field was filled, a dialog offers Save or Skip through SignupDialogCallback;
            // with nothing filled the user goes straight to the main UI.
            if (countInfo() != 0) {
                PostReporter.getInstance(708, PostReporter.class)
                        .with("login_src", PostReporter.getCode()).reportWithCommonData();
                showAlter(R.string.info, R.string.tip_signup_save, R.string.save, R.string.skip, new SignupDialogCallback(this));
            } else {
                doGoToMainUIForward();
            }
        } else if (u.getId() == R.id.sign_next) {
            hideKeyboard(mEtNicknam);
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Wel_Done", null);
            PostReporter.getInstance(707, PostReporter.class)
                    .with("login_src", PostReporter.getCode()).with("birthday_change", getBirthdayChange()).reportWithCommonData();

            onNextDefault();
        } else if (u.getId() == R.id.male) {
            hideKeyboard(mEtNicknam);
            gender = "0";
            genderParser(gender, false);
            doneEnable();
        } else if (u.getId() == R.id.female) {
            hideKeyboard(mEtNicknam);
            gender = "1";
            genderParser(gender, false);
            doneEnable();
        }

        onClickForUserInfo(u);
    }

    private int getBirthdayChange() {
        // Statistics value: 2 when the birthday still equals the default date, and 1 otherwise,
        // including when no birthday has been set.
        return DEFAULT_BIRTHDAY.equals(mBirthday) ? 2 : 1;
    }

    private void onNextDefault() {
        // update user info
        toDoFinish();
    }

    /**
     * 对头像，昵称，性别，生日进行修改
     */
    final void toDoFinish() {
        // The progress dialog is hidden here on the offline and unbound-service paths; on a
        // request that was sent, the callback is left to hide it.
        showProgress(R.string.signup_tips_new);
        // The upload flag is captured before the request is built, so the callback sees its value
        // as it was when Done was pressed.
        boolean upHeadicon = hasModelUploadHeadIcon;
        HashMap<String, String> update = new HashMap<>();

        // injectFillInProfile always adds the gender entry, so the map is never empty when this
        // method fills it.
        injectFillInProfile(update);

        if (update.size() > 0) {
            if (!NetworkUtils.isNetworkConnected()) {
                showToast(R.string.update_failed_tips, Toast.LENGTH_SHORT);
                hideProgress();
            } else {
                if (UserSession.isVisitor()) {
                    LogDelegate.info(TAG, "toDoFinish, visitor call PCS_AppUpdateUserInfo!");
                }
                try {
                    UserInfoRequests.updateUserInfo(update
                            , new UpdateBaseInfoCallback(this, upHeadicon));
                } catch (YYServiceUnboundException e) {
                    hideProgress();
                    e.printStackTrace();
                }
            }
        } else {
            hideProgress();
            doGoToMainUIForward();
        }
    }

    private void injectFillInProfile(HashMap<String, String> update) {
        // Builds the update map: data2 holds gender plus the full-size avatar URL, data1 and data5
        // hold the two other avatar URLs, nick_name holds the trimmed nickname, and data6 holds
        // the birthday JSON.
        String iconUrl = bigUrl == null ? "" : bigUrl;

        String genderValue = TextUtils.isEmpty(gender) ? "2" : gender;

        update.put("data2"
                , UserInfoComposer.composeGenderJson(genderValue, iconUrl));

        // In the main-page flow, if no upload has finished yet, the current upload id and gender
        // are handed to the uploader's setHeadIcon instead of sending URLs here.
        if (mNextStep == NEXT_TO_MAIN_PAGE) {
            if (hasModelUploadHeadIcon) {
                if (mHeadIconUrl != null && mMiddleIconUrl != null) {
                    update.put("data1", mHeadIconUrl);
                    update.put("data5", mMiddleIconUrl);
                }
            } else {
                HeadIconUploader.getInstance().setHeadIcon(currUploadId, gender);
            }
        }

        // Sent in every flow once both URLs exist, which is only after onUploadSucced has run.
        if (mHeadIconUrl != null && mMiddleIconUrl != null) {
            update.put("data1", mHeadIconUrl);
            update.put("data5", mMiddleIconUrl);
        }

        // A nickname that is only spaces trims to empty and is left out, so the server value is
        // kept.
        if (mEtNicknam.getText().toString().trim().length() > 0) {
            update.put("nick_name", mEtNicknam.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(mBirthday)) {
            // Only the birthday is passed to the composer; the two maps are empty and the other
            // arguments are null.
            update.put("data6"
                    , UserInfoComposer.composeThirdPartyInfoJsonFromMaps(new HashMap<String, String>()
                            , new HashMap<String, String>(), mBirthday, null
                            , null, null));
        }
    }


    /**
     * 设置用户名称，性别，头像，生日等信息 -----------------------------------------------------------------------
     */

    private void onCreateForUserInfo() {
        // Binds the profile views and their listeners; onCreate calls it before restoring state
        // and before reading the intent.
        mAvatarPprocess = (RingView) findViewById(R.id.upload_ring_view);
        mUnloadAvatar = findViewById(R.id.avatar_layout);
        mHiHeadIcon = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        mEtNicknam = (EditText) findViewById(R.id.et_nickname);
        mEtNicknam.addTextChangedListener(new NicknameTextWatcher(this));

        mUnloadAvatar.setOnClickListener(this);


        // The temporary photo file goes on external storage when it is mounted and in app-private
        // storage otherwise; the camera and crop steps share this one path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mTempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");

        } else {
            mTempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }

        genders[0] = (TextView) findViewById(R.id.male);

        genders[1] = (TextView) findViewById(R.id.female);

        genders[0].setOnClickListener(this);
        genders[1].setOnClickListener(this);

        // With gender still empty this resolves to mode 3 and changes nothing; hiding=true also
        // keeps it from sending the gender click event.
        genderParser(gender, true);

        flAge = (TextView) findViewById(R.id.birthday);
        flAge.setOnClickListener(this);
    }

    private void onClickForUserInfo(View u) {
        switch (u.getId()) {
            case R.id.avatar_layout:
                // A visible progress ring means an upload is running, so avatar taps are ignored
                // until onUploadSucced or onUploadFailed hides it.
                if (mAvatarPprocess.getVisibility() != View.VISIBLE) {
                    PostReporter.getInstance(703, PostReporter.class)
                            .with("login_src", PostReporter.getCode()).reportWithCommonData();
                    HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Wel_Click_Avatar", null);
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();
                    if (imm != null && view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // Continues only when the network check passes, then runs camera permission,
                    // storage permission and finally the photo-source dialog.
                    if (checkNetworkStatOrToast()) {
                        checkCameraPermission();
                    }
                }

                break;
            case R.id.birthday:
                PostReporter.getInstance(706, PostReporter.class)
                        .with("login_src", PostReporter.getCode()).reportWithCommonData();
                hideKeyboard(mEtNicknam);
                showBirthdaySelectDialog();
                break;
        }
    }

    private void showSetAvatarDialog() {
        SelectPhotoHelper.showCropPhotoSourceDialog(SignupProfileActivity.this, mTempPhotoFile);
    }

    private void checkStoragePermission() {
        // On Android 6.0 and later without storage permission, it requests permission and waits
        // for onRequestPermissionsResult; otherwise it opens the photo-source dialog now.
        if (PermissionUtils.isAtLeastMarshmallow() && (this == null || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Permission statistic codes used here: "3" is written when a request is made, "2"
            // when it is denied, and "1" when it is already granted or granted after a request.
            LoginStatReporter.getInstance().putPermission("media", "3");
            PermissionRequester.requestPermissions(this, select_from_album, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            LoginStatReporter.getInstance().putPermission("media", "1");
            showSetAvatarDialog();
        }
    }

    private void checkCameraPermission() {
        // Camera permission is checked first; both paths lead on to checkStoragePermission, either
        // now or after the permission result arrives.
        if (PermissionUtils.isAtLeastMarshmallow()
                && (this == null || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            LoginStatReporter.getInstance().putPermission("camera", "3");

            PermissionRequester.requestPermissions(this, take_from_camera, Manifest.permission.CAMERA);
        } else {
            LoginStatReporter.getInstance().putPermission("camera", "1");
            checkStoragePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case select_from_album:
            case take_from_camera:
                // Any denied entry logs the result, records "2" and stops the chain; an empty
                // grantResults array passes this loop and is treated as granted.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        LogDelegate.error(TAG, "permission not granted:" + Arrays.toString(permissions) + "->" + Arrays.toString(grantResults));
                        if (requestCode == select_from_album) {
                            LoginStatReporter.getInstance().putPermission("media", "2");
                        } else if (requestCode == take_from_camera) {
                            LoginStatReporter.getInstance().putPermission("camera", "2");
                        }
                        return;
                    }
                }
                if (requestCode == select_from_album) {
                    LoginStatReporter.getInstance().putPermission("media", "1");
                } else if (requestCode == take_from_camera) {
                    LoginStatReporter.getInstance().putPermission("camera", "1");
                }

                // Resumes the chain at the step after the one that asked: a camera grant goes on
                // to the storage check, and a storage grant opens the photo-source dialog.
                switch (requestCode) {
                    case select_from_album:
                        showSetAvatarDialog();
                        break;
                    case take_from_camera:
                        checkStoragePermission();
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped, and super is not called for them.
        if (resultCode == RESULT_OK) {
            //拍照取得图片之后页面跳转进行他的操作
            switch (requestCode) {
                case 3344:
                    // For this request code the image already sits in mTempPhotoFile, so it goes
                    // straight to cropping.
                    SelectPhotoHelper.cropImage(SignupProfileActivity.this, mTempPhotoFile);
                    break;
                case 3345:
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = getContentResolver().openInputStream(data.getData());
                        out = new FileOutputStream(
                                mTempPhotoFile);

                        int count = 0;
                        byte[] buff = new byte[1024];
                        while ((count = in.read(buff)) != -1) {
                            out.write(buff, 0, count);
                        }

                    } catch (Exception e) {
                        // copy failed: skip cropping
                        break;
                    } finally {
                        // Each stream is closed on its own so a failure closing one still lets the
                        // other close.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    SelectPhotoHelper.cropImage(SignupProfileActivity.this, mTempPhotoFile);
                    break;
                case 4400: {
                    if (data != null) {
                        // When data is null, mAvatorPath keeps its previous value.
                        mAvatorPath = data.getStringExtra("image_path");
                    }

                    if (!TextUtils.isEmpty(mAvatorPath)) {
                        try {
                            // In the main-page flow the upload starts at once; in the third-party
                            // flow only mHasChangeAvatar is set; in the PIN flow the image is only
                            // shown here.
                            if (mNextStep == NEXT_TO_MAIN_PAGE) {//不是第三方注册
                                performAvatarUpload();
                            } else if (NEXT_REG_WITH_THIRD_ACCOUNT == mNextStep) {
                                mHasChangeAvatar = true;
                            }

                            // Shows the cropped file as a bitmap with rounded corners of 20 dp.
                            mHiHeadIcon.setImageBitmap(ImageUtils.roundBitmap(mAvatorPath, ScreenUtils.dpToPx(20)));
                            mHiHeadIcon.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;

                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    public void performAvatarUpload() {
        // Starts an upload of mAvatorPath with the temporary cookie and gender; when the path is
        // empty or starting fails, it marks the upload done so onAllRegAsyncDone can still move
        // on.
        LogDelegate.info(TAG, "performAvatarUpload mAvatorPath=" + mAvatorPath + ", mNextStep=" + mNextStep);
        if (!TextUtils.isEmpty(mAvatorPath)) {
            try {
                mRegAvatarUploadDone = false;
                boolean isThird = (NEXT_REG_WITH_THIRD_ACCOUNT == mNextStep);

                HeadIconUploader.UploadTask task = new HeadIconUploader.UploadTask(HeadIconUploader.getInstance().nextTaskId()
                        , TAG, mAvatorPath, mCookies, "BL_SignUp_Wel_UploadSucc_Avatar", isThird, gender);

                // Remembering the new id makes callbacks for any earlier task no-ops.
                currUploadId = task.id;

                HeadIconUploader.getInstance().addTask(task);

                // The progress ring is shown only in the main-page flow, so only that flow blocks
                // further avatar taps while uploading.
                if (mNextStep == NEXT_TO_MAIN_PAGE) {
                    mAvatarPprocess.setVisibility(View.VISIBLE);
                }
                // Returns without marking done; the uploader callbacks complete the state later.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRegAvatarUploadDone = true;
        onAllRegAsyncDone();
    }

    @Override
    public void onUploadSucced(int taskId, String url, String hdUrl, String gifUrl, boolean isOnline) {
        if (currUploadId == taskId) {
            mAvatarPprocess.setVisibility(View.GONE);

            // Stores the three returned URLs for injectFillInProfile: gifUrl goes to data1, hdUrl
            // to data5, and url to the data2 JSON; the cropped temp file is then deleted.
            mHeadIconUrl = gifUrl;
            mMiddleIconUrl = hdUrl;
            bigUrl = url;
            mTempPhotoFile.delete();
            hasModelUploadHeadIcon = true;

            mRegAvatarUploadDone = true;
            onAllRegAsyncDone();
        }
    }

    @Override
    public void onUploadFailed(int taskId, int reason) {
        if (currUploadId == taskId) {
            mAvatarPprocess.setVisibility(View.GONE);
            // Clears the preview and path, so countInfo stops counting the avatar and the Skip
            // prompt no longer counts it.
            mHiHeadIcon.setImageBitmap(null);
            mAvatorPath = null;

            mRegAvatarUploadDone = true;
            onAllRegAsyncDone();
        }
    }

    private void onAllRegAsyncDone() {
        // Moves on by itself only in the PIN sign-up flow, once the upload has finished or failed;
        // other flows wait for Done or Skip.
        if (NEXT_REG_WITH_PIN == mNextStep) {
            if (mRegAvatarUploadDone) {
                doGoToMainUIForward();
            }
        }
    }


    final void doGoToMainUIForward() {
        // Reports the login success before the forward interceptor runs.
        LoginUtils.reportLoginSuccess();
        new LoginForwardInterseptor(0, 2, true, this, null)
                .execute();
    }

    /**
     * 用户界面 -----------------------------------------------------------------------
     */


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tapping the scroll view makes it focusable and gives it focus, taking focus away from
        // the nickname field before the keyboard is hidden.
        switch (v.getId()) {
            case R.id.scrollview:
                mScrollView.setFocusable(true);
                mScrollView.setFocusableInTouchMode(true);
                mScrollView.requestFocus();
                hideKeyboard(getCurrentFocus());
                break;
        }

        // Returning false leaves the event unconsumed, so scrolling still works.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保留数据

        if (mAvatorPath != null) {
            // The avatar path is saved whenever it is not null, while gender and birthday are
            // saved only when non-empty; onCreate reads them back under the same keys.
            outState.putString("mAvatorPath", mAvatorPath);
        }

        if (!TextUtils.isEmpty(gender)) {
            outState.putString("gender", gender);
        }

        if (!TextUtils.isEmpty(mBirthday)) {
            outState.putString("mBirthday", mBirthday);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 控件
     */
    private void genderParser(String gd, boolean hiding) {
        // Maps "0", "1" and "2" to modes 0 to 2, and anything else, including null or empty, to
        // mode 3.
        if ("0".equals(gd)) {
            targetGender(0, hiding);
        } else if ("1".equals(gd)) {
            targetGender(1, hiding);
        } else if ("2".equals(gd)) {
            targetGender(2, hiding);
        } else {
            targetGender(3, hiding);
        }
    }

    private void targetGender(int mode, boolean hiding) {
        // Modes 0 and 1 highlight the matching view and gray the other; mode 2 matches neither of
        // the two views, so both are grayed; mode 3 leaves the views as they are.
        if (mode >= 0 && mode <= 2) {//为3 为未填状态，不设状态
            for (int i = 0; i < 2; i++) {
                if (mode == i) {
                    genders[i].setTextColor(Color.BLACK);
                    genders[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_common_selected, 0, 0, 0);
                } else {
                    genders[i].setTextColor(Color.LTGRAY);
                    genders[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_common_disselect, 0, 0, 0);
                }
            }

            // The gender click event is sent at most once per activity instance, and never for
            // calls with hiding=true.
            if (!hiding && !statisGender) {
                statisGender = true;
                HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Wel_Click_Gender", null);
            }
        }
    }

    /**
     * Set by targetGender once the gender click event has been sent.
     */
    private boolean statisGender = false;

    private void showBirthdaySelectDialog() {
        HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Wel_Click_Birthday", null);
        // Any picker still open is dismissed first, so only one birthday dialog is shown at a
        // time.
        if (mDatePicker != null) {
            mDatePicker.dismissAllowingStateLoss();
        }
        mDatePicker = new DatePickerDialogFragment();
        try {
            // IllegalStateException is caught so a failed show does not crash the screen; the init
            // date and listener are still set on the fragment afterwards.
            mDatePicker.show(getSupportFragmentManager(), "choose birthday");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(mBirthday)) {
            Calendar c = UserInfoStructParser.parseBirthday(mBirthday);
            if (c != null) {
                // Calendar months start at 0, so one is added; a parsed "2000-3-15" gives MONTH 2
                // and the picker gets 2000, 3, 15.
                mDatePicker.setInitDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            } else {
                // An unparsable stored birthday falls back to the default date, the same as an
                // empty one.
                mDatePicker.setInitDate(DEFAULT_BIRTHDAY_YEAR, DEFAULT_BIRTHDAY_MONTH, DEFAULT_BIRTHDAY_DAY);
            }
        } else {
            mDatePicker.setInitDate(DEFAULT_BIRTHDAY_YEAR, DEFAULT_BIRTHDAY_MONTH, DEFAULT_BIRTHDAY_DAY);
        }
        mDatePicker.setDatePickerListener(new BirthdayPickerCallback(this));
    }

    /**
     * Returns a bit mask of the filled fields: avatar 1, nickname 2, gender 4 and birthday 8; for
     * example, nickname plus birthday gives 10.
     */
    private int countInfo() {
        int value = 0;
        if (!TextUtils.isEmpty(gender)) {
            value += 4;
        }
        if (mEtNicknam.getText().toString().trim().length() > 0) {
            value += 2;
        }
        if (!TextUtils.isEmpty(mBirthday)) {
            value += 8;
        }
        if (!TextUtils.isEmpty(mAvatorPath)) {
            value += 1;
        }
        return value;
    }

    final void doneEnable() {
        int i = countInfo();
        // 14 means nickname, gender and birthday are all set (2 + 4 + 8), while the avatar bit is
        // optional; nickname plus gender gives 6 and keeps Done disabled.
        if (i < 14) {
            mBtnLogin.setEnabled(false);
        } else {
            mBtnLogin.setEnabled(true);
        }
    }
}
