/*
 * Routes EditText events to optional listeners: pre-IME keys, selection changes, clicks, long
 * clicks, and backspaces through an input connection wrapper that is handed to the IME. The
 * constructor reads android:maxLength from the raw attributes and, when it is present, installs a
 * MaxLengthFilter. That filter truncates input and shows a toast, which a main-thread Handler
 * throttles to once per two seconds.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.eldatia.share.R;

import sg.bigo.common.ToastUtils;

/**
 * A {@link EditText} extension to handle Key Pre Ime checking and selection changed.
 */
public class ListenerEditText extends EditText {

    public interface KeyImeChangeListener {
        boolean onKeyPreIme2(int keyCode, KeyEvent event);
    }

    public interface SelectionListener {
        void onSelectionChanged2(int selStart, int selEnd);
    }

    public interface TouchListener {
        void onLongClick();
        void onClick();
    }

    public ListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContex = context;
        // Read as a raw attribute string, so the value may be a literal number or a resource
        // reference; the catch below handles the reference form.
        String maxLengthStr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                "maxLength");
        if (!TextUtils.isEmpty(maxLengthStr)) {
            try {
                maxLength = Integer.valueOf(maxLengthStr);
            } catch (Exception e) {
                // the attribute refers to an integer resource, e.g. "@123"
                int resId = Integer.valueOf(maxLengthStr.substring(1, maxLengthStr.length()));
                maxLength = mContex.getResources().getInteger(resId);
            }
        }

        // A value of -1 means android:maxLength was absent. setFilters replaces every existing
        // filter, including the length filter that TextView builds from the same attribute.
        if (maxLength >= 0) {
            setFilters(new InputFilter[] { new MaxLengthFilter(maxLength) });
        }

        // Created once and reused, so the backspace interceptor set through setKeyDeleteListener
        // survives each new input connection.
        inputConnectionWrapper = new InterceptInputConnectionWrapper();
    }

    private Context mContex;
    private KeyImeChangeListener keyImeChangeListener;
    private SelectionListener selectionListener;
    private TouchListener touchListener;
    private InterceptInputConnectionWrapper inputConnectionWrapper;

    /**
     * Field initializers run before the constructor body even though they appear after it, so this
     * -1 is already set when the constructor checks the attribute.
     */
    private int maxLength = -1;
    /**
     * Bound to the main looper, so the delayed flag reset runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final int toastDelayMillis = 2000;

    /**
     * Set by the filter when it shows the toast; a ClearFlagRunnable posted toastDelayMillis later
     * follows it.
     */
    boolean maxLengthToastShown = false;

    public int getMaxLength() {
        return maxLength;
    }

    public void setKeyImeChangeListener(KeyImeChangeListener keyImeChangeListener) {
        this.keyImeChangeListener = keyImeChangeListener;
    }

    /**
     * The listener's answer decides whether the key is consumed before the IME sees it; without a
     * listener nothing is consumed.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeChangeListener != null) {
            return keyImeChangeListener.onKeyPreIme2(keyCode, event);
        }
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The connection built by EditText becomes the wrapper's target and the IME talks to the
        // wrapper; every new connection retargets the same wrapper.
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        inputConnectionWrapper.setTarget(ic);
        return inputConnectionWrapper;
    }

    public void setKeyDeleteListener(InterceptInputConnectionWrapper.BackspaceListener keyDeleteListener) {
        inputConnectionWrapper.setInterceptor(keyDeleteListener);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged2(selStart, selEnd);
        }
    }

    public void setOnSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public TouchListener getOnCTouchListener() {
        return touchListener;
    }

    public void setOnCTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The listener runs before the default click handling and does not stop it.
        if (touchListener != null) {
            touchListener.onClick();
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (touchListener != null) {
            touchListener.onLongClick();
        }
        return super.performLongClick();
    }

    final class MaxLengthFilter implements InputFilter {
        final EditText editText = ListenerEditText.this;
        private final int maxLength;

        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            // keep is the free room left after removing the replaced range. Example: with
            // maxLength 10 and an 8-char dest with no range replaced, keep = 10 - 8 = 2, so
            // pasting "xyz" reaches the last branch and inserts "xy".
            int keep = maxLength - (dest.length() - (dend - dstart));

            if (keep <= 0) {
                if (!maxLengthToastShown) {
                    maxLengthToastShown = true;
                    ToastUtils.showToastWithDuration(
                            mContex.getResources().getText(R.string.out_of_max_length),
                            0);
                    handler.postDelayed(new ClearFlagRunnable(this), toastDelayMillis);
                }
                // An empty result inserts nothing; the null in the next branch accepts the source
                // unchanged.
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // keep changes here from a count to an end index in source.
                keep += start;
                // do not cut a surrogate pair in half
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    // If the only char that fits is a high surrogate, nothing is inserted.
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}
