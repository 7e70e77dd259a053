/*
 * Adds even gutters around grid cells in a RecyclerView. Items in the first row get top spacing,
 * and every item gets bottom spacing. For 3 or 4 columns, the outermost columns get full spacing
 * on their outer side and half spacing inside. Two neighbours' halves then add up to one full gap.
 * Any other span count gets only the top and bottom offsets.
 */
package com.galvirex.imagegallery.library.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacesItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Positions below spanCount are the first row, e.g. 0 to 2 when spanCount is 3.
        if (position < spanCount) {
            // top edge
            outRect.top = spacing;
		}
        
		if (spanCount == 3) {
				// With spacing 10 and 3 columns, position 3 (3 % 3 = 0) gets left 10 and right 5,
				// and position 4 (4 % 3 = 1) gets left 5 and right 5, so the gap between them is 5
				// + 5 = 10; an odd spacing such as 7 halves to 3 by integer division, leaving
				// inner gaps of 6.
				if (position % spanCount == 0) {
                    // left edge
                    outRect.left = spacing;
                    outRect.right = spacing / 2;

                } else if (position % spanCount == 1) {
                    // middle
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                } else {
                    // right edge
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
        }else if (spanCount == 4) {
            // Columns 1 and 2 of four both count as middle and get half spacing on each side.
            if (position % spanCount == 0) {
                // left edge
                outRect.left = spacing;
                outRect.right = spacing / 2;

            } else if (position % spanCount == 1) {
                // middle
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            } else if (position % spanCount == 2) {
                // middle
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            } else {
                // right edge
                outRect.left = spacing / 2;
                outRect.right = spacing;
            }
        }

        // bottom edge
        outRect.bottom = spacing;

    }
}
