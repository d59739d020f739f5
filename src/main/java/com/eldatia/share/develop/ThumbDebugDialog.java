/*
 * Full-screen dialog that stores a debug thumbnail URL, width and height in prefs. Confirm checks
 * and saves the typed values, the two default buttons fill and save a fixed tall or wide sample,
 * and clear removes all three keys. All three values are written or removed together, so the
 * stored set never mixes old and new fields.
 */
package com.eldatia.share.develop;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.eldatia.share.R;
import com.eldatia.share.utils.prefs.PrefsHolder;

import sg.bigo.common.ToastUtils;

final class ThumbDebugDialog extends Dialog implements View.OnClickListener {

    private EditText thumbWidthInput;
    private EditText thumbHeightInput;
    private EditText thumbUrlInput;

    protected ThumbDebugDialog(@NonNull Context context) {
        super(context, R.style.FullScreenDialog);
        // Views come from dialog_thumb_debug; every id looked up below must exist in that layout.
        setContentView(R.layout.dialog_thumb_debug);

        thumbUrlInput = (EditText) findViewById(R.id.et_thumb);
        thumbWidthInput = (EditText) findViewById(R.id.et_thumb_width);
        thumbHeightInput = (EditText) findViewById(R.id.et_thumb_height);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_debug_long_default).setOnClickListener(this);
        findViewById(R.id.btn_debug_wide_default).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String thumbUrl = thumbUrlInput.getText().toString();
                // Only emptiness is checked; the URL format is not.
                if (TextUtils.isEmpty(thumbUrl)) {
                    ToastUtils.showToast("封面url不能为空");
                    return;
                }
                String thumbHeight = thumbHeightInput.getText().toString();
                String thumbWidth = thumbWidthInput.getText().toString();
                int thumbHeightInt = 0;
                int thumbWidthInt = 0;
                // A number that fails to parse stays 0 and is rejected by the next check; e.g.
                // height "300" with empty width leaves width 0 and shows the toast.
                try {
                    thumbHeightInt = Integer.valueOf(thumbHeight);
                    thumbWidthInt = Integer.valueOf(thumbWidth);
                } catch (Exception e) {
                    Log.e("ThumbDebugDialog", "", e);
                }
                // Zero and negative values are both refused, and the dialog stays open.
                if (thumbHeightInt <= 0 || thumbWidthInt <= 0) {
                    ToastUtils.showToast("图片高度和宽度不能小于0且都要为正整数");
                    return;
                }
                // Written only after both checks pass, so a rejected input leaves the old stored
                // values untouched.
                PrefsHolder.appStatusPrefs.debugThumbUrl.set(thumbUrl);
                PrefsHolder.appStatusPrefs.debugThumbWidth.set(thumbWidthInt);
                PrefsHolder.appStatusPrefs.debugThumbHeight.set(thumbHeightInt);
                ToastUtils.showToast("修改成功");
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_clear:
                // Removes all three keys, then closes the dialog.
                PrefsHolder.appStatusPrefs.debugThumbUrl.remove();
                PrefsHolder.appStatusPrefs.debugThumbWidth.remove();
                PrefsHolder.appStatusPrefs.debugThumbHeight.remove();
                ToastUtils.showToast("清除成功");
                dismiss();
                break;

            case R.id.btn_debug_long_default:
                // false selects the tall sample, true the wide one; the dialog stays open either
                // way.
                applyDefaultThumb(false);
                break;

            case R.id.btn_debug_wide_default:
                applyDefaultThumb(true);
                break;

            default:
        }
    }

    private void applyDefaultThumb(boolean wide) {
        // Wide gives 1024 by 207 and tall gives 169 by 724.
        int width = wide ? 1024 : 169;
        int height = wide ? 207 : 724;
        String thumbUrl = wide
                ? "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1547903708600&di=42c7616438c3c3b641ae56c09ced3949&imgtype=0&src=http%3A%2F%2Fpic35.nipic.com%2F"
                + "20131110%2F1338599_221817467119_2.jpg"
                : "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1549018362447&di=5fb5c50206af8f4"
                + "9d58d499e03622549&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F012c1559b2441ea801211"
                + "d258355d3.jpg%401280w_1l_2o_100sh.png";

        // The inputs are filled as well, so pressing confirm next would save the same values
        // again.
        thumbUrlInput.setText(thumbUrl);
        thumbHeightInput.setText(String.valueOf(height));
        thumbWidthInput.setText(String.valueOf(width));

        // Saved at once, with no check, since the values are fixed and positive.
        PrefsHolder.appStatusPrefs.debugThumbUrl.set(thumbUrl);
        PrefsHolder.appStatusPrefs.debugThumbWidth.set(width);
        PrefsHolder.appStatusPrefs.debugThumbHeight.set(height);
        ToastUtils.showToast("成功使用默认配置，配置内容如输入框所示");
    }
}
