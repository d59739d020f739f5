/*
 * Base for clickable spans whose look follows a pressed flag; subclasses supply onClick.
 * setPressed only stores the flag, so the change shows the next time the text is drawn.
 */
package com.eldatia.share.ui.views;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import sg.bigo.log.LogDelegate;

/**
 * Clickable span that switches its text and background colors while pressed.
 */
public abstract class TextClickSpan extends ClickableSpan {
    private static final String TAG = "TextClickSpan";

    private int pressedColor;
    private int normalColor;
    private int pressedBgColor;
    private boolean pressed;

    public TextClickSpan(int normalTextColor, int pressedTextColor, int pressedBgColor) {
        this.normalColor = normalTextColor;
        this.pressedColor = pressedTextColor;
        this.pressedBgColor = pressedBgColor;
    }

    public final void setPressed(boolean pressed) {
        LogDelegate.debug(TAG, "press:" + pressed);
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        LogDelegate.debug(TAG, "updateDrawState:" + pressed + " clickSpan:" + this);
        // Pressed uses the pressed text and background colors. Not pressed uses the normal color
        // on a transparent background. Underline is always off, unlike ClickableSpan's default.
        if (pressed) {
            ds.setColor(pressedColor);
            ds.bgColor = pressedBgColor;
        } else {
            ds.setColor(normalColor);
            ds.bgColor = 0x00000000;
        }
        ds.setUnderlineText(false);
    }
}
