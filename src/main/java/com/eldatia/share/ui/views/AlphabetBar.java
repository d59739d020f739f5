package com.eldatia.share.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Vertical bar of section letters beside a list: touching a letter scrolls the list to that
 * section, taken from the list adapter's {@link SectionIndexer}.
 */
public class AlphabetBar extends View {

    /** Follows the finger over the sections. */
    public interface OnSectionChangedListener {
        void onSectionSelected(int section);

        void onSidebarReleased();
    }

    private ListView listView;
    private OnSectionChangedListener sectionChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphabetBar(Context context) {
        this(context, null);
    }

    public AlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        invalidate();
    }

    public void setOnSectionChangedListener(OnSectionChangedListener listener) {
        sectionChangedListener = listener;
    }

    private Object[] sections() {
        if (listView == null) {
            return null;
        }
        ListAdapter adapter = listView.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter when it has headers or footers. The
        // SectionIndexer is the wrapped adapter.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Object[] sections = sections();
        if (sections == null || sections.length == 0) {
            return;
        }
        // Each section gets an equal slice of the height, with its baseline three quarters down
        // the slice. Example: 520 px and 26 sections give 20 px slices, and the third letter's
        // baseline sits at 55.
        float itemHeight = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (sections == null || sections.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y = 130 on a 520 px bar with 26 sections gives section 6. The clamp
                // holds a finger dragged above or below the bar to the first or last section.
                int section = (int) (event.getY() / getHeight() * sections.length);
                section = Math.max(0, Math.min(sections.length - 1, section));
                ListAdapter adapter = listView.getAdapter();
                if (adapter instanceof android.widget.HeaderViewListAdapter) {
                    adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                int position = ((SectionIndexer) adapter).getPositionForSection(section);
                // The indexer's positions exclude header rows, but setSelection counts them, so
                // the header count is added.
                listView.setSelection(position + listView.getHeaderViewsCount());
                if (sectionChangedListener != null) {
                    sectionChangedListener.onSectionSelected(section);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sectionChangedListener != null) {
                    sectionChangedListener.onSidebarReleased();
                }
                return true;
            default:
                // Every action is consumed, so the bar keeps getting the gesture after its
                // ACTION_DOWN.
                return true;
        }
    }
}
