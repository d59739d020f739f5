/*
 * Infers soft-keyboard visibility from global layout passes. Each pass compares the content view's
 * height with the bottom of the window's visible frame and treats the gap as the keyboard height.
 * Changes in that gap drive keyboardShown and fan out to the registered KeyboardListeners. The
 * context must be an Activity, and onGlobalLayout must not run after release, which clears the
 * context and the listeners.
 */
package com.eldatia.share.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.MainThread;
import android.view.View;
import android.view.ViewTreeObserver;

import com.eldatia.share.R;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;

/**
 * keyboard height observer for use and show keyboard
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private Context activity;
    private boolean keyboardShown = false;
    private int contentHeight = 0;
    private List<KeyboardListener> listeners;
    /**
     * -1 means no layout pass has been measured yet; the first pass only records a baseline and
     * notifies nobody.
     */
    private int lastKeyboardHeight = -1;
    /**
     * While the keyboard is shown, a positive gap below this dimension counts as the keyboard
     * closing.
     */
    private int minKeyboardHeight;

    public KeyboardHeightObserver(Context activity) {
        this.activity = activity;
        minKeyboardHeight = AppContextHolder.getContext().getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
    }

    @MainThread
    public final void release() {
        activity = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Only sets the flag; no listener is notified.
     */
    public final void setKeyboardShown(boolean showed) {
        keyboardShown = showed;
    }

    public final boolean isKeyboardShown() {
        return keyboardShown;
    }

    public final void addListener(KeyboardListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        View contentView = ((Activity) activity).findViewById(android.R.id.content);
        // r will be populated with the coordinates of your view that area still visible.
        contentView.getWindowVisibleDisplayFrame(r);

        contentHeight = contentView.getHeight();

        // Example: content height 1800 and visible bottom 1000 give a gap of 800.
        int keyboardHeight = contentHeight - r.bottom;

        if (keyboardHeight != lastKeyboardHeight) {
            if (lastKeyboardHeight == -1) {
                lastKeyboardHeight = keyboardHeight;
            } else if (BarUtil.isStatusBarChange(keyboardHeight - lastKeyboardHeight, activity)) {
                lastKeyboardHeight = keyboardHeight;
            } else if (keyboardHeight <= 0) {
                // complete hide
                if (keyboardShown) {
                    notifyKeyboardHidden();
                }
                lastKeyboardHeight = keyboardHeight;
            } else {
                if (keyboardShown) {
                    // Example: with a minimum of 200 px, a gap shrinking from 800 to 150 sends
                    // onKeyboardHidden.
                    if (keyboardHeight < minKeyboardHeight) {
                        notifyKeyboardHidden();
                    } else {
                        notifyHeightChanged();
                    }
                    lastKeyboardHeight = keyboardHeight;
                } else {
                    // A positive gap while hidden marks the keyboard shown before notifying, so
                    // listeners already see isKeyboardShown return true.
                    keyboardShown = true;
                    notifyKeyboardShown();
                    lastKeyboardHeight = keyboardHeight;
                }
            }
        }

    }

    private void notifyKeyboardHidden() {
        // Resetting the flag here covers both hide paths in onGlobalLayout.
        keyboardShown = false;
        if (listeners != null) {
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown() {
        if (listeners != null) {
            for (KeyboardListener listener : listeners) {
                listener.onKeyboardShown();
            }
        }
    }

    private void notifyHeightChanged() {
        if (listeners != null) {
            for (KeyboardListener listener : listeners) {
            }
        }
    }

}
