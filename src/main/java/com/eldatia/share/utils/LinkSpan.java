/*
 * A clickable text span that opens its URL through WebPageLaunchParams with closeOnBack set, and
 * styles the link with an optional colour and an underline that can be switched off.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eldatia.share.ui.web.WebPageLaunchParams;

public final class LinkSpan extends ClickableSpan {
    private Context context;

    private String url;
    private boolean newPage;
    private boolean underlined;
    private LinkSpan() {
        this.url = null;
        this.context = null;
        this.newPage = false;
        this.underlined = true;
    }

    public LinkSpan(Context context) {
        this.url = null;
        this.context = null;
        this.newPage = false;
        this.underlined = true;
        this.context = context;
        this.newPage = false;
    }

    /**
     * Gives the same result as the single-argument constructor; the byte is not read.
     */
    public LinkSpan(Context context, byte b) {
        this.url = null;
        this.context = null;
        this.newPage = false;
        this.underlined = true;
        this.context = context;
        this.newPage = false;
    }

    @Override
    public final void onClick(View widget) {
        WebPageLaunchParams launchParams = new WebPageLaunchParams();
        // The URL is passed as set, and is null if setUrl was never called.
        launchParams.url = this.url;
        launchParams.closeOnBack = true;
        // cacheEnabled takes newPage, which every constructor sets to false.
        launchParams.cacheEnabled = this.newPage;
        launchParams.launch(this.context);
    }

    public final void disableUnderline() {
        this.underlined = false;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @ColorInt
    private int textColor;

    public final void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // A colour of 0 keeps the colour from super.updateDrawState, so fully transparent text
        // cannot be requested.
        if (this.textColor != 0) {
            tp.setColor(this.textColor);
        }
        tp.setUnderlineText(this.underlined);
    }
}
