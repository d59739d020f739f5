/*
 * Pairs a login type code with an icon drawable; instances come only from the of factory, which
 * knows two codes.
 */
package com.eldatia.share.ui.user.loginregister;

import android.support.annotation.Nullable;

import com.eldatia.share.R;

public final class LoginEntry {
    private int iconRes;
    public int type;

    @Nullable
    public static LoginEntry of(int type) {
        // Only -2 and 67 produce an entry, with icon_login_phone and icon_fb_main_login; any other
        // code returns null, so callers must null-check.
        switch (type) {
            case -2:
                return new LoginEntry(R.drawable.icon_login_phone,  -2);
            case 67:
                return new LoginEntry(R.drawable.icon_fb_main_login,  67);
            default:
                return null;
        }
    }

    private LoginEntry(int iconRes, int type) {
        this.iconRes = iconRes;
        this.type = type;
    }

    final int getIconRes() {
        return this.iconRes;
    }
}
