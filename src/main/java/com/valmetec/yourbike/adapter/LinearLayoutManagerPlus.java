/*
 * Linear layout manager that reports it cannot scroll vertically, so the RecyclerView using it
 * never scrolls vertically itself.
 */
package com.valmetec.yourbike.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list for a RecyclerView nested in a list row or header: it measures to its full height
 * (wrap_content) and leaves vertical scrolling to the outer list.
 */
public class LinearLayoutManagerPlus extends LinearLayoutManager {

    public LinearLayoutManagerPlus(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
