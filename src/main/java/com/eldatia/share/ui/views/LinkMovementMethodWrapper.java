/*
 * Makes ClickableSpans in a TextView tappable while keeping scrolling: a down arms the span under
 * the finger and selects a link, a move past touchSlop or onto another span disarms it, and an up
 * clicks whatever is still armed. Where MentionSpans overlap, the span is picked by which mention
 * contains the touch. Every event is then passed on to ScrollingMovementMethod.
 */
package com.eldatia.share.ui.views;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.eldatia.share.ui.detail.mention.MentionSpan;
import com.eldatia.share.utils.ScreenUtils;

public final class LinkMovementMethodWrapper extends ScrollingMovementMethod {
    /**
     * Recorded on down; only downY is read, so sideways movement never cancels a press.
     */
    int downX;
    int downY;
    ClickableSpan pressedSpan;
    int touchSlop = ScreenUtils.dpToPx(15); //滑动偏移值  防止滑动时候也触发点击时间

    //点击事件处理
    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        }//down事件  存储下x y坐标
        boolean moved;
        // Only vertical travel beyond 15 dp on a move disarms; e.g. 20 dp down cancels, 10 dp does
        // not.
        if (action != MotionEvent.ACTION_MOVE || Math.abs(y - downY) <= touchSlop) {
            moved = false;
        } else {
            moved = true;
            pressedSpan = null;
        } //计算偏移值  move事件偏移值 大于 touchSlop 时 将点击事件span置为空
        // The touch point is turned into layout coordinates by removing padding and adding scroll,
        // then into a character offset.
        int tx = x - textView.getTotalPaddingLeft();
        int ty = y - textView.getTotalPaddingTop();
        tx += textView.getScrollX();
        ty += textView.getScrollY();
        Layout layout = textView.getLayout();
        int index = layout.getOffsetForHorizontal(layout.getLineForVertical(ty), tx);
        ClickableSpan[] link = spannable.getSpans(index, index, ClickableSpan.class);
        // True only strictly inside the view; a touch at x or y 0, or at the width or height,
        // counts as outside.
        boolean flag = (x <= 0 || y <= 0 || x >= textView.getWidth() || y >= textView.getHeight()) ? false : true;
        if (flag && link.length != 0) {
            //处理ClickSpan重叠的情况
            MentionSpan[] mentionSpans = spannable.getSpans(index, index, MentionSpan.class);
            ClickableSpan clickSpan = null;
            if (mentionSpans != null && mentionSpans.length > 0) {
                int rightSpan = 0;
                int i = 0;
                // Takes the link at the index of the first mention that contains tx; if none does,
                // clickSpan stays null and a down arms nothing.
                for (int j = mentionSpans.length; i < j; ++i) {
                    MentionSpan mentionSpan = mentionSpans[i];
                    if (mentionSpan.isTouchInside(tx)) {
                        clickSpan = link[rightSpan];
                        break;
                    }
                    ++rightSpan;
                }
            } else {
                clickSpan = link[0];
            }
            if (action == MotionEvent.ACTION_MOVE) {
                if (clickSpan != pressedSpan) {
                    pressedSpan = null;
                    moved = true;
                }
                if (moved) {
                    Selection.removeSelection(spannable);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                if (pressedSpan != null) {
                    pressedSpan.onClick(textView);
                }
                pressedSpan = null;
            } else if (action == MotionEvent.ACTION_DOWN) {
                pressedSpan = clickSpan;
                // The highlight always covers the first link at the offset, whichever span was
                // armed.
                Selection.setSelection(spannable, spannable.getSpanStart(link[0]), spannable.getSpanEnd(link[0]));
            }
        } else {
            pressedSpan = null;
            Selection.removeSelection(spannable);
        } //up 时 出发点击事件 触发点击事件后 将点击事件置空  异常和move滑出边距情况下也将点击事件置空

        return super.onTouchEvent(textView, spannable, event);
    }
}
