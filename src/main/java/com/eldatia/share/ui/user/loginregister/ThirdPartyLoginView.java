/*
 * Builds and handles the login view for one LoginEntry inside a LoginViewSwitcher host. createView
 * inflates a layout only for entry type 67. It shows the remembered nickname and avatar from prefs
 * when that entry was the last one used and the nickname is not blank; otherwise it shows a
 * default icon. Clicks on the button, avatar or nickname go to the presenter, and then report
 * whether this entry matches the last-used one. Saving state, restoring state, hiding and activity
 * results do nothing here.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.views.CommonLoadingView;
import com.eldatia.share.ui.views.YYAvatar;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.prefs.PrefsHolder;
import sg.bigo.common.AppContextHolder;

public final class ThirdPartyLoginView implements View.OnClickListener, LoginViewSwitcher.LoginViewHost {
    private final @NonNull LoginEntry entry;
    Context context;
    ThirdPartyLoginPresenter presenter;

    ThirdPartyLoginView(@NonNull LoginEntry entry, Context context, ThirdPartyLoginPresenter thirdPartyLoginPresenter) {
        // checkNotNull throws on a null entry, so getEntry can rely on a non-null value.
        this.entry = android.support.v4.util.Preconditions.checkNotNull(entry);
        this.context = context;
        presenter = thirdPartyLoginPresenter;
    }

    @Override
    public final @NonNull LoginEntry getEntry() {
        return this.entry;
    }

    @Override
    public final void restoreState(Bundle bundle) {
    }

    @Override
    public final void saveState(Bundle bundle) {
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false: this view takes no activity results itself.
        return false;
    }

    @Override
    public final void onClick(View view) {
        // The three ids share one path, so tapping the avatar or nickname acts like pressing the
        // button.
        switch (view.getId()) {
            case R.id.btn_login:
            case R.id.login_icon:
            case R.id.tv_nickname:
                // With no presenter the click does nothing and nothing is reported.
                if (presenter != null) {
                    presenter.onEntryClick(entry);
                    // When the stored last-used entry is -1, nothing is reported after login
                    // starts. Otherwise action 148 is sent on a match and 149 on a mismatch. For
                    // example, last used 67 with this entry at 67 sends 148.
                    if (-1 != AppPrefs.getLastUsedEntry()) {
                        if (entry.type == AppPrefs.getLastUsedEntry()) {
                            LoginStatReporter.getInstance().reportAction(148);
                            return;
                        }
                        LoginStatReporter.getInstance().reportAction(149);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final View createView() {
        int type = this.entry.type;
        View view = null;
        // Any type other than 67 leaves view null, and that null is what createView returns.
        switch (type) {
            case 67:
                // The layout is inflated without a parent, so the caller must attach the returned
                // view.
                view = LayoutInflater.from(this.context).inflate(R.layout.third_party_login_layout, null, false);
                YYAvatar avatar = (YYAvatar) view.findViewById(R.id.login_icon);
                TextView nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
                CommonLoadingView loginButton = (CommonLoadingView) view.findViewById(R.id.btn_login);
                String nickname = PrefsHolder.appStatusPrefs.loginThirdPartyNickname.get();
                String avatarUrl = PrefsHolder.appStatusPrefs.loginThirdPartyAvatar.get();
                // show the remembered account only if it was the last one used
                if (this.entry.type != AppPrefs.getLastUsedEntry() || TextUtils.isEmpty(nickname.trim())) {
                    avatar.setImageResource(R.drawable.icon_fb_main_login);
                    nicknameView.setVisibility(View.GONE);
                } else {
                    // The stored avatar URL is trimmed before loading.
                    avatar.setImageUrl(avatarUrl.trim());
                    nicknameView.setText(nickname);
                    nicknameView.setVisibility(View.VISIBLE);
                    // The white main icon is set only in the remembered-account branch; the
                    // default branch leaves the button's main icon untouched.
                    loginButton.setMainIcon(R.drawable.icon_login_fb_white);
                }
                // Text, background and listeners are set in both branches.
                loginButton.setMainText(AppContextHolder.getContext().getString(R.string.str_login_with_fb));
                loginButton.setBtnBgRes(R.drawable.fb_login_btn_bg);
                // All three views share this object as their listener, so onClick routes them
                // alike.
                loginButton.setOnClickListener(this);
                avatar.setOnClickListener(this);
                nicknameView.setOnClickListener(this);
                break;
        }
        return view;
    }
}
