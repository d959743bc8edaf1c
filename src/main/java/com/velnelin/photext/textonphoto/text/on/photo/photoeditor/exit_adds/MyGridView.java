package com.velnelin.photext.textonphoto.text.on.photo.photoeditor.exit_adds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * Custom GridView used in viewing ads list
 */
public class MyGridView extends GridView {

    /**
     * When expanded, the grid measures to its full content height instead of scrolling. This lets
     * it sit inside a scrolling parent.
     */
    boolean expanded = false;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {
            // Calculate entire height by providing a very large height hint.
            // View.MEASURED_SIZE_MASK represents the largest height possible.
            // When MeasureSpec mode is AT_MOST, it represent the maximum value
            // height must be, this major mode assures a large height if needed.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK,
                    MeasureSpec.AT_MOST);

            // Measuring with the largest AT_MOST height makes GridView report the total height of
            // all its rows.
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            // Writing the measured height back into the layout params keeps later layout passes at
            // the full height. This requires the view to have layout params already attached.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * This takes effect on the next measure pass. The flag alone does not request a new layout.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
