/*
 * An ItemTouchHelper callback that allows drag reordering but no swipe, reporting each hop to
 * OnItemMoveListener as adapter positions. Grid and staggered layouts may drag in four directions,
 * while other layouts allow only up and down. A drag may only cross items of the same view type.
 * Long-press dragging stays off until longPressDragEnabled is set.
 */
package com.dratedex.nhkradio.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class ItemMoveTouchCallback extends ItemTouchHelper.Callback {

    public interface OnItemMoveListener {

        /**
         * The return value is ignored by onMove.
         */
        boolean onItemMove(int from, int to);

    }

    private OnItemMoveListener listener;

    public boolean longPressDragEnabled;

    public ItemMoveTouchCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Swipe flags are 0, so ItemTouchHelper never starts a swipe and onSwiped is not reached.
        final int move = manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(move, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false leaves the dragged item in place over a target of a different view type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The listener's result is ignored and true is always reported, so ItemTouchHelper treats
        // the hop as done. Moving the data and notifying the adapter falls to the listener.
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

}
