/*
 * Clickable text span for the video-banned dialog: tapping it opens the community page named in
 * the string resources in the in-app web page, and its text is drawn in a fixed color read through
 * the dialog's context.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.ui.web.WebPageLaunchParams;

import sg.bigo.common.AppContextHolder;

final class CommunityLinkSpan extends ClickableSpan {

    final DetailPresenterImp.VideoBannedDialog host;

    CommunityLinkSpan(final DetailPresenterImp.VideoBannedDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(final View widget) {
        final String url = AppContextHolder.getContext().getString(R.string.community_url);
        WebPageLaunchParams params = new WebPageLaunchParams();
        params.url = url;
        params.closeOnBack = true;
        params.skipNetworkCheck = true;
        params.launch(host.getContext());
    }

    @Override
    public void updateDrawState(final TextPaint textView) {
        // The base call applies the default link styling, such as the underline, and the color set
        // after it replaces only the link color.
        super.updateDrawState(textView);
        textView.setColor(ContextCompat.getColor(host.getContext(), R.color.color25252F));
    }
}
