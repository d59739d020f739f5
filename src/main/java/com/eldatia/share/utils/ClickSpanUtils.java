/*
 * Provides a clickable text span that hands its position index back to a listener. It styles the
 * linked text with an optional color, an optional size, and bold by default.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ClickSpanUtils {

    /**
     * Holds a position index that is returned on click. The constructors set either an
     * IndexClickListener or a ContextClickListener, and onClick calls whichever is non-null.
     */
    public static final class ClickableTextSpan extends ClickableSpan {
        private Context context;
        private int position;
        private IndexClickListener listener;
        private ContextClickListener contextListener;
        private boolean colorEnabled = false;
        private int color;
        private int textSize;
        private boolean bold = true;

        /**
         * Always turns the color on, unlike the context-listener constructor, where the caller
         * chooses colorEnabled.
         */
        public ClickableTextSpan(int i, Context context, IndexClickListener listener, int color) {
            this.position = i;
            this.context = context;
            this.listener = listener;
            this.colorEnabled = true;
            this.color = color;
        }

        /**
         * The stored context is passed back to the listener on click. textSize stays 0, so
         * updateDrawState leaves the paint's size unchanged.
         */
        public ClickableTextSpan(int i, Context context, ContextClickListener contextListener, boolean colorEnabled, int color) {
            this.position = i;
            this.context = context;
            this.contextListener = contextListener;
            this.colorEnabled = colorEnabled;
            this.color = color;
        }

        public ClickableTextSpan(int i, Context context, IndexClickListener listener, int color, byte flag) {
            this(i, context, listener, color);
            textSize = 0;
        }

        /**
         * 已废弃
         */
        @Deprecated
        public interface IndexClickListener {
            void onClick(int position);
        }

        public interface ContextClickListener {
            void onClick(int position, Context context);
        }

        /**
         * If both listeners were set, the index listener runs first.
         */
        @Override
        public final void onClick(View view) {
            if (listener != null) {
                listener.onClick(position);
            }

            if (contextListener != null) {
                contextListener.onClick(position, context);
            }

        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // Only the enabled styles override the paint. Bold stays on unless setBold(false) is
            // called, because its default is true.
            if (colorEnabled) {
                ds.setColor(color);
            }

            // A size of 0 or less keeps the surrounding text size.
            if (textSize > 0) {
                ds.setTextSize(textSize);
            }

            if (bold) {
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        public final void setBold(boolean bold) {
            this.bold = bold;
        }
    }


}
