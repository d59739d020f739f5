/*
 * Passes every global layout pass of this RelativeLayout to a KeyboardHeightObserver, which holds
 * the keyboard-shown state that isKeyboardShowing reads and setSoftKeyboardPop overrides. The
 * listener is registered in the constructor and removed by detach, after which the watcher is
 * null.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.eldatia.share.utils.KeyboardHeightObserver;

/**
 * Tracks the keyboard pop or hide status from layout size changes.
 */

public class LikeSoftKeyboardSizeWatchLayout extends RelativeLayout implements
        ViewTreeObserver.OnGlobalLayoutListener {
    KeyboardHeightObserver keyboardWatcher;

    public LikeSoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardWatcher = new KeyboardHeightObserver(context);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Must not be called after detach, because the watcher is null by then.
     */
    public void setSoftKeyboardPop(boolean isPop) {
        keyboardWatcher.setKeyboardShown(isPop);
    }

    /**
     * The only accessor that tolerates a detached layout; it answers false in that case.
     */
    public final boolean isKeyboardShowing() {
        if (keyboardWatcher == null) {
            return false;
        }
        return keyboardWatcher.isKeyboardShown();
    }

    @Override
    public void onGlobalLayout() {
        keyboardWatcher.onGlobalLayout();
    }

    /**
     * Stops watching layout changes and releases the watcher.
     */
    public final void detach() {
        // removeOnGlobalLayoutListener exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        keyboardWatcher.release();
        // A second detach call would throw, because release would run on null.
        keyboardWatcher = null;
    }

}
