/*
 * getItemOffsets reserves size pixels after every child, and onDraw paints the divider into that
 * gap, so both use the same size and orientation. Any orientation other than VERTICAL is treated
 * as horizontal.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after each item: below it for VERTICAL, to its right for HORIZONTAL. Works per
 * child, so it also serves grids. Either the theme's list divider or a size/colour pair.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int size;
    private Drawable divider;
    /**
     * Set only by the size/colour constructor, while divider is set only by the theme constructor;
     * onDraw uses whichever one exists.
     */
    private Paint paint;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        // The styled-attributes array is recycled once the drawable has been read.
        a.recycle();
        this.orientation = orientation;
        if (divider != null) {
            // If the theme has no list divider, size stays 0: no gap is reserved and nothing is
            // drawn.
            size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        }
    }

    public DividerItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint = new Paint();
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Example: size 2 gives each item 2 extra pixels at its bottom.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // For VERTICAL with size 2 and a child ending at y = 100, the divider fills y 100 to
            // 102 across the child's width.
            Rect r = orientation == LinearLayoutManager.VERTICAL
                    ? new Rect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size)
                    : new Rect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            if (divider != null) {
                divider.setBounds(r);
                divider.draw(c);
            } else if (paint != null) {
                c.drawRect(r, paint);
            }
        }
    }
}
