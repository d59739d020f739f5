/*
 * A ReplacementSpan that draws a mention's text itself, in bold and in the given color resource,
 * with a rounded background when that is switched on. getSize measures the text plus horizontal
 * padding and stores the width, and draw uses that width for the background rectangle, so draw
 * relies on getSize having run first for the same text. The background shows only while
 * setBackgroundVisible(true) is in effect; MentionHelper switches it on for the mention picked by
 * backspace.
 */
package com.eldatia.share.ui.detail.mention;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import sg.bigo.common.AppContextHolder;

public class MentionSpan extends ReplacementSpan {

    private int textBackgroundColor;
    private float horizontalPadding;
    private int textColorRes;
    private int strokeColorRes;
    private float strokeWidth;
    private float cornerRadius;
    private float paddingX;
    private float paddingY;
    private boolean boldText;
    private float textSize;
    private Paint strokePaint;
    private Paint fillPaint;
    private Context context;
    private boolean showBackground = true;
    private RectF backgroundRect = new RectF();
    /**
     * Width from the last getSize call; draw uses it for the background's right edge.
     */
    private int measuredWidth;

    /**
     * Both arguments are color resource ids, resolved with getColor; backgroundColor fills the
     * background.
     */
    private MentionSpan(int textColor, int backgroundColor) {
        boldText = true;
        context = AppContextHolder.getContext();
        textBackgroundColor = backgroundColor;
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());
        paddingX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, context.getResources().getDisplayMetrics());
        paddingY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        textColorRes = android.R.color.white;
        strokeColorRes = android.R.color.transparent;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.34f, context.getResources().getDisplayMetrics());

        // These override the dp values computed above, so a new span has no background, no padding
        // and square corners.
        showBackground = false;
        paddingX = 0;
        paddingY = 0;
        horizontalPadding = 0;
        cornerRadius = 0;

        textColorRes = textColor;
        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(textBackgroundColor));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(context.getResources().getColor(strokeColorRes));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    public static MentionSpan create(int textColor, int backgroundColor) {
        return new MentionSpan(textColor, backgroundColor);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (text == null) {
            return 0;
        } else {
            // With both paddings at zero this is just the text width, e.g. a measured 42.7 px
            // becomes 42 after the int cast.
            measuredWidth = (int) (paint.measureText(text, start, end) + (paddingX + horizontalPadding) * 2);
            return measuredWidth;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (!TextUtils.isEmpty(text)) {
            if (showBackground) {
                final Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
                // The box runs from the font's ascent above the baseline y to its descent below,
                // widened by paddingY, and spans the measured width minus horizontalPadding on
                // each side.
                backgroundRect.set(x + horizontalPadding, y + fontMetrics.ascent
                        - paddingY, x + measuredWidth - horizontalPadding, y
                        + fontMetrics.descent + paddingY);
                canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, fillPaint);
            }
            // A copy is made so the bold flag and the new color do not change the paint used for
            // the rest of the text.
            TextPaint tp = new TextPaint(paint);
            tp.setFakeBoldText(boldText);
            tp.setColor(context.getResources().getColor(textColorRes));
            tp.bgColor = textBackgroundColor;
            // Drawing starts after the left padding so the text sits inside the width that getSize
            // reported.
            canvas.drawText(text, start, end, x + horizontalPadding + paddingX, y, tp);
        }
    }

    /**
     * Returns true if the provided x-coordinate fall inside the drawing
     * area of this text span.
     */
    public final boolean isTouchInside(float x) {
        // backgroundRect is set only in draw while the background shows; before that it is all
        // zeros, so only x = 0 matches.
        return x >= backgroundRect.left && x <= backgroundRect.right;
    }

    /**
     * Takes effect on the next draw; MentionHelper.updateSpanState re-applies the span after
     * calling this.
     */
    public final void setBackgroundVisible(boolean isSelected) {
        showBackground = isSelected;
    }
}
