/*
 * Lays out and paints the gaps of a staggered grid in one colour. getItemOffsets gives each item a
 * bottom gap of spacing and splits side gaps by span index; onDraw paints a vertical stripe down
 * the middle for two spans and a bar under each visible child. The adapter, when set, lets
 * includeLast drop the bar under the last child while its footer shows.
 */
package com.eldatia.share.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.eldatia.share.ui.home.adapter.NearbyVideoAdapter;

/**
 * 瀑布流列表的分割线.
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Zero drops the bar under the last visible child when an adapter is set and its footer is not
     * hidden; any other value keeps it.
     */
    public int includeLast;
    private NearbyVideoAdapter adapter;
    private final byte spanCount;
    private final byte spacing;
    /**
     * Half of spacing rounded down, e.g. 9 gives 4, so the middle stripe is 8 pixels wide.
     */
    private final byte halfSpacing;
    private Paint paint;

    public GridSpacingItemDecoration(byte spanCount, byte spacing, @ColorInt int color, int includeLast) {
        this.includeLast = 1;
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.halfSpacing = (byte) (spacing / 2);
        this.includeLast = includeLast;
        this.paint = new Paint();
        this.paint.setColor(color);
    }

    public final void setAdapter(NearbyVideoAdapter nearbyVideoAdapter) {
        this.adapter = nearbyVideoAdapter;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views whose view holder is a SpacingExemptMarker get no space at all.
        if (!(parent.getChildViewHolder(view) instanceof SpacingExemptMarker)) {
            outRect.bottom = this.spacing;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Other layout params get only the bottom gap.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                // A full-span item gets bottom space but no side space.
                if (((StaggeredGridLayoutManager.LayoutParams) layoutParams).isFullSpan()) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    int x = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                    // For spanCount 2 and spacing 10: span 0 gets left 0 and right 5, span 1 gets
                    // left 5 and right 0, so the inner gap adds up to 10.
                    outRect.left = (this.spacing * x) / this.spanCount;
                    outRect.right = this.spacing - (((x + 1) * this.spacing) / this.spanCount);
                }
            }
        }
    }

    @Override
    public final void onDraw(Canvas outCanvas, RecyclerView parent, RecyclerView.State state) {
        int maxBottom;
        if (spanCount == 2) { //双排情况下
            // The stripe is centred on the canvas width, not on the item positions.
            int centerX = outCanvas.getWidth() / 2;
            int childCount = parent.getChildCount();
            maxBottom = 0;
            for (int i = 0; i < childCount; i++) { // 计算所有child的最大底部
                maxBottom = Math.max(maxBottom, parent.getChildAt(i).getBottom());
            }
            if (maxBottom > 0) { // 根据间距画中间的分割线
                outCanvas.drawRect((float) (centerX - halfSpacing), 0.0f, (float) (halfSpacing + centerX), (float) maxBottom, this.paint);
            }
        }
        int childCount = parent.getChildCount();
        int i = 0;
        // The loop stops at the last child only when includeLast is 0, an adapter is set and its
        // footer shows; earlier children always get a bar.
        while (i < childCount && (includeLast != 0 || i != childCount - 1 || adapter == null || adapter.isFooterHidden())) {
            View childAt = parent.getChildAt(i);
            int left = childAt.getLeft();
            int right = childAt.getRight();
            int bottom = childAt.getBottom();
            maxBottom = bottom + spacing;
            outCanvas.drawRect((float) left, (float) bottom, (float) right, (float) maxBottom, this.paint); //在child底部画分割线
            i++;
        }
    }

    public interface SpacingExemptMarker {
    }
}
