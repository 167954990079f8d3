/*
 * Measures the list against an AT_MOST height so large that every row is laid out. It then writes
 * the measured height into its layout params, so the scrolling parent sizes it to show everything.
 */
package com.fenleto.expertplus.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for use inside a scrolling parent (the drawer) that does the
 * scrolling itself.
 */
public class NonScrollListView extends ListView {
    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size must fit in the lower 30;
        // shifting MAX_VALUE right by 2 gives the largest size that fits.
        int fullHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
        // Needs layout params to be present, meaning the view sits in a parent when it is
        // measured.
        getLayoutParams().height = getMeasuredHeight();
    }
}
