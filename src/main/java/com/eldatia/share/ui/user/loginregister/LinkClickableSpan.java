/*
 * Clickable span for the terms and privacy links in a login fragment's text. It draws in the
 * fragment's link colour without an underline, and on click opens the user agreement or privacy
 * policy page, chosen by the link type given at construction.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.ui.web.WebPageLaunchParams;

final class LinkClickableSpan extends ClickableSpan {
    /**
     * Compared against LoginBaseFragment.KEY_ID_TERMS and KEY_ID_PRIVACY; any other value makes
     * clicks do nothing.
     */
    final int linkType;
    final LoginBaseFragment fragment;

    LinkClickableSpan(LoginBaseFragment fragment, int linkType) {
        this.fragment = fragment;
        this.linkType = linkType;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // The base class applies the default link colour and underline first; both are then
        // replaced below.
        super.updateDrawState(ds);
        ds.setColor(this.fragment.getLinkColor());
        ds.setUnderlineText(false);
    }

    @Override
    public final void onClick(View widget) {
        // A fragment with no context is not attached, so the click is ignored instead of launching
        // a page.
        if (this.fragment.getContext() != null) {
            String url;
            switch (this.linkType) {
                case LoginBaseFragment.KEY_ID_TERMS:
                    url = this.fragment.getString(R.string.user_agreement_url);
                    String title = this.fragment.getString(R.string.user_agreement_title);
                    WebPageLaunchParams params = new WebPageLaunchParams();
                    params.url = url;
                    params.title = title;
                    params.skipNetworkCheck = true;
                    params.launch(this.fragment.getContext());
                    return;
                case LoginBaseFragment.KEY_ID_PRIVACY:
                    url = this.fragment.getString(R.string.privacy_policy_url);
                    title = this.fragment.getString(R.string.privacy_policy_title);
                    params = new WebPageLaunchParams();
                    params.url = url;
                    params.title = title;
                    params.skipNetworkCheck = true;
                    params.launch(this.fragment.getContext());
                    return;
                default:
                    return;
            }
        }
    }
}
