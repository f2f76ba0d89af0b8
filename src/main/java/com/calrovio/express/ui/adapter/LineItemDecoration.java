/*
 * Draws row dividers in two steps: getItemOffsets reserves lineHeight pixels below each row but
 * the last, and onDraw fills that gap with a rectangle. Sizes come from the system display
 * density.
 */
package com.calrovio.express.ui.adapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin light-grey line under every row of a vertical list except the last, inset 16dp on the
 * left.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int lineHeight;
    private final int insetLeft;

    public LineItemDecoration() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Half a dp, at least 1 pixel: density 1.0 gives round(0.5) = 1, and density 3.0 gives
        // round(1.5) = 2.
        lineHeight = Math.max(1, Math.round(density * 0.5f));
        insetLeft = Math.round(density * 16);
        paint.setColor(0xFFE5E5E5);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : lineHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Uses the same last-row test as getItemOffsets, so no line is drawn where no gap was
            // reserved.
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // bottomMargin puts the line below the row's margin; adding translationY makes the
            // line follow the row while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + lineHeight, paint);
        }
    }
}
