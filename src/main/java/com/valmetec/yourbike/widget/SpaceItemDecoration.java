/*
 * Adds a fixed gap above every RecyclerView item except the one at adapter position 0, so the
 * space falls only between items.
 */
package com.valmetec.yourbike.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position yet (-1) also gets the gap.
        if (childPosition != 0) {
            outRect.top = spacing;
        }
    }
}
