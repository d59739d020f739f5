/*
 * Lets the user edit the text for a video post before sharing it. handleIntent reads the extras
 * and sets the character limit from the account type and the video URL length. setupView fills in
 * the cover and fits the starting text to that limit according to the page the user came from.
 * afterTextChanged keeps the limit while the user types. Tapping the share-to label returns the
 * edited text in the launching intent with RESULT_OK, while the back key returns RESULT_CANCELED.
 */
package com.eldatia.share.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.stat.BLiveStatApi;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.profile.BigoVideoDetail;
import com.eldatia.share.ui.views.PasteEmojiEditText;
import com.eldatia.share.ui.views.YYImageView;

import sg.bigo.log.LogDelegate;

/**
 * 视频分享页
 */
public class VideoShareActivity extends AppBaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * afterTextChanged always tests a two-char window here, so this can only match a single
     * surrogate-pair character in the listed ranges.
     */
    private static final String EMOJI_REG = "([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])";
    private YYImageView ivCover;
    private PasteEmojiEditText etContent;
    private TextView tvCharNum;
    private TextView idShareTo;

    private Uri mFileUri;
    private String mImageUrl;
    private String mVideoUrl;
    private String mContent;
    private int accountType;
    private int mTextMaxCount;
    private int mFromPage;
    private BigoVideoDetail mBigoVideoDetail;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);
        // Must run before setupView, which needs mTextMaxCount and the extras read here.
        handleIntent();
        idShareTo = (TextView) findViewById(R.id.id_share_to);
        ivCover = (YYImageView) findViewById(R.id.iv_cover);
        etContent = (PasteEmojiEditText) findViewById(R.id.et_content);
        tvCharNum = (TextView) findViewById(R.id.tv_char_num);
        idShareTo.setOnClickListener(this);

        setupView();
    }

    @Override
    protected ToolbarBuilder setupToolBar() {
        return new ToolbarBuilder(R.string.share);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mImageUrl = intent.getStringExtra("extra_image_url");
        mVideoUrl = intent.getStringExtra("extra_video_url");
        mContent = intent.getStringExtra("extra_content");
        accountType = intent.getIntExtra("extra_account_type", 0);
        mFileUri = intent.getParcelableExtra("extra_file_uri");
        // With no source page given, page 3 is assumed, which takes the link-trimming path in
        // setupView.
        mFromPage = intent.getIntExtra("key_extra_from_page", 3);

        // Account type 32 gets a fixed limit of 70, whatever the video URL is.
        if (accountType == 32) {
            mTextMaxCount = 70;
        } else if(TextUtils.isEmpty(mVideoUrl)) {
            mTextMaxCount = 140;
        } else {
            // For example, a 40-char video URL leaves 140 - 40 - 1 = 99 chars for the text. A URL
            // of 139 chars or more makes this zero.
            mTextMaxCount = Math.max(0, 140 - mVideoUrl.length() - 1);
        }

        mBigoVideoDetail = (BigoVideoDetail) intent.getSerializableExtra("extra_from_video_detail");
    }

    @SuppressLint("SetTextI18n")
    private void setupView() {
        // The watcher is registered before setText below, so the prefilled text is also cut by
        // afterTextChanged if it goes over the limit.
        etContent.addTextChangedListener(this);

        final String shareTo = getPageTitle();
        idShareTo.setText(shareTo);

        // A local file URI is only used for page 7; other pages fall back to the image URL, and
        // with neither the cover is hidden.
        if (7 == mFromPage && mFileUri != null) {
            ivCover.setImageUrl(mFileUri, null);
        } else if (!TextUtils.isEmpty(mImageUrl)) {
            ivCover.setImageUrl(mImageUrl);
        } else {
            ivCover.setVisibility(View.GONE);
        }

        // A null extra becomes empty so that contains and length below cannot fail.
        if (mContent == null) {
            mContent = "";
        }
        String content = mContent;
        // Pages 2 and 5 append the 9-char " #LIKEapp" tag once, trimming the text so the total
        // stays at mTextMaxCount. For example, with max 140 and 150 chars of text, the first 131
        // are kept and the result is 140 chars long. Below 9, all text is dropped before the tag.
        if (2 == mFromPage || 5 == mFromPage) {
            if (!content.contains("#LIKEapp")) {
                if (content.length() > (mTextMaxCount - 9)) {
                    content = content.substring(0, Math.max(0, mTextMaxCount - 9)) + " #LIKEapp";
                } else {
                    content = content + " #LIKEapp";
                }
            }
        } else if ((3 == mFromPage || 4 == mFromPage || 6 == mFromPage || 7 == mFromPage) && content.contains("http")) {
            // Keeps the last link whole and cuts the text before it. For example, with a limit of
            // 100 and 130 chars with "http" at 90, beyondLen is 30 and contentEndIndex is 90 - 30
            // - 6 = 54, so 54 chars, then "...>> ", then the 40-char link make 100.
            if (content.length() > mTextMaxCount) {
                int beyondLen = content.length() - mTextMaxCount;
                int httpIndex = content.lastIndexOf("http");
                String shareLink = content.substring(httpIndex);
                // Here httpIndex <= beyondLen means the link alone is at least mTextMaxCount long,
                // so the substring cannot run past its end.
                if (httpIndex <= beyondLen) {
                    //也就是说连http地址都会被截掉一部分，只保留一部分URL
                    content = shareLink.substring(0, mTextMaxCount);
                } else {
                    String prefixStr = "...>> ";
                    int contentEndIndex = httpIndex - beyondLen - prefixStr.length();
                    // When there is no room for the six-char marker, a single space separates the
                    // text from the link instead.
                    if (contentEndIndex < 0) {
                        prefixStr = " ";
                        contentEndIndex = httpIndex - beyondLen;
                    }
                    content = content.substring(0, contentEndIndex);
                    content = content + prefixStr + shareLink;
                }
            }
        }
        etContent.setText(content);
        int textLength = etContent.getText().length();
        tvCharNum.setText(String.valueOf(textLength) + "/" + String.valueOf(mTextMaxCount));
    }

    private String getPageTitle() {
        String preStr = "";
        switch (accountType) {
            case 1:
                preStr = getString(R.string.str_silent_dialog_post, "FACEBOOK");
                break;
            case 32:
                preStr = getString(R.string.str_silent_dialog_post, "YOUTUBE");
                break;
            default:
                break;
        }
        return preStr;
    }


    @Override
    public void onClick(View v) {
        // The launching intent is sent back with extra_content replaced by the edited text.
        Intent intent = getIntent();
        intent.putExtra("extra_content", etContent.getText().toString());
        setResult(RESULT_OK, intent);
        showToast(getString(R.string.str_sharing), 0);
        finish();

        // Runs after finish(), which only schedules the close, so the report is still sent.
        reportStatistic(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击了返回按钮
            setResult(RESULT_CANCELED, getIntent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int textLength = s.length();
        if (textLength > mTextMaxCount) {
            // 截断位置若落在Emoji编码中间，则多删一位，避免乱码
            CharSequence charSequence = s.subSequence(Math.max(0, mTextMaxCount - 1), mTextMaxCount + 1);
            if (mTextMaxCount > 0 && charSequence.toString().matches(EMOJI_REG)) {
                s.delete(mTextMaxCount - 1, textLength);
            } else {
                s.delete(mTextMaxCount, textLength);
            }
        } else {
            etContent.setError(null);
        }
        String content = etContent.getText().toString();
        int editStart = (content == null) ? 0 : content.length();
        // Each edit moves the cursor to the end of the text, and the counter shows the length
        // after any cut.
        etContent.setSelection(editStart);
        tvCharNum.setText(editStart + "/" + String.valueOf(mTextMaxCount));
    }

    private void reportStatistic(View v) {
        // Only the share-to label reports, and only for account types 1 and 32.
        if (v == idShareTo) {
            switch (accountType) {
                case 1:
                    reportStatisticBigoVideoDetail((byte) 4, (byte) 3);
                    break;
                case 32:
                    reportStatisticBigoVideoDetail((byte) 4, (byte) 2);
                    break;
                default:
                    break;
            }
        }
    }


    private void reportStatisticBigoVideoDetail(byte action, byte share_source) {
        // The action and share source are written into the shared detail object before its event
        // map is sent as event "0102002".
        if (mBigoVideoDetail != null) {
            mBigoVideoDetail.action = action;
            mBigoVideoDetail.share_source = share_source;
            BLiveStatApi statApi = BLiveStatApi.getInstance();
            BigoVideoDetail detail = mBigoVideoDetail;
            LogDelegate.info("BLiveStatisAPI", "reportBigoVideoDetail stat:" + detail.toString());
            statApi.reportGeneralEventDefer("0102002", detail.toEventsMap());
        }
    }
}
