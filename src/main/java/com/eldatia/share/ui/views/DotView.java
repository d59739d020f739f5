/*
 * Draws a badge: a filled circle, with an optional outline, showing a positive count, or a plain
 * small dot when there is no positive count. The count comes from the styled attributes or from
 * setNum. Either path clears a value that fails its digit check, and setNum then requests layout
 * and a redraw. onMeasure sizes the view from the bounds of a sample string. onLayout then derives
 * the radius and bounds from the final size, and onDraw reads those fields, so all three must run
 * in that order before a correct draw. Counts above 99 get a wider rounded rectangle that shows
 * "99+".
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.eldatia.share.R;

public class DotView extends View {

    /**
     * Filled in onMeasure and read in onDraw to center the text vertically. For counts 1 to 99 it
     * ends up holding the bounds of the actual number; for larger counts it holds the bounds of
     * "99+".
     */
    private final Rect textBounds = new Rect();
    private final RectF viewBounds = new RectF();
    private final RectF innerBounds = new RectF();
    /**
     * Count as text. Null or empty, and any value of zero or less, draws the plain dot instead of
     * a number.
     */
    private String num;
    private int textSize;
    private int textColor;
    private int backgroundColor;
    private boolean hasStroke;
    /**
     * Side length of the plain dot, 9dp by default, further capped by the measure spec in
     * onMeasure.
     */
    private int minSize;

    /**
     * Stays 0 when there is no stroke, so the inset and radius subtractions in onDraw then change
     * nothing.
     */
    private int strokeWidth;
    private int strokeColor;

    private Paint textPaint;
    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * Both padding fields hold twice a dp amount so they cover both sides: 3dp per side here and
     * 2dp per side for the wide badge. For example, at density 2, padding is 6 << 1 = 12 px.
     */
    private int padding;
    private int widePadding;
    /**
     * Set in onLayout to half the shorter side and used as the circle radius and the corner
     * radius.
     */
    private int radius;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // The indexes passed to the TypedArray getters are positions in the R.styleable.DotView
        // array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotView);
        num = ta.getString(5);
        // Make sure num is a digit number
        if (!TextUtils.isEmpty(num) && !TextUtils.isDigitsOnly(num)) {
            num = null;
        }

        // Defaults to 11sp when the attribute is absent.
        textSize = ta.getDimensionPixelSize(7, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, dm));
        textColor = ta.getColor(6, Color.WHITE);

        backgroundColor = ta.getColor(2, Color.RED);
        hasStroke = ta.getBoolean(1, false);

        // Stroke attributes are read only when the outline is enabled. The width defaults to 1dp
        // and is truncated to whole pixels.
        if (hasStroke) {
            strokeWidth = (int) ta.getDimension(4, TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
            strokeColor = ta.getColor(3, Color.WHITE);
        }

        minSize = ta.getDimensionPixelSize(0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, dm));

        ta.recycle();

        widePadding =
                ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm)) << 1;
        padding =
                ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm)) << 1;

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // With center alignment, the x passed to drawText is the text's horizontal middle, which
        // onDraw sets to the view center.
        textPaint.setTextAlign(Paint.Align.CENTER);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(backgroundColor);

        // strokePaint stays null without a stroke; every use in onDraw is guarded by hasStroke.
        if (hasStroke) {
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
        }
    }

    /**
     * Any int passes the parse check, so zero or a negative value is kept but draws the plain dot.
     */
    public void setNum(int num) {
        setNum(String.valueOf(num));
    }

    public void setNum(String num) {
        this.num = num;
        // Make sure num is a digit number
        if (!TextUtils.isEmpty(num)) {
            try {
                Integer.parseInt(num);
            } catch (NumberFormatException e) {
                this.num = null;
            }
        }
        // requestLayout is required because crossing 99, or switching between dot and number,
        // changes the measured size. invalidate alone would not remeasure.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get width and height from measure specs.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // UNSPECIFIED imposes no limit, so Integer.MAX_VALUE makes the Math.min caps below return
        // the desired size.
        int maxHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(heightMeasureSpec);

        if (!TextUtils.isEmpty(num)) {
            int numOfNum = Integer.valueOf(num);
            if (numOfNum > 0) {
                String mock;
                // Sizing uses the widest expected text, so all badges from 1 to 99 share one size.
                // For example, 7 and 42 both measure as "99".
                if (numOfNum <= 99) {
                    mock = "99";
                } else {
                    mock = "99+";
                }
                // measure text
                textPaint.getTextBounds(mock, 0, mock.length(), textBounds);

                if (numOfNum > 99) {
                    // Use a wide view.
                    int wideWidth = Math.min(textBounds.width() + widePadding, maxWidth);
                    int wideHeight = Math.min(textBounds.height() + padding, maxHeight);
                    setMeasuredDimension(wideWidth, wideHeight);
                } else {
                    // Use a square view.
                    int squareSize = Math.max(Math.min(textBounds.width() + padding, maxWidth), Math
                            .min(textBounds.height() + padding, maxHeight));
                    setMeasuredDimension(squareSize, squareSize);

                    // Remeasures with the real number so that onDraw centers that text. The wide
                    // branch keeps the "99+" bounds, which is the text it draws.
                    textPaint.getTextBounds(num, 0, num.length(), textBounds);
                }
                return;
            }
        }

        // Use a small view without text.
        int smallSize = Math.min(minSize, Math.min(maxWidth, maxHeight));
        setMeasuredDimension(smallSize, smallSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // Half the shorter side; for a 40x24 view this is 12. The square root of x * x gives x
        // back.
        int x = Math.min(viewWidth, viewHeight) >> 1;
        radius = (int) Math.sqrt(x * x);

        // Stored in local coordinates starting at 0,0, which onDraw uses to find the center.
        viewBounds.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(num)) {
            int numOfNum = Integer.valueOf(num);
            if (numOfNum > 0) {
                if (numOfNum > 99) {
                    // draw wide background and text
                    innerBounds.set(viewBounds);
                    innerBounds.inset(strokeWidth, strokeWidth);
                    canvas.drawRoundRect(innerBounds, radius, radius, fillPaint);
                    if (hasStroke) {
                        canvas.drawRoundRect(innerBounds, radius, radius, strokePaint);
                    }

                    String mock = "99+";
                    // drawText takes a baseline y. Adding half the text height to the center puts
                    // the middle of the glyphs near the vertical center.
                    canvas.drawText(mock, viewBounds.width() / 2, viewBounds.height() / 2 + textBounds
                            .height() / 2.0F, textPaint);
                } else {
                    // draw square background and text
                    String textToDraw = String.valueOf(numOfNum);
                    float centerX = viewBounds.width() / 2;
                    float centerY = viewBounds.height() / 2;

                    // Subtracting strokeWidth keeps the outline, which is drawn on the same
                    // radius, inside the view bounds.
                    canvas.drawCircle(centerX, centerY, radius - strokeWidth, fillPaint);
                    if (hasStroke) {
                        canvas.drawCircle(centerX, centerY, radius - strokeWidth, strokePaint);
                    }
                    canvas.drawText(textToDraw, centerX, centerY + textBounds.height() / 2.0F,
                            textPaint);
                }
                return;
            }
        }

        // nothing with text
        float centerX = viewBounds.width() / 2;
        float centerY = viewBounds.height() / 2;

        canvas.drawCircle(centerX, centerY, radius - strokeWidth, fillPaint);
        if (hasStroke) {
            canvas.drawCircle(centerX, centerY, radius - strokeWidth, strokePaint);
        }
    }
}
