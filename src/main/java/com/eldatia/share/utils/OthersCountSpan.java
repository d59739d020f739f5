/*
 * Span for the others count in the like text, styled like the liker name in the like-list color,
 * bold and without underline.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eldatia.share.R;

final class OthersCountSpan extends ClickableSpan {
    final Context context;

    OthersCountSpan(Context context) {
        this.context = context;
    }

    /**
     * Still a ClickableSpan, so LinkTouchListener consumes taps on it, but nothing happens.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(this.context.getResources().getColor(R.color.color_dialog_like_list_person));
        textPaint.setUnderlineText(false);
        textPaint.setFakeBoldText(true);
    }
}
