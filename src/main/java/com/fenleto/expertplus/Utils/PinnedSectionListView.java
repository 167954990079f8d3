/*
 * After the rows are drawn, dispatchDraw finds the header at or above the first visible row
 * through findSectionPosition. It asks the adapter for a view of that header and draws it at the
 * top padding edge. That view is cached together with its position and rebuilt only when the
 * section changes. An adapter that does not implement PinnedSectionListAdapter gets no pinned
 * header. The pinned view is only drawn, never attached, so touches reach the rows beneath it.
 */
package com.fenleto.expertplus.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section header of the first visible row drawn at its top while the
 * rows scroll under it. Its adapter tells which view types are headers.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter whose header rows stay pinned. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Receives a value from getItemViewType and returns true for the types that are headers.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The pinned header view, built outside the list's recycling because it is created with a null
     * convertView.
     */
    private View pinnedView;
    /**
     * -1 until a header has been built.
     */
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The header position at or above position, or -1. */
    int findSectionPosition(int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter)) return -1;
        // Starting at min(position, count - 1) keeps the scan inside the adapter: position 10 with
        // 5 items scans from 4 down to 0. With an empty adapter the loop never runs and -1 is
        // returned.
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(i))) return i;
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = getChildCount() == 0 ? -1 : findSectionPosition(getFirstVisiblePosition());
        // The first row is itself the header at the top: nothing to pin over it.
        if (section < 0 || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) return;
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(section, null, this);
            // Width is the list's width minus its horizontal padding, height unbounded, so the
            // header takes its natural height; it is then laid out at 0,0 in its own coordinates.
            pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        canvas.save();
        // Shifting by the padding draws the header inside the list's padded area, aligned with the
        // rows.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
