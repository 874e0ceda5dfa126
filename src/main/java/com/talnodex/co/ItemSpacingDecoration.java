package com.talnodex.co;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the items of a RecyclerView the given number of dp apart.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public ItemSpacingDecoration(Context context, float dp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        halfSpacing = Math.round(spacing / 2);
    }

    /**
     * Half the spacing on each side, so two neighbours are the whole spacing apart.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
