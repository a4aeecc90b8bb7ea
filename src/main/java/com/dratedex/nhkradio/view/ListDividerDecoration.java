/*
 * An item decoration that reserves space below each child and draws the theme's
 * android:listDivider drawable there, spanning the list's width inside its horizontal padding.
 * enabled is set only to 1, by the constructor, so both the offset and the drawing always apply.
 */
package com.dratedex.nhkradio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;

    private int enabled;

    public ListDividerDecoration(Context context) {
        // Reads listDivider from the context's theme; index 0 is the single entry in ATTRS.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        enabled = 1;
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (enabled == 1) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            // Only the attached children are visited, so dividers are drawn just for the rows
            // currently laid out.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height, matching the offset reserved in getItemOffsets.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (enabled == 1) {
            // Sets the rect rather than adding to it, reserving the divider height under every
            // item, the last one included.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

}
