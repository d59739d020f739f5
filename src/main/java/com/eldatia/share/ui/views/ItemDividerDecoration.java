/*
 * Reserves a gap of dividerSize after each RecyclerView item and paints it in dividerColor.
 * Orientation, LinearLayout's VERTICAL or HORIZONTAL, picks whether the gap sits below or to the
 * right of each item, and onDraw draws either full-width bars under children or full-height strips
 * through drawHorizontal. A colour of 0 keeps the gaps but paints nothing.
 */
package com.eldatia.share.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

public final class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    private boolean skipLast = false;
    protected int dividerSize;
    /**
     * Insets that shorten each painted divider from the parent's padded edges; the constructor
     * sets them to 0 and they never change item spacing.
     */
    protected int leftOffset;
    protected int topOffset;
    protected int rightOffset;
    protected int bottomOffset;
    private int orientation;
    protected int dividerColor;

    public ItemDividerDecoration(int dividerSize) {
        // HORIZONTAL is 0 in LinearLayout, so this gives a horizontal divider with colour 0: gaps
        // only, nothing drawn.
        this(dividerSize, 0, 0);
    }

    public ItemDividerDecoration(int dividerSize, int orientation, int dividerColor) {
        this.dividerSize = dividerSize;
        skipLast = false;
        // Any other value fails at once, so orientation always matches one of the later branches.
        if (orientation != LinearLayout.VERTICAL && orientation != LinearLayout.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        } //限制横向和纵向情况
        this.orientation = orientation;
        this.dividerColor = dividerColor;
        leftOffset = 0;
        topOffset = 0;
        rightOffset = 0;
        bottomOffset = 0;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayout.VERTICAL) {
            // Space goes below every item, the last one included.
            rect.set(0, 0, 0, dividerSize);
        } else if (orientation == LinearLayout.HORIZONTAL) {
            rect.set(0, 0, dividerSize, 0);
        }
    } //保存分割线在x和y轴上的偏移量 包括分割线

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Color 0 paints nothing, yet the space from getItemOffsets is still kept.
        if (dividerColor != 0) {
            if (orientation == LinearLayout.VERTICAL) {
                final int left = parent.getPaddingLeft() + leftOffset;
                final int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;
                final int lastIndex = parent.getChildCount();
                final int valLastIndex = lastIndex - 1;
                for (int i = 0; i < lastIndex; ++i) {  //从child顶部--getChildAt(i).getBottom() +
                    // layoutParams.bottomMargin + Math.round(child.getTranslationY())  - > 底部
                    // + dividerSize
                    if (!skipLast || i < valLastIndex) {
                        final View child = parent.getChildAt(i);
                        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                                .getLayoutParams();
                        // The bar starts at the child's drawn bottom: bottom edge plus bottom
                        // margin plus rounded Y translation, so it follows animating children.
                        final int top = child.getBottom() + layoutParams.bottomMargin + Math.round(child.getTranslationY());
                        final int bottom = top + dividerSize;
                        drawRect(canvas, new Rect(left, top, right, bottom));
                    }
                }
            } else if (orientation == LinearLayout.HORIZONTAL) {
                drawHorizontal(canvas, parent);
            }
        }
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Despite their names these hold the top and bottom of each strip: the parent's padded
        // height minus topOffset and bottomOffset.
        final int leftOffset = parent.getPaddingTop() + topOffset;
        final int rightOffset = parent.getHeight() - parent.getPaddingBottom() - bottomOffset;
        final int lastIndex = parent.getChildCount();
        final int valLastIndex = lastIndex - 1;
        for (int i = 0; i < lastIndex; ++i) {  //垂直方向画分割线
            if (!skipLast || i < valLastIndex) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The strip ends at the child's drawn left edge, including left margin and rounded
                // X translation, and reaches dividerSize pixels to its left.
                final int left = child.getLeft() + layoutParams.leftMargin + Math.round(child.getTranslationX()) - dividerSize;
                final int right = left + dividerSize;
                drawRect(canvas, new Rect(left, leftOffset, right, rightOffset));
            }
        }
    }

    private void drawRect(Canvas canvas, Rect rect) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; a new Paint is built for every rectangle drawn.
        Paint paint = new Paint(1);
        paint.setColor(dividerColor); //画笔颜色
        canvas.drawRect(rect, paint);
    }
}
