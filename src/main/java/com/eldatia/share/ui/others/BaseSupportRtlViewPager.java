/*
 * A ViewPager whose public positions are logical. In right-to-left layouts, setCurrentItem and
 * getCurrentItem mirror positions through mirrorPosition, and each page change listener given to
 * it is wrapped in RtlPageChangeListener, so selection and scroll callbacks report mirrored
 * positions too. listenerMap links each caller's listener to its wrapper, so
 * removeOnPageChangeListener can detach the object actually registered.
 */
package com.eldatia.share.ui.others;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.eldatia.share.utils.LayoutDirectionUtil;

import java.util.HashMap;

public abstract class BaseSupportRtlViewPager extends ViewPager {

    /**
     * Holds one wrapper per caller listener so it can be removed later.
     */
    private HashMap<OnPageChangeListener, RtlPageChangeListener> listenerMap = new HashMap<>();

    public BaseSupportRtlViewPager(Context context) {
        this(context, null);
    }

    public BaseSupportRtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wrapper made here is not put in listenerMap, so only a later call to this method
     * replaces it; passing null clears it.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Wrap the listener so that reported positions follow the layout direction
        super.setOnPageChangeListener(listener == null ? null : new RtlPageChangeListener(listener));
    }

    @Override
    public final void addOnPageChangeListener(OnPageChangeListener listener) {
        RtlPageChangeListener pageChangeListener = new RtlPageChangeListener(listener);
        listenerMap.put(listener, pageChangeListener);
        super.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final void removeOnPageChangeListener(OnPageChangeListener listener) {
        // A listener never added here has no wrapper and is ignored.
        RtlPageChangeListener pageChangeListener = listenerMap.remove(listener);
        if (pageChangeListener != null) {
            super.removeOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Converts a logical position into a pager position before scrolling.
        super.setCurrentItem(mirrorPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(mirrorPosition(item));
    }

    @Override
    public int getCurrentItem() {
        // Mirroring is its own inverse, so pager positions come back as logical ones; with 5
        // pages, 1 and 3 swap.
        return mirrorPosition(super.getCurrentItem());
    }

    /**
     * Uses the adapter count. For example, with 5 pages, 1 maps to 3 and 5 maps to -1, which is
     * clamped to 0. In RTL with no adapter, any non-negative input gives 0.
     */
    final protected int mirrorPosition(int in) {
        int out = 0;

        if (LayoutDirectionUtil.isRtl()) {
            out = (getAdapter() == null ? 0 : getAdapter().getCount()) - in - 1;
            if (out < 0) {
                out = 0;
            }
        } else {
            out = in;
        }
        return out;
    }

    private final class RtlPageChangeListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        public RtlPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int width = getWidth();
            final PagerAdapter adapter = BaseSupportRtlViewPager.super.getAdapter();
            if (LayoutDirectionUtil.isRtl() && adapter != null) {
                final int adapterCount = adapter.getCount();
                // Starts from the unused width beside the page at position, then adds the scroll
                // pixels. The loop steps right, subtracting each page's width until the right edge
                // is passed. For example, with a width of 1000, full-width pages, 5 pages,
                // position 2 and an offset of 300: the target is 3 and desired is -700. That
                // reports position 1, 700 pixels and an offset of 0.7.
                int desiredPosition = (int) (width * (1.0F - adapter.getPageWidth(position)));
                desiredPosition += positionOffsetPixels;
                int targetItem = position;
                while (targetItem < adapterCount && desiredPosition > 0) {
                    targetItem++;
                    desiredPosition -= (int) (width * adapter.getPageWidth(targetItem));
                }
                position = mirrorPosition(targetItem);
                positionOffsetPixels = -desiredPosition;
                // Recomputes the fraction against the target page's own width.
                positionOffset = positionOffsetPixels / (adapter.getPageWidth(targetItem) * width);
            }
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public final void onPageSelected(int position) {
            // Converts the selected pager position back to the logical one before notifying.
            int mirroredPosition = mirrorPosition(position);
            listener.onPageSelected(mirroredPosition);
        }

        @Override
        public final void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
