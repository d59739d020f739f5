/*
 * Draws a row of small round page dots, one child view per page, with one of them highlighted.
 * setUp creates the dots, setCurrIndex moves the highlight, onMeasure sizes the row from the dot
 * count and padding, and onLayout places the dots left to right with a gap equal to the dot size.
 */
package com.eldatia.share.ui.user.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.eldatia.share.utils.ScreenUtils;

public class PotIndicator extends FrameLayout {
    /**
     * Dot diameter in pixels, converted once from 6dp when the class loads.
     */
    private static final int dotSize = ScreenUtils.dpToPx(6);
    private boolean setUpDone;
    private int currIndex;
    private int dotSpacing = dotSize;

    /**
     * Draws a filled circle that fills its bounds: opaque white when highlighted, half-transparent
     * white otherwise.
     */
    static final class IndicatorDot extends View {
        private boolean highlighted = false;

        private Paint paint = new Paint();

        private Rect bounds = new Rect();

        private RectF circleBounds = new RectF();

        public IndicatorDot(Context context) {
            super(context);
        }

        public final void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            // Uses the clip bounds as the drawing area; because the parent lays each dot out as a
            // dotSize square, a circle centred at half the width with radius half the width fills
            // it.
            canvas.getClipBounds(bounds);
            int boundsWidth = bounds.width();
            int boundsHeight = bounds.height();

            paint.setAntiAlias(true);

            paint.setColor(highlighted ? 0xffffffff : 0x80ffffff);
            circleBounds.set(0, 0, boundsWidth, boundsHeight);
            canvas.drawCircle(boundsWidth / 2, boundsHeight / 2, boundsWidth / 2, paint);
        }
    }

    public PotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PotIndicator(Context context) {
        this(context, null);
    }

    public void setUp(int countNum) {
        setUp(countNum, 0);
    }

    /**
     * Replaces all existing dots; if currentNo is outside 0 to countNum-1, no dot is highlighted.
     */
    public void setUp(int countNum, int currentNo) {
        currIndex = currentNo;
        removeAllViews();
        for (int i = 0; i < countNum; i++) {
            IndicatorDot dot = new IndicatorDot(getContext());
            if (i == currIndex)
                dot.setHighlighted(true);
            addView(dot);
        }
        setUpDone = true;
    }

    /**
     * Each dot must be invalidated because setHighlighted only stores the flag and does not
     * redraw.
     */
    public void setCurrIndex(int index) {
        this.currIndex = index;

        for (int i = 0; i < getChildCount(); i++) {
            IndicatorDot d = (IndicatorDot) getChildAt(i);
            d.setHighlighted(i == index);
            d.invalidate();
        }

        requestLayout();
    }

    public int getCurrIndex() {
        return currIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int count = getChildCount();

        int width;
        {
            // With 6dp dots and spacing, 3 dots give 6*3 + 2*6 = 30dp before padding; with no dots
            // the spacing term is zero.
            width = dotSize * count + Math.max(count - 1, 0) * dotSpacing;
            // Add the left padding to the expected length
            width += getPaddingLeft();
            // Add the right padding to the expected length
            width += getPaddingRight();
        }

        // Height ignores heightMeasureSpec and is always the dot size plus the vertical padding.
        int height = getPaddingTop() + dotSize + getPaddingBottom();
        width = MeasureSpec.makeMeasureSpec(width, measureSpecMode);
        super.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        // Dots start at the top-left padding corner, and each next one moves right by dotSize plus
        // dotSpacing, so with 6dp each the dot lefts sit at 0, 12 and 24dp past the padding.
        int x = getPaddingLeft();
        int y = getPaddingTop();

        for (int i = 0; i < childCount; i++) {
            IndicatorDot dot = (IndicatorDot) getChildAt(i);
            dot.layout(x, y, x + dotSize, y + dotSize);
            x += dotSize + dotSpacing;
        }
    }
}
