/*
 * Full-screen dialog that edits the debug list of label tabs kept in prefs. Confirm adds or
 * renames a tab by id, the default button writes a fixed tab, and clear removes the whole stored
 * list. Each path that changes the list posts label_config_changed so tab views can reload.
 */
package com.eldatia.share.develop;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.eldatia.share.R;
import com.eldatia.share.utils.label.LabelTab;
import com.eldatia.share.utils.label.TabConfigUtils;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.List;

import com.eldatia.share.eventbus.EventBus;
import sg.bigo.common.CollectionUtils;
import sg.bigo.common.ToastUtils;

public final class LabelTabDebugDialog extends Dialog implements View.OnClickListener {

    private EditText mTabNameET;
    private EditText mTabIdET;

    protected LabelTabDebugDialog(@NonNull Context context) {
        // Views come from dialog_label_tab_debug, so every id looked up below must exist in that
        // layout.
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.dialog_label_tab_debug);

        mTabNameET = (EditText) findViewById(R.id.et_tab_name);
        mTabIdET = (EditText) findViewById(R.id.et_tab_id);

        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_debug_default).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The id is required; an empty one only shows a toast and the dialog stays open.
                String tabId = mTabIdET.getText().toString();
                if (TextUtils.isEmpty(tabId)) {
                    ToastUtils.showToast("标签id不能为空");
                } else {
                    String tabName = mTabNameET.getText().toString();
                    // An empty name falls back to a prefix plus the id, e.g. id "42" gives "标签42".
                    if (TextUtils.isEmpty(tabName)) {
                        tabName = "标签" + tabId;
                    }
                    // The dialog closes only when saving succeeded, so a failed save keeps the
                    // input for another try.
                    if(saveLabelConfig(tabId, tabName)) {
                        ToastUtils.showToast("修改成功");
                        dismiss();
                    } else {
                        ToastUtils.showToast("修改失败");
                    }
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_clear:
                // Removes the stored list outright, then posts the event itself, since
                // saveLabelConfig is not involved here.
                PrefsHolder.appStatusPrefs.debugLabelConfigs.remove();
                ToastUtils.showToast("清除成功");
                EventBus.getInstance().post("label_config_changed", null);
                dismiss();
                break;

            case R.id.btn_debug_default:
                // Writes id "1000" and fills the inputs to show what was saved; the dialog stays
                // open on both outcomes.
                if (saveLabelConfig("1000", "标签1000")) {
                    mTabNameET.setText("标签1000");
                    mTabIdET.setText("1000");
                    ToastUtils.showToast("成功使用默认配置，配置内容如输入框所示");
                } else {
                    ToastUtils.showToast("使用默认配置失败");
                }
                break;

            default:
        }
    }

    // An existing tab with the same id is renamed in place; otherwise a new tab is added and saved
    private static boolean saveLabelConfig(String tabId, String tabName) {
        // Returns false only when both are empty; the callers here always pass a non-empty id.
        if (TextUtils.isEmpty(tabId) && TextUtils.isEmpty(tabName)) {
            return false;
        }
        // Loads the current debug list; new or changed entries are written back with
        // saveDebugLabelConfig.
        List<LabelTab> list = TabConfigUtils.loadDebugLabelConfig();
        if (!CollectionUtils.isCollectionEmpty(list)) {
            for (LabelTab tab : list) {
                // When the id matches, the name is updated and the list is saved; the change event
                // is sent only after a successful save.
                if (TextUtils.equals(tabId, tab.getLabelId())) {
                    // An empty name leaves the old names as they were, but the list is still saved
                    // and the event still sent.
                    if (!TextUtils.isEmpty(tabName)) {
                        if (!TextUtils.equals(tabName, tab.getCategoryName()) || !TextUtils.equals(tabName, tab.getEnName())) {
                            tab.setCategoryName(tabName);
                            tab.setEnName(tabName);
                        }
                    }
                    boolean isSaved = TabConfigUtils.saveDebugLabelConfig(list);
                    if (isSaved) {
                        EventBus.getInstance().post("label_config_changed", null);
                    }
                    return isSaved;
                }
            }
        }
        // Reached when no tab has this id; tabName is passed for both name arguments, e.g. ("7",
        // "标签7", "标签7").
        list.add(new LabelTab(tabId, tabName, tabName));
        boolean isSuccess = TabConfigUtils.saveDebugLabelConfig(list);
        if (isSuccess) {
            EventBus.getInstance().post("label_config_changed", null);
        }
        return isSuccess;
    }

}
