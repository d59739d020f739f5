/*
 * Wraps an InputConnection so a BackspaceListener can veto deletion: while shouldIntercept returns
 * true, deleteSurroundingText and DEL key-downs are dropped. It starts with no target and as
 * mutable, so setTarget can supply one later.
 */
package com.eldatia.share.ui.views;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnectionWrapper;

public final class InterceptInputConnectionWrapper extends InputConnectionWrapper { //输入内容拦截
    private BackspaceListener interceptor;

    public InterceptInputConnectionWrapper() {
        super(null, true);
    }

    public interface BackspaceListener { //是否需要拦截backspace 默认不拦截
        boolean shouldIntercept();
    }

    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Reports false and deletes nothing while intercepting; with no interceptor every call
        // goes through.
        return (interceptor != null && interceptor.shouldIntercept()) ? false : super.deleteSurroundingText(beforeLength, afterLength);
    }

    public final void setInterceptor(BackspaceListener backspaceListener) {
        interceptor = backspaceListener;
    }

    public final boolean sendKeyEvent(KeyEvent keyEvent) { //拦截删除键(KEYCODE_DEL)的按下事件
        // Only a DEL key-down is swallowed and reported handled; key-up events and other
        // keys always pass on.
        return (keyEvent.getKeyCode() != KeyEvent.KEYCODE_DEL || keyEvent.getAction() != KeyEvent.ACTION_DOWN || interceptor == null || !interceptor.shouldIntercept()) ? super.sendKeyEvent(keyEvent) : true;
    }
}
