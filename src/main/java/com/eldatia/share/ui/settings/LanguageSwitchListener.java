/*
 * Reacts to the English-language switch on the settings screen. It stores or clears an English
 * override in preferences, applies the matching locale through LocaleManager, resets DeviceInfo's
 * init flag and restarts the settings screen so the new language takes effect.
 */
package com.eldatia.share.ui.settings;

import android.widget.CompoundButton;

import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHelper;

final class LanguageSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    LanguageSwitchListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Checked stores "en" as the override and applies it at once; the trailing 3 is passed
            // to PrefsHelper as given.
            PrefsHelper.putValue("key_india_language_setting", "en", 3);
            LocaleManager.setLanguage("en");
        } else {
            // Unchecked clears the override, then falls back to the general language setting. If
            // that is also empty, the locale is left as it is.
            PrefsHelper.putValue("key_india_language_setting", "", 3);
            String languageSetting = AppPrefs.getLanguageSetting();
            if (!languageSetting.equals("")) {
                LocaleManager.setLanguage(languageSetting);
            }
        }
        DeviceInfo.resetInitFlag();
        // SettingActivity overrides recreate() to relaunch its own intent without animation, so
        // the screen comes back in the new language.
        this.activity.recreate();
    }
}
