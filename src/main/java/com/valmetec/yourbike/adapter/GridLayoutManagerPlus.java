/*
 * Grid layout manager that reports it cannot scroll vertically, so the RecyclerView using it never
 * scrolls vertically itself.
 */
package com.valmetec.yourbike.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for a RecyclerView nested in a list row: it measures to its full height (wrap_content) and
 * leaves vertical scrolling to the outer list.
 */
public class GridLayoutManagerPlus extends GridLayoutManager {

    public GridLayoutManagerPlus(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
