package com.eldatia.share.ui.views;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Lets the clickable spans of a TextView take taps without making the whole view focusable; a
 * touch outside the spans is left to the view.
 */
public class SpanTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) v;
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        int action = event.getActionMasked();
        // Only down and up are handled. Returning true on the down over a span is what keeps the
        // matching up coming to this listener.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = textView.getLayout();
        // There is no layout before the view is first laid out, so a touch then is left to the
        // view.
        if (layout == null) {
            return false;
        }
        // Converts view pixels to text-layout pixels. For example, x 120 with 16 px of total left
        // padding and no scroll gives 104.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            // Only the first span at the offset fires, and only on the up.
            spans[0].onClick(textView);
        }
        return true;
    }
}
