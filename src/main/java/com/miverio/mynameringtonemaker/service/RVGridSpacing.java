/*
 * RecyclerView decoration that spaces grid items evenly by splitting each gap between the two
 * neighbouring columns, optionally adding the full gap at the outer edges and above the first row.
 */
package com.miverio.mynameringtonemaker.service;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVGridSpacing extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spacing;
    private int spanCount;

    public RVGridSpacing(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Assumes every item takes one span, so the position modulo the span count gives its
        // column.
        int column = childAdapterPosition % spanCount;
        if (this.includeEdge) {
            // With 3 columns and spacing 30: column 0 gets left 30 and right 10, column 1 gets 20
            // and 20, and column 2 gets 10 and 30, so every gap and both edges come to 30.
            rect.left = spacing - ((column * spacing) / spanCount);
            rect.right = ((column + 1) * spacing) / spanCount;
            if (childAdapterPosition < spanCount) {
                rect.top = spacing;
            }
            rect.bottom = this.spacing;
            return;
        }
        // Same example without edges: lefts 0, 10, 20 and rights 20, 10, 0, which gives 30 between
        // columns and 0 at the sides.
        rect.left = (column * spacing) / spanCount;
        rect.right = spacing - (((column + 1) * spacing) / spanCount);
        // Items in the first row get no top offset; every later row gets the spacing above it.
        if (childAdapterPosition < spanCount) {
            return;
        }
        rect.top = spacing;
    }
}
